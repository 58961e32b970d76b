package shooter.view;

import com.sun.j3d.utils.geometry.Sphere;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.Unit;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.PlotMechDataListener;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.Point;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class DesignMechCanvas1 extends JPanel implements
        ClearAllDataListener, CabinetHighlightListener, PlotMechDataListener,
        MouseWheelListener, MouseMotionListener, MouseListener,
        BgColorListener, ActionListener {

    private List<BranchGroup> detachList = new ArrayList<BranchGroup>();

    public void computeCompression(Cabinet cabinet,
            BranchGroup compressionBG) {

        Point3d vectorSum = new Point3d();
        double totalMass = 0;
        double mass = 0;
        double txtOffset;
        double txtOffsetRear;
        double constraint_Front;
        double constraint_Rear;

        Point3d vectorInertia = new Point3d();
        Point3d centerOfGravity = new Point3d();
        Point3d reference_1 = new Point3d();
        Point3d reference_2 = new Point3d();
        constraint_Front = 0;
        constraint_Rear = 0;
        String textToDisplay = "";
        txtOffset = 0.3;
        txtOffsetRear = 0.57;
        Point3d min = Util.convertToDrawingUnit(Util.viewMin);
        String installationType = cabinet.getInstallationType();
        List<Box> boxList = null;

        if (cabinet instanceof YArray) {
            YArray yArray = (YArray) cabinet;
            boxList = yArray.getBoxes();
        } else if (cabinet instanceof Sub) {
            Sub sub = (Sub) cabinet;
            boxList = sub.getBoxes();
        }

        // Each box carries itself plus every box after it in the list. The inner loop therefore
        // re-sums that suffix from Index, and vectorSum and totalMass are reset on every pass;
        // cost grows with the square of the box count. Only YArray and Sub supply boxList, so any
        // other Cabinet leaves it null and this loop throws NullPointerException.
        for (int Index = 0; Index < boxList.size(); Index++) {

            vectorSum.x = 0;
            vectorSum.y = 0;
            vectorSum.z = 0;
            totalMass = 0;

            // center of gravity of this box and all boxes below it
            for (int Index_Box = Index; Index_Box < boxList.size(); Index_Box++) {

                Box box = boxList.get(Index_Box);
                String boxType = box.getType();
                String boxPreset = box.getPreset();
                BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,
                        boxPreset);
                mass = boxSpec.getWeight();

                // extra mass depending on the type of the next box
                if (!installationType.equalsIgnoreCase("Stack")) {
                    if (Index_Box < boxList.size() - 1) {

                        Box nextBox = boxList.get(Index_Box + 1);
                        String nextBoxType = nextBox.getType();

                        if (boxType.equalsIgnoreCase("Y 18")) {
                            if ((nextBoxType.equalsIgnoreCase("Y 10"))
                                    || nextBoxType
                                            .equalsIgnoreCase("Y 10K")) {
                                mass = mass + 5;
                            }
                            if ((nextBoxType.equalsIgnoreCase("S 8N"))
                                    || nextBoxType.equalsIgnoreCase("S 8W")) {
                                mass = mass + 10;
                            }
                        } else if ((boxType.equalsIgnoreCase("E 15"))
                                || (boxType.equalsIgnoreCase("E 12"))) {
                            if (nextBoxType.equalsIgnoreCase("S 10")) {
                                mass = mass + 15;
                            }

                            if ((nextBoxType.equalsIgnoreCase("S 8N"))
                                    || nextBoxType.equalsIgnoreCase("S 8W")) {
                                mass = mass + 9;
                            }
                        } else if ((boxType.equalsIgnoreCase("Y 10"))
                                || (boxType.equalsIgnoreCase("Y 10K"))) {
                            if ((nextBoxType.equalsIgnoreCase("S 8N"))
                                    || nextBoxType.equalsIgnoreCase("S 8W")) {
                                mass = mass + 9;
                            }
                        }
                    }
                }

                totalMass += mass;
                vectorInertia = Util.numberTimesVector(mass,
                        box.getCenterOfGravity());
                vectorSum = Util.sumVectors(vectorSum, vectorInertia);
            }

            // This is the mass-weighted mean of the suffix's centers of gravity, so totalMass must
            // be nonzero or 1/totalMass is infinite. It is converted to drawing units so it
            // compares with reference_1 and reference_2, which are converted the same way.
            centerOfGravity = Util.numberTimesVector(1 / totalMass, vectorSum);
            centerOfGravity = Util.convertToDrawingUnit(centerOfGravity);
            Box box = boxList.get(Index);
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,
                    boxPreset);
            int nRigging = boxSpec.getnRigging();
            Point3d gap = null;
            Point3d point = null;

            // Boxes with neither one nor two rigging points get no labels.
            if (nRigging == 2) {
                if (installationType.equalsIgnoreCase("Stack")) {
                    gap = box.getGap();
                    point = Util.getOffsetPoint(
                            boxSpec.getRiggingPointStacked()[0], gap);
                    reference_1 = Util.convertToDrawingUnit(Util
                            .RotationTranslation(point, box.getAngle().getSum(), box
                            .getHangingPoint(), "Y"));
                    point = Util.getOffsetPoint(
                            boxSpec.getRiggingPointStacked()[1], gap);
                    reference_2 = Util.convertToDrawingUnit(Util
                            .RotationTranslation(point, box.getAngle().getSum(), box
                            .getHangingPoint(), "Y"));

                } else {
                    gap = box.getGap();
                    point = Util.getOffsetPoint(
                            boxSpec.getRiggingPointFlown()[0], gap);
                    reference_1 = Util.convertToDrawingUnit(Util
                            .RotationTranslation(point, box.getAngle().getSum(), box
                            .getHangingPoint(), "Y"));
                    point = Util.getOffsetPoint(
                            boxSpec.getRiggingPointFlown()[1], gap);
                    reference_2 = Util.convertToDrawingUnit(Util
                            .RotationTranslation(point, box.getAngle().getSum(), box
                            .getHangingPoint(), "Y"));
                }

                // split the load between the two rigging points
                constraint_Front = (totalMass)
                        * (centerOfGravity.x - reference_2.x)
                        / (reference_1.x - reference_2.x);
                // The rear share mirrors the front one, so front plus rear always equals totalMass
                // (lever rule). Example: totalMass 100, reference_2.x 0, reference_1.x 1,
                // centerOfGravity.x 0.3 gives front 30 kg and rear 70 kg. The two rigging points
                // must differ in x, or the division yields infinity or NaN.
                constraint_Rear = (totalMass)
                        * (reference_1.x - centerOfGravity.x)
                        / (reference_1.x - reference_2.x);
                double constraint_Front_lb = Util
                        .convertKgToLb(constraint_Front);
                // When Main.unit is neither METRIC nor ENGLISH, textToDisplay keeps its previous
                // value.
                if (Main.unit.equals(Unit.METRIC)) {
                    textToDisplay = "" + Math.round(constraint_Front) + " kg";

                } else if (Main.unit.equals(Unit.ENGLISH)) {
                    textToDisplay = "" + Math.round(constraint_Front_lb)
                            + " lb";
                }
                Color3f color = new Color3f( 1f, 1f, 1f);
                if( MainPanelDisplay.daylightOption.isSelected() )
                {
                    color = new Color3f( 0f, 0f, 0f);
                }
                if (Main.unit.equals(Unit.METRIC)) {
                    // A zero or negative load is drawn red. Otherwise the label is white, or black
                    // when the daylight option is selected.
                    if (constraint_Front <= 0) {
                        color = new Color3f( 1f, 0f, 0f);
                    }
                } else if ((Main.unit.equals(Unit.ENGLISH))
                        && (constraint_Front_lb <= 0)) {
                    color = new Color3f( 1f, 0f, 0f);
                }
                Point3d position = new Point3d();
                // The front label sits txtOffset to the right of its rigging point and the rear
                // label txtOffsetRear to the left. Both are pinned to the bottom of the view
                // (min.y) in drawing units.
                position.x = reference_1.x + txtOffset;
                position.y = min.y;
                position.z = reference_1.z;
                Util.drawSideViewText(compressionBG, position, color,
                        textToDisplay, 0.1);

                double constraint_Rear_lb = Util.convertKgToLb(constraint_Rear);
                if (Main.unit.equals(Unit.METRIC)) {
                    textToDisplay = "" + Math.round(constraint_Rear) + " kg";

                } else if (Main.unit.equals(Unit.ENGLISH)) {
                    textToDisplay = "" + Math.round(constraint_Rear_lb)
                            + " lb";
                }

                // The color is rebuilt so a red front label does not carry over to the rear one.
                color = new Color3f( 1f, 1f, 1f);
                if( MainPanelDisplay.daylightOption.isSelected() )
                {
                    color = new Color3f( 0f, 0f, 0f);
                }
                if (Main.unit.equals(Unit.METRIC)) {
                    if (constraint_Rear <= 0) {
                        color = new Color3f( 1f, 0f, 0f);
                    }
                } else if ((Main.unit.equals(Unit.ENGLISH))
                        && (constraint_Rear_lb <= 0)) {
                    color = new Color3f( 1f, 0f, 0f);
                }
                position = new Point3d();
                position.x = reference_2.x - txtOffsetRear;
                position.y = min.y;
                position.z = reference_2.z;
                Util.drawSideViewText(compressionBG, position, color,
                        textToDisplay, 0.1);

            } else if (nRigging == 1) {

                // With one rigging point the whole suffix mass is shown as a single value. The
                // label goes to a point chosen by which side of the rigging point the center of
                // gravity lies on.
                constraint_Front = totalMass;
                if (Main.unit.equals(Unit.METRIC)) {
                    textToDisplay = "" + Math.round(constraint_Front) + " kg";

                } else if (Main.unit.equals(Unit.ENGLISH)) {
                    double constraint_Front_lb = Util
                            .convertKgToLb(constraint_Front);
                    textToDisplay = "" + Math.round(constraint_Front_lb)
                            + " lb";
                }

                if (installationType.equalsIgnoreCase("Stack")) {
                    gap = box.getGap();
                    point = Util.getOffsetPoint(
                            boxSpec.getRiggingPointStacked()[0], gap);
                    reference_1 = Util.convertToDrawingUnit(Util
                            .RotationTranslation(point, box.getAngle().getSum(), box
                            .getHangingPoint(), "Y"));
                    Point3d position = new Point3d();

                    Color3f color = new Color3f(1f, 1f, 1f);
                    if( MainPanelDisplay.daylightOption.isSelected() )
                    {
                        color = new Color3f( 0f, 0f, 0f);
                    }
                    // Stacked: a center of gravity at greater x than the rigging point labels the
                    // front base point in the normal color. Otherwise the rear base point is
                    // labelled, always in red, whatever the load.
                    if (centerOfGravity.x > reference_1.x) {
                        point = Util.getOffsetPoint(boxSpec
                                .getFrontBasePoint(), gap);
                        reference_2 = Util.convertToDrawingUnit(Util
                                .RotationTranslation(point, box.getAngle().getSum(),
                                box.getHangingPoint(), "Y"));
                        position.x = reference_2.x + txtOffset;
                        position.y = min.y;
                        position.z = reference_2.z;
                    } else {
                        point = Util.getOffsetPoint(boxSpec.getRearBasePoint(),
                                gap);
                        reference_2 = Util.convertToDrawingUnit(Util
                                .RotationTranslation(point, box.getAngle().getSum(),
                                box.getHangingPoint(), "Y"));
                        color = new Color3f(1f, 0f, 0f);
                        position.x = reference_2.x - txtOffsetRear;
                        position.y = min.y;
                        position.z = reference_2.z;
                    }

                    Util.drawSideViewText(compressionBG, position, color,
                            textToDisplay, 0.1);

                } else {
                    gap = box.getGap();
                    point = Util.getOffsetPoint(
                            boxSpec.getRiggingPointFlown()[0], gap);
                    reference_1 = Util.convertToDrawingUnit(Util
                            .RotationTranslation(point, box.getAngle().getSum(), box
                            .getHangingPoint(), "Y"));
                    Point3d position = new Point3d();
                    Color3f color = new Color3f( 1f, 1f, 1f);
                    if( MainPanelDisplay.daylightOption.isSelected() )
                    {
                        color = new Color3f( 0f, 0f, 0f);
                    }
                    // Flown: a center of gravity at greater x than the rigging point labels the
                    // rear top point in the normal color. Otherwise the front top point is
                    // labelled, always in red, whatever the load.
                    if (centerOfGravity.x > reference_1.x) {
                        point = Util.getOffsetPoint(
                                boxSpec.getRearTopPoint(), gap);
                        reference_2 = Util.convertToDrawingUnit(Util
                                .RotationTranslation(point, box.getAngle().getSum(),
                                box.getHangingPoint(), "Y"));
                        position.x = reference_2.x - txtOffsetRear;
                        position.y = min.y;
                        position.z = reference_2.z;
                    } else {
                        point = Util.getOffsetPoint(boxSpec.getFrontTopPoint(),
                                gap);
                        reference_2 = Util.convertToDrawingUnit(Util
                                .RotationTranslation(point, box.getAngle().getSum(),
                                box.getHangingPoint(), "Y"));
                        color = new Color3f(1f, 0f, 0f);
                        position.x = reference_2.x + txtOffset;
                        position.y = min.y;
                        position.z = reference_2.z;
                    }

                    Util.drawSideViewText(compressionBG, position, color,
                            textToDisplay, 0.1);

                }
            }
        }
    }

    // total weight of the boxes from startIdx to the end of the list
    public double getUHLoad(int startIdx, List<Box> boxList) {
        double uhLoad = 0;

        // A startIdx at or past the end of the list yields 0.
        for (int i = startIdx; i < boxList.size(); i++) {
            Box currBox = boxList.get(i);
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(
                    currBox.getType(), currBox.getPreset());
            uhLoad += boxSpec.getWeight();

            // Here pairing mass is charged to the lower box of a pair, keyed on the type of the
            // box before it. It counts only when both boxes lie in range, so the pair straddling
            // startIdx adds nothing, and the installation type is not consulted. Example: Y 18
            // then Y 10 gives both weights plus 5 from index 0, and only the Y 10 weight from
            // index 1.
            if (i > startIdx) {
                Box prevBox = boxList.get(i - 1);
                if (prevBox.getType().equalsIgnoreCase("Y 18")) {
                    if ((currBox.getType().equalsIgnoreCase("Y 10"))
                            || currBox.getType()
                                    .equalsIgnoreCase("Y 10K")) {
                        uhLoad += 5;
                    }
                    if ((currBox.getType().equalsIgnoreCase("S 8N"))
                            || currBox.getType()
                                    .equalsIgnoreCase("S 8W")) {
                        uhLoad += 10;
                    }
                } else if ((prevBox.getType().equalsIgnoreCase("Y 10"))
                        || (prevBox.getType().equalsIgnoreCase("Y 10K"))) {
                    if ((currBox.getType().equalsIgnoreCase("S 8N"))
                            || currBox.getType()
                                    .equalsIgnoreCase("S 8W")) {
                        uhLoad += 9;
                    }
                }
            }
        }

        return Util.getTwoPrecision(uhLoad);
    }



    @Override
    public void plotData(Map<String, Boolean> options) {

        //
        // Clean out existing mechanical data from the scene graph before replotting.
        //
        for (BranchGroup detach : detachList) {
            // Each group is detached from the live scene before its children are stripped.
            detach.detach();
            // detach and release its children
            Enumeration children = detach.getAllChildren();
            detach.removeAllChildren();
            while(children.hasMoreElements()) {
                Object child = children.nextElement();
                if(child instanceof TransformGroup) {
                    TransformGroup tG = (TransformGroup) child;
                    Enumeration grandchildren = tG.getAllChildren();
                    tG.removeAllChildren();
                    while(grandchildren.hasMoreElements()) {
                        Object grandChild = grandchildren.nextElement();
                        if(grandChild instanceof Shape3D) {
                            Shape3D shape = (Shape3D) grandChild;
                            Enumeration geoms = shape.getAllGeometries();
                            shape.removeAllGeometries();
                            while(geoms.hasMoreElements()) {
                                Object geom = geoms.nextElement();
                                geom = null;
                            }
                            Appearance app3 = shape.getAppearance();
                            if(app3 != null) {
                                app3 = null;
                            }
                        }
                        grandChild = null;
                    }
                    tG = null;
                } else if(child instanceof Shape3D) {
                    Shape3D shape = (Shape3D) child;
                    Appearance app = shape.getAppearance();
                    Enumeration geoms = shape.getAllGeometries();
                    shape.removeAllGeometries();
                    while(geoms.hasMoreElements()) {
                        Object geom = geoms.nextElement();
                        if(geom != null) {
                            geom = null;
                        }
                    }
                    app = null;
                    shape = null;
                } else if(child instanceof BranchGroup) {
                    BranchGroup bG = (BranchGroup) child;
                    Enumeration grandChildren = bG.getAllChildren();
                    bG.removeAllChildren();
                    while(grandChildren.hasMoreElements()) {
                        Object grandChild = grandChildren.nextElement();
                        if(grandChild instanceof Shape3D) {
                            Shape3D shape = (Shape3D) grandChild;
                            Appearance app = shape.getAppearance();
                            Enumeration geoms = shape.getAllGeometries();
                            shape.removeAllGeometries();
                            while(geoms.hasMoreElements()) {
                                Object geom = geoms.nextElement();
                                if(geom != null) {
                                    geom = null;
                                }
                            }
                            app = null;
                            shape = null;
                        } else if(grandChild instanceof TransformGroup) {
                            TransformGroup tG = (TransformGroup) grandChild;
                            Enumeration greatGrandChildren = tG.getAllChildren();
                            tG.removeAllChildren();
                            while(greatGrandChildren.hasMoreElements()) {
                                Object greatGrandChild = greatGrandChildren.nextElement();
                                Appearance app = null;
                                if(greatGrandChild instanceof Sphere) {
                                    Sphere sphere = (Sphere) greatGrandChild;
                                    app = sphere.getAppearance();
                                    sphere.removeAllChildren();
                                    sphere = null;
                                    app = null;
                                } else if(greatGrandChild instanceof Shape3D) {
                                    Shape3D shape = (Shape3D) greatGrandChild;
                                    app = shape.getAppearance();
                                    Enumeration geoms = shape.getAllGeometries();
                                    shape.removeAllGeometries();
                                    while(geoms.hasMoreElements()) {
                                        Object geom = geoms.nextElement();
                                        if(geom != null) {
                                            geom = null;
                                        }
                                    }
                                    shape = null;
                                    app = null;
                                }
                                greatGrandChild = null;
                            }
                            tG = null;
                        }
                    }
                    // A nested BranchGroup is also detached from its parent once its own children
                    // are gone.
                    bG.detach();
                }
                child = null;
            }
            detach = null;
        }
        detachList.clear();
        // The list is emptied and replaced, so groups from the previous plot are never detached
        // twice.
        detachList = new ArrayList<BranchGroup>();

        //
        // plot mechanical data from the current cabinet onto the scene graph
        //
        Cabinet speaker = DesignCabinetConfigPanel.getSelectedCabinet();
        // With no selection the old data is only cleared. Cabinet types other than Point, YArray,
        // Sub and SubArray draw nothing.
        if (speaker != null) {
            if (speaker instanceof Point) {
                Point cabinet = (Point) speaker;
                plotDataPoint(cabinet, options);
            } else if (speaker instanceof YArray) {
                YArray cabinet = (YArray) speaker;
                plotDataYArray(cabinet, options);
            } else if (speaker instanceof Sub || speaker instanceof SubArray) {
                plotDataSub(speaker, options);
            }
        }

        // The refresh is queued on the Swing event thread and runs after the scene graph has been
        // rebuilt.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                refreshScreen();
            }
     });
    }

}
