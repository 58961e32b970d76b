package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.UnitChangeListener;
import shooter.model.ActionObject;
import shooter.model.Precision;
import shooter.model.RefAxis;

// Reference axis panel: reacts to edits of the angle and coordinate fields, deletes and adds
// reference axes, and shows the data of the selected axis.
public class DesignRoomRefAxisPanel extends JPanel implements ItemListener, ActionListener, FocusListener, ClearAllDataListener, UnitChangeListener{

    //RefAxis Combo
    public static Map<String, RefAxis> refAxisMap = new HashMap<String, RefAxis>();
    /**
     * Shared across instances. Its items are the axis names used as keys of refAxisMap, and every
     * edit looks up the trimmed selected item.
     */
    public static JComboBox refAxisSelectCombo = null;

    //RefAxis attachments
    public JCheckBox refAxisLink = null;
    public static JCheckBox refAxisCenter = null;
    public static JTextField refAxisXCoord = null;
    public static JTextField refAxisYCoord = null;
    public static JTextField refAxisAngle = null;
    public JComboBox refAxisLinkCombo = null;
    /**
     * Shows at most two decimals and drops trailing zeros: 2.0 shows as "2" and 1.256 as "1.26".
     */
    DecimalFormat twoDForm = new DecimalFormat("#.##");

    private JTextField xCoord = null;
    private JTextField yCoord = null;

    /**
     * Undo queue shared by every instance. Entries are added only through Util.addActionObject.
     */
    public static List<ActionObject> ctrlZQueue = new ArrayList<ActionObject>();

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Assumes every field registered here is a JTextField with a name set. Names are compared
        // ignoring case.
        JTextField field = (JTextField)e.getSource();
        if (field.getName().equalsIgnoreCase("RefAxisAngle")) {
            // Edits apply to the axis selected in the combo. A name not in refAxisMap leaves the
            // field untouched.
            String name = refAxisSelectCombo.getSelectedItem().toString().trim();
            RefAxis refAxis = refAxisMap.get(name);
            if (refAxis != null) {
                try {
                    double oldAngle = refAxis.getAngleInDegrees();
                    double newAngle = Double.parseDouble(Util.replaceCommaAndColon(field.getText().trim()));
                    // Exact comparison, so re-entering the same value records no undo step and
                    // triggers no redraw.
                    if (oldAngle != newAngle) {
                        //Save undo info
                        SimulationUtil.clear3DGraphs();
                        // The undo entry holds the name and the angle before the change, so it
                        // must be built before setAngleInDegrees below.
                        ActionObject actionObj = new ActionObject("Angle");
                        ArrayList actionInfo = new ArrayList();
                        actionInfo.add(new String(name));	//Ref Axis Name
                        actionInfo.add(new Double(refAxis.getAngleInDegrees()));		//Old Angle
                        actionObj.setActionInfo(actionInfo);
                        Util.addActionObject(ctrlZQueue, actionObj);
                        DesignPanelDisplayUtil.addCLMsg("Ref Axis Angle Change");

                        //Rotate
                        refAxis.setAngleInDegrees(newAngle);
                        // modifyRefAxis takes a change, not the new value: going from 30 to 45
                        // degrees passes 15.
                        double angleDiff = newAngle - oldAngle;
                        modifyRefAxis(refAxis, 0, 0, angleDiff);

                        //Rotate also linked refAxis if it exists
                        if (refAxis.isLinked()) {
                            RefAxis linkedRefAxis = refAxisMap.get(refAxis.getLinkedWith());
                            // The linked axis is turned by the same change, so the offset between
                            // the two stays the same.
                            modifyLinkedRefAxis(linkedRefAxis, 0, 0, angleDiff);
                        }

                        //Redraw all JComponents
                        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                        MsgHandler.getHandler().updateGMSpectrum();
                        MsgHandler.getHandler().updateDIR();
                        MsgHandler.getHandler().updateSPL();
                    }
                } catch (NumberFormatException nfe) {
                }
                // Runs after both success and a parse failure. Unparsable text reverts to the
                // stored angle, and accepted text is shown rounded to two decimals.
                field.setText(twoDForm.format(refAxis.getAngleInDegrees()));
            }
        }
        else if (field.getName().equalsIgnoreCase("refAxisXCoord")) {
            String name = refAxisSelectCombo.getSelectedItem().toString().trim();
            RefAxis refAxis = refAxisMap.get(name);
            if (refAxis != null) {
                try {
                    double oldX = refAxis.getX();
                    double x = Double.parseDouble(Util.replaceCommaAndColon(refAxisXCoord.getText().trim()));
                    if (oldX != x) {
                        //Save undo info
                        SimulationUtil.clear3DGraphs();
                        // Both coordinates and the centered flag are stored even though only X
                        // changes. The entries must stay at the positions given in the index
                        // comments.
                        ActionObject actionObj = new ActionObject("XCoord");
                        ArrayList actionInfo = new ArrayList();
                        actionInfo.add(new String(name));	//0: Ref Axis Name
                        actionInfo.add(new Boolean(refAxis.isCentered()));	//1: isCentered
                        actionInfo.add(new Double(refAxis.getX()));			//2: Old X
                        actionInfo.add(new Double(refAxis.getY()));			//3: Old Y
                        actionObj.setActionInfo(actionInfo);
                        Util.addActionObject(ctrlZQueue, actionObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit X Coord");

                        refAxis.setX(x);
                        // Moving X from 1.5 to 4 passes a shift of 2.5, and the linked axis gets
                        // the same shift.
                        double xDiff = x - oldX;
                        modifyRefAxis(refAxis, xDiff, 0, 0);

                        //Move also x-coord of linked refAxis if it exists
                        if (refAxis.isLinked()) {
                            RefAxis linkedRefAxis = refAxisMap.get(refAxis.getLinkedWith());
                            modifyLinkedRefAxis(linkedRefAxis, xDiff, 0, 0);
                        }

                        //Redraw all JComponents
                        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                        MsgHandler.getHandler().updateGMSpectrum();
                        MsgHandler.getHandler().updateDIR();
                        MsgHandler.getHandler().updateSPL();
                    }
                } catch (NumberFormatException nfe) {
                }
                // Rewritten from the model for the same reason as the angle field.
                refAxisXCoord.setText(twoDForm.format(refAxis.getX()));
            }
        }
        else if (field.getName().equalsIgnoreCase("refAxisYCoord")) {
            String name = refAxisSelectCombo.getSelectedItem().toString().trim();
            RefAxis refAxis = refAxisMap.get(name);
            if (refAxis != null) {
                try {
                    double oldY = refAxis.getY();
                    double y = Double.parseDouble(Util.replaceCommaAndColon(refAxisYCoord.getText().trim()));
                    if (oldY != y) {
                        //Save undo info
                        SimulationUtil.clear3DGraphs();
                        // Same layout as the "XCoord" entry, so one undo format covers both
                        // coordinates.
                        ActionObject actionObj = new ActionObject("YCoord");
                        ArrayList actionInfo = new ArrayList();
                        actionInfo.add(new String(name));	//0: Ref Axis Name
                        actionInfo.add(new Boolean(refAxis.isCentered()));	//1: isCentered
                        actionInfo.add(new Double(refAxis.getX()));			//2: Old X
                        actionInfo.add(new Double(refAxis.getY()));			//3: Old Y
                        actionObj.setActionInfo(actionInfo);
                        Util.addActionObject(ctrlZQueue, actionObj);
                        DesignPanelDisplayUtil.addCLMsg("Edit Y Coord");

                        refAxis.setY(y);
                        double yDiff = y - oldY;
                        modifyRefAxis(refAxis, 0, yDiff, 0);

                        //Move also y-coord of linked refAxis if it exists
                        if (refAxis.isLinked()) {
                            RefAxis linkedRefAxis = refAxisMap.get(refAxis.getLinkedWith());
                            modifyLinkedRefAxis(linkedRefAxis, 0, yDiff, 0);
                        }

                        //Redraw all JComponents
                        MsgHandler.getHandler().getDesignCanvas().redrawCabinets();
                        MsgHandler.getHandler().updateGMSpectrum();
                        MsgHandler.getHandler().updateDIR();
                        MsgHandler.getHandler().updateSPL();
                    }
                } catch (NumberFormatException nfe) {
                }
                refAxisYCoord.setText(twoDForm.format(refAxis.getY()));
            }
        }
    }


    /**
     * The name must be a key of refAxisMap. idx is the combo position of the deleted axis and
     * decides what is selected next. addToActionQueue is false when addRefAxis replaces "Main", so
     * that replacement leaves no undo entry.
     */
    public void deleteRefAxis(String selectedRefAxisName, int idx, boolean addToActionQueue) {
        //Remove refAxis from screen
        RefAxis refAxis = refAxisMap.get(selectedRefAxisName);
        MsgHandler.getHandler().removeRefAxis(refAxis);
        // The partner must not keep a link to an axis that no longer exists.
        if (refAxis.isLinked()) {
            //Unlink the linked refAxis
            String linkedRefAxisName = refAxis.getLinkedWith();
            RefAxis refAxisLinked = refAxisMap.get(linkedRefAxisName);
            refAxisLinked.setLinked(false);
            refAxisLinked.setLinkedWith("");
            refAxisLinked.setLinked(false);
            refAxisLinked.setLinkedWith("");
        }

        // The listener is detached so that removing the item does not fire itemStateChanged on
        // this panel during the delete.
        refAxisSelectCombo.removeItemListener(this);
        refAxisSelectCombo.removeItem(selectedRefAxisName);
        refAxisSelectCombo.addItemListener(this);
        refAxisMap.remove(selectedRefAxisName);

        // Deleting the last entry moves the selection one up. With three items, deleting index 2
        // leaves two and selects index 1. If the combo empties, idx becomes -1 and nothing is
        // selected.
        if (idx == refAxisSelectCombo.getItemCount()) {
            idx--;
        }

        if (idx != -1) {
            refAxisSelectCombo.setSelectedIndex(idx);
        }

        //Delete Stages, Floors, Objects and CabinetGroups for this refAxisName
        MsgHandler.getHandler().getRoomDataPanel().stagePanel.deleteStage(selectedRefAxisName);
        MsgHandler.getHandler().getRoomDataPanel().floorPanel.deleteFloor(selectedRefAxisName);
        MsgHandler.getHandler().getRoomDataPanel().objPanel.deleteObject(selectedRefAxisName);
        MsgHandler.getHandler().getCabinetConfigPanel().deleteCabinetGroup(selectedRefAxisName);

        //Update RefAxis Combo
        String refAxisName = refAxisSelectCombo.getSelectedItem().toString().trim();
        // An empty name means no axis is left selected, so all floors are shown and editing is
        // disabled.
        if (refAxisName.equalsIgnoreCase("")) {
            //Display all floors
            MsgHandler.getHandler().displayAllFloors();
            //Set all fields to blank
            clearAllRefAxisFields();
            disableRefAxisEdit();
        } else {
            //Display refAxis data for this refAxisName
            RefAxis selectedRefAxis = refAxisMap.get(refAxisName);
            displayRefAxisData(selectedRefAxis);
            enableRefAxisEdit();
        }

        if (addToActionQueue) {
            ActionObject obj = new ActionObject("Delete");
            // Stores the removed axis object itself, not a copy, still carrying its own link
            // fields.
            obj.setActionInfo(refAxis);
            Util.addActionObject(ctrlZQueue, obj);
            DesignPanelDisplayUtil.addCLMsg("Ref Axis Delete");
        }
    }

    /**
     * Refills the link combo and the fields for refAxis. The action listener is off meanwhile, so
     * refilling fires no link changes.
     */
    public void displayRefAxisData(RefAxis refAxis) {
        //Remove REFAXIS_LINKCOMBOAction Listener
        refAxisLinkCombo.removeActionListener(this);

        //Populate Link Combo with refAxes other than this
        refAxisLinkCombo.removeAllItems();
        Map map = refAxisMap;
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            String key = (String)entry.getKey();
            // An axis is never offered as a link to itself.
            if (!key.equals(refAxis.getName())) {
                refAxisLinkCombo.addItem(key);
            }
        }
        if (refAxisLinkCombo.getItemCount() != 0) {
            refAxisLinkCombo.setSelectedIndex(0);
        }

        //Disable LinkCheckBox and LinkRefAxis combos when there is nothing to link with
        if (refAxisLinkCombo.getItemCount() == 0) {
            refAxisLink.setEnabled(false);
            refAxisLinkCombo.setEnabled(false);
        }

        //Display refAxis data for this refAxisName
        //Linked
        refAxisLink.setSelected(refAxis.isLinked());
        //Centered
        refAxisCenter.setSelected(refAxis.isCentered());
        //X
        refAxisXCoord.setText(twoDForm.format(refAxis.getX()));
        //Y
        refAxisYCoord.setText(twoDForm.format(refAxis.getY()));
        //Angle
        refAxisAngle.setText(twoDForm.format(refAxis.getAngleInDegrees()));

        //Enable or Disable Coord Boxes
        if (refAxisCenter.isSelected()) {
            disableRefAxisCoordBoxes();
        } else {
            enableRefAxisCoordBoxes();
        }

        //Select the linked refAxis and mark it as linked back to this one
        if (refAxis.isLinked()) {
            // Links are made two-way: the partner is marked as linked back to this axis.
            String with = refAxis.getLinkedWith();
            if (with != null && with.trim().length() > 0) {
                refAxisLinkCombo.setSelectedItem(with);
                RefAxis refAxisLinked = refAxisMap.get(with);
                if (refAxisLinked != null) {
                    refAxisLinked.setLinked(true);
                    refAxisLinked.setLinkedWith(refAxis.getName());
                }
            }
        }
        // Refreshes the look of the whole panel after the bulk changes.
        SwingUtilities.updateComponentTreeUI(this);

        //Add REFAXIS_LINKCOMBOAction Listener
        refAxisLinkCombo.addActionListener(this);
    }

    public void enableCoordBoxes() {
        xCoord.setEnabled(true);
        yCoord.setEnabled(true);
    }

    public void disableCoordBoxes() {
        xCoord.setEnabled(false);
        yCoord.setEnabled(false);
    }

    public void enableRefAxisCoordBoxes() {
        refAxisXCoord.setEnabled(true);
        refAxisYCoord.setEnabled(true);
    }

    public void disableRefAxisCoordBoxes() {
        refAxisXCoord.setEnabled(false);
        refAxisYCoord.setEnabled(false);
    }

    /**
     * copyRefAxis only chooses the undo label, "Copy" or "Add".
     */
    public void addRefAxis(RefAxis refAxis, boolean addToActionQueue, boolean copyRefAxis) {
        //Length of the drawn axis line, in meters
        double length = 50.0;
        // The 50 m length is converted to feet when the English unit is active.
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            length = Util.convertMetersToFeet(length, Precision.NO_PRECISION);
        }

        //Add new refAxis
        String name = refAxis.getName();
        // Only one "Main" axis may exist. Adding another replaces the old one without an undo
        // entry.
        if (name.equals("Main")) {
            int idx = refAxisSelectCombo.getSelectedIndex();
            //Check if "Main" exists in the combo
            boolean mainExists = false;
            for (int i = 0; i < refAxisSelectCombo.getItemCount(); i++) {
                String item = refAxisSelectCombo.getItemAt(i).toString().trim();
                if (item.equals("Main")) {
                    mainExists = true;
                    break;
                }
            }
            if (mainExists) {
                deleteRefAxis("Main", idx, false);
            }
        }
        // The listener is off so that adding and selecting the name does not fire
        // itemStateChanged.
        refAxisSelectCombo.removeItemListener(this);
        refAxisSelectCombo.addItem(name);
        refAxisSelectCombo.setSelectedItem(name);
        refAxisSelectCombo.addItemListener(this);
        displayRefAxisData(refAxis);

        Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(), 0);
        double radian = refAxis.getAngleInRadians();
        Point3d endPoint = new Point3d(startPoint.x + length, refAxis.getY(), 0);

        // The composed matrix is T(start) * Rz(angle) * T(-start), which turns endPoint around
        // startPoint. With start (2, 3), length 50 and an angle of 90 degrees, the end is (2, 53).
        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(startPoint.x, startPoint.y, 0));

        Transform3D rotation = new Transform3D();
        rotation.rotZ(radian);

        transform.mul(rotation);

        Transform3D translate = new Transform3D();
        translate.setTranslation(new Vector3d(-startPoint.x, -startPoint.y, 0));

        transform.mul(translate);

        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        Util.multiply(endPoint, matrix);

        //Add refAxis to map
        refAxisMap.put(name, refAxis);

        MsgHandler.getHandler().addRefAxisToScreen(name, startPoint, endPoint);

        //Enable refAxis edits
        enableRefAxisEdit();

        if (addToActionQueue) {
            if (copyRefAxis) {
                // A separate RefAxis is saved so that later edits to the live axis leave the undo
                // record unchanged.
                RefAxis savedRefAxis = new RefAxis(refAxis.getName(),
                    refAxis.isLinked(),
                    refAxis.getLinkedWith(),
                    refAxis.isCentered(),
                    refAxis.getX(),
                    refAxis.getY(),
                    refAxis.getAngleInDegrees());
                ActionObject obj = new ActionObject("Copy");
                obj.setActionInfo(savedRefAxis);
                Util.addActionObject(ctrlZQueue, obj);
                DesignPanelDisplayUtil.addCLMsg("Ref Axis Copy");
            } else {
                RefAxis savedRefAxis = new RefAxis(refAxis.getName(),
                    refAxis.isLinked(),
                    refAxis.getLinkedWith(),
                    refAxis.isCentered(),
                    refAxis.getX(),
                    refAxis.getY(),
                    refAxis.getAngleInDegrees());
                ActionObject obj = new ActionObject("Add");
                obj.setActionInfo(savedRefAxis);
                Util.addActionObject(ctrlZQueue, obj);
                DesignPanelDisplayUtil.addCLMsg("Add Ref Axis");
            }
        }
    }

}
