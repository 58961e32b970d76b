package shooter.model;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

/*
 * Assigns beam plate positions to a frame for the S10, S7 and IS10 beam layouts.
 */
public class Frames {

    /**
     * Eight plates on a 0.044 pitch in x, from lifting x 0.066 down to -0.242. Every plate in this
     * class has the same shape: a lifting point at z -0.084, holes 0.022 to either side of it at z
     * -0.154, and y always 0. The frame must be non-null, but the list is built first, so a null
     * frame only throws at the final setPlatePositions call.
     */
    public void setPlatePositionsforS10BeamBackOption1(Frame frame) {
        // Each call allocates a new list, so frames given positions by this class never share one
        // list instance through it.
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        // Worked numbers: lifting x 0.066 puts the front hole at 0.066 + 0.022 = 0.088 and the
        // back hole at 0.066 - 0.022 = 0.044. Both holes sit 0.070 below the lifting point (-0.084
        // - 0.070 = -0.154).
        liftingPoint = new Point3d(0.066, 0, -0.084);
        frontHole = new Point3d(0.088, 0, -0.154);
        backHole = new Point3d(0.044, 0, -0.154);
        // The three points go in the order lifting, front, back. In every plate of this class the
        // front hole has the larger x.
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        // Each plate's back hole is the next plate's front hole (0.044 here), so neighbours share
        // holes along the row. Moving one plate's x without shifting its neighbours breaks that
        // sharing.
        liftingPoint = new Point3d(0.022, 0, -0.084);
        frontHole = new Point3d(0.044, 0, -0.154);
        backHole = new Point3d(0, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.022, 0, -0.084);
        frontHole = new Point3d(0, 0, -0.154);
        backHole = new Point3d(-0.044, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.066, 0, -0.084);
        frontHole = new Point3d(-0.044, 0, -0.154);
        backHole = new Point3d(-0.088, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.110, 0, -0.084);
        frontHole = new Point3d(-0.088, 0, -0.154);
        backHole = new Point3d(-0.132, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.154, 0, -0.084);
        frontHole = new Point3d(-0.132, 0, -0.154);
        backHole = new Point3d(-0.176, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.198, 0, -0.084);
        frontHole = new Point3d(-0.176, 0, -0.154);
        backHole = new Point3d(-0.220, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.242, 0, -0.084);
        frontHole = new Point3d(-0.220, 0, -0.154);
        backHole = new Point3d(-0.264, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        // The list is ordered by decreasing x, so index 0 is the plate with the largest x.
        frame.setPlatePositions(platePositions);
    }

    /**
     * This is the same eight-plate row as setPlatePositionsforS10BeamBackOption1, shifted three
     * pitches toward -x (0.066 - 3 × 0.044 = -0.066). It ends at lifting x -0.374.
     */
    public void setPlatePositionsforS10BeamBackOption2(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        liftingPoint = new Point3d(-0.066, 0, -0.084);
        frontHole = new Point3d(-0.044, 0, -0.154);
        backHole = new Point3d(-0.088, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.110, 0, -0.084);
        frontHole = new Point3d(-0.088, 0, -0.154);
        backHole = new Point3d(-0.132, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.154, 0, -0.084);
        frontHole = new Point3d(-0.132, 0, -0.154);
        backHole = new Point3d(-0.176, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.198, 0, -0.084);
        frontHole = new Point3d(-0.176, 0, -0.154);
        backHole = new Point3d(-0.220, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.242, 0, -0.084);
        frontHole = new Point3d(-0.220, 0, -0.154);
        backHole = new Point3d(-0.264, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.286, 0, -0.084);
        frontHole = new Point3d(-0.264, 0, -0.154);
        backHole = new Point3d(-0.308, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.330, 0, -0.084);
        frontHole = new Point3d(-0.308, 0, -0.154);
        backHole = new Point3d(-0.352, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.374, 0, -0.084);
        frontHole = new Point3d(-0.352, 0, -0.154);
        backHole = new Point3d(-0.396, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        frame.setPlatePositions(platePositions);
    }

    /**
     * Six plates, lifting x -0.374 to -0.594. The first plate has the same coordinates as the last
     * plate of setPlatePositionsforS10BeamBackOption2.
     */
    public void setPlatePositionsforS7BeamCenter(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        liftingPoint = new Point3d(-0.374, 0, -0.084);
        frontHole = new Point3d(-0.352, 0, -0.154);
        backHole = new Point3d(-0.396, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.418, 0, -0.084);
        frontHole = new Point3d(-0.396, 0, -0.154);
        backHole = new Point3d(-0.440, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.462, 0, -0.084);
        frontHole = new Point3d(-0.440, 0, -0.154);
        backHole = new Point3d(-0.484, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.506, 0, -0.084);
        frontHole = new Point3d(-0.484, 0, -0.154);
        backHole = new Point3d(-0.528, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.550, 0, -0.084);
        frontHole = new Point3d(-0.528, 0, -0.154);
        backHole = new Point3d(-0.572, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.594, 0, -0.084);
        frontHole = new Point3d(-0.572, 0, -0.154);
        backHole = new Point3d(-0.616, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        frame.setPlatePositions(platePositions);
    }

    /**
     * Six plates, lifting x -0.726 to -0.946. setPlatePositionsforS7BeamCenter ends at -0.594, so
     * pitch positions -0.638 and -0.682 are left empty between the two rows (-0.594 - 3 × 0.044 =
     * -0.726).
     */
    public void setPlatePositionsforS7BeamFront(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        liftingPoint = new Point3d(-0.726, 0, -0.084);
        frontHole = new Point3d(-0.704, 0, -0.154);
        backHole = new Point3d(-0.748, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.770, 0, -0.084);
        frontHole = new Point3d(-0.748, 0, -0.154);
        backHole = new Point3d(-0.792, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.814, 0, -0.084);
        frontHole = new Point3d(-0.792, 0, -0.154);
        backHole = new Point3d(-0.836, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.858, 0, -0.084);
        frontHole = new Point3d(-0.836, 0, -0.154);
        backHole = new Point3d(-0.880, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.902, 0, -0.084);
        frontHole = new Point3d(-0.880, 0, -0.154);
        backHole = new Point3d(-0.924, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.946, 0, -0.084);
        frontHole = new Point3d(-0.924, 0, -0.154);
        backHole = new Point3d(-0.968, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        frame.setPlatePositions(platePositions);
    }

    /**
     * These coordinates repeat the first six plates of setPlatePositionsforS10BeamBackOption1
     * exactly. A change to one of these plates must be made in both methods to keep them matched.
     */
    public void setPlatePositionsforS7BeamBackOption1(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        liftingPoint = new Point3d(0.066, 0, -0.084);
        frontHole = new Point3d(0.088, 0, -0.154);
        backHole = new Point3d(0.044, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(0.022, 0, -0.084);
        frontHole = new Point3d(0.044, 0, -0.154);
        backHole = new Point3d(0, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.022, 0, -0.084);
        frontHole = new Point3d(0, 0, -0.154);
        backHole = new Point3d(-0.044, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.066, 0, -0.084);
        frontHole = new Point3d(-0.044, 0, -0.154);
        backHole = new Point3d(-0.088, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.110, 0, -0.084);
        frontHole = new Point3d(-0.088, 0, -0.154);
        backHole = new Point3d(-0.132, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.154, 0, -0.084);
        frontHole = new Point3d(-0.132, 0, -0.154);
        backHole = new Point3d(-0.176, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        frame.setPlatePositions(platePositions);
    }

    /**
     * These coordinates repeat the first six plates of setPlatePositionsforS10BeamBackOption2. The
     * row is setPlatePositionsforS7BeamBackOption1 shifted three pitches, or -0.132, toward -x.
     */
    public void setPlatePositionsforS7BeamBackOption2(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        liftingPoint = new Point3d(-0.066, 0, -0.084);
        frontHole = new Point3d(-0.044, 0, -0.154);
        backHole = new Point3d(-0.088, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.110, 0, -0.084);
        frontHole = new Point3d(-0.088, 0, -0.154);
        backHole = new Point3d(-0.132, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.154, 0, -0.084);
        frontHole = new Point3d(-0.132, 0, -0.154);
        backHole = new Point3d(-0.176, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.198, 0, -0.084);
        frontHole = new Point3d(-0.176, 0, -0.154);
        backHole = new Point3d(-0.220, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.242, 0, -0.084);
        frontHole = new Point3d(-0.220, 0, -0.154);
        backHole = new Point3d(-0.264, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.286, 0, -0.084);
        frontHole = new Point3d(-0.264, 0, -0.154);
        backHole = new Point3d(-0.308, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        frame.setPlatePositions(platePositions);
    }

    /**
     * Ten plates on the usual 0.044 pitch, lifting x -0.551 to -0.947. This grid lies 0.001
     * further toward -x than the grid the other methods use (-0.550, -0.594, ...). Its holes
     * therefore do not coincide with theirs, for example front hole -0.529 here against -0.528 in
     * setPlatePositionsforS7BeamCenter.
     */
    public void setPlatePositionsforIS10BeamFront(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        liftingPoint = new Point3d(-0.551, 0, -0.084);
        frontHole = new Point3d(-0.529, 0, -0.154);
        backHole = new Point3d(-0.573, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.595, 0, -0.084);
        frontHole = new Point3d(-0.573, 0, -0.154);
        backHole = new Point3d(-0.617, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.639, 0, -0.084);
        frontHole = new Point3d(-0.617, 0, -0.154);
        backHole = new Point3d(-0.661, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.683, 0, -0.084);
        frontHole = new Point3d(-0.661, 0, -0.154);
        backHole = new Point3d(-0.705, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.727, 0, -0.084);
        frontHole = new Point3d(-0.705, 0, -0.154);
        backHole = new Point3d(-0.749, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.771, 0, -0.084);
        frontHole = new Point3d(-0.749, 0, -0.154);
        backHole = new Point3d(-0.793, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.815, 0, -0.084);
        frontHole = new Point3d(-0.793, 0, -0.154);
        backHole = new Point3d(-0.837, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.859, 0, -0.084);
        frontHole = new Point3d(-0.837, 0, -0.154);
        backHole = new Point3d(-0.881, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.903, 0, -0.084);
        frontHole = new Point3d(-0.881, 0, -0.154);
        backHole = new Point3d(-0.925, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.947, 0, -0.084);
        frontHole = new Point3d(-0.925, 0, -0.154);
        backHole = new Point3d(-0.969, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        frame.setPlatePositions(platePositions);
    }

    /**
     * This is setPlatePositionsforS10BeamBackOption1 extended by two plates, at -0.286 and -0.330,
     * for ten in all. The last back hole, -0.352, equals the first front hole of
     * setPlatePositionsforS7BeamCenter.
     */
    public void setPlatePositionsforIS10BeamBackOption1(Frame frame) {
        List<BeamPlatePosition> platePositions = new ArrayList<>();
        BeamPlatePosition platePosition;
        Point3d liftingPoint;
        Point3d frontHole;
        Point3d backHole;
        liftingPoint = new Point3d(0.066, 0, -0.084);
        frontHole = new Point3d(0.088, 0, -0.154);
        backHole = new Point3d(0.044, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(0.022, 0, -0.084);
        frontHole = new Point3d(0.044, 0, -0.154);
        backHole = new Point3d(0, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.022, 0, -0.084);
        frontHole = new Point3d(0, 0, -0.154);
        backHole = new Point3d(-0.044, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.066, 0, -0.084);
        frontHole = new Point3d(-0.044, 0, -0.154);
        backHole = new Point3d(-0.088, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.110, 0, -0.084);
        frontHole = new Point3d(-0.088, 0, -0.154);
        backHole = new Point3d(-0.132, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.154, 0, -0.084);
        frontHole = new Point3d(-0.132, 0, -0.154);
        backHole = new Point3d(-0.176, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.198, 0, -0.084);
        frontHole = new Point3d(-0.176, 0, -0.154);
        backHole = new Point3d(-0.220, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.242, 0, -0.084);
        frontHole = new Point3d(-0.220, 0, -0.154);
        backHole = new Point3d(-0.264, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        // This is the first plate beyond the eight of the S10 Option1 row. It continues the same
        // pitch, 0.242 - ... - 0.044 giving -0.286.
        liftingPoint = new Point3d(-0.286, 0, -0.084);
        frontHole = new Point3d(-0.264, 0, -0.154);
        backHole = new Point3d(-0.308, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        liftingPoint = new Point3d(-0.330, 0, -0.084);
        frontHole = new Point3d(-0.308, 0, -0.154);
        backHole = new Point3d(-0.352, 0, -0.154);
        platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
        platePositions.add(platePosition);
        frame.setPlatePositions(platePositions);
    }
}
