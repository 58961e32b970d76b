package shooter.view;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import shooter.controller.BoxSelectListener;
import shooter.controller.MsgHandler;
import shooter.model.Box;
import shooter.model.Preset;
import shooter.model.YArray;

/**
 * A panel that listens to controls and box selection. It keeps the box types, presets and angles
 * of a cabinet consistent when one box is changed.
 */
public class DesignCabinetTablePanel extends JPanel implements ChangeListener,
        ItemListener,
        BoxSelectListener,
        ActionListener,
        KeyListener,
        FocusListener {

    /**
     * Propagates the given box type and preset to the related boxes of the cabinet.
     * Also updates mirror and symmetry arrays if there are any.
     */
    public void updateYArrayBoxTypesAndAngles(int boxIdx, YArray cabinet, String type, String preset, boolean isPresetChange) {

        // boxIdx must be a valid index into the cabinet's boxes, or get throws
        // IndexOutOfBoundsException. A type that matches no branch still gets the angle and
        // linked-array updates at the end.
        List<Box> list = cabinet.getBoxes();
        Box currBox = list.get(boxIdx);

        // Update Frame Data Info
        if (boxIdx == 0) {
            // Only a change to the top box, index 0, updates the frame data.
            changeFrame(cabinet, type);
        }

        // Change boxes info/angle
        if (type.equalsIgnoreCase("Y 18")) {
            // The selected box is always set first, before any neighbour, in every full-range
            // branch.
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB up to beginning
            for (int i = 0; i < boxIdx; i++) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType())))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

            // Change S 7 and IS 7 below
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);
                // Below a Y 18, only S 7 and IS 7 are changed. They are changed even during a
                // preset change and regardless of SUB status, and other boxes do not stop the
                // scan.
                if (box.getType().equalsIgnoreCase("S 7") ||
                        box.getType().equalsIgnoreCase("IS 7"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }
        } else if (type.equalsIgnoreCase("E 12")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB up to beginning, stopping at an E 15
            for (int i = 0; i < boxIdx; i++) {
                Box box = list.get(i);

                // The scan goes from the top down, so the first E 15 met ends it. In [E 12, E 15,
                // E 12*], only index 0 is changed, and nothing between that E 15 and the selected
                // box is reached.
                if (box.getType().equalsIgnoreCase("E 15"))
                    break;

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType()))) {
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Matching boxes keep the scan going. An S 119 takes the else-if branch and never
                // ends the scan, whether or not it is changed. Any other SUB, or a box skipped by
                // a preset change, ends it.
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType()))) {
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                } else if (box.getType().equalsIgnoreCase("S 119")) {
                    Box prevBox = null;
                    try {
                        prevBox = list.get(i - 1);
                    } catch (Exception exc) {

                    }

                    // i is at least boxIdx + 1, so prevBox is the box directly above the S 119,
                    // and it is never null here.
                    if (prevBox != null && (prevBox.getType().equals(
                            "E 15") || prevBox.getType().equals("E 12")))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                } else
                    break;
            }

        } else if (type.equalsIgnoreCase("E 15")) {

            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB up to beginning
            for (int i = 0; i < boxIdx; i++) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType()))) {
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Same downward rule as for E 12: matching boxes continue the scan, an S 119 is
                // changed only directly under an E 15 or E 12, and anything else stops it.
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType()))) {
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                } else if (box.getType().equalsIgnoreCase("S 119")) {
                    Box prevBox = null;
                    try {
                        prevBox = list.get(i - 1);
                    } catch (Exception exc) {

                    }

                    if (prevBox != null && (prevBox.getType().equals(
                            "E 15") || prevBox.getType().equals("E 12")))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                } else
                    break;
            }

        } else if (type.equalsIgnoreCase("S 10")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);
            // Change other types except SUB, and except E 15 / E 12 when flown
            for (int i = 0; i < boxIdx; i++) {
                Box box = list.get(i);

                // E 15 and E 12 are skipped only when the installation type is "Flown". For other
                // installation types they follow the same rules as any other non-SUB box.
                if (!box.isSUB() &&
                        (!(box.getType().equalsIgnoreCase("E 15") ||
                        box.getType().equalsIgnoreCase("E 12")) ||
                        !cabinet.getInstallationType().equalsIgnoreCase("Flown")) &&
                        (!isPresetChange || type.equals(box.getType()))) {
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                } else {
                    // An S 119 with the FB preset directly above an S 10 is stacked with it
                    String boxPreset = box.getPreset();
                    // This branch is also reached by boxes skipped only because of a preset
                    // change. Even then, an FB S 119 sitting directly above an S 10 is changed.
                    if ((box.getType().equalsIgnoreCase("S 119")) &&
                            (boxPreset != null) && (boxPreset.equalsIgnoreCase(Preset.FB))) { // Check for stacked option.
                        Box nextBox = null;
                        try {
                            nextBox = list.get(i + 1);
                        } catch (Exception exc) {
                        }
                        if (nextBox != null && nextBox.getType().equalsIgnoreCase("S 10"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    }
                }
            }

            // Change down, passing through S 119 boxes
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // An S 119 passes through even when it is a SUB or has another type during a
                // preset change, and it is changed. Any other such box ends the scan. The match
                // uses exact case.
                if (box.isSUB() || (isPresetChange && !type.equals(box.getType()))) {
                    if (!box.getType().equals("S 119"))
                        break;
                }

                setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

        } else if (type.equalsIgnoreCase("S 7")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except S 118 up to beginning
            for (int i = 0; i < boxIdx; i++) {
                Box box = list.get(i);

                // Upward, every box except S 118 is changed, including SUBs, and isPresetChange is
                // not consulted.
                if (!box.getType().equalsIgnoreCase("S 118"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

            // Change down, passing through S 118 boxes
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType())))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                else {
                    if (box.getType().equals("S 118"))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    else
                        break;
                }
            }
        } else if (type.equalsIgnoreCase("IS 10")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except IS 119 up to beginning
            for (int i = 0; i < boxIdx; i++) {
                Box box = list.get(i);
                // Like the S 7 case: every box above except IS 119 is changed, with no SUB or
                // preset filter.
                if (!box.getType().equalsIgnoreCase("IS 119"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

            // Change down, passing through IS 119 boxes
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType())))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                else {
                    if (box.getType().equals("IS 119"))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    else
                        break;
                }
            }
        } else if (type.equalsIgnoreCase("IS 7")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            for (int i = 0; i < boxIdx; i++) {
                Box box = list.get(i);
                // Every box above except IS 118 is changed, with no SUB or preset filter.
                if (!box.getType().equalsIgnoreCase("IS 118"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

            // Change down, passing through IS 118 boxes
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() && (!isPresetChange || type.equals(box.getType())))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                else {
                    if (box.getType().equals("IS 118"))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    else
                        break;
                }
            }

        } else if (type.equalsIgnoreCase("Y 10")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB, Y 18, Y 10 and E 15 up to beginning
            for (int i = boxIdx - 1; i >= 0; i--) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() &&
                        !box.getType().equalsIgnoreCase("Y 18") &&
                        !box.getType().equalsIgnoreCase("Y 10") &&
                        !box.getType().equalsIgnoreCase("E 15")) {

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            // Change down Y 18, E 15, S 7 and IS 7
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change Y 18 or E 15 out of this Preset Name
                if (box.getType().equalsIgnoreCase("Y 18") || box.getType().equalsIgnoreCase("E 15"))
                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);

                // Always change S 7 and IS 7
                if (box.getType().equalsIgnoreCase("S 7") ||
                        box.getType().equalsIgnoreCase("IS 7"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

        } else if (type.equalsIgnoreCase("Y 10K")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB, Y 18, Y 10, Y 10K and E 15 up to beginning
            for (int i = boxIdx - 1; i >= 0; i--) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() &&
                        !box.getType().equalsIgnoreCase("Y 18") &&
                        !box.getType().equalsIgnoreCase("Y 10") &&
                        !box.getType().equalsIgnoreCase("Y 10K") &&
                        !box.getType().equalsIgnoreCase("E 15")) {

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            // Change down Y 18, Y 10, E 15, S 7 and IS 7
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change Y 18, Y 10 or E 15 out of this Preset Name
                if (box.getType().equalsIgnoreCase("Y 18") ||
                        box.getType().equalsIgnoreCase("Y 10") ||
                        box.getType().equalsIgnoreCase("E 15"))
                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);

                // Always change S 7 and IS 7;
                if (box.getType().equalsIgnoreCase("S 7") ||
                        box.getType().equalsIgnoreCase("IS 7"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

        } else if (type.equalsIgnoreCase("S 8N")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB, Y and E types, S 8N, and S 8W when stacked, up to beginning
            for (int i = boxIdx - 1; i >= 0; i--) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() &&
                        !box.getType().equalsIgnoreCase("Y 18") &&
                        !box.getType().equalsIgnoreCase("Y 10") &&
                        !box.getType().equalsIgnoreCase("Y 10K") &&
                        !box.getType().equalsIgnoreCase("S 8N") &&
                        !box.getType().equalsIgnoreCase("E 15") &&
                        !box.getType().equalsIgnoreCase("E 12") &&
                        (!box.getType().equalsIgnoreCase("S 8W") || !cabinet.getInstallationType().equalsIgnoreCase("Stack"))) {

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            // Change down Y, M and E types, S 7 and IS 7
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change Y 18, Y 10, Y 10K, M 8N, M 8W, E 15 or E 12 out of this Preset Name
                if ((box.getType().equalsIgnoreCase("Y 18") ||
                        box.getType().equalsIgnoreCase("Y 10") ||
                        box.getType().equalsIgnoreCase("Y 10K") ||
                        box.getType().equalsIgnoreCase("M 8N")
                        || box.getType().equalsIgnoreCase("M 8W")
                        || box.getType().equalsIgnoreCase("E 15") ||
                        box.getType().equalsIgnoreCase("E 12")))

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);

                // Always change S 7 and IS 7
                if (box.getType().equalsIgnoreCase("S 7") || box.getType().equalsIgnoreCase("IS 7"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

        } else if (type.equalsIgnoreCase("S 8W")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB, Y and E types, S 8N and S 8W up to beginning
            for (int i = boxIdx - 1; i >= 0; i--) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() &&
                        !box.getType().equalsIgnoreCase("Y 18") &&
                        !box.getType().equalsIgnoreCase("Y 10") &&
                        !box.getType().equalsIgnoreCase("Y 10K") &&
                        !box.getType().equalsIgnoreCase("S 8N") &&
                        !box.getType().equalsIgnoreCase("S 8W") &&
                        !box.getType().equalsIgnoreCase("E 15") &&
                        !box.getType().equalsIgnoreCase("E 12")) {

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            // Change down Y, M and E types, S 7 and IS 7
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change Y 18, Y 10, Y 10K, M 8N, M 8W, E 15 or E 12 out of this Preset Name
                if ((box.getType().equalsIgnoreCase("Y 18") ||
                        box.getType().equalsIgnoreCase("Y 10") ||
                        box.getType().equalsIgnoreCase("Y 10K") ||
                        box.getType().equalsIgnoreCase("M 8N") ||
                        box.getType().equalsIgnoreCase("M 8W") ||
                        box.getType().equalsIgnoreCase("E 15")
                        || box.getType().equalsIgnoreCase("E 12")))

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);

                // Always change S 7 and IS 7
                if (box.getType().equalsIgnoreCase("S 7") || box.getType().equalsIgnoreCase("IS 7"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

        } else if (type.equalsIgnoreCase("M 8N")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB, Y and E types, M 8N, and M 8W when stacked, up to beginning
            for (int i = boxIdx - 1; i >= 0; i--) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() &&
                        !box.getType().equalsIgnoreCase("Y 18") &&
                        !box.getType().equalsIgnoreCase("Y 10") &&
                        !box.getType().equalsIgnoreCase("Y 10K") &&
                        !box.getType().equalsIgnoreCase("M 8N") &&
                        !box.getType().equalsIgnoreCase("E 15") &&
                        !box.getType().equalsIgnoreCase("E 12") &&
                        (!box.getType().equalsIgnoreCase("M 8W") || !cabinet.getInstallationType().equalsIgnoreCase("Stack"))) {

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            // Change down Y, S 8 and E types, S 7 and IS 7
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change Y 18, Y 10, Y 10K, S 8N, S 8W, E 15 or E 12 out of this Preset Name
                if ((box.getType().equalsIgnoreCase("Y 18") ||
                        box.getType().equalsIgnoreCase("Y 10") ||
                        box.getType().equalsIgnoreCase("Y 10K") ||
                        box.getType().equalsIgnoreCase("S 8N") ||
                        box.getType().equalsIgnoreCase("S 8W") ||
                        box.getType().equalsIgnoreCase("E 15") || box.getType().equalsIgnoreCase("E 12")))
                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);

                // Always change S 7 and IS 7
                if (box.getType().equalsIgnoreCase("S 7") || box.getType().equalsIgnoreCase("IS 7"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

        } else if (type.equalsIgnoreCase("M 8W")) {
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            // Change other types except SUB, Y and E types, M 8N and M 8W up to beginning
            for (int i = boxIdx - 1; i >= 0; i--) {
                Box box = list.get(i);

                // Don't change boxes out of this Preset Name
                if (!box.isSUB() &&
                        !box.getType().equalsIgnoreCase("Y 18") &&
                        !box.getType().equalsIgnoreCase("Y 10") &&
                        !box.getType().equalsIgnoreCase("Y 10K") &&
                        !box.getType().equalsIgnoreCase("M 8N") &&
                        !box.getType().equalsIgnoreCase("M 8W") &&
                        !box.getType().equalsIgnoreCase("E 15") && !box.getType().equalsIgnoreCase("E 12")) {

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                }
            }

            // Change down Y, S 8 and E types, S 7 and IS 7
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // Don't change Y 18, Y 10, Y 10K, S 8N, S 8W, E 15 or E 12 out of this Preset Name
                if ((box.getType().equalsIgnoreCase("Y 18") ||
                        box.getType().equalsIgnoreCase("Y 10") ||
                        box.getType().equalsIgnoreCase("Y 10K") ||
                        box.getType().equalsIgnoreCase("S 8N") ||
                        box.getType().equalsIgnoreCase("S 8W") ||
                        box.getType().equalsIgnoreCase("E 15") || box.getType().equalsIgnoreCase("E 12")))
                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);

                // Always change S 7 and IS 7
                if (box.getType().equalsIgnoreCase("S 7") || box.getType().equalsIgnoreCase("IS 7"))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
            }

        } else if (type.equalsIgnoreCase("M SUB") ||
                type.equalsIgnoreCase("Y10 SUB") ||
                type.equalsIgnoreCase("SP SUB") ||
                type.equalsIgnoreCase("T21 SUB") ||
                type.equalsIgnoreCase("E 218") ||
                type.equalsIgnoreCase("E 219") ||
                type.equalsIgnoreCase("E 119") ||
                type.equalsIgnoreCase("A 218") ||
                type.equalsIgnoreCase("S 119") ||
                type.equalsIgnoreCase("IS 119") ||
                type.equalsIgnoreCase("S 118") ||
                type.equalsIgnoreCase("IS 118")) {

            // 0 means "none found", which is also the default if no SUB lies above.
            int otherSubIdxA = 0;

            // Change the matching full-range boxes directly above this SUB
            if (type.equalsIgnoreCase("S 119")) {

                for (int i = boxIdx - 1; i >= 0; i--) {
                    Box box = list.get(i);

                    Box nextBox = null;
                    try {
                        nextBox = list.get(i + 1);
                    } catch (Exception exc) {

                    }

                    // The box directly above is changed only if it is E 15, E 12 or S 10, with no
                    // check on its neighbours.
                    if (i == boxIdx - 1) {
                        if (box.getType().equalsIgnoreCase("E 15")
                                || box.getType().equalsIgnoreCase("E 12")
                                || box.getType().equalsIgnoreCase("S 10"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    } else {
                        // Past the box directly above, a box is changed only when the box just
                        // below it has this same type. In [S 10, S 119, E 15, S 119*], the E 15 at
                        // 2 and the S 10 at 0 are changed, but the S 119 at 1 is not.
                        if (nextBox != null && nextBox.getType().equalsIgnoreCase(type)) {
                            if (box.getType().equalsIgnoreCase("E 15")
                                    || box.getType().equalsIgnoreCase("E 12")
                                    || box.getType().equalsIgnoreCase("S 10"))
                                setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                        }
                    }
                }
            } else if (type.equalsIgnoreCase("IS 119")) {
                for (int i = boxIdx - 1; i >= 0; i--) {
                    Box box = list.get(i);

                    Box nextBox = null;
                    try {
                        nextBox = list.get(i + 1);
                    } catch (Exception exc) {

                    }

                    // Only an IS 10 directly above, or a run of IS 10 boxes each sitting just
                    // above another IS 119, is changed.
                    if (i == boxIdx - 1) {
                        if (box.getType().equalsIgnoreCase("IS 10"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    } else {
                        if (nextBox != null &&
                                nextBox.getType().equalsIgnoreCase(type) &&
                                box.getType().equalsIgnoreCase("IS 10"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    }
                }
            } else if (type.equalsIgnoreCase("S 118")) {
                for (int i = boxIdx - 1; i >= 0; i--) {
                    Box box = list.get(i);
                    Box nextBox = null;
                    try {
                        nextBox = list.get(i + 1);
                    } catch (Exception exc) {

                    }

                    // Only an S 7 directly above, or one sitting just above another S 118, is
                    // changed.
                    if (i == boxIdx - 1) {
                        if (box.getType().equalsIgnoreCase("S 7"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    } else {
                        if (nextBox != null &&
                                nextBox.getType().equalsIgnoreCase(type) &&
                                box.getType().equalsIgnoreCase("S 7"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    }
                }
            } else if (type.equalsIgnoreCase("IS 118")) {
                for (int i = boxIdx - 1; i >= 0; i--) {
                    Box box = list.get(i);
                    Box nextBox = null;
                    try {
                        nextBox = list.get(i + 1);
                    } catch (Exception exc) {

                    }

                    // Only an IS 7 directly above, or one sitting just above another IS 118, is
                    // changed.
                    if (i == boxIdx - 1) {
                        if (box.getType().equalsIgnoreCase("IS 7"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    } else {
                        if (nextBox != null &&
                                nextBox.getType().equalsIgnoreCase(type) &&
                                box.getType().equalsIgnoreCase("IS 7"))
                            setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    }

                }

            }

            // Find the topmost other SUB above this one
            for (int i = boxIdx - 1; i >= 0; i--) {
                Box box = list.get(i);

                // The scan runs upward and keeps overwriting, so the last hit, which has the
                // lowest index, is kept.
                if (box.isSUB()) {
                    otherSubIdxA = i;
                }

            }

            // Change S 7 / IS 7 below, and S 10 below an FB S 119
            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // S 7 below is skipped when the SUB is S 118, and IS 7 below is skipped when it is
                // IS 118. Those pairs were already handled in the upward pass.
                if ((box.getType().equalsIgnoreCase("S 7") && !type.equalsIgnoreCase("S 118"))
                        || (box.getType().equalsIgnoreCase("IS 7") && !type.equalsIgnoreCase("IS 118")))
                    setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                else if (type.equalsIgnoreCase("S 119") &&
                        preset != null &&
                        preset.equalsIgnoreCase(Preset.FB)) {
                    // Only an FB S 119 pulls in S 10 boxes below it, and it reaches every S 10
                    // below, not only the adjacent one.
                    if (box.getType().equalsIgnoreCase("S 10")) {
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);
                    }
                }
            }

            // Find the bottommost other SUB below this one
            int otherSubIdxB = 0;

            for (int i = boxIdx + 1; i < list.size(); i++) {
                Box box = list.get(i);

                // The scan runs downward and keeps overwriting, so the last hit, which has the
                // highest index, is kept.
                if (box.isSUB()) {
                    otherSubIdxB = i;
                }

            }

            // 0 doubles as "no other SUB above" here, so the clear and the re-set below run only
            // for a SUB found at index 1 or lower. With SUBs at 2 and this one at 6, the clear
            // covers the boxes between them, from 3 to 5.
            if (otherSubIdxA != 0) {
                // The boxes between the two SUBs are cleared before they are set again in the
                // loops that follow.
                clearAngleStep(cabinet.getBoxes(), otherSubIdxA + 1, boxIdx - 1);
            }
            if (otherSubIdxB != 0) {
                clearAngleStep(cabinet.getBoxes(), boxIdx + 1, otherSubIdxB - 1);
            }

            // The SUB itself is set after the neighbouring ranges are cleared and before they are
            // re-set.
            setYArrayBoxTypeAndIndexAngle(boxIdx, cabinet, currBox, type, preset);

            if (otherSubIdxA != 0) {
                // This range starts at the other SUB itself, so that SUB is re-set along with the
                // boxes between it and this one.
                for (int i = otherSubIdxA; i < boxIdx; i++) {

                    Box box = list.get(i);

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);

                }
            }

            if (otherSubIdxB != 0) {

                // This runs from just below this SUB to the end of the list, not only up to
                // otherSubIdxB.
                for (int i = boxIdx + 1; i < list.size(); i++) {

                    Box box = list.get(i);

                    if (!isPresetChange || type.equals(box.getType()))
                        setYArrayBoxTypeAndIndexAngle(i, cabinet, box, type, preset);


                }
            }
        }

        // Recalculate the angles of all the boxes from the top
        updateYArrayAngles(0, cabinet);

        // Update mirror and symmetry arrays, including their frame data
        int hangingType = cabinet.getHangingType();

        if (cabinet.hasMirror()) {
            // The cast throws ClassCastException if the mirror is not a YArray.
            YArray m = (YArray) cabinet.getMirror();
            // Only the first-level mirror and symmetry take the cabinet's frame. The arrays linked
            // under them are updated without setFrame.
            m.setFrame(cabinet.getFrame());
            CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, m);
            // update all angles
            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
            Util.updateFrameData(m, hangingType);

            if (m.hasSymmetry()) {
                YArray s = (YArray) m.getSymmetry();
                // Arrays at the second and third level copy their boxes from cabinet, not from the
                // array that links them.
                CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, s);
                // update all angles
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
                Util.updateFrameData(s, hangingType);

                if (s.hasMirror()) {
                    YArray sm = (YArray) s.getMirror();
                    CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, sm);
                    // update all angles
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, sm);
                    Util.updateFrameData(sm, hangingType);
                }
            }
        }

        // This chain runs even if the mirror chain above already ran. An array reachable through
        // both chains is updated once by each.
        if (cabinet.hasSymmetry()) {
            YArray s = (YArray) cabinet.getSymmetry();
            s.setFrame(cabinet.getFrame());
            CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, s);
            // update all angles
            CabinetConfigUtil.updateAnglesWoGUIUpdate(0, s);
            Util.updateFrameData(s, hangingType);

            if (s.hasMirror()) {
                YArray m = (YArray) s.getMirror();
                CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, m);
                // update all angles
                CabinetConfigUtil.updateAnglesWoGUIUpdate(0, m);
                Util.updateFrameData(m, hangingType);

                if (m.hasSymmetry()) {
                    YArray ms = (YArray) m.getSymmetry();
                    CabinetConfigUtil.updateLinkedArrayBoxes(cabinet, ms);
                    // update all angles
                    CabinetConfigUtil.updateAnglesWoGUIUpdate(0, ms);
                    Util.updateFrameData(ms, hangingType);
                }
            }
        }

        // Update highlight
        if (cabinet.hasMirror() || cabinet.hasSymmetry()) {
            // The highlight is refreshed only when at least one linked array was updated above.
            MsgHandler.getHandler().highlightCabinet(cabinet.getName(), cabinet.getGroupName());
        }

    }


}
