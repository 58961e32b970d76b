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
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import shooter.model.Link;
import shooter.model.SurfaceDirection;
import shooter.view.DesCanvPickUtil;
import shooter.view.Icons;
import shooter.view.LinkSideUtilHelper;
import shooter.view.LinkUtil;
import shooter.view.SimulationUtil;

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
                                                surface.getCurvePoints().get(i);
                                        ctrlPoint.x = ctrlPoint.x + diff;
                                    }
                                    for (int i = 0; i < surface.getCurveCtrlPoints().size();
                                        i++){
                                        Point3d ctrlPoint =
                                                surface.getCurveCtrlPoints().get(i);
                                        ctrlPoint.x = ctrlPoint.x + diff;
                                    }
                                    for (int i = 0; i < surface.getControlPoints().size();
                                        i++){
                                        Point3d ctrlPoint =
                                                surface.getControlPoints().get(i);
                                        ctrlPoint.x = ctrlPoint.x + diff;
                                    }
                                    for (int i = 0; i < surface.getLeftPoints().size(); i++){
                                        Point3d ctrlPoint =
                                                surface.getLeftPoints().get(i);
                                        ctrlPoint.x = ctrlPoint.x + diff;
                                    }
                                    for (int i = 0; i < surface.getRightPoints().size(); i++){
                                        Point3d ctrlPoint =
                                                surface.getRightPoints().get(i);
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
                                                surface.getControlPoints().get(i);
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
                                                surface.getCurvePoints().get(i);
                                        ctrlPoint.y = ctrlPoint.y + diff;
                                    }
                                    for (int i = 0; i < surface.getCurveCtrlPoints().size();
                                        i++){
                                        Point3d ctrlPoint =
                                                surface.getCurveCtrlPoints().get(i);
                                        ctrlPoint.y = ctrlPoint.y + diff;
                                    }
                                    for (int i = 0; i < surface.getControlPoints().size();
                                        i++){
                                        Point3d ctrlPoint =
                                                surface.getControlPoints().get(i);
                                        ctrlPoint.y = ctrlPoint.y + diff;
                                    }
                                    for (int i = 0; i < surface.getLeftPoints().size(); i++){
                                        Point3d ctrlPoint =
                                                surface.getLeftPoints().get(i);
                                        ctrlPoint.y = ctrlPoint.y + diff;
                                    }
                                    for (int i = 0; i < surface.getRightPoints().size(); i++){
                                        Point3d ctrlPoint =
                                                surface.getRightPoints().get(i);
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
                                                surface.getControlPoints().get(i);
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
                    // Accepted angles run from 5 to 360 inclusive, or to 180 for direction code 2:
                    // 4.9 and 360.1 are refused, while 5 and 360 are kept. A failed parse leaves value at 0, so unparsable
                    // text also brings up the less-than-5 message before the field is reset.
                    if (value < 5) {
                        JOptionPane.showMessageDialog(Main.frame,
                                                      "Values less than 5 are not allowed.");
                        errorOccurred = true;
                    }
                    if (value > 180 && surface.getRevolveDirection() == SurfaceDirection.BOTH) {
                        JOptionPane.showMessageDialog(Main.frame,
                            "Enter value less than or equal to 180.");
                        errorOccurred = true;
                    }
                    else if (value > 360) {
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
                        if (surface.getRevolveDirection() == SurfaceDirection.LEFT) {
                            if (surface.hasLink("L")) {
                                JOptionPane.showMessageDialog(Main.frame,
                                                              "Linked Extrude surface moved together");
                            }
                        }
                        else if (surface.getRevolveDirection() == SurfaceDirection.RIGHT) {
                            if (surface.hasLink("R")) {
                                JOptionPane.showMessageDialog(Main.frame,
                                                              "Linked Extrude surface moved together");
                            }
                        }
                        else if (surface.getRevolveDirection() == SurfaceDirection.BOTH) {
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
                    Point3d controlPoint = surface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(1);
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
                    Point3d controlPoint = surface.getControlPoints().get(1);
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
                    Point3d controlPoint = surface.getControlPoints().get(1);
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
                    Point3d controlPoint = surface.getControlPoints().get(2);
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
                    Point3d controlPoint = surface.getControlPoints().get(2);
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
                    Point3d controlPoint = surface.getControlPoints().get(2);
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
                    Point3d controlPoint = surface.getControlPoints().get(3);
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
                    Point3d controlPoint = surface.getControlPoints().get(3);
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
                    Point3d controlPoint = surface.getControlPoints().get(3);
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
                    Point3d controlPoint = surface.getControlPoints().get(4);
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
                    Point3d controlPoint = surface.getControlPoints().get(4);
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
                    Point3d controlPoint = surface.getControlPoints().get(4);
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
                    Point3d controlPoint = surface.getControlPoints().get(5);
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
                    Point3d controlPoint = surface.getControlPoints().get(5);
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
                    Point3d controlPoint = surface.getControlPoints().get(5);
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
                    Point3d controlPoint = surface.getControlPoints().get(0);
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
                            Point3d lastPoint = copySurface.getControlPoints().get(lastPointIdx);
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
                    Point3d controlPoint = surface.getControlPoints().get(0);
                    if (!errorOccurred) {
                        if (controlPoint.y != value) {
                            DesignRoomFloorUtil.clearSavedSurfaceList(); 
                            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil.
                            getCopySurface(surface);
                            Point3d newFirstPoint = Util.getCopyPoint(controlPoint);
                            newFirstPoint.y = value;
                            int lastPointIdx = copySurface.getControlPoints().size()-1;
                            Point3d lastPoint = copySurface.getControlPoints().get(lastPointIdx);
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
                    Point3d controlPoint = surface.getControlPoints().get(0);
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
                            Point3d lastPoint = surface.getControlPoints().get(lastPointIdx);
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
                    Point3d controlPoint = surface.getControlPoints().get(1);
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
                                copySurface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(1);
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
                                copySurface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(1);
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
                                surface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(2);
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
                                copySurface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(2);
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
                                copySurface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(2);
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
                                surface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(3);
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
                                copySurface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(3);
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
                                copySurface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(3);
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
                                surface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(4);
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
                                copySurface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(4);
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
                                copySurface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(4);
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
                                surface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(5);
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
                                copySurface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(5);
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
                                copySurface.getControlPoints().get(0);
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
                    Point3d controlPoint = surface.getControlPoints().get(5);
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
                                surface.getControlPoints().get(0);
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
    


  /* ActionListener - implementation */
  @SuppressWarnings("unchecked")
  public void actionPerformed(ActionEvent e) {
    // The handler dispatches on the exact runtime class name of the source, then on the component
    // name ignoring case. A subclass, such as a JFormattedTextField, matches none of the branches.
    Object obj = e.getSource();
    DesignRoomSurfacePanel surfacePanel = MsgHandler.getHandler().getRoomDataPanel()
        .floorPanel.surfacePanel;
    ActionObject aObj;
    Surface surface;
    Surface savedSurface;
    List<Object> linkInfo;
    String floorName;
    String surfaceID;
    Point3d center;
    Point3d newCenter;
    String str;
    String strNum;
    double value;
    double zOffset;
    RefAxis refAxis;
    Floor floor;
    Point3d translate;
    int extrudeDirection;
    Vector3d upVector;
    int revolveDirection;
    Link link;
    Polar p0;
    Polar p1;
    Polar p2;
    Polar p3;
    Polar p4;
    Polar p5;

    // Any exception in a branch ends the event without a message, including a cast of
    // selectedSurface to the wrong type. Steps already done stay in place, such as a queued undo
    // entry or a changed point.
    try {
      // JCheckBox extends JToggleButton, but the exact class-name test keeps check boxes out of
      // the toggle-button branch below.
      if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JCheckBox")) {
        JCheckBox box = (JCheckBox) obj;
        if (box.getName().equalsIgnoreCase("OffsetRevSurface")) {
          // moveAllRevSurface is static, so it applies to every later rotation-point edit on any
          // revolve surface until the box is cleared.
          DesignRoomSurfacePanel.moveAllRevSurface = box.isSelected();
        }
      }
      else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JButton")) {
        JButton button = (JButton) obj;
        if (button.getName().equalsIgnoreCase("Explode")
            || button.getName().equalsIgnoreCase("RevolveExplode")) {
          MsgHandler.getHandler().explodeSurface();
        }
        else if (button.getName().equalsIgnoreCase("CenterCircleSurface")) {
          CircleSurface surface2 = (CircleSurface) DesignRoomFloorPanel.selectedSurface;
          center = surface2.getCenter();
          if (surface2.hasMirror() || surface2.hasSymmetry()) {
            JOptionPane.showMessageDialog(Main.frame, "This surface has a mirror.");
          }
          else if (center.x != 0 || center.y != 0 || center.z != 0) {
            // The snapshot is taken before updateCenter so undo restores the old center.
            aObj = new ActionObject("CenterCircleSurface");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            savedSurface = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Center Circle Surface");
            // The new center is (0, 0, 0), the default value of a Point3d.
            newCenter = new Point3d();
            surface2.updateCenter(newCenter);
            surfacePanel.updateCircleSurfacePanel(surface2);
            // Every redraw in this class finds the surface's floor, then the floor's reference
            // axis, and draws in that frame. The frame is rotated by the axis angle and shifted by
            // the axis x and y, with z shifted by 0. Example: an axis at (100, 50) gives translate
            // (100, 50, 0). Both maps must hold the names. A missing entry throws, and the outer
            // catch ends the event after the model has already changed.
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            // No mirror update follows here, because this branch runs only for surfaces without a
            // mirror or symmetry.
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.repaint();
          }
        }
      }
      else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JTextField")) {
        JTextField field = (JTextField) obj;
        // Rotation point x for a revolve surface. Unlike most branches, a different selected
        // surface type is skipped here rather than cast.
        if (field.getName().equalsIgnoreCase("RotationPointX")) {
          if (DesignRoomFloorPanel.selectedSurface instanceof RevolveSurface) {
            RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            value = 0.0;
            try {
              // Commas and colons are normalised by Util.replaceCommaAndColon before parsing.
              // Every numeric field in this class parses this way and restores the stored value
              // when parsing fails.
              value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            }
            catch (Exception ex) {
              errorOccurred = true;
            }
            Point3d rotationPoint = surface2.getRotationPoint();
            double rotatePtX = rotationPoint.x;
            if (errorOccurred == true) {
              field.setText("" + surface2.getRotationPoint().x);
            }
            else {
              // Doubles are compared exactly. Entering the current value again is a no-op, with no
              // undo entry and no redraw.
              if (rotatePtX != value) {
                // The undo action and its snapshot are built before any point moves. The action is
                // queued only at the end, and only if the non-Bezier check below accepted the
                // move.
                aObj = new ActionObject("RotationPointChange");
                DesignRoomFloorUtil.clearSavedSurfaceList();
                savedSurface = DesignRoomFloorUtil.getCopySurface(surface2);
                aObj.setActionInfo(savedSurface);
                DesignPanelDisplayUtil.addCLMsg("Rotation Point Change");
                if (surface2.isBezierCurveUsed()) {

                  // With moveAllRevSurface set, the whole profile moves with the rotation point,
                  // so the shape keeps its place relative to the axis. Example: rotation x 10 to
                  // 15 gives diff 5, and a curve point at x 12 moves to 17. diff must be taken
                  // before rotationPoint.x is overwritten, or it would be 0.
                  if (DesignRoomSurfacePanel.moveAllRevSurface) {
                    double diff = value - rotationPoint.x;
                    rotationPoint.x = value;
                    // All five Bezier point lists get the same shift. Leaving one out would
                    // separate that list from the rest of the profile.
                    for (int i = 0; i < surface2.getCurvePoints().size(); i++) {
                      Point3d ctrlPoint = surface2.getCurvePoints().get(i);
                      ctrlPoint.x += diff;
                    }
                    for (int i = 0; i < surface2.getCurveCtrlPoints().size(); i++) {
                      Point3d ctrlPoint = surface2.getCurveCtrlPoints().get(i);
                      ctrlPoint.x += diff;
                    }
                    for (int i = 0; i < surface2.getControlPoints().size(); i++) {
                      Point3d ctrlPoint = surface2.getControlPoints().get(i);
                      ctrlPoint.x += diff;
                    }
                    for (int i = 0; i < surface2.getLeftPoints().size(); i++) {
                      Point3d ctrlPoint = surface2.getLeftPoints().get(i);
                      ctrlPoint.x += diff;
                    }
                    for (int i = 0; i < surface2.getRightPoints().size(); i++) {
                      Point3d ctrlPoint = surface2.getRightPoints().get(i);
                      ctrlPoint.x += diff;
                    }
                  }
                  else {
                    // Without move-all, only the rotation point moves and
                    // updateRotationPointBezier rebuilds the Bezier data from it.
                    rotationPoint.x = value;
                    surface2.updateRotationPointBezier();
                  }
                  // The Bezier path rebuilds the surface list and does not call
                  // createMicroSurfaces.
                  surface2.updateSurfaceList();
                  floorName = surface2.getFloorName();
                  floor = DesignRoomFloorPanel.floorMap.get(floorName);
                  str = floor.getRefAxisName();
                  refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
                  translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                  MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(),
                      translate, true);
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
                  surfacePanel.refresh(null);
                }
                else {
                  // A non-Bezier profile has only control points to shift in the move-all case. No
                  // validity check is made there.
                  if (DesignRoomSurfacePanel.moveAllRevSurface) {
                    double diff = value - rotationPoint.x;
                    rotationPoint.x = value;
                    for (int i = 0; i < surface2.getControlPoints().size(); i++) {
                      Point3d ctrlPoint = surface2.getControlPoints().get(i);
                      ctrlPoint.x += diff;
                    }
                  }
                  else {
                    double diff = value - rotationPoint.x;
                    // check if this operation is possible
                    String errorMsg = surface2.getUpdateRotationPointErrMsg(diff, 0);
                    if (errorMsg.length() > 0) {
                      // On refusal the field shows the stored x again, and errorOccurred keeps the
                      // rebuild, the redraw and the undo entry from running.
                      field.setText("" + surface2.getRotationPoint().x);
                      JOptionPane.showMessageDialog(Main.frame, errorMsg);
                      errorOccurred = true;
                    }
                    else {
                      surface2.updateRotationPoint(diff, 0);
                    }
                  }
                  if (errorOccurred == false) {
                    // A failing micro-surface rebuild is ignored, and the redraw and the mirror
                    // and link updates still run.
                    try {
                      surface2.createMicroSurfaces(false, false, false);
                    }
                    catch (Exception ex) {
                    }
                    floorName = surface2.getFloorName();
                    floor = DesignRoomFloorPanel.floorMap.get(floorName);
                    str = floor.getRefAxisName();
                    refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);

                    translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(),
                        translate, true);

                    // Mirrors and linked surfaces are updated after the surface's own redraw, from
                    // its new shape.
                    SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
                    SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
                    surfacePanel.refresh(null);
                  }
                }
                // The undo entry is queued last, so a refused rotation-point move leaves nothing
                // on the undo queue. Accepted moves in the Bezier and move-all paths always queue
                // it.
                if (errorOccurred == false) {
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                }
              }
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("RotationPointY")) {
          if (DesignRoomFloorPanel.selectedSurface instanceof RevolveSurface) {
            RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
            boolean errorOccurred = false;
            value = 0.0;
            try {
              value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
            }
            catch (Exception ex) {
              errorOccurred = true;
            }
            // The rotation point is read after parsing. The move-all path below shifts it in
            // place.
            Point3d rotationPoint = surface2.getRotationPoint();
            double rotatePtY = rotationPoint.y;
            if (errorOccurred == true) {
              field.setText("" + surface2.getRotationPoint().y);
            }
            else {
              if (rotatePtY != value) {
                aObj = new ActionObject("RotationPointChange");
                DesignRoomFloorUtil.clearSavedSurfaceList();
                savedSurface = DesignRoomFloorUtil.getCopySurface(surface2);
                aObj.setActionInfo(savedSurface);
                DesignPanelDisplayUtil.addCLMsg("Rotation Point Change");
                if (surface2.isBezierCurveUsed()) {

                  if (DesignRoomSurfacePanel.moveAllRevSurface) {
                    // diff must be taken before rotationPoint.y is overwritten. Example: y 4 to 1
                    // gives diff -3 for every point.
                    double diff = value - rotationPoint.y;
                    rotationPoint.y = value;
                    for (int i = 0; i < surface2.getCurvePoints().size(); i++) {
                      Point3d ctrlPoint = surface2.getCurvePoints().get(i);
                      ctrlPoint.y += diff;
                    }
                    for (int i = 0; i < surface2.getCurveCtrlPoints().size(); i++) {
                      Point3d ctrlPoint = surface2.getCurveCtrlPoints().get(i);
                      ctrlPoint.y += diff;
                    }
                    for (int i = 0; i < surface2.getControlPoints().size(); i++) {
                      Point3d ctrlPoint = surface2.getControlPoints().get(i);
                      ctrlPoint.y += diff;
                    }
                    for (int i = 0; i < surface2.getLeftPoints().size(); i++) {
                      Point3d ctrlPoint = surface2.getLeftPoints().get(i);
                      ctrlPoint.y += diff;
                    }
                    for (int i = 0; i < surface2.getRightPoints().size(); i++) {
                      Point3d ctrlPoint = surface2.getRightPoints().get(i);
                      ctrlPoint.y += diff;
                    }
                  }
                  else {
                    rotationPoint.y = value;
                    surface2.updateRotationPointBezier();
                  }
                  surface2.updateSurfaceList();

                  floorName = surface2.getFloorName();
                  floor = DesignRoomFloorPanel.floorMap.get(floorName);
                  str = floor.getRefAxisName();
                  refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
                  translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                  MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(),
                      translate, true);
                  SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
                  SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
                  surfacePanel.refresh(null);
                }
                else {
                  if (DesignRoomSurfacePanel.moveAllRevSurface) {
                    double diff = value - rotationPoint.y;
                    rotationPoint.y = value;
                    for (int i = 0; i < surface2.getControlPoints().size(); i++) {
                      Point3d ctrlPoint = surface2.getControlPoints().get(i);
                      ctrlPoint.y += diff;
                    }
                  }
                  else {
                    // diff is passed as the y part, with 0 for x, to both the check and the move.
                    double diff = value - rotationPoint.y;
                    // check if this operation is possible
                    String errorMsg = surface2.getUpdateRotationPointErrMsg(0, diff);
                    if (errorMsg.length() > 0) {
                      // undo
                      field.setText("" + surface2.getRotationPoint().y);
                      JOptionPane.showMessageDialog(Main.frame, errorMsg);
                      errorOccurred = true;
                    }
                    else {
                      surface2.updateRotationPoint(0, diff);
                    }
                  }
                  if (errorOccurred == false) {
                    try {
                      surface2.createMicroSurfaces(false, false, false);

                    }
                    catch (Exception ex) {

                    }
                    floorName = surface2.getFloorName();
                    floor = DesignRoomFloorPanel.floorMap.get(floorName);
                    str = floor.getRefAxisName();
                    refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
                    translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
                    MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(),
                        translate, true);
                    SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
                    SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
                    surfacePanel.refresh(null);
                  }
                }
                // As in the x branch, a refused move leaves no undo entry.
                if (errorOccurred == false) {
                  Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
                }
              }
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("CircleCenterX")) {
          CircleSurface surface2 = (CircleSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          double centerX = surface2.getCenter().x;
          if (errorOccurred == true) {
            field.setText("" + surface2.getCenter().x);
          }
          else {
            if (centerX != value) {
              aObj = new ActionObject("CircleSurfaceCenterChange");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Center Change");
              center = surface2.getCenter();
              // Only x is replaced. Example: center (1, 2, 3) with 5 entered becomes (5, 2, 3).
              newCenter = new Point3d(value, center.y, center.z);
              surface2.updateCenter(newCenter);
              surfacePanel.updateCircleSurfacePanel(surface2);
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              surfacePanel.repaint();
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("CircleCenterY")) {
          CircleSurface surface2 = (CircleSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          double centerY = surface2.getCenter().y;
          if (errorOccurred == true) {
            field.setText("" + surface2.getCenter().y);
          }
          else {
            if (centerY != value) {
              aObj = new ActionObject("CircleSurfaceCenterChange");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Center Change");
              center = surface2.getCenter();
              newCenter = new Point3d(center.x, value, center.z);
              surface2.updateCenter(newCenter);
              surfacePanel.updateCircleSurfacePanel(surface2);
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              surfacePanel.repaint();
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("CircleCenterZ")) {
          CircleSurface surface2 = (CircleSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          double centerZ = surface2.getCenter().z;
          if (errorOccurred == true) {
            field.setText("" + surface2.getCenter().z);
          }
          else {
            if (centerZ != value) {
              aObj = new ActionObject("CircleSurfaceCenterChange");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Center Change");
              center = surface2.getCenter();
              newCenter = new Point3d(center.x, center.y, value);
              surface2.updateCenter(newCenter);
              surfacePanel.updateCircleSurfacePanel(surface2);
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              surfacePanel.repaint();
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("RevolveAngle")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));

          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          // A non-numeric entry leaves value at 0, so it also produces this message. The range
          // checks are independent, and each failing one logs its own line.
          if (value < 5) {
            DesignPanelDisplayUtil.addCLMsg("Values less than 5 are not allowed.");
            errorOccurred = true;
          }
          if (value > 180 && surface2.getRevolveDirection() == SurfaceDirection.BOTH) {
            DesignPanelDisplayUtil.addCLMsg("Enter value less than or equal to 180.");
            errorOccurred = true;
          }
          if (value > 360 && (surface2.getRevolveDirection() == SurfaceDirection.RIGHT
              || surface2.getRevolveDirection() == SurfaceDirection.LEFT)) {
            DesignPanelDisplayUtil.addCLMsg("Enter value less than or equal to 360.");
            errorOccurred = true;
          }
          if (errorOccurred == true) {
            // A refused entry shows the stored angle again. The range messages go only to the
            // command line, with no dialog.
            field.setText("" + surface2.getAngleInDegrees());
          }
          else {

            // Exact comparison, so entering the current angle again does nothing.
            if (surface2.getAngleInDegrees() != value) {
              aObj = new ActionObject("RevolveAngleChange");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Revolve Angle Change");
              surface2.setAngleInDegrees(value);
              // The field is rewritten from the getter, so it shows the angle as the surface
              // stored it.
              field.setText("" + surface2.getAngleInDegrees());

              try {
                // Every angle change switches Bezier mode off before the rebuild.
                surface2.setBezierCurveUsed(false);
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {

              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.repaint();

              field.getParent().requestFocusInWindow();
              // Which link moves with the angle depends on the direction. Direction 1 checks the L
              // link, direction 0 the R link, and direction 2 either one. The dialog only reports
              // this, because the change is already applied.
              if (surface2.getRevolveDirection() == SurfaceDirection.LEFT) {
                if (surface2.hasLink("L")) {

                  JOptionPane.showMessageDialog(Main.frame, "Linked Extrude surface moved together");

                }
              }
              else if (surface2.getRevolveDirection() == SurfaceDirection.RIGHT) {
                if (surface2.hasLink("R")) {

                  JOptionPane.showMessageDialog(Main.frame, "Linked Extrude surface moved together");

                }
              }
              else if (surface2.getRevolveDirection() == SurfaceDirection.BOTH) {
                if (surface2.hasLink("L") || surface2.hasLink("R")) {
                  JOptionPane.showMessageDialog(Main.frame, "Linked Extrude surface moved together");
                }
              }
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revXCoord1")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(0);

          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {
            // The new x is validated before anything changes. A refusal shows the stored x again
            // and queues no undo entry.
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(0, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              // The point is changed in place, then polar entry 0 is rebuilt from it. This keeps
              // the polar list index-aligned with the control points.
              controlPoint.x = value;
              p0 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(0, p0);

              try {
                // A failing rebuild is ignored, and drawing and updates continue with the
                // resulting state.
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);

              // Shape changes go to mirrors first, then to linked surfaces, and then the panel is
              // refreshed.
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.x);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revYCoord1")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(0);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(0, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.y = value;
              p0 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(0, p0);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.y);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revZCoord1")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(0);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(0, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              zOffset = 0;
              try {
                // The point moves along the revolve axis, not straight up. zOffset is the number
                // of axis lengths that gives the requested z change, and x and y get the same
                // multiple below. Example: axis (0.6, 0, 0.8) and z from 2 to 6 give zOffset 4 /
                // 0.8 = 5, so x grows by 3, y by 0, and z ends at 6. With axis (0, 0, 1) zOffset
                // is just the z change and x, y stay put. Double division does not throw, so the
                // catch only covers getAxis() failing. The axis needs a non-zero z for zOffset to
                // be finite.
                zOffset = (value - controlPoint.z) / surface2.getAxis().z;
              }
              catch (Exception exc) {
              }
              // z already differs from value here, so zOffset stays 0 only when the division step
              // threw. In that case z is set alone, with no x, y shift.
              if (zOffset != 0) {
                upVector = surface2.getAxis();
                controlPoint.x += upVector.x * zOffset;
                controlPoint.y += upVector.y * zOffset;
              }
              controlPoint.z = value;
              p0 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(0, p0);
              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.z);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revXCoord2")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(1);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(1, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.x = value;
              p1 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(1, p1);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.x);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revYCoord2")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(1);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(1, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.y = value;
              p1 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(1, p1);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.y);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revZCoord2")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(1);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {

            if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(1, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              zOffset = 0;
              try {
                // Same axis-direction shift as revZCoord1. The axis needs a non-zero z.
                zOffset = (value - controlPoint.z) / surface2.getAxis().z;
              }
              catch (Exception exc) {
              }
              if (zOffset != 0) {

                upVector = surface2.getAxis();
                controlPoint.x += upVector.x * zOffset;
                controlPoint.y += upVector.y * zOffset;
              }
              controlPoint.z = value;
              p1 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(1, p1);
              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.z);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revXCoord3")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(2);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(2, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.x = value;
              p2 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(2, p2);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.x);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revYCoord3")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(2);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(2, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.y = value;
              p2 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(2, p2);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);

              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.y);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revZCoord3")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(2);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(2, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              zOffset = 0;
              try {
                zOffset = (value - controlPoint.z) / surface2.getAxis().z;
              }
              catch (Exception exc) {
              }
              if (zOffset != 0) {
                upVector = surface2.getAxis();
                controlPoint.x += upVector.x * zOffset;
                controlPoint.y += upVector.y * zOffset;
              }
              controlPoint.z = value;
              p2 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(2, p2);
              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.z);
            }
          }
        }

        else if (field.getName().equalsIgnoreCase("revXCoord4")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(3);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(3, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.x = value;
              p3 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(3, p3);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.x);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revYCoord4")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(3);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(3, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.y = value;
              p3 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(3, p3);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);

              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.y);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revZCoord4")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(3);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(3, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              zOffset = 0;
              try {
                zOffset = (value - controlPoint.z) / surface2.getAxis().z;
              }
              catch (Exception exc) {
              }
              if (zOffset != 0) {

                upVector = surface2.getAxis();
                controlPoint.x += upVector.x * zOffset;
                controlPoint.y += upVector.y * zOffset;
              }
              controlPoint.z = value;
              p3 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(3, p3);
              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.z);
            }
          }
        }

        else if (field.getName().equalsIgnoreCase("revXCoord5")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(4);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(4, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.x = value;
              p4 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(4, p4);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);

              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.x);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revYCoord5")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(4);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(4, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.y = value;
              p4 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(4, p4);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.y);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revZCoord5")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(4);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(4, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              zOffset = 0;
              try {
                zOffset = (value - controlPoint.z) / surface2.getAxis().z;
              }
              catch (Exception exc) {
              }
              if (zOffset != 0) {
                upVector = surface2.getAxis();
                controlPoint.x += upVector.x * zOffset;
                controlPoint.y += upVector.y * zOffset;
              }
              controlPoint.z = value;
              p4 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(4, p4);
              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.z);
            }
          }
        }

        else if (field.getName().equalsIgnoreCase("revXCoord6")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(5);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleX(5, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.x = value;
              p5 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(5, p5);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);

              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.x);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revYCoord6")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(5);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleY(5, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              controlPoint.y = value;
              p5 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(5, p5);

              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.y);
            }
          }
        }
        else if (field.getName().equalsIgnoreCase("revZCoord6")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(5);
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {
            if (DesignRoomSurfacePanel.isUpdateCoordPossibleZ(5, value, surface2)
                == true) {
              aObj = new ActionObject("SurfaceShapeChangeEditControl");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface2);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
              zOffset = 0;
              try {
                zOffset = (value - controlPoint.z) / surface2.getAxis().z;
              }
              catch (Exception exc) {
              }
              if (zOffset != 0) {
                upVector = surface2.getAxis();
                controlPoint.x += upVector.x * zOffset;
                controlPoint.y += upVector.y * zOffset;
              }
              controlPoint.z = value;
              p5 = PolarUtil.getPolar(controlPoint);
              surface2.getPolarPoints().set(5, p5);
              try {
                surface2.createMicroSurfaces(false, false, false);
              }
              catch (Exception ex) {
              }
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                  true);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
              surfacePanel.refresh(null);
            }
            else {
              field.setText("" + controlPoint.z);
            }
          }
        }

        else if (field.getName().equalsIgnoreCase("TopDimension")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          if (errorOccurred == true) {
            field.setText("" + surface2.getTopDimension());
          }
          else if (value != surface2.getTopDimension()) {
            aObj = new ActionObject("ExtrudeSurfaceTopDimension");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Top Dimension");
            surface2.setTopDimension(value);
            if (surface2.isTopBottomLinked()) {
              surface2.setBottomDimension(value);
            }
            field.setText("" + surface2.getTopDimension());

            // This rebuild has no local try. A failure goes to the outer catch after the undo
            // entry is queued and the dimension is set.
            surface2.createMicroSurfaces();
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler()
                .drawSurface(surface2, refAxis.getAngleInRadians(), translate, true);
            // Dimension edits call removeLinks on the surface, where the control-point edits call
            // updateLinkedSurfaces.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface2);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
            surfacePanel.repaint();
          }
        }
        else if (field.getName().equalsIgnoreCase("BottomDimension")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));

          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          if (errorOccurred == true) {
            field.setText("" + surface2.getBottomDimension());
          }
          else if (value != surface2.getBottomDimension()) {
            aObj = new ActionObject("ExtrudeSurfaceBottomDimension");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Bottom Dimension");
            surface2.setBottomDimension(value);
            if (surface2.isTopBottomLinked()) {
              surface2.setTopDimension(value);
            }
            field.setText("" + surface2.getBottomDimension());
            surface2.createMicroSurfaces();
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler()
                .drawSurface(surface2, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface2);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
            surfacePanel.repaint();
          }
        }
        else if (field.getName().equalsIgnoreCase("xCoord1")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(0);
          if (errorOccurred == false && controlPoint.x != value) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            Point3d newFirstPoint = Util.getCopyPoint(controlPoint);
            newFirstPoint.x = value;
            // The last index follows the current count. With 2 points, the check pairs index 0
            // with index 1.
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            Point3d lastPoint = copySurface.getControlPoints().get(lastPointIdx);

            boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, false);
            if (isVertical == true) {
              errorOccurred = true;
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
            SwingUtilities.updateComponentTreeUI(field);
          }
          else if (controlPoint.x != value) {

            // The copy made above was only for the check. This second copy is the undo snapshot,
            // taken before the point changes.
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.x = value;
            p0 = PolarUtil.getPolar(controlPoint);
            // Polar entry 0 is rebuilt so it matches the changed cartesian point.
            surface2.getPolarPoints().set(0, p0);
            field.setText("" + controlPoint.x);

            // This rebuild has no local try, so a failure goes to the outer catch with the point
            // already changed.
            surface2.createMicroSurfaces();

            // The x and y edits update mirrors and links before redrawing. The z edits do it
            // after.
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }

        }
        else if (field.getName().equalsIgnoreCase("yCoord1")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(0);
          if (errorOccurred == false && controlPoint.y != value) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            Point3d newFirstPoint = Util.getCopyPoint(controlPoint);
            newFirstPoint.y = value;
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            Point3d lastPoint = copySurface.getControlPoints().get(lastPointIdx);
            boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, false);
            if (isVertical == true) {
              errorOccurred = true;
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.y = value;
            p0 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(0, p0);
            field.setText("" + controlPoint.y);

            surface2.createMicroSurfaces();
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }

        }
        else if (field.getName().equalsIgnoreCase("zCoord1")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(0);
          zOffset = 0;
          try {
            // Same shift rule as the revolve z edits, but along the surface's up vector. Example:
            // up vector (0, 0.6, 0.8) and z from 1 to 5 give zOffset 5, so y grows by 3. This runs
            // before the parse result is checked. After a failed parse, value is 0 but zOffset is
            // never used.
            zOffset = (value - controlPoint.z) / surface2.getUpVector().z;
          }
          catch (Exception exc) {
          }
          if (errorOccurred == false && controlPoint.z != value) {
            int lastPointIdx = surface2.getControlPoints().size() - 1;
            Point3d lastPoint = surface2.getControlPoints().get(lastPointIdx);
            Point3d newFirstPoint = Util.getCopyPoint(controlPoint);
            newFirstPoint.z = value;

            // The candidate point gets the same x, y shift as the real edit below, so the vertical
            // check tests exactly the point that would be stored.
            if (zOffset != 0) {
              upVector = surface2.getUpVector();
              newFirstPoint.x += upVector.x * zOffset;
              newFirstPoint.y += upVector.y * zOffset;
            }

            boolean isVertical = DesignRoomSurfacePanel.isVertical(newFirstPoint, lastPoint, false);
            if (isVertical == true) {
              errorOccurred = true;
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {

            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.z = value;

            // This must match the shift applied to the candidate above. Otherwise the stored point
            // would differ from the one that passed the vertical check.
            if (zOffset != 0) {
              upVector = surface2.getUpVector();
              controlPoint.x += upVector.x * zOffset;
              controlPoint.y += upVector.y * zOffset;
            }
            p0 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(0, p0);
            field.setText("" + controlPoint.z);

            surface2.createMicroSurfaces();

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("xCoord2")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(1);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 1) {
              if (controlPoint.x != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.x = value;
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.x = value;
            p1 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(1, p1);
            field.setText("" + controlPoint.x);

            surface2.createMicroSurfaces();

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("yCoord2")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(1);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 1) {
              if (controlPoint.y != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.y = value;
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.y = value;
            p1 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(1, p1);
            field.setText("" + controlPoint.y);

            surface2.createMicroSurfaces();
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("zCoord2")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(1);
          zOffset = 0;
          try {
            zOffset = (value - controlPoint.z) / surface2.getUpVector().z;
          }
          catch (Exception exc) {
          }

          if (errorOccurred == false) {
            int lastPointIdx = surface2.getControlPoints().size() - 1;
            // The check runs only with exactly 2 points, when index 1 is the last point.
            if (lastPointIdx == 1) {
              if (controlPoint.z != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                Point3d firstPoint = surface2.getControlPoints().get(0);
                newLastPoint.z = value;

                if (zOffset != 0) {

                  upVector = surface2.getUpVector();
                  newLastPoint.x += upVector.x * zOffset;
                  newLastPoint.y += upVector.y * zOffset;
                }

                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {

            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.z = value;
            if (zOffset != 0) {

              upVector = surface2.getUpVector();
              controlPoint.x += upVector.x * zOffset;
              controlPoint.y += upVector.y * zOffset;
            }
            p1 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(1, p1);
            field.setText("" + controlPoint.z);

            surface2.createMicroSurfaces();

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("xCoord3")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(2);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 2) {
              if (controlPoint.x != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.x = value;
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.x = value;
            p2 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(2, p2);
            field.setText("" + controlPoint.x);

            surface2.createMicroSurfaces();
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("yCoord3")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(2);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 2) {
              if (controlPoint.y != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.y = value;
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.y = value;
            p2 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(2, p2);

            field.setText("" + controlPoint.y);

            surface2.createMicroSurfaces();
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("zCoord3")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }

          Point3d controlPoint = surface2.getControlPoints().get(2);
          zOffset = 0;
          try {
            zOffset = (value - controlPoint.z) / surface2.getUpVector().z;
          }
          catch (Exception exc) {
          }
          if (errorOccurred == false) {
            int lastPointIdx = surface2.getControlPoints().size() - 1;
            if (lastPointIdx == 2) {
              if (controlPoint.z != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                Point3d firstPoint = surface2.getControlPoints().get(0);
                newLastPoint.z = value;
                if (zOffset != 0) {

                  upVector = surface2.getUpVector();
                  newLastPoint.x += upVector.x * zOffset;
                  newLastPoint.y += upVector.y * zOffset;
                }

                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {

            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.z = value;
            if (zOffset != 0) {

              upVector = surface2.getUpVector();
              controlPoint.x += upVector.x * zOffset;
              controlPoint.y += upVector.y * zOffset;
            }
            p2 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(2, p2);
            field.setText("" + controlPoint.z);

            surface2.createMicroSurfaces();

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("xCoord4")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(3);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 3) {
              if (controlPoint.x != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.x = value;
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.x = value;
            p3 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(3, p3);
            field.setText("" + controlPoint.x);

            surface2.createMicroSurfaces();

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("yCoord4")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(3);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 3) {
              if (controlPoint.y != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.y = value;
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.y = value;
            p3 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(3, p3);
            field.setText("" + controlPoint.y);

            surface2.createMicroSurfaces();

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("zCoord4")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(3);
          zOffset = 0;
          try {
            zOffset = (value - controlPoint.z) / surface2.getUpVector().z;
          }
          catch (Exception exc) {
          }
          if (errorOccurred == false) {
            int lastPointIdx = surface2.getControlPoints().size() - 1;
            if (lastPointIdx == 3) {
              if (controlPoint.z != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                Point3d firstPoint = surface2.getControlPoints().get(0);
                newLastPoint.z = value;
                if (zOffset != 0) {

                  upVector = surface2.getUpVector();
                  newLastPoint.x += upVector.x * zOffset;
                  newLastPoint.y += upVector.y * zOffset;
                }
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.z = value;
            if (zOffset != 0) {

              upVector = surface2.getUpVector();
              controlPoint.x += upVector.x * zOffset;
              controlPoint.y += upVector.y * zOffset;
            }
            p3 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(3, p3);
            field.setText("" + controlPoint.z);

            surface2.createMicroSurfaces();

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);

            // This branch removes the drawn surface before drawing it again. The other coordinate
            // edits call drawSurface alone.
            MsgHandler.getHandler().removeSurface(surface2, false);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            surfacePanel.refresh(null);
          }
        }

        else if (field.getName().equalsIgnoreCase("xCoord5")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(4);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 4) {
              if (controlPoint.x != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.x = value;
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {

            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);

            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.x = value;
            p4 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(4, p4);
            field.setText("" + controlPoint.x);

            surface2.createMicroSurfaces();

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("yCoord5")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(4);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 4) {
              if (controlPoint.y != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.y = value;
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);

            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.y = value;
            p4 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(4, p4);
            field.setText("" + controlPoint.y);

            surface2.createMicroSurfaces();

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("zCoord5")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }

          Point3d controlPoint = surface2.getControlPoints().get(4);
          zOffset = 0;
          try {
            zOffset = (value - controlPoint.z) / surface2.getUpVector().z;
          }
          catch (Exception exc) {
          }
          if (errorOccurred == false) {
            int lastPointIdx = surface2.getControlPoints().size() - 1;
            if (lastPointIdx == 4) {
              if (controlPoint.z != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                Point3d firstPoint = surface2.getControlPoints().get(0);
                newLastPoint.z = value;
                if (zOffset != 0) {

                  upVector = surface2.getUpVector();
                  newLastPoint.x += upVector.x * zOffset;
                  newLastPoint.y += upVector.y * zOffset;
                }
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);

            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.z = value;
            if (zOffset != 0) {

              upVector = surface2.getUpVector();
              controlPoint.x += upVector.x * zOffset;
              controlPoint.y += upVector.y * zOffset;
            }
            p4 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(4, p4);
            field.setText("" + controlPoint.z);

            surface2.createMicroSurfaces();

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("xCoord6")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(5);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 5) {
              if (controlPoint.x != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.x = value;
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.x);
          }
          else if (controlPoint.x != value) {

            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.x = value;
            p5 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(5, p5);
            field.setText("" + controlPoint.x);

            surface2.createMicroSurfaces();

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("yCoord6")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(5);
          if (errorOccurred == false) {
            DesignRoomFloorUtil.clearSavedSurfaceList();
            ExtrudeSurface copySurface = (ExtrudeSurface) DesignRoomFloorUtil
                .getCopySurface(surface2);
            int lastPointIdx = copySurface.getControlPoints().size() - 1;
            if (lastPointIdx == 5) {
              if (controlPoint.y != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                newLastPoint.y = value;
                Point3d firstPoint = copySurface.getControlPoints().get(0);
                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.y);
          }
          else if (controlPoint.y != value) {

            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.y = value;
            p5 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(5, p5);
            field.setText("" + controlPoint.y);

            surface2.createMicroSurfaces();

            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);
            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);

            surfacePanel.refresh(null);
          }
        }
        else if (field.getName().equalsIgnoreCase("zCoord6")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          boolean errorOccurred = false;
          value = 0.0;
          try {
            value = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
          }
          catch (Exception ex) {
            errorOccurred = true;
          }
          Point3d controlPoint = surface2.getControlPoints().get(5);
          zOffset = 0;
          try {
            zOffset = (value - controlPoint.z) / surface2.getUpVector().z;
          }
          catch (Exception exc) {
          }
          if (errorOccurred == false) {
            int lastPointIdx = surface2.getControlPoints().size() - 1;
            if (lastPointIdx == 5) {
              if (controlPoint.z != value) {
                Point3d newLastPoint = Util.getCopyPoint(controlPoint);
                Point3d firstPoint = surface2.getControlPoints().get(0);
                newLastPoint.z = value;
                if (zOffset != 0) {

                  upVector = surface2.getUpVector();
                  newLastPoint.x += upVector.x * zOffset;
                  newLastPoint.y += upVector.y * zOffset;
                }

                boolean isVertical = DesignRoomSurfacePanel.isVertical(firstPoint, newLastPoint,
                    false);
                if (isVertical == true) {
                  errorOccurred = true;
                }
              }
            }
          }
          if (errorOccurred == true) {
            field.setText("" + controlPoint.z);
          }
          else if (controlPoint.z != value) {
            aObj = new ActionObject("SurfaceShapeChangeEditControl");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            Surface savedSurface2 = DesignRoomFloorUtil.getCopySurface(surface2);
            aObj.setActionInfo(savedSurface2);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Edit Control Point");
            controlPoint.z = value;
            if (zOffset != 0) {
              upVector = surface2.getUpVector();
              controlPoint.x += upVector.x * zOffset;
              controlPoint.y += upVector.y * zOffset;
            }
            p5 = PolarUtil.getPolar(controlPoint);
            surface2.getPolarPoints().set(5, p5);
            field.setText("" + controlPoint.z);

            surface2.createMicroSurfaces();

            floorName = surface2.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler().drawSurface(surface2, refAxis.getAngleInRadians(), translate,
                true);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
            SurfaceShapeChangeLinkUtil.updateLinkedSurfaces(surface2);

            surfacePanel.refresh(null);
          }
        }
      }
      else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JComboBox")) {
        JComboBox box = (JComboBox) obj;
        // Revolve control point count, held in the combo as a string of digits.
        if (box.getName().equalsIgnoreCase("RevolveNumPoints")) {
          RevolveSurface surface2 = null;

          strNum = (String) box.getSelectedItem();
          // The new count is tried on a copy first, so a count that cannot be built never reaches
          // the selected surface or the undo queue.
          if (isUpdateRevolvePointsPossible(strNum) == true) {
            aObj = new ActionObject("RevolveNPointsChange");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            savedSurface = DesignRoomFloorUtil
                .getCopySurface(DesignRoomFloorPanel.selectedSurface);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Revolve: # of Control Points Change");

            surfacePanel.updateRevolvePoints(strNum);
          }
          else {
            surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
            strNum = "" + surface2.getControlPoints().size();
            // setSelectedItem on a JComboBox fires a new action event, so this handler runs again
            // with the restored count.
            box.setSelectedItem(strNum);
          }
        }
        else if (box.getName().equalsIgnoreCase("NumPoints")) {
          aObj = new ActionObject("ExtrudeSurfaceNumPoints");
          DesignRoomFloorUtil.clearSavedSurfaceList();
          savedSurface = DesignRoomFloorUtil.getCopySurface(DesignRoomFloorPanel.selectedSurface);
          aObj.setActionInfo(savedSurface);
          Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
          DesignPanelDisplayUtil.addCLMsg("Extrude: # of Control Points Change");

          strNum = (String) box.getSelectedItem();
          surfacePanel.updateExtrudePoints(strNum);
        }
        else if (box.getName().equalsIgnoreCase("ExtrudeDirection")) {
          surface = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;
          // The selected index is used as the direction code, so the combo's item order defines
          // the codes.
          extrudeDirection = box.getSelectedIndex();
          if (((ExtrudeSurface) surface).getExtrudeDirection() != extrudeDirection) {

            aObj = new ActionObject("ExtrudeSurfaceDirection");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Extrude: Direction Change");
            ((ExtrudeSurface) surface).setExtrudeDirection(extrudeDirection);
            ((ExtrudeSurface) surface).createMicroSurfaces();
            floorName = surface.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler()
                .drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            // A direction change calls removeLinks, then refreshes the panel and updates mirrors.
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface);

            MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
          }
        }
        else if (box.getName().equalsIgnoreCase("RevolveDirection")) {

          surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          // The index is the revolve direction code. Codes 0, 1 and 2 are the ones the
          // RevolveAngle limits and link messages test.
          revolveDirection = box.getSelectedIndex();
          if (((RevolveSurface) surface).getRevolveDirection() != revolveDirection) {

            aObj = new ActionObject("RevolveDirectionChange");
            DesignRoomFloorUtil.clearSavedSurfaceList();
            savedSurface = DesignRoomFloorUtil.getCopySurface(surface);
            aObj.setActionInfo(savedSurface);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Revolve: Direction Change");
            ((RevolveSurface) surface).setRevolveDirection(revolveDirection);
            // Direction 2 allows at most 180 degrees, the same limit as the RevolveAngle field, so
            // a larger angle is clamped. Example: 270 becomes 180 and the angle field shows it.
            if (revolveDirection == SurfaceDirection.BOTH
                && ((RevolveSurface) surface).getAngleInDegrees() > 180) {
              ((RevolveSurface) surface).setAngleInDegrees(180.0);
              surfacePanel.roAngle.setText("" + ((RevolveSurface) surface).getAngleInDegrees());
            }
            // A direction change also switches Bezier mode off. A failing rebuild is ignored.
            try {
              ((RevolveSurface) surface).setBezierCurveUsed(false);
              ((RevolveSurface) surface).createMicroSurfaces(false, false, false);
            }
            catch (Exception ex) {

            }
            floorName = surface.getFloorName();
            floor = DesignRoomFloorPanel.floorMap.get(floorName);
            str = floor.getRefAxisName();
            refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
            translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
            MsgHandler.getHandler()
                .drawSurface(surface, refAxis.getAngleInRadians(), translate, true);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface);
            MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
            SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface);
          }

        }
      }
      else if (obj.getClass().getName().equalsIgnoreCase("javax.swing.JToggleButton")) {
        JToggleButton button = (JToggleButton) obj;
        // Link state between top and bottom dimension of an extrude surface. The button's selected
        // state is the requested state.
        if (button.getName().equalsIgnoreCase("LinkTopBottom")) {
          ExtrudeSurface surface2 = (ExtrudeSurface) DesignRoomFloorPanel.selectedSurface;

          if (button.isSelected()) {

            double topDimension = surface2.getTopDimension();
            double bottomDimension = surface2.getBottomDimension();
            boolean changeShape = false;
            // Linking with different dimensions changes the shape, because the bottom takes the
            // top value. Example: top 4 and bottom 6 become 4 and 4. That case stores a full
            // surface snapshot for undo instead of the small link record.
            if (topDimension != bottomDimension) {
              changeShape = true;

            }
            if (changeShape == true) {

              aObj = new ActionObject("LinkTopBottomChangeShape");
              DesignRoomFloorUtil.clearSavedSurfaceList();
              savedSurface = DesignRoomFloorUtil.getCopySurface(surface2);
              aObj.setActionInfo(savedSurface);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Change Linked State of Top Bottom Dimension");
              surface2.setTopBottomLinked(true);
              button.setIcon(Icons.linkedIcon2);
              // While linked, only the top field can be edited.
              surfacePanel.bottomDim.setEnabled(false);

              value = topDimension;
              surface2.setBottomDimension(value);
              surface2.createMicroSurfaces();
              floorName = surface2.getFloorName();
              floor = DesignRoomFloorPanel.floorMap.get(floorName);
              str = floor.getRefAxisName();
              refAxis = DesignRoomRefAxisPanel.refAxisMap.get(str);
              translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
              MsgHandler.getHandler()
                  .drawSurface(surface2, refAxis.getAngleInRadians(), translate, true);
              MsgHandler.getHandler().getRoomDataPanel().floorPanel.removeLinks(surface2);
              SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);
              MsgHandler.getHandler().getRoomDataPanel().floorPanel.refreshSurfacePanel(null);
              surfacePanel.repaint();
            }
            else {
              // Equal dimensions leave the shape unchanged, so undo stores only the record [floor
              // name, integer ID, previous linked flag]. The flag is read before
              // setTopBottomLinked below, so the record holds the old state. This list order is
              // the LinkTopBottom record layout.
              aObj = new ActionObject("LinkTopBottom");
              List<Object> actionInfo = new ArrayList<Object>();
              actionInfo.add(surface2.getFloorName());
              actionInfo.add(new Integer(surface2.getID().intValue()));
              actionInfo.add(new Boolean(surface2.isTopBottomLinked()));
              aObj.setActionInfo(actionInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Change Linked State of Top Bottom Dimension");
              surface2.setTopBottomLinked(true);
              // The linked flag is copied three levels down the mirror chain: the mirror, its
              // symmetry, then that one's mirror. The symmetry chain below does the same in the
              // other order. Every surface reached must be an ExtrudeSurface for the casts.
              if (surface2.hasMirror()) {
                ExtrudeSurface mirror = (ExtrudeSurface) surface2.getMirror();
                mirror.setTopBottomLinked(true);
                if (mirror.hasSymmetry()) {
                  ExtrudeSurface mirrorSym = (ExtrudeSurface) mirror.getSymmetry();
                  mirrorSym.setTopBottomLinked(true);
                  if (mirrorSym.hasMirror()) {
                    ExtrudeSurface mirror2 = (ExtrudeSurface) mirrorSym.getMirror();
                    mirror2.setTopBottomLinked(true);
                  }
                }
              }
              if (surface2.hasSymmetry()) {
                ExtrudeSurface symmetry = (ExtrudeSurface) surface2.getSymmetry();
                symmetry.setTopBottomLinked(true);
                if (symmetry.hasMirror()) {
                  ExtrudeSurface symmetryMirror = (ExtrudeSurface) symmetry.getMirror();
                  symmetryMirror.setTopBottomLinked(true);
                  if (symmetryMirror.hasSymmetry()) {
                    ExtrudeSurface symmetrySym = (ExtrudeSurface) symmetryMirror.getSymmetry();
                    symmetrySym.setTopBottomLinked(true);
                  }
                }
              }
              button.setIcon(Icons.linkedIcon2);
              surfacePanel.bottomDim.setEnabled(false);
              // updateComponentTreeUI refreshes the new icon and the enabled state of the bottom
              // field.
              SwingUtilities.updateComponentTreeUI(button);
              SwingUtilities.updateComponentTreeUI(surfacePanel.bottomDim);
            }

          }
          else {
            // Unlinking never changes the shape, so it always uses the small record and enables
            // the bottom field again.
            aObj = new ActionObject("LinkTopBottom");
            List<Object> actionInfo = new ArrayList<Object>();
            actionInfo.add(surface2.getFloorName());
            actionInfo.add(new Integer(surface2.getID().intValue()));
            actionInfo.add(new Boolean(surface2.isTopBottomLinked()));
            aObj.setActionInfo(actionInfo);
            Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
            DesignPanelDisplayUtil.addCLMsg("Change Linked State of Top Bottom Dimension");
            surface2.setTopBottomLinked(false);
            if (surface2.hasMirror()) {
              ExtrudeSurface mirror = (ExtrudeSurface) surface2.getMirror();
              mirror.setTopBottomLinked(false);
              if (mirror.hasSymmetry()) {
                ExtrudeSurface mirrorSym = (ExtrudeSurface) mirror.getSymmetry();
                mirrorSym.setTopBottomLinked(false);
                if (mirrorSym.hasMirror()) {
                  ExtrudeSurface mirror2 = (ExtrudeSurface) mirrorSym.getMirror();
                  mirror2.setTopBottomLinked(false);
                }
              }
            }
            if (surface2.hasSymmetry()) {
              ExtrudeSurface symmetry = (ExtrudeSurface) surface2.getSymmetry();
              symmetry.setTopBottomLinked(false);
              if (symmetry.hasMirror()) {
                ExtrudeSurface symmetryMirror = (ExtrudeSurface) symmetry.getMirror();
                symmetryMirror.setTopBottomLinked(false);
                if (symmetryMirror.hasSymmetry()) {
                  ExtrudeSurface symmetrySym = (ExtrudeSurface) symmetryMirror.getSymmetry();
                  symmetrySym.setTopBottomLinked(false);
                }
              }
            }
            button.setIcon(Icons.unlinkedIcon2);
            surfacePanel.bottomDim.setEnabled(true);
            SwingUtilities.updateComponentTreeUI(button);
            SwingUtilities.updateComponentTreeUI(surfacePanel.bottomDim);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkLRevolve")) {
          RevolveSurface surface2;

          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();

            surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
            // Only one side is in picking mode at a time, so a pending right pick is cancelled.
            // Its button is released unless the surface already has a right link, in which case it
            // stays shown as linked.
            if (DesignRoomSurfacePanel.rightLinkSelected) {
              DesignRoomSurfacePanel.rightLinkSelected = false;
              if (!LinkSideUtilHelper.isRightLinked(surface2)) {
                surfacePanel.linkRButton.setSelected(false);
              }
            }
            // A revolve surface picks links to extrude surfaces. The extrude buttons below turn on
            // revolve-link picking instead.
            MsgHandler.getHandler().getDesignCanvas().setExtrudeLinkEnable(true);
            DesignRoomSurfacePanel.leftLinkSelected = true;
            surfacePanel.repaint();
          }
          else {
            MsgHandler.getHandler().getDesignCanvas().setExtrudeLinkEnable(false);
            DesCanvPickUtil.clearExtrudeLinkedLines();

            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("L")) {
              // RemoveVLink record layout: [floor name, surface ID as string, link key, copy of
              // the link]. The copy is taken before removeLink, so the undo entry keeps the link's
              // entries after removal. LinkTopBottom stores its ID as an Integer, not a string.
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("L");
              link = getCopyLink(surface.getLink("L"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "L");
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            // The link buttons are refreshed from the surface after any removal.
            surfacePanel.panelHelper.updateRevolveLinkCButtons((RevolveSurface) surface);
            DesignRoomSurfacePanel.leftLinkSelected = false;
            surfacePanel.repaint();
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkRRevolve")) {
          RevolveSurface surface2;
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();

            surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
            if (DesignRoomSurfacePanel.leftLinkSelected) {
              DesignRoomSurfacePanel.leftLinkSelected = false;
              if (!LinkSideUtilHelper.isLeftLinked(surface2)) {
                surfacePanel.linkLButton.setSelected(false);
              }
            }
            MsgHandler.getHandler().getDesignCanvas().setExtrudeLinkEnable(true);
            DesignRoomSurfacePanel.rightLinkSelected = true;
            surfacePanel.repaint();
          }
          else {
            MsgHandler.getHandler().getDesignCanvas().setExtrudeLinkEnable(false);
            DesCanvPickUtil.clearExtrudeLinkedLines();

            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("R")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("R");
              link = getCopyLink(surface.getLink("R"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "R");
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            surfacePanel.panelHelper.updateRevolveLinkCButtons((RevolveSurface) surface);
            DesignRoomSurfacePanel.rightLinkSelected = false;
            surfacePanel.repaint();

          }
        }
        else if (button.getName().equalsIgnoreCase("LinkLExtrude")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();

            if (DesignRoomSurfacePanel.rightLinkSelected) {
              DesignRoomSurfacePanel.rightLinkSelected = false;
              surface = DesignRoomFloorPanel.selectedSurface;
              if (!LinkSideUtilHelper.isRightLinked(surface)) {
                surfacePanel.linkRButton.setSelected(false);
              }
            }
            MsgHandler.getHandler().getDesignCanvas().setRevolveLinkEnable(true);
            DesignRoomSurfacePanel.leftLinkSelected = true;
            surfacePanel.repaint();
          }
          else {
            MsgHandler.getHandler().getDesignCanvas().setRevolveLinkEnable(false);
            DesCanvPickUtil.clearRevolveLinkedLines();

            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("L")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("L");
              link = getCopyLink(surface.getLink("L"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "L");
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            surfacePanel.panelHelper.updateExtrudeLinkCButtons((ExtrudeSurface) surface);
            DesignRoomSurfacePanel.leftLinkSelected = false;
            surfacePanel.repaint();
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkRExtrude")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();

            if (DesignRoomSurfacePanel.leftLinkSelected) {
              DesignRoomSurfacePanel.leftLinkSelected = false;
              surface = DesignRoomFloorPanel.selectedSurface;
              if (!LinkSideUtilHelper.isLeftLinked(surface)) {
                surfacePanel.linkLButton.setSelected(false);
              }
            }
            MsgHandler.getHandler().getDesignCanvas().setRevolveLinkEnable(true);
            DesignRoomSurfacePanel.rightLinkSelected = true;
            surfacePanel.repaint();
          }
          else {
            MsgHandler.getHandler().getDesignCanvas().setRevolveLinkEnable(false);
            DesCanvPickUtil.clearRevolveLinkedLines();

            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("R")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("R");
              link = getCopyLink(surface.getLink("R"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "R");
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            surfacePanel.panelHelper.updateExtrudeLinkCButtons((ExtrudeSurface) surface);
            DesignRoomSurfacePanel.rightLinkSelected = false;
            surfacePanel.repaint();
          }
        }
        else if (button.getName().equalsIgnoreCase("Lock")) {
          RevolveSurface surface2 = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
          surface2.setIsLocked(button.isSelected());
          // The try covers a revRadiusMap without a "radius" entry. The lock itself is already set
          // by then.
          try {
            JSpinner radius = surfacePanel.revRadiusMap.get("radius");
            radius.setEnabled(surface2.isLocked());
          }
          catch (Exception ex) {
          }

          SurfaceMirrorUtil.updateMirrorsSurfaceShapeChange(surface2);

        }
        else if (button.getName().equalsIgnoreCase("LinkCL1")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cL1Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CL1")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CL1");
              link = getCopyLink(surface.getLink("CL1"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CL1");
              // The panel is refreshed between removal and queueing the undo entry, so it shows
              // the unlinked state.
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }

            DesignRoomSurfacePanel.cL1Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCL2")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cL2Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CL2")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CL2");
              link = getCopyLink(surface.getLink("CL2"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CL2");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }

            DesignRoomSurfacePanel.cL2Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCL3")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cL3Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CL3")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CL3");
              link = getCopyLink(surface.getLink("CL3"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CL3");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cL3Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }

        else if (button.getName().equalsIgnoreCase("LinkCL4")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cL4Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CL4")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CL4");
              link = getCopyLink(surface.getLink("CL4"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CL4");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cL4Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCL5")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cL5Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CL5")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CL5");
              link = getCopyLink(surface.getLink("CL5"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CL5");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cL5Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCL6")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cL6Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CL6")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CL6");
              link = getCopyLink(surface.getLink("CL6"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CL6");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cL6Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCR1")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cR1Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CR1")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CR1");
              link = getCopyLink(surface.getLink("CR1"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CR1");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cR1Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCR2")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cR2Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CR2")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CR2");
              link = getCopyLink(surface.getLink("CR2"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CR2");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cR2Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCR3")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cR3Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CR3")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CR3");
              link = getCopyLink(surface.getLink("CR3"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CR3");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cR3Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }

        else if (button.getName().equalsIgnoreCase("LinkCR4")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cR4Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CR4")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CR4");
              link = getCopyLink(surface.getLink("CR4"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CR4");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cR4Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCR5")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cR5Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CR5")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CR5");
              link = getCopyLink(surface.getLink("CR5"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CR5");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cR5Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkCR6")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.cR6Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("CR6")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("CR6");
              link = getCopyLink(surface.getLink("CR6"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "CR6");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.cR6Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkV0")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.v0Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V0")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("V0");
              link = getCopyLink(surface.getLink("V0"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "V0");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesCanvPickUtil.clearLinkVertices();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
            DesignRoomSurfacePanel.v0Selected = false;
            surfacePanel.repaint();
          }
        }
        else if (button.getName().equalsIgnoreCase("LinkV1")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.v1Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V1")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("V1");
              link = getCopyLink(surface.getLink("V1"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "V1");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }

            DesCanvPickUtil.clearLinkVertices();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
            DesignRoomSurfacePanel.v1Selected = false;
            surfacePanel.repaint();

          }
        }
        else if (button.getName().equalsIgnoreCase("LinkV2")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.v2Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V2")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("V2");
              link = getCopyLink(surface.getLink("V2"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "V2");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }

            DesCanvPickUtil.clearLinkVertices();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
            DesignRoomSurfacePanel.v2Selected = false;
            surfacePanel.repaint();
          }
        }

        else if (button.getName().equalsIgnoreCase("LinkV3")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(true);
            DesignRoomSurfacePanel.v3Selected = true;
            surfacePanel.repaint();
          }
          else {
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V3")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("V3");
              link = getCopyLink(surface.getLink("V3"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "V3");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }

            DesCanvPickUtil.clearLinkVertices();
            MsgHandler.getHandler().getDesignCanvas().setVLinkEnable(false);
            DesignRoomSurfacePanel.v3Selected = false;
            surfacePanel.repaint();
          }
        }
        else if (button.getName().equalsIgnoreCase("Arc2Link")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            DesignRoomSurfacePanel.arc2LinkSelected = true;
            MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(true);
            surfacePanel.repaint();
          }
          else {
            DesCanvPickUtil.clearLinkedLines();
            surfacePanel
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("A2")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("A2");
              link = getCopyLink(surface.getLink("A2"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "A2");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.arc2LinkSelected = false;
            MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(false);
            surfacePanel.repaint();

          }
        }

        else if (button.getName().equalsIgnoreCase("Arc1Link")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            DesignRoomSurfacePanel.arc1LinkSelected = true;
            MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(true);
            surfacePanel.repaint();
          }
          else {
            DesCanvPickUtil.clearLinkedLines();
            surfacePanel
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("A1")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("A1");
              link = getCopyLink(surface.getLink("A1"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "A1");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.arc1LinkSelected = false;
            MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(false);
            surfacePanel.repaint();

          }
        }
        else if (button.getName().equalsIgnoreCase("ArcLink")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            DesignRoomSurfacePanel.arcLinkSelected = true;
            MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(true);
            surfacePanel.repaint();
          }
          else {
            DesCanvPickUtil.clearLinkedLines();
            surfacePanel
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("A")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              linkInfo.add("A");
              link = getCopyLink(surface.getLink("A"));
              linkInfo.add(link);
              LinkUtil.removeLink(surface, "A");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveVLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Vertex Link");
            }
            DesignRoomSurfacePanel.arcLinkSelected = false;
            MsgHandler.getHandler().getDesignCanvas().setArcLinkEnable(false);
            surfacePanel.repaint();

          }
        }

        else if (button.getName().equalsIgnoreCase("Link0")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            DesignRoomSurfacePanel.r0Selected = true;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(true);
            surfacePanel.repaint();
          }
          else {
            DesCanvPickUtil.clearLinkedLines();
            surfacePanel
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V0") && surface.hasLink("V1")) {
              // RemoveSideLink record layout: [floor name, ID as string, first key, second key,
              // first link copy, second link copy]. Both keys come before both links. The copies
              // are made before either removeLink call.
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              Link link1 = getCopyLink(surface.getLink("V0"));
              Link link2 = getCopyLink(surface.getLink("V1"));
              linkInfo.add("V0");
              linkInfo.add("V1");
              linkInfo.add(link1);
              linkInfo.add(link2);
              LinkUtil.removeLink(surface, "V0");
              LinkUtil.removeLink(surface, "V1");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveSideLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
            }
            // The flag and canvas picking are reset whether or not a side link was removed.
            DesignRoomSurfacePanel.r0Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(false);
            surfacePanel.repaint();

          }
        }
        else if (button.getName().equalsIgnoreCase("Link1")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            DesignRoomSurfacePanel.r1Selected = true;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(true);
            surfacePanel.repaint();
          }
          else {
            DesCanvPickUtil.clearLinkedLines();
            surfacePanel
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V1") && surface.hasLink("V2")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              Link link1 = getCopyLink(surface.getLink("V1"));
              Link link2 = getCopyLink(surface.getLink("V2"));
              linkInfo.add("V1");
              linkInfo.add("V2");
              linkInfo.add(link1);
              linkInfo.add(link2);
              LinkUtil.removeLink(surface, "V1");
              LinkUtil.removeLink(surface, "V2");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveSideLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
            }
            DesignRoomSurfacePanel.r1Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(false);
            surfacePanel.repaint();

          }
        }

        else if (button.getName().equalsIgnoreCase("Link2")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            DesignRoomSurfacePanel.r2Selected = true;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(true);
            surfacePanel.repaint();
          }
          else {
            DesCanvPickUtil.clearLinkedLines();
            surfacePanel
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V2") && surface.hasLink("V3")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              Link link1 = getCopyLink(surface.getLink("V2"));
              Link link2 = getCopyLink(surface.getLink("V3"));
              linkInfo.add("V2");
              linkInfo.add("V3");
              linkInfo.add(link1);
              linkInfo.add(link2);
              LinkUtil.removeLink(surface, "V2");
              LinkUtil.removeLink(surface, "V3");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveSideLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
            }

            else if (surface.hasLink("V2") && surface.hasLink("V0")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              Link link1 = getCopyLink(surface.getLink("V2"));
              Link link2 = getCopyLink(surface.getLink("V0"));
              linkInfo.add("V2");
              linkInfo.add("V0");
              linkInfo.add(link1);
              linkInfo.add(link2);
              LinkUtil.removeLink(surface, "V2");
              LinkUtil.removeLink(surface, "V0");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveSideLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
            }
            DesignRoomSurfacePanel.r2Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(false);
            surfacePanel.repaint();

          }
        }
        else if (button.getName().equalsIgnoreCase("Link3")) {
          if (button.isSelected()) {
            DesignPanelDisplayUtil.resetCommandLineImpl(false);
            SimulationUtil.clear3DGraphs();
            DesignRoomSurfacePanel.r3Selected = true;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(true);
            surfacePanel.repaint();
          }
          else {
            DesCanvPickUtil.clearLinkedLines();
            surfacePanel
                .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            surface = DesignRoomFloorPanel.selectedSurface;
            if (surface.hasLink("V3") && surface.hasLink("V0")) {
              linkInfo = new ArrayList<Object>();
              floorName = surface.getFloorName();
              surfaceID = "" + surface.getID();
              linkInfo.add(floorName);
              linkInfo.add(surfaceID);
              Link link1 = getCopyLink(surface.getLink("V3"));
              Link link2 = getCopyLink(surface.getLink("V0"));
              linkInfo.add("V3");
              linkInfo.add("V0");
              linkInfo.add(link1);
              linkInfo.add(link2);
              LinkUtil.removeLink(surface, "V3");
              LinkUtil.removeLink(surface, "V0");
              surfacePanel.refresh(null);
              aObj = new ActionObject("RemoveSideLink");
              aObj.setActionInfo(linkInfo);
              Util.addActionObject(DesignRoomFloorPanel.ctrlZQueue, aObj);
              DesignPanelDisplayUtil.addCLMsg("Remove Side Link");
            }
            DesignRoomSurfacePanel.r3Selected = false;
            MsgHandler.getHandler().getDesignCanvas().setLinkEnable(false);
            surfacePanel.repaint();

          }
        }
      }
    }
    catch (Exception exc) {
    }
  }

  /**
   * Tries a new control point count on a copy of the selected revolve surface, leaving the
   * selected surface untouched. Returns false only when createMicroSurfaces(true, false, false) on
   * the copy throws. It needs a RevolveSurface selection and a string of digits. A
   * ClassCastException or NumberFormatException passes to the caller. It also clears the
   * saved-surface list, as every copy in this class does.
   */
  public boolean isUpdateRevolvePointsPossible(String strNum) {
    boolean isPossible = true;
    RevolveSurface surface = (RevolveSurface) DesignRoomFloorPanel.selectedSurface;
    int iNumPoints = Integer.parseInt(strNum);
    DesignRoomFloorUtil.clearSavedSurfaceList();
    RevolveSurface copySurface = (RevolveSurface) DesignRoomFloorUtil.getCopySurface(surface);
    // The count change and rebuild happen on the copy only. Its outcome decides the result, and
    // the copy is then discarded.
    copySurface.addRemoveControlPoints(iNumPoints);
    try {
      copySurface.createMicroSurfaces(true, false, false);

    }
    catch (Exception ex) {
      isPossible = false;
    }
    return isPossible;
  }

  /**
   * Builds a new Link with the same entries in the same order. The floor, surface and vertex lists
   * are parallel: entry i of each describes one linked vertex. The loop runs over the vertex list,
   * so the other two lists must be at least as long. A null link throws NullPointerException.
   */
  public Link getCopyLink(Link link) {
    Link copyLink = new Link();
    List<String> floorList = link.getFloorNameList();
    List<String> surfaceList = link.getSurfaceList();
    List<String> vertexList = link.getVertexList();
    for (int i = 0; i < vertexList.size(); i++) {
      String floorName = floorList.get(i);
      String surfaceID = surfaceList.get(i);
      String vertexName = vertexList.get(i);
      // The strings are shared, not duplicated. Strings are immutable, so the copy still keeps its
      // entries when the original's lists change.
      copyLink.getFloorNameList().add(floorName);
      copyLink.getSurfaceList().add(surfaceID);
      copyLink.getVertexList().add(vertexName);
    }
    return copyLink;
  }
}
