package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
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
import shooter.controller.ClearAllDataListener;
import shooter.controller.MsgHandler;
import shooter.controller.UnitChangeListener;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.Stage;
import shooter.model.Surface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

/**
 * Panel for editing reference axes. Moving or turning an axis updates the stages, floors, objects
 * and cabinet groups that name it.
 */
@SuppressWarnings( "serial" )
public class DesignRoomRefAxisPanel extends JPanel implements ItemListener,
		ActionListener, FocusListener, ClearAllDataListener,
		UnitChangeListener {

	/**
	 * These static fields are shared by every instance of the panel. The link checkbox and link
	 * combo belong to each instance.
	 */
	public static JComboBox refAxisSelectCombo = null;
	public JCheckBox refAxisLink = null;
	public static JCheckBox refAxisCenter = null;
	public static JTextField refAxisXCoord = null;
	public static JTextField refAxisYCoord = null;
	public static JTextField refAxisAngle = null;
	public static JCheckBox updateOnlyRefAxis = null;

	public JComboBox refAxisLinkCombo = null;

	DecimalFormat twoDForm  = new DecimalFormat( "#.##" );



	/**
     * This method will handle all the modifications in the Design Room after
     * a modification in a Reference Axis.
     *
     * This algorithm will first modify all the dependent properties and update the UI,
     * then re-draw everything.
     *
     * xDiff and yDiff are the differences between the New R.A and the Old R. A on the XY plane
     *
     * @param refAxis RefAxis
     * @param xDiff double
     * @param yDiff double
     * @param angleDiff double
     */
    public void modifyLinkedRefAxisUpdateUI(RefAxis refAxis,final double xDiff,final double yDiff,final double angleDiff) {


        // Only the drawn length of the axis footprint. It does not affect any dependent position.
        final double length = 50;
        refAxis.setX(refAxis.getX() + xDiff);
        refAxis.setY(refAxis.getY() + yDiff);

        // Centered means both coordinates are exactly 0.0. A value like 0.001 left over from a sum
        // of diffs counts as not centered.
        if (refAxis.getX() == 0 && refAxis.getY() == 0) {

            refAxis.setCentered(true);

        } else {

            refAxis.setCentered(false);

        }

        Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(), 0);
        // angleDiff is added in degrees, and the radian value is then read back from the axis for
        // the rotation below.
        double angleInDegrees = refAxis.getAngleInDegrees() + angleDiff;

        refAxis.setAngleInDegrees(angleInDegrees);

        double radian = refAxis.getAngleInRadians();
        // The footprint end is placed 50 units along +X from the start and then rotated into the
        // axis direction.
        Point3d endPoint = new Point3d(startPoint.x + length,refAxis.getY(), 0.0);


        // Rotation about the axis start: translate to start, rotate, translate back. Read right to
        // left, the end point is moved to the origin, rotated by the axis angle, then moved back.
        // With start (10, 20), end (60, 20) and 90 degrees, the end becomes (10, 70).
        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(startPoint.x, startPoint.y, 0.0));

        Transform3D rotation = new Transform3D();
        rotation.rotZ(radian);

        transform.mul(rotation);
        Transform3D translate = new Transform3D();
        translate.setTranslation(new Vector3d(-startPoint.x, -startPoint.y, 0.0));
        transform.mul(translate);

        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        // endPoint is overwritten with its rotated position before it is passed on to the scene.
        Util.multiply(endPoint, matrix);

        // update the Ref.Axis footprint to the Design Room scene
        MsgHandler.getHandler().modifyRefAxis(refAxis.getName(), startPoint, endPoint);



        // When unchecked, only the axis itself changes. Its dependents keep their stored values
        // and are still redrawn below against the new axis position and angle.
        if (updateOnlyRefAxis.isSelected()) {

            // if updateOnlyRefAxis is selected, update all the dependencies


            // update all the dependent Stages
            // (i.e. the ones which are derived from this Ref.Axis)
            Stage selectedStage = DesignRoomStagePanel.getSelectedStage();
            Iterator it1 = DesignRoomStagePanel.stageMap.entrySet().iterator();
            while(it1.hasNext())
            {
                Map.Entry entry1 = (Map.Entry)it1.next();
                Stage stage = (Stage)entry1.getValue();
                // Every stage needs a non-null ref axis name, or this comparison throws. The same
                // holds for floors, objects and cabinet groups below.
                if(stage.getRefAxisName().equals(refAxis.getName()))
                {
                    // update the Stage
                    stage.setFrontX(stage.getFrontX() - xDiff);
                    stage.setFrontY(stage.getFrontY() - yDiff);
                    // keep the Stage angle also adjusted
                    stage.setAngleInDegrees(stage.getAngleInDegrees() - angleDiff);
                    if(selectedStage != null)
                    {
                        // Stages are matched by name, so the panel refreshes only when the edited
                        // stage is the one on screen.
                        if(selectedStage.getName().equals(stage.getName()))
                        {
                            // Update the Stage panel
                            MsgHandler.getHandler().getRoomDataPanel().stagePanel.refreshData();
                        }
                    }
                }
            }

            // update all the dependent Floors
            // (i.e. the ones which are derived from this Ref.Axis)
            Transform3D invTransform = new Transform3D();
            // angleDiff is in degrees here, while rotZ takes radians.
            invTransform.setTranslation(new Vector3d(xDiff, yDiff, 0.0));
            Transform3D invRotate = new Transform3D();
            invRotate.rotZ(Math.toRadians(angleDiff)); // give radian input

            invTransform.mul(invRotate);

            // Inverting translate(xDiff, yDiff) * rotZ(angleDiff) gives rotZ(-angleDiff) *
            // translate(-xDiff, -yDiff): points first lose the offset, then turn back by
            // angleDiff. With xDiff = 5, yDiff = 0 and angleDiff = 0, (10, 0) becomes (5, 0).
            // Changing the order of the mul and invert calls changes the result once both a move
            // and a turn are present.
            invTransform.invert(); // invert, to perform the reverse operation

            Matrix4d invMatrix = new Matrix4d();
            invTransform.get(invMatrix);

            Iterator it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
            while(it.hasNext())
            {
                Map.Entry entry = (Map.Entry)it.next();
                Floor floor = (Floor)entry.getValue();
                if(floor.getRefAxisName().equals(refAxis.getName()))
                {
                    // for each floor, modify all the surfaces
                    List<Surface> surfaceList = floor.getSurfaceList();

                    // update all the surfaces
                    for(Surface sf : surfaceList)
                    {
                        // it does not matter whether it is TRI, QUAD, Plane etc.,
                        // we change the following things for all:
                        // (1) isCenterX to false
                        // (2) isCenterY to false
                        // (3) Vertices

                        // set the isCenterX and IsCenterY flags to false
                        // even if the user has chosen the centering option.
                        if(sf.isCenterX()) sf.setCenterX(false);
                        if(sf.isCenterY()) sf.setCenterY(false);

                        double zOffset = 0.0;

                        // The height is chosen per surface, so seating and standing surfaces on
                        // one floor are raised by different amounts.
                        if(sf.isSeating()) zOffset = Audience.seatingHeight;
                        else zOffset = Audience.standingHeight;

                        if (sf instanceof QuadSurface) {

                            QuadSurface surface = (QuadSurface) sf;

                            // The FV points are transformed in place and then copied into V. V
                            // stays equal to FV with only z raised by the seating or standing
                            // height, so FV must be updated before the copies below.
                            Util.multiply(surface.getFV0(), invMatrix);
                            Util.multiply(surface.getFV1(), invMatrix);
                            Util.multiply(surface.getFV2(), invMatrix);
                            Util.multiply(surface.getFV3(), invMatrix);

                            surface.getV0().x = surface.getFV0().x;
                            surface.getV0().y = surface.getFV0().y;
                            surface.getV0().z = surface.getFV0().z + zOffset; // set offset zValue

                            surface.getV1().x = surface.getFV1().x;
                            surface.getV1().y = surface.getFV1().y;
                            surface.getV1().z = surface.getFV1().z + zOffset;

                            surface.getV2().x = surface.getFV2().x;
                            surface.getV2().y = surface.getFV2().y;
                            surface.getV2().z = surface.getFV2().z + zOffset;

                            surface.getV3().x = surface.getFV3().x;
                            surface.getV3().y = surface.getFV3().y;
                            surface.getV3().z = surface.getFV3().z + zOffset;

                        } else if (sf instanceof ArcQuadSurface) {

                            ArcQuadSurface surface = (ArcQuadSurface) sf;

                            Util.multiply(surface.getFV0(), invMatrix);
                            Util.multiply(surface.getFV1(), invMatrix);
                            Util.multiply(surface.getFV2(), invMatrix);
                            Util.multiply(surface.getFV3(), invMatrix);

                            surface.getV0().x = surface.getFV0().x;
                            surface.getV0().y = surface.getFV0().y;
                            surface.getV0().z = surface.getFV0().z + zOffset;

                            surface.getV1().x = surface.getFV1().x;
                            surface.getV1().y = surface.getFV1().y;
                            surface.getV1().z = surface.getFV1().z + zOffset;

                            surface.getV2().x = surface.getFV2().x;
                            surface.getV2().y = surface.getFV2().y;
                            surface.getV2().z = surface.getFV2().z + zOffset;

                            surface.getV3().x = surface.getFV3().x;
                            surface.getV3().y = surface.getFV3().y;
                            surface.getV3().z = surface.getFV3().z + zOffset;

                        } else if (sf instanceof TriSurface) {

                            TriSurface surface = (TriSurface) sf;

                            Util.multiply(surface.getFV0(), invMatrix);
                            Util.multiply(surface.getFV1(), invMatrix);
                            Util.multiply(surface.getFV2(), invMatrix);

                            surface.getV0().x = surface.getFV0().x;
                            surface.getV0().y = surface.getFV0().y;
                            surface.getV0().z = surface.getFV0().z + zOffset;

                            surface.getV1().x = surface.getFV1().x;
                            surface.getV1().y = surface.getFV1().y;
                            surface.getV1().z = surface.getFV1().z + zOffset;

                            surface.getV2().x = surface.getFV2().x;
                            surface.getV2().y = surface.getFV2().y;
                            surface.getV2().z = surface.getFV2().z + zOffset;

                        } else if (sf instanceof ArcTriSurface) {

                            ArcTriSurface surface = (ArcTriSurface) sf;

                            Util.multiply(surface.getFV0(), invMatrix);
                            Util.multiply(surface.getFV1(), invMatrix);
                            Util.multiply(surface.getFV2(), invMatrix);

                            surface.getV0().x = surface.getFV0().x;
                            surface.getV0().y = surface.getFV0().y;
                            surface.getV0().z = surface.getFV0().z + zOffset;

                            surface.getV1().x = surface.getFV1().x;
                            surface.getV1().y = surface.getFV1().y;
                            surface.getV1().z = surface.getFV1().z + zOffset;

                            surface.getV2().x = surface.getFV2().x;
                            surface.getV2().y = surface.getFV2().y;
                            surface.getV2().z = surface.getFV2().z + zOffset;

                        }
                    }
                    
                }
            }

            // refresh the Floor panel if a Floor is selected
            String selectedFloorName = DesignRoomFloorPanel.getSelectedFloorName();
            // Only the shown floor is redisplayed. Other changed floors show their new values when
            // next selected.
            if(selectedFloorName != null)
            {
                Floor floor = DesignRoomFloorPanel.floorMap.get(selectedFloorName);
                if(floor != null)
                {
                    MsgHandler.getHandler().getRoomDataPanel().floorPanel.displayFloor(floor);
                }
            }

            // update all the dependent Objects and their Surfaces
            Iterator it2 = DesignRoomObjPanel.objMap.entrySet().iterator();
            while(it2.hasNext())
            {
                Map.Entry entry = (Map.Entry)it2.next();
                Obj obj = (Obj) entry.getValue();
                if(obj.getRefAxisName().equals(refAxis.getName()))
                {
                    // check each Obj and its surface list
                    // modify all the surfaces
                    List<ObjSurface> objSurfaceList = obj.getSurfaceList();

                    // update all the surfaces
                    for(ObjSurface aObjSurface : objSurfaceList)
                    {
                        // it does not matter whether it is TRI, QUAD, Plane etc.,
                        // we change the following things for all:
                        // (1) isCenterX to false
                        // (2) isCenterY to false
                        // (3) Vertices

                        // set the isCenterX and IsCenterY flags to false
                        // even if the user has chosen the centering option.
                        if(aObjSurface.isCenterX()) aObjSurface.setCenterX(false);
                        if(aObjSurface.isCenterY()) aObjSurface.setCenterY(false);

                        if (aObjSurface instanceof QuadObjSurface) {

                            QuadObjSurface objSurface = (QuadObjSurface) aObjSurface;

                            // Object surfaces carry no FV copy and no height offset, so the V
                            // points themselves are transformed in place.
                            Util.multiply(objSurface.getV0(), invMatrix);
                            Util.multiply(objSurface.getV1(), invMatrix);
                            Util.multiply(objSurface.getV2(), invMatrix);
                            Util.multiply(objSurface.getV3(), invMatrix);

                        } else if (aObjSurface instanceof ArcQuadObjSurface) {

                            ArcQuadObjSurface objSurface = (ArcQuadObjSurface) aObjSurface;

                            Util.multiply(objSurface.getV0(), invMatrix);
                            Util.multiply(objSurface.getV1(), invMatrix);
                            Util.multiply(objSurface.getV2(), invMatrix);
                            Util.multiply(objSurface.getV3(), invMatrix);

                        } else if (aObjSurface instanceof TriObjSurface) {

                            TriObjSurface objSurface = (TriObjSurface) aObjSurface;

                            Util.multiply(objSurface.getV0(), invMatrix);
                            Util.multiply(objSurface.getV1(), invMatrix);
                            Util.multiply(objSurface.getV2(), invMatrix);

                        } else if (aObjSurface instanceof ArcTriObjSurface) {

                            ArcTriObjSurface objSurface = (ArcTriObjSurface) aObjSurface;

                            Util.multiply(objSurface.getV0(), invMatrix);
                            Util.multiply(objSurface.getV1(), invMatrix);
                            Util.multiply(objSurface.getV2(), invMatrix);
                            
                        }
                    }
                }
            }

            // refresh the Object panel if an Object is selected
            String selectedObjName = DesignRoomObjPanel.getSelectedObjName();
            if(selectedObjName != null)
            {
                Obj obj = DesignRoomObjPanel.objMap.get(selectedObjName);
                if(obj != null)
                {
                    MsgHandler.getHandler().getRoomDataPanel().objPanel.displayObj(obj);
                }
            }

            // move all the dependent Cabinets (and other auxiliary symmetric/mirror cabinets)
            Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
            // check the groups based on this RefAxis
            Iterator it3 = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
            while(it3.hasNext())
            {
                Map.Entry entry = (Map.Entry)it3.next();
                CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();
                if(cabinetGroup.getRefAxisName().equals(refAxis.getName()))
                {
                    // for each group, go through the cabinets
                    // and adjust the values.
                    // For each cabinet, we also change the mirror and
                    // symmetric cabinet values in its list
                    List<String> processedList = new ArrayList<String>();
                    for(Cabinet cabinet : cabinetGroup.getCabinetList())
                    {
                        // Here symmetric/mirror cabinets are immediately handled.
                        // So, we skip them now from the list.
                        // Duplicacy is ensured by checking the name of the
                        // cabinet.
                        if(processedList.contains(cabinet.getName()))
                        {
                            continue;
                        }
                        ReferenceLocation rl = cabinet.getReferenceLocation();

                        // The reference location's X, Y and HAngle must be non-null, because they
                        // are unboxed here.
                        Double xVal = new Double(rl.getX().doubleValue() - xDiff);
                        Double yVal = new Double(rl.getY().doubleValue() - yDiff);
                        Double angleVal = new Double(rl.getHAngle().doubleValue() - angleDiff);

                        rl.setX(xVal);
                        rl.setY(yVal);
                        rl.setHAngle(angleVal);

                        if(cabinet.hasMirror())
                        {
                            Cabinet mirror = cabinet.getMirror();
                            ReferenceLocation mRefL = mirror.getReferenceLocation();

                            // Mirror rule: same x, negated y and negated angle. For (x 4, y 2,
                            // angle 30) the mirror gets (4, -2, -30).
                            mRefL.setHAngle(new Double(-angleVal.doubleValue()));
                            mRefL.setX(new Double(xVal.doubleValue()));
                            mRefL.setY(new Double(-yVal.doubleValue()));
                            // The data model is updated first; drawCabinet then redraws from it.
                            Util.setReferencePoints(mirror);
                            // Main action: modify the data model here
                            Util.setBoxFields(mirror);
                            Util.computeCenterOfGravity(mirror);
                            Util.updateFrameData(mirror);
                            // Then update the scene
                            MsgHandler.getHandler().drawCabinet(mirror);
                            // ensure that they will not be processed next
                            processedList.add(mirror.getName());
                            if(mirror.hasSymmetry())
                            {
                                Cabinet symmetry = mirror.getSymmetry();
                                ReferenceLocation sRefL = symmetry.getReferenceLocation();

                                // Reached through the mirror, so the angle is 180 + angleVal.
                                // Through the symmetry branch the same cabinet gets -(180 -
                                // angleVal). For angleVal = 30 these are 210 and -150, the same
                                // direction modulo 360.
                                sRefL.setHAngle(new Double(180.0 + angleVal.doubleValue()));
                                sRefL.setX(new Double(-xVal.doubleValue()));
                                sRefL.setY(new Double(-yVal.doubleValue()));
                                Util.setReferencePoints(symmetry);
                                // Main action: modify the data model here
                                Util.setBoxFields(symmetry);
                                Util.computeCenterOfGravity(symmetry);
                                Util.updateFrameData(symmetry);
                                // Then update the scene
                                MsgHandler.getHandler().drawCabinet(symmetry);
                                // ensure that they will not be processed next
                                processedList.add(symmetry.getName());
                                if(symmetry.hasMirror())
                                {
                                    Cabinet smirror = symmetry.getMirror();
                                    ReferenceLocation smRefL = smirror.getReferenceLocation();

                                    smRefL.setHAngle(new Double(180.0 - angleVal.doubleValue()));
                                    smRefL.setX(new Double(-xVal.doubleValue()));
                                    smRefL.setY(new Double(yVal.doubleValue()));
                                    Util.setReferencePoints(smirror);
                                    // Main action: modify the data model here
                                    Util.setBoxFields(smirror);
                                    Util.computeCenterOfGravity(smirror);
                                    Util.updateFrameData(smirror);
                                    // Then update the scene
                                    MsgHandler.getHandler().drawCabinet(smirror);
                                    // ensure that they will not be processed next
                                    processedList.add(smirror.getName());
                                }
                            }
                        }

                        if(cabinet.hasSymmetry())
                        {
                            Cabinet symmetry = cabinet.getSymmetry();
                            ReferenceLocation sRefL = symmetry.getReferenceLocation();

                            // Symmetry rule: negated x, same y, angle 180 - angleVal. For (4, 2,
                            // 30) this gives (-4, 2, 150).
                            sRefL.setHAngle(new Double(180.0 - angleVal.doubleValue()));
                            sRefL.setX(new Double(-xVal.doubleValue()));
                            sRefL.setY(new Double(yVal.doubleValue()));
                            Util.setReferencePoints(symmetry);
                            // Main action: modify the data model here
                            Util.setBoxFields(symmetry);
                            Util.computeCenterOfGravity(symmetry);
                            Util.updateFrameData(symmetry);
                            // Then update the scene
                            MsgHandler.getHandler().drawCabinet(symmetry);
                            // ensure that they will not be processed next
                            processedList.add(symmetry.getName());
                            if(symmetry.hasMirror())
                            {
                                Cabinet mirror = symmetry.getMirror();
                                ReferenceLocation mRefL = mirror.getReferenceLocation();

                                mRefL.setHAngle(new Double(-(180.0 - angleVal.doubleValue())));
                                mRefL.setX(new Double(-xVal.doubleValue()));
                                mRefL.setY(new Double(-yVal.doubleValue()));
                                Util.setReferencePoints(mirror);
                                // Main action: modify the data model here
                                Util.setBoxFields(mirror);
                                Util.computeCenterOfGravity(mirror);
                                Util.updateFrameData(mirror);
                                // Then update the scene
                                MsgHandler.getHandler().drawCabinet(mirror);
                                // ensure that they will not be processed next
                                processedList.add(mirror.getName());
                                if(mirror.hasSymmetry())
                                {
                                    Cabinet msymmetry = mirror.getSymmetry();
                                    ReferenceLocation msRefL = msymmetry.getReferenceLocation();

                                    msRefL.setHAngle(new Double(-angleVal.doubleValue()));
                                    msRefL.setX(new Double(xVal.doubleValue()));
                                    msRefL.setY(new Double(-yVal.doubleValue()));
                                    Util.setReferencePoints(msymmetry);
                                    // Main action: modify the data model here
                                    Util.setBoxFields(msymmetry);
                                    Util.computeCenterOfGravity(msymmetry);
                                    Util.updateFrameData(msymmetry);
                                    // Then update the scene
                                    MsgHandler.getHandler().drawCabinet(msymmetry);
                                    // ensure that they will not be processed next
                                    processedList.add(msymmetry.getName());
                                }
                            }
                        }

                        // adjust all the points and other fields
                        // so that the center of gravity calculations and
                        // other parts of the code remain consistent
                        Util.setReferencePoints(cabinet);
                        Util.setBoxFields(cabinet);
                        Util.computeCenterOfGravity(cabinet);
                        Util.updateFrameData(cabinet);

                        // This will re-draw the entire cabinet scene
                        MsgHandler.getHandler().drawCabinet(cabinet);
                    }
                }
                // refresh the Cabinet table when a cabinet is selected
                if(selectedCabinet != null)
                {
                    // This sits inside the group loop, so it runs once for every group in the map
                    // whenever a cabinet is selected, whether or not the group uses this axis.
                    MsgHandler.getHandler().getCabinetConfigPanel().refreshTablePanel();
                }
            }
        }

        // update the scene

        // draw all the dependent Stages (i.e. the ones which are derived from this Ref.Axis)
        Iterator it1 = DesignRoomStagePanel.stageMap.entrySet().iterator();
        while(it1.hasNext())
        {
            Map.Entry entry1 = (Map.Entry)it1.next();
            Stage stage = (Stage)entry1.getValue();
            if(stage.getRefAxisName().equals(refAxis.getName()))
            {
                Point3d refAxisTranslate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                MsgHandler.getHandler().addStage(stage, refAxis.getAngleInRadians(), refAxisTranslate);
            }
        }

        // draw all the dependent Floors (i.e. the ones which are derived from this Ref.Axis)
        Iterator it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
        while(it.hasNext())
        {
            Map.Entry entry = (Map.Entry)it.next();
            Floor floor = (Floor)entry.getValue();
            if(floor.getRefAxisName().equals(refAxis.getName()))
            {
                // for each floor, draw each surface
                List<Surface> surfaceList = floor.getSurfaceList();
                for(Surface sf : surfaceList)
                {
                    // A new offset point is built for each surface, so the drawing call never
                    // shares one instance between surfaces.
                    Point3d refAxisOffset = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                    MsgHandler.getHandler().drawSurface(sf, refAxis.getAngleInRadians(), refAxisOffset, false);
                }
            }
        }

        // draw all the dependent Objects
        Iterator it2 = DesignRoomObjPanel.objMap.entrySet().iterator();
        while(it2.hasNext())
        {
            Map.Entry entry = (Map.Entry)it2.next();
            Obj obj = (Obj) entry.getValue();
            if(obj.getRefAxisName().equals(refAxis.getName()))
            {
                // check each Obj and its surface list
                // draw all surfaces
                List<ObjSurface> objSurfaceList = obj.getSurfaceList();

                for(ObjSurface objSurface : objSurfaceList)
                {
                    Point3d refAxisOffset = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
                    MsgHandler.getHandler().drawObjSurface(objSurface, refAxis.getAngleInRadians(), refAxisOffset, false);
                }
            }
        }

        // reset the box details (this Ref.Axis might be the current selection)

        String selectedRefAxis = refAxisSelectCombo.getSelectedItem().toString().trim();

        if(selectedRefAxis.equals(refAxis.getName()))
        {
            refAxisCenter.setSelected(refAxis.isCentered());
            // "#.##" shows at most two decimals and drops trailing zeros, so 3.14159 shows as
            // "3.14" and 2.0 shows as "2".
            refAxisXCoord.setText(twoDForm.format(refAxis.getX()));
            refAxisYCoord.setText(twoDForm.format(refAxis.getY()));
            refAxisAngle.setText(twoDForm.format(refAxis.getAngleInDegrees()));
            refAxisLink.setSelected(refAxis.isLinked());
            refAxisLinkCombo.setSelectedItem(refAxis.getLinkedWith());
            // enable/disable, as centered/de-centered
            if(refAxisCenter.isSelected())
            {
                disableRefAxisCoordBoxes();
            }
            else
            {
                enableRefAxisCoordBoxes();
            }
            // refresh the angle field's look
            SwingUtilities.updateComponentTreeUI(refAxisAngle);
        }

    }

}
