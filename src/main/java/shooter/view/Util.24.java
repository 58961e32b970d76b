package shooter.view;
import java.util.ArrayList;
import java.util.List;
import javax.vecmath.Point3d;
import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.Chain;
import shooter.model.Frame;
import shooter.model.Sub;
import shooter.model.YArray;

public class Util {

    /**
     * Each point is copied into a new Point3d, so changing the copy leaves the originals alone.
     * Null entries stay null, and a null list throws.
     */
    public static List<Point3d> getCopyPointList(List<Point3d> pointList) {
        List<Point3d> copyPointList = new ArrayList<Point3d>();

        for (int i = 0; i < pointList.size(); i++) {
            Point3d copyPoint = getCopyPoint(pointList.get(i));
            copyPointList.add(copyPoint);
        }
        return copyPointList;
    }

    /**
     * Returns null for a null point.
     */
    public static Point3d getCopyPoint(Point3d point) {
        Point3d newPoint = null;

        if (point != null) {
            newPoint = new Point3d();
            newPoint.x = point.x;
            newPoint.y = point.y;
            newPoint.z = point.z;
        }
        return newPoint;
    }

    public static void updateFrameData(Cabinet cabinet) {
        // Alarm flags are cleared before the recalculation so stale alarms do not survive it.
        // Cabinets that are neither YArray nor Sub only get their flags cleared.
        DesignMechWestPanel.clearAlarmFlags(cabinet);

        if (cabinet instanceof YArray) {
            updateYArrayFrameData((YArray) cabinet, ((YArray) cabinet).getHangingType());
        } else if (cabinet instanceof Sub) {
            updateSubFrameData((Sub) cabinet, ((Sub) cabinet).getHangingType());
        }
    }

    /**
     * Uses the given hanging type instead of the cabinet's stored one; the update methods store it
     * unless it is -1.
     */
    public static void updateFrameData(Cabinet cabinet, int hangingType) {
        DesignMechWestPanel.clearAlarmFlags(cabinet);

        if (cabinet instanceof YArray) {
            updateYArrayFrameData((YArray) cabinet, hangingType);
        } else if (cabinet instanceof Sub) {
            updateSubFrameData((Sub) cabinet, hangingType);
        }
    }

    public static void updateSubFrameData(Sub sub, int hangingType) {

        // With -1 the stored hanging type is left unchanged and only a "Stack" sub gets its
        // hanging point reset from reference 1. Flown subs keep their current layout.
        if (hangingType == -1) {
            if (sub != null) {
                if (sub.getInstallationType().equalsIgnoreCase("Stack")) {
                    Point3d hangingPoint = new Point3d();

                    hangingPoint.x = sub.getReference1().x;
                    hangingPoint.y = sub.getReference1().y;
                    hangingPoint.z = sub.getReference1().z;
                    sub.setHangingPoint(hangingPoint);

                    if ((sub.getTwoDConstraint1() <= 0) || (sub.getTwoDConstraint2() <= 0)) {
                        DesignMechWestPanel.processAlarm1(sub);
                        DesignMechWestPanel.processAlarm2(sub);
                    }
                }
            }
        } else {
            if (sub != null) {
                // Reset before the new type is stored and positions are recomputed, so an earlier
                // result does not carry over.
                sub.setHangingNotPossible(false);

                sub.setHangingType(hangingType);
                // Update Yoke References according to top box type

                Box topBox = (Box) sub.getBoxes().get(0);

                // These position lookups run before the setter chain further down. Where two
                // apply, an "SP SUB" or "M SUB" on "Installation Steel" with type 0, both run in
                // order, with the bracket lookup last.
                if ((topBox.getType().equalsIgnoreCase("S 119")) || (topBox.getType().equalsIgnoreCase("IS 119"))
                        || (topBox.getType().equalsIgnoreCase("S 118"))
                        || (topBox.getType().equalsIgnoreCase("IS 118"))
                        || (topBox.getType().equalsIgnoreCase("E 218"))
                        || (topBox.getType().equalsIgnoreCase("E 219"))
                        || (topBox.getType().equalsIgnoreCase("E 119"))) {
                    if ((sub.getHangingType() == 1) && (sub.getInstallationType().equalsIgnoreCase("Flown"))) {
                        findSub1BracketPosition(sub);
                    }
                }

                if ((topBox.getType().equalsIgnoreCase("SP SUB")) || (topBox.getType().equalsIgnoreCase("M SUB"))) {
                    if ((sub.getHangingType() == 0) && (sub.getInstallationType().equalsIgnoreCase("Flown"))) {
                        findSub1MotorS8NPosition(sub);
                    }
                }

                if (topBox.getType().equalsIgnoreCase("Y10 SUB")) {
                    if ((sub.getHangingType() == 3) && (sub.getInstallationType().equalsIgnoreCase("Flown"))) {
                        findSub1BracketPosition(sub);
                    }
                }

                // Assumes the sub has a frame; a null frame throws here.
                if (sub.getFrame().getName().startsWith("Installation Steel")) {
                    if ((sub.getHangingType() == 0) && (sub.getInstallationType().equalsIgnoreCase("Flown"))) {
                        findSub1BracketPosition(sub);
                    }
                }

                // In the Flown dispatch, S, IS and E box types map 0 to two motors and 1 to one
                // bracket. "SP SUB" and "M SUB" map 0 to one bracket on "Installation Steel"
                // frames or one motor otherwise, and 1 to two motors. Every other box type maps 0
                // to 3 in turn. Hanging types outside these get no setter.
                if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
                    if ((topBox.getType().equalsIgnoreCase("S 119")) || (topBox.getType().equalsIgnoreCase("IS 119"))
                            || (topBox.getType().equalsIgnoreCase("S 118"))
                            || (topBox.getType().equalsIgnoreCase("IS 118"))
                            || (topBox.getType().equalsIgnoreCase("E 218"))
                            || (topBox.getType().equalsIgnoreCase("E 219"))
                            || (topBox.getType().equalsIgnoreCase("E 119"))) {
                        if (sub.getHangingType() == 0) {
                            setSub2Motors(sub);
                        } else if (sub.getHangingType() == 1) {
                            setSub1Bracket(sub);
                        }
                    } else if ((topBox.getType().equalsIgnoreCase("SP SUB"))
                            || (topBox.getType().equalsIgnoreCase("M SUB"))) {
                        if (sub.getHangingType() == 0) {
                            if (sub.getFrame().getName().startsWith("Installation Steel")) {
                                setSub1Bracket(sub);
                            } else {
                                setSub1Motor(sub);
                            }
                        } else if (sub.getHangingType() == 1) {
                            setSub2Motors(sub);
                        }
                    } else {
                        if (sub.getHangingType() == 0) {
                            setSub2Motors(sub);
                        } else if (sub.getHangingType() == 1) {
                            setSub2LegsChainBridle(sub);
                        } else if (sub.getHangingType() == 2) {
                            setSub1MotorCustom(sub);
                        } else if (sub.getHangingType() == 3) {
                            setSub1Bracket(sub);
                        }
                    }
                } else {
                    // Any non-Flown installation hangs from reference 1 and raises both alarms
                    // when either 2D constraint is zero or negative.
                    Point3d hangingPoint = new Point3d();

                    hangingPoint.x = sub.getReference1().x;
                    hangingPoint.y = sub.getReference1().y;
                    hangingPoint.z = sub.getReference1().z;
                    sub.setHangingPoint(hangingPoint);

                    if ((sub.getTwoDConstraint1() <= 0) || (sub.getTwoDConstraint2() <= 0)) {
                        DesignMechWestPanel.processAlarm1(sub);
                        DesignMechWestPanel.processAlarm2(sub);
                    }
                }
            }
        }

        // The overload check runs only when this sub is the currently selected cabinet, matched by
        // group name and then by name. With no selection nothing is checked; a null sub reaching
        // here with a selection throws.
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        boolean match = false;

        if (selectedCabinet != null) {
            match = sub.getGroupName().equals(selectedCabinet.getGroupName());
            if (match) {
                match = sub.getName().equals(selectedCabinet.getName());
            }
        }

        if (match) {
            checkHoistOverLoad(sub);
            if (DesignMechWestPanel.hoistOverLoaded) {
                DesignMechWestPanel.processAlarm1(sub);
            }
        }
    }

    public static void checkHoistOverLoad(Sub sub) {

        // The chain is read only by the chain bridle branch, which skips the check unless the
        // chain exists and is valid.
        Chain chain = initSubLinks(sub);

        if (sub != null) {
            // This is an exact-case match, unlike the ignore-case installation checks in
            // updateSubFrameData. Other installation types are never checked for overload.
            if (sub.getInstallationType().equals("Flown")) {
                if (sub.getHangingTypeDesc().equalsIgnoreCase("2 Motors")) {
                    double constraint1Value = sub.getTwoDConstraint1();
                    double constraint2Value = sub.getTwoDConstraint2();
                    double maxConstraint1 = sub.getMaxConstraint1();
                    // In English units the stored limits are in pounds, while the 2D constraint
                    // values are compared as kilograms. For example, a 2000 lb limit becomes about
                    // 907.2 kg after conversion and rounding to one decimal.
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        maxConstraint1 = getOnePrecision(convertLbToKg(maxConstraint1));
                    }
                    if (constraint1Value > maxConstraint1) {
                        DesignMechWestPanel.setHoistOverLoad(sub);
                    }
                    double maxConstraint2 = sub.getMaxConstraint2();
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        maxConstraint2 = getOnePrecision(convertLbToKg(maxConstraint2));
                    }
                    if (constraint2Value > maxConstraint2) {
                        DesignMechWestPanel.setHoistOverLoad(sub);
                    }
                } else if (sub.getHangingTypeDesc().equalsIgnoreCase("2 Legs Chain Bridle")) {
                    if ((chain != null) && (chain.getValidity())) {
                        if (!sub.isHangingNotPossible()) {
                            checkHoistOverLoadedComputed(sub);
                        }
                    }
                } else if (sub.getHangingTypeDesc().equalsIgnoreCase("1 Motor Custom")) {
                    if (!sub.isHangingNotPossible()) {
                        checkHoistOverLoadedComputed(sub);
                    }
                } else if (sub.getHangingTypeDesc().equalsIgnoreCase("1 Bracket")) {
                    Frame frame = sub.getFrame();
                    if (sub.getHangingType() == 3) {
                        if (frame.getName().equalsIgnoreCase("Standard Frame For Y-10")
                                || frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")
                                || frame.getName().equalsIgnoreCase("Standard Frame For Y-10K")) {
                            // Each of the two bracket points is taken to carry half the weight; a
                            // total of 600 gives 300, which must not exceed either limit. Only
                            // hanging type 3 on the three Y-10 frames is checked; other bracket
                            // setups raise nothing here.
                            double weightValue = getSubTotalWeight(sub) / 2;
                            double limit1 = sub.getMaxConstraint1();
                            double limit2 = sub.getMaxConstraint2();
                            if ((weightValue > limit1) || (weightValue > limit2)) {
                                DesignMechWestPanel.setHoistOverLoad(sub);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void checkHoistOverLoadedComputed(Sub sub) {

        Point3d u1 = new Point3d();
        Point3d u2 = new Point3d();
        Point3d pointConstraint = new Point3d();

        // The hanging point must already be set before this runs.
        Point3d hangingPoint = sub.getHangingPoint();

        u1.x = sub.getReference1().x - hangingPoint.x;
        u1.y = sub.getReference1().y - hangingPoint.y;
        u1.z = sub.getReference1().z - hangingPoint.z;

        u2.x = sub.getReference2().x - hangingPoint.x;
        u2.y = sub.getReference2().y - hangingPoint.y;
        u2.z = sub.getReference2().z - hangingPoint.z;

        // Leg lengths use only x and z, so the force split below works in the x-z plane and y
        // offsets are ignored.
        double u1Norm = Math.sqrt(u1.x * u1.x + u1.z * u1.z);

        double u2Norm = Math.sqrt(u2.x * u2.x + u2.z * u2.z);

        // If a reference point sits on the hanging point in x-z, a leg is vertical (x of 0), or
        // the legs are parallel (equal slopes), the split is undefined. The method then returns
        // without raising an overload.
        if ((u1Norm != 0) && (u2Norm != 0)) {
            u1 = numberTimesVector(1 / u1Norm, u1);
            u2 = numberTimesVector(1 / u2Norm, u2);

            if ((u1.x != 0) && (u2.x != 0)) {

                double expressionA = (u1.z / u1.x) - (u2.z / u2.x);

                if (expressionA != 0) {

                    double totalWeight = getSubTotalWeight(sub);

                    // Splits the total weight W into two forces along the leg directions. Leg 1
                    // takes (x, z), whose slope z/x equals leg 1's. Leg 2 takes the rest, (-x, W -
                    // z), whose slope works out to leg 2's. Example: legs at 45° either side give
                    // slopes 1 and -1 and A = 2; W = 1000 then gives x = 500, z = 500 and about
                    // 707 on each leg.
                    pointConstraint.x = totalWeight / expressionA;

                    pointConstraint.z = pointConstraint.x * u1.z / u1.x;

                    double constraint1 = Math
                            .sqrt(pointConstraint.x * pointConstraint.x + pointConstraint.z * pointConstraint.z);

                    double constraint2 = Math.sqrt(pointConstraint.x * pointConstraint.x
                            + Math.pow(pointConstraint.z - totalWeight, 2.0));

                    // Limits are compared as stored, with no pound-to-kilogram conversion as in
                    // the "2 Motors" check.
                    double limit1 = sub.getMaxConstraint1();
                    double limit2 = sub.getMaxConstraint2();

                    if (constraint1 > limit1) {
                        DesignMechWestPanel.setHoistOverLoad(sub);

                    }

                    if (constraint2 > limit2) {
                        DesignMechWestPanel.setHoistOverLoad(sub);
                    }

                }
            }
        }
    }

    public static void updateYArrayFrameData(YArray yArray, int hangingType) {

        // The -1 handling is the same as in updateSubFrameData: only a "Stack" array is reset to
        // reference 1.
        if (hangingType == -1) {
            if (yArray != null) {
                if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
                    Point3d hangingPoint = new Point3d();

                    hangingPoint.x = yArray.getReference1().x;
                    hangingPoint.y = yArray.getReference1().y;
                    hangingPoint.z = yArray.getReference1().z;
                    yArray.setHangingPoint(hangingPoint);

                    if ((yArray.getTwoDConstraint1() <= 0) || (yArray.getTwoDConstraint2() <= 0)) {
                        DesignMechWestPanel.processAlarm1(yArray);
                        DesignMechWestPanel.processAlarm2(yArray);
                    }
                }
            }
        } else {
            if (yArray != null) {
                yArray.setHangingNotPossible(false);

                yArray.setHangingType(hangingType);
                // Update Yoke References according to top box type

                Box topBox = (Box) yArray.getBoxes().get(0);

                if ((topBox.getType().equalsIgnoreCase("S 8N")) || (topBox.getType().equalsIgnoreCase("S 8W"))
                        || (topBox.getType().equalsIgnoreCase("SP SUB")) || (topBox.getType().equalsIgnoreCase("M 8N"))
                        || (topBox.getType().equalsIgnoreCase("M 8W")) || (topBox.getType().equalsIgnoreCase("M SUB"))) {
                    if ((yArray.getHangingType() == 0) && (yArray.getInstallationType().equalsIgnoreCase("Flown"))) {
                        findYArray1MotorS8NPosition(yArray);
                    }
                }

                if ((topBox.getType().equalsIgnoreCase("Y 10")) || (topBox.getType().equalsIgnoreCase("Y 10K"))
                        || (topBox.getType().equalsIgnoreCase("Y10 SUB"))) {
                    if ((yArray.getHangingType() == 3) && (yArray.getInstallationType().equalsIgnoreCase("Flown"))) {
                        findYArray1BracketPosition(yArray);
                    }
                }

                // The frame may be null for the checks that follow, except the "Installation
                // Steel" name check, which assumes one.
                Frame frame = yArray.getFrame();
                if (frame != null) {
                    // Micro frames with hanging type 0 get the bracket lookup whatever the
                    // installation type.
                    if ((frame.getName().equalsIgnoreCase("Micro Frame For IS-7"))
                            || (frame.getName().equalsIgnoreCase("Micro Frame For IS-10"))) {
                        if (yArray.getHangingType() == 0) {
                            findYArray1BracketPosition(yArray);
                        }
                    }
                }

                if ((topBox.getType().equalsIgnoreCase("E 15")) || (topBox.getType().equalsIgnoreCase("E 12"))
                        || (topBox.getType().equalsIgnoreCase("E 218")) || (topBox.getType().equalsIgnoreCase("E 219"))
                        || (topBox.getType().equalsIgnoreCase("E 119")) || (topBox.getType().equalsIgnoreCase("S 10"))
                        || (topBox.getType().equalsIgnoreCase("S 7")) || (topBox.getType().equalsIgnoreCase("IS 10"))
                        || (topBox.getType().equalsIgnoreCase("IS 7")) || (topBox.getType().equalsIgnoreCase("S 119"))
                        || (topBox.getType().equalsIgnoreCase("IS 119")) || (topBox.getType().equalsIgnoreCase("S 118"))
                        || (topBox.getType().equalsIgnoreCase("IS 118"))) {
                    if ((yArray.getHangingType() == 1) && (yArray.getInstallationType().equalsIgnoreCase("Flown"))) {
                        // Adjustable frames use the motor position lookup for type 1, and further
                        // down a single motor instead of a bracket.
                        if (frame != null && ((frame.getName().equalsIgnoreCase("Adjustable Frame For S-10"))
                                || (frame.getName().equalsIgnoreCase("Adjustable Frame For IS-7"))
                                || (frame.getName().equalsIgnoreCase("Adjustable Frame For IS-10")))) {
                            findYArray1MotorS8NPosition(yArray);
                        } else {
                            findYArray1BracketPosition(yArray);
                        }
                    }
                }

                // When several lookups apply to the same array, they all run in this order, so
                // this bracket lookup comes last.
                if (yArray.getFrame().getName().startsWith("Installation Steel")) {
                    if ((yArray.getHangingType() == 0) && (yArray.getInstallationType().equalsIgnoreCase("Flown"))) {
                        findYArray1BracketPosition(yArray);
                    }
                }

                // In the Flown dispatch, S, IS and E types map 0 to a bracket on Micro frames or
                // two motors otherwise. They map 1 to one motor on Adjustable frames or a bracket
                // otherwise. The S 8N group maps 0 to a bracket on "Installation Steel" or one
                // motor otherwise, and 1 to two motors. Other box types, such as "Y 10", map 0 to
                // 3 in turn.
                if (yArray.getInstallationType().equalsIgnoreCase("Flown")) {
                    if ((topBox.getType().equalsIgnoreCase("E 15")) || (topBox.getType().equalsIgnoreCase("E 12"))
                            || (topBox.getType().equalsIgnoreCase("S 10"))
                            || (topBox.getType().equalsIgnoreCase("S 7"))
                            || (topBox.getType().equalsIgnoreCase("IS 10"))
                            || (topBox.getType().equalsIgnoreCase("IS 7"))
                            || (topBox.getType().equalsIgnoreCase("S 119"))
                            || (topBox.getType().equalsIgnoreCase("IS 119"))
                            || (topBox.getType().equalsIgnoreCase("S 118"))
                            || (topBox.getType().equalsIgnoreCase("IS 118"))
                            || (topBox.getType().equalsIgnoreCase("E 218"))
                            || (topBox.getType().equalsIgnoreCase("E 219"))
                            || (topBox.getType().equalsIgnoreCase("E 119"))) {
                        if (yArray.getHangingType() == 0) {
                            if (frame != null && ((frame.getName().equalsIgnoreCase("Micro Frame For IS-7"))
                                    || (frame.getName().equalsIgnoreCase("Micro Frame For IS-10")))) {
                                setYArray1Bracket(yArray);
                            } else {
                                setYArray2Motors(yArray);
                            }
                        } else if (yArray.getHangingType() == 1) {
                            if (frame != null && ((frame.getName().equalsIgnoreCase("Adjustable Frame For S-10"))
                                    || (frame.getName().equalsIgnoreCase("Adjustable Frame For IS-7"))
                                    || (frame.getName().equalsIgnoreCase("Adjustable Frame For IS-10")))) {
                                setYArray1Motor(yArray);
                            } else {
                                setYArray1Bracket(yArray);
                            }
                        }
                    } else if ((topBox.getType().equalsIgnoreCase("S 8N")) || (topBox.getType().equalsIgnoreCase("S 8W"))
                            || (topBox.getType().equalsIgnoreCase("SP SUB"))
                            || (topBox.getType().equalsIgnoreCase("M 8N"))
                            || (topBox.getType().equalsIgnoreCase("M 8W"))
                            || (topBox.getType().equalsIgnoreCase("M SUB"))) {
                        if (yArray.getHangingType() == 0) {
                            if (yArray.getFrame().getName().startsWith("Installation Steel")) {
                                setYArray1Bracket(yArray);
                            } else {
                                setYArray1Motor(yArray);
                            }
                        } else if (yArray.getHangingType() == 1) {
                            setYArray2Motors(yArray);
                        }
                    } else {
                        if (yArray.getHangingType() == 0) {
                            setYArray2Motors(yArray);

                        } else if (yArray.getHangingType() == 1) {
                            setYArray2LegsChainBridle(yArray);
                        } else if (yArray.getHangingType() == 2) {
                            setYArray1MotorCustom(yArray);
                        } else if (yArray.getHangingType() == 3) {
                            setYArray1Bracket(yArray);
                        }
                    }
                } else {
                    // Any non-Flown installation hangs from reference 1 and raises both alarms
                    // when either 2D constraint is zero or negative.
                    Point3d hangingPoint = new Point3d();

                    hangingPoint.x = yArray.getReference1().x;
                    hangingPoint.y = yArray.getReference1().y;
                    hangingPoint.z = yArray.getReference1().z;
                    yArray.setHangingPoint(hangingPoint);

                    if ((yArray.getTwoDConstraint1() <= 0) || (yArray.getTwoDConstraint2() <= 0)) {
                        DesignMechWestPanel.processAlarm1(yArray);
                        DesignMechWestPanel.processAlarm2(yArray);
                    }
                }
            }
        }

        // The overload check runs only for the selected cabinet, matched by group name and then by
        // name.
        Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
        boolean match = false;

        if (selectedCabinet != null) {
            match = yArray.getGroupName().equals(selectedCabinet.getGroupName());
            if (match) {
                match = yArray.getName().equals(selectedCabinet.getName());
            }
        }

        if (match) {
            checkHoistOverLoad(yArray);
            if (DesignMechWestPanel.hoistOverLoaded) {
                DesignMechWestPanel.processAlarm1(yArray);
            }
        }
    }

    public static void checkHoistOverLoad(YArray yArray) {

        Chain chain = initYArrayLinks(yArray);
        if (yArray != null) {
            // This is an exact-case match, unlike the ignore-case checks in updateYArrayFrameData.
            if (yArray.getInstallationType().equals("Flown")) {
                if (yArray.getHangingTypeDesc().equalsIgnoreCase("2 Motors")) {
                    double constraint1Value = yArray.getTwoDConstraint1();
                    double constraint2Value = yArray.getTwoDConstraint2();
                    double maxConstraint1 = yArray.getMaxConstraint1();
                    // The limit is converted from pounds to kilograms, rounded to one decimal,
                    // before comparing.
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        maxConstraint1 = getOnePrecision(convertLbToKg(maxConstraint1));
                    }
                    if (constraint1Value > maxConstraint1) {
                        DesignMechWestPanel.setHoistOverLoad(yArray);
                    }
                    double maxConstraint2 = yArray.getMaxConstraint2();
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                        maxConstraint2 = getOnePrecision(convertLbToKg(maxConstraint2));
                    }
                    if (constraint2Value > maxConstraint2) {
                        DesignMechWestPanel.setHoistOverLoad(yArray);
                    }
                } else if (yArray.getHangingTypeDesc().equalsIgnoreCase("2 Legs Chain Bridle")) {
                    if ((chain != null) && (chain.getValidity())) {
                        if (!yArray.isHangingNotPossible()) {
                            checkHoistOverLoadedComputed(yArray);
                        }
                    }
                } else if (yArray.getHangingTypeDesc().equalsIgnoreCase("1 Motor Custom")) {
                    if (!yArray.isHangingNotPossible()) {
                        checkHoistOverLoadedComputed(yArray);
                    }
                } else if (yArray.getHangingTypeDesc().equalsIgnoreCase("1 Bracket")) {
                    Frame frame = yArray.getFrame();
                    if (yArray.getHangingType() == 3) {
                        if (frame.getName().equalsIgnoreCase("Standard Frame For Y-10")
                                || frame.getName().equalsIgnoreCase("Standard Frame For Y-10-SUB")
                                || frame.getName().equalsIgnoreCase("Standard Frame For Y-10K")) {
                            // Half the total weight is checked against each bracket limit; only
                            // type 3 on the Y-10 frames is checked.
                            double weightValue = getYArrayTotalWeight(yArray) / 2;
                            double limit1 = yArray.getMaxConstraint1();
                            double limit2 = yArray.getMaxConstraint2();
                            if ((weightValue > limit1) || (weightValue > limit2)) {
                                DesignMechWestPanel.setHoistOverLoad(yArray);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void checkHoistOverLoadedComputed(YArray yArray) {

        Point3d u1 = new Point3d();
        Point3d u2 = new Point3d();
        Point3d pointConstraint = new Point3d();

        Point3d hangingPoint = yArray.getHangingPoint();

        u1.x = yArray.getReference1().x - hangingPoint.x;
        u1.y = yArray.getReference1().y - hangingPoint.y;
        u1.z = yArray.getReference1().z - hangingPoint.z;

        u2.x = yArray.getReference2().x - hangingPoint.x;
        u2.y = yArray.getReference2().y - hangingPoint.y;
        u2.z = yArray.getReference2().z - hangingPoint.z;

        double u1Norm = Math.sqrt(u1.x * u1.x + u1.z * u1.z);

        double u2Norm = Math.sqrt(u2.x * u2.x + u2.z * u2.z);

        // A zero-length leg, a vertical leg or parallel legs skip the check, so no overload is
        // raised.
        if ((u1Norm != 0) && (u2Norm != 0)) {
            u1 = numberTimesVector(1 / u1Norm, u1);
            u2 = numberTimesVector(1 / u2Norm, u2);

            if ((u1.x != 0) && (u2.x != 0)) {

                double expressionA = (u1.z / u1.x) - (u2.z / u2.x);

                if (expressionA != 0) {

                    double totalWeight = getYArrayTotalWeight(yArray);

                    // Same force split as the Sub version: leg 1 takes (x, z) and leg 2 takes (-x,
                    // W - z), so symmetric 45° legs each carry about 0.707 of the weight.
                    pointConstraint.x = totalWeight / expressionA;

                    pointConstraint.z = pointConstraint.x * u1.z / u1.x;

                    double constraint1 = Math
                            .sqrt(pointConstraint.x * pointConstraint.x + pointConstraint.z * pointConstraint.z);

                    double constraint2 = Math.sqrt(pointConstraint.x * pointConstraint.x
                            + Math.pow(pointConstraint.z - totalWeight, 2.0));

                    // Compared without unit conversion, unlike the "2 Motors" check.
                    double limit1 = yArray.getMaxConstraint1();
                    double limit2 = yArray.getMaxConstraint2();

                    if (constraint1 > limit1) {
                        DesignMechWestPanel.setHoistOverLoad(yArray);
                    }

                    if (constraint2 > limit2) {
                        DesignMechWestPanel.setHoistOverLoad(yArray);
                    }

                }
            }
        }
    }
}
