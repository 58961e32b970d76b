package shooter.model;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

/**
 * Fixed plate layouts, one method per beam variant. Each method builds a list ordered by robot,
 * first robot first, and hands it to the frame. Every entry follows one pattern: the front hole is
 * 0.022 above the lifting point in x and the back hole is 0.022 below it. Both holes sit at z
 * -0.154, 0.070 below the lifting point's z of -0.084. Every y is 0, so all points lie in one
 * plane.
 */
public class Frames {

	/**
	 * Ten robots. Each lifting point is 0.044 further negative in x than the one before, from
	 * -0.066 down to -0.066 - 9 * 0.044 = -0.462. The first eight entries are identical to those
	 * of the IS7 back option 2 layout.
	 */
	public void setPlatePositionsforIS10BeamBackOption2(Frame frame) {
		List<BeamPlatePosition> platePositions = new ArrayList<BeamPlatePosition>();
		// List position is the robot number minus one. Inserting or dropping an entry shifts every
		// later robot onto a different plate position.
		Point3d liftingPoint = new Point3d(-0.066, 0, -0.084);
		Point3d frontHole = new Point3d(-0.044, 0, -0.154);
		Point3d backHole = new Point3d(-0.088, 0, -0.154);
		BeamPlatePosition platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//second robots plate positions
		 liftingPoint = new Point3d(-0.110, 0, -0.084);
		 frontHole = new Point3d(-0.088, 0, -0.154);
		 // Each robot's back hole is the next robot's front hole, here -0.132. The pitch of 0.044
		 // is exactly twice the 0.022 hole offset, so changing either number alone breaks this
		 // sharing along the whole row.
		 backHole = new Point3d(-0.132, 0, -0.154);
		 platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//third robots plate positions
		liftingPoint = new Point3d(-0.154, 0, -0.084);
		frontHole = new Point3d(-0.132, 0, -0.154);
		backHole = new Point3d(-0.176, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//fourth robots plate positions
		liftingPoint = new Point3d(-0.198, 0, -0.084);
		frontHole = new Point3d(-0.176, 0, -0.154);
		backHole = new Point3d(-0.220, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//fifth robots plate positions
		liftingPoint = new Point3d(-0.242, 0, -0.084);
		frontHole = new Point3d(-0.220, 0, -0.154);
		backHole = new Point3d(-0.264, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//sixth robots plate positions
		liftingPoint = new Point3d(-0.286, 0, -0.084);
		frontHole = new Point3d(-0.264, 0, -0.154);
		backHole = new Point3d(-0.308, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//seventh robots plate positions
		liftingPoint = new Point3d(-0.330, 0, -0.084);
		frontHole = new Point3d(-0.308, 0, -0.154);
		backHole = new Point3d(-0.352, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//eigth robots plate positions
		liftingPoint = new Point3d(-0.374, 0, -0.084);
		frontHole = new Point3d(-0.352, 0, -0.154);
		backHole = new Point3d(-0.396, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//nineth robots plate positions
		liftingPoint = new Point3d(-0.418, 0, -0.084);
		frontHole = new Point3d(-0.396, 0, -0.154);
		backHole = new Point3d(-0.440, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//tenth robots plate positions
		liftingPoint = new Point3d(-0.462, 0, -0.084);
		frontHole = new Point3d(-0.440, 0, -0.154);
		backHole = new Point3d(-0.484, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		// The list is only handed over after all entries are added. A null frame throws here,
		// after the whole list has been built.
		frame.setPlatePositions(platePositions);
	}
	
	/**
	 * Ten robots starting at lifting x -0.331 and stepping -0.044, so the tenth lands at -0.331 -
	 * 9 * 0.044 = -0.727. Every point here is 0.001 more negative than the matching robot in the
	 * IS7 centre layout, which starts at -0.330.
	 */
	public void setPlatePositionsforIS10BeamCenter(Frame frame){
		List<BeamPlatePosition> platePositions = new ArrayList<BeamPlatePosition>();
		// Holes follow the same rule as every other layout: -0.331 + 0.022 = -0.309 and -0.331 -
		// 0.022 = -0.353.
		Point3d liftingPoint = new Point3d(-0.331, 0, -0.084);
		Point3d frontHole = new Point3d(-0.309, 0, -0.154);
		Point3d backHole = new Point3d(-0.353, 0, -0.154);
		BeamPlatePosition platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//second robots plate positions
		liftingPoint = new Point3d(-0.375, 0, -0.084);
		frontHole = new Point3d(-0.353, 0, -0.154);
		backHole = new Point3d(-0.397, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//third robots plate positions
		liftingPoint = new Point3d(-0.419, 0, -0.084);
		frontHole = new Point3d(-0.397, 0, -0.154);
		backHole = new Point3d(-0.441, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//fourth robots plate positions
		liftingPoint = new Point3d(-0.463, 0, -0.084);
		frontHole = new Point3d(-0.441, 0, -0.154);
		backHole = new Point3d(-0.485, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//fifth robots plate positions
		liftingPoint = new Point3d(-0.507, 0, -0.084);
		frontHole = new Point3d(-0.485, 0, -0.154);
		backHole = new Point3d(-0.529, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//sixth robots plate positions
		liftingPoint = new Point3d(-0.551, 0, -0.084);
		frontHole = new Point3d(-0.529, 0, -0.154);
		backHole = new Point3d(-0.573, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//seventh robots plate positions
		liftingPoint = new Point3d(-0.595, 0, -0.084);
		frontHole = new Point3d(-0.573, 0, -0.154);
		backHole = new Point3d(-0.617, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//eigth robots plate positions
		liftingPoint = new Point3d(-0.639, 0, -0.084);
		frontHole = new Point3d(-0.617, 0, -0.154);
		backHole = new Point3d(-0.661, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//nineth robots plate positions
		liftingPoint = new Point3d(-0.683, 0, -0.084);
		frontHole = new Point3d(-0.661, 0, -0.154);
		backHole = new Point3d(-0.705, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//tenth robots plate positions
		liftingPoint = new Point3d(-0.727, 0, -0.084);
		frontHole = new Point3d(-0.705, 0, -0.154);
		backHole = new Point3d(-0.749, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		frame.setPlatePositions(platePositions);
	}
	
	/**
	 * Eight robots, lifting x from -0.330 to -0.330 - 7 * 0.044 = -0.638. The last entry is
	 * identical to the first entry of the IS7 front layout, so the two layouts meet at that
	 * position.
	 */
	public void setPlatePositionsforIS7BeamCenter(Frame frame) {
		List<BeamPlatePosition> platePositions = new ArrayList<BeamPlatePosition>();
		Point3d liftingPoint = new Point3d(-0.330, 0, -0.084);
		Point3d frontHole = new Point3d(-0.308, 0, -0.154);
		Point3d backHole = new Point3d(-0.352, 0, -0.154);
		BeamPlatePosition platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//second robots plate positions
		 liftingPoint = new Point3d(-0.374, 0, -0.084);
		 frontHole = new Point3d(-0.352, 0, -0.154);
		 backHole = new Point3d(-0.396, 0, -0.154);
		 platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//third robots plate positions
		liftingPoint = new Point3d(-0.418, 0, -0.084);
		frontHole = new Point3d(-0.396, 0, -0.154);
		backHole = new Point3d(-0.440, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//fourth robots plate positions
		liftingPoint = new Point3d(-0.462, 0, -0.084);
		frontHole = new Point3d(-0.440, 0, -0.154);
		backHole = new Point3d(-0.484, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//fifth robots plate positions
		liftingPoint = new Point3d(-0.506, 0, -0.084);
		frontHole = new Point3d(-0.484, 0, -0.154);
		backHole = new Point3d(-0.528, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//sixth robots plate positions
		liftingPoint = new Point3d(-0.550, 0, -0.084);
		frontHole = new Point3d(-0.528, 0, -0.154);
		backHole = new Point3d(-0.572, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//seventh robots plate positions
		liftingPoint = new Point3d(-0.594, 0, -0.084);
		frontHole = new Point3d(-0.572, 0, -0.154);
		backHole = new Point3d(-0.616, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//eigth robots plate positions
		liftingPoint = new Point3d(-0.638, 0, -0.084);
		frontHole = new Point3d(-0.616, 0, -0.154);
		backHole = new Point3d(-0.660, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		frame.setPlatePositions(platePositions);
	}
	
	/**
	 * Eight robots continuing along the beam, lifting x from -0.638 to -0.638 - 7 * 0.044 =
	 * -0.946. The back hole of the last robot, at -0.968, is the most negative x in this class.
	 */
	public void setPlatePositionsforIS7BeamFront(Frame frame) {
		List<BeamPlatePosition> platePositions = new ArrayList<BeamPlatePosition>();
		// Same coordinates as the eighth robot of the IS7 centre layout.
		Point3d liftingPoint = new Point3d(-0.638, 0, -0.084);
		Point3d frontHole = new Point3d(-0.616, 0, -0.154);
		Point3d backHole = new Point3d(-0.660, 0, -0.154);
		BeamPlatePosition platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//second robots plate positions
		 liftingPoint = new Point3d(-0.682, 0, -0.084);
		 frontHole = new Point3d(-0.660, 0, -0.154);
		 backHole = new Point3d(-0.704, 0, -0.154);
		 platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//third robots plate positions
		liftingPoint = new Point3d(-0.726, 0, -0.084);
		frontHole = new Point3d(-0.704, 0, -0.154);
		backHole = new Point3d(-0.748, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//fourth robots plate positions
		liftingPoint = new Point3d(-0.770, 0, -0.084);
		frontHole = new Point3d(-0.748, 0, -0.154);
		backHole = new Point3d(-0.792, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//fifth robots plate positions
		liftingPoint = new Point3d(-0.814, 0, -0.084);
		frontHole = new Point3d(-0.792, 0, -0.154);
		backHole = new Point3d(-0.836, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//sixth robots plate positions
		liftingPoint = new Point3d(-0.858, 0, -0.084);
		frontHole = new Point3d(-0.836, 0, -0.154);
		backHole = new Point3d(-0.880, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//seventh robots plate positions
		liftingPoint = new Point3d(-0.902, 0, -0.084);
		frontHole = new Point3d(-0.880, 0, -0.154);
		backHole = new Point3d(-0.924, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//eigth robots plate positions
		liftingPoint = new Point3d(-0.946, 0, -0.084);
		frontHole = new Point3d(-0.924, 0, -0.154);
		backHole = new Point3d(-0.968, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		frame.setPlatePositions(platePositions);
	}
	
	/**
	 * Eight robots, the same pattern as back option 2 shifted by +0.132, three pitches of 0.044.
	 * This option's fourth robot sits where option 2's first robot sits, at lifting x -0.066. This
	 * is the only layout that reaches positive x.
	 */
	public void setPlatePositionsforIS7BeamBackOption1(Frame frame) {
		List<BeamPlatePosition> platePositions = new ArrayList<BeamPlatePosition>();
		// A positive lifting x still puts the front hole at the larger x, 0.066 + 0.022 = 0.088,
		// exactly as in the negative-x layouts.
		Point3d liftingPoint = new Point3d(0.066, 0, -0.084);
		Point3d frontHole = new Point3d(0.088, 0, -0.154);
		Point3d backHole = new Point3d(0.044, 0, -0.154);
		BeamPlatePosition platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//second robots plate positions
		 liftingPoint = new Point3d(0.022, 0, -0.084);
		 frontHole = new Point3d(0.044, 0, -0.154);
		 // Written as 0.000 to keep the column aligned. It is the hole shared by the second and
		 // third robots, where the row crosses x = 0.
		 backHole = new Point3d(0.000, 0, -0.154);
		 platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//third robots plate positions
		liftingPoint = new Point3d(-0.022, 0, -0.084);
		frontHole = new Point3d(0.000, 0, -0.154);
		backHole = new Point3d(-0.044, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//fourth robots plate positions
		liftingPoint = new Point3d(-0.066, 0, -0.084);
		frontHole = new Point3d(-0.044, 0, -0.154);
		backHole = new Point3d(-0.088, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//fifth robots plate positions
		liftingPoint = new Point3d(-0.110, 0, -0.084);
		frontHole = new Point3d(-0.088, 0, -0.154);
		backHole = new Point3d(-0.132, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//sixth robots plate positions
		liftingPoint = new Point3d(-0.154, 0, -0.084);
		frontHole = new Point3d(-0.132, 0, -0.154);
		backHole = new Point3d(-0.176, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//seventh robots plate positions
		liftingPoint = new Point3d(-0.198, 0, -0.084);
		frontHole = new Point3d(-0.176, 0, -0.154);
		backHole = new Point3d(-0.220, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//eigth robots plate positions
		liftingPoint = new Point3d(-0.242, 0, -0.084);
		frontHole = new Point3d(-0.220, 0, -0.154);
		backHole = new Point3d(-0.264, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		frame.setPlatePositions(platePositions);
	}
	
	/**
	 * Eight robots, lifting x from -0.066 to -0.374. These are exactly the first eight entries of
	 * the IS10 back option 2 layout, so changing a value in one without the other makes the two
	 * beams disagree.
	 */
	public void setPlatePositionsforIS7BeamBackOption2(Frame frame) {
		List<BeamPlatePosition> platePositions = new ArrayList<BeamPlatePosition>();
		// Fresh Point3d objects are built for every robot, and the locals below are only rebound.
		// Because of this, points already handed to earlier entries are not altered by later
		// lines.
		Point3d liftingPoint = new Point3d(-0.066, 0, -0.084);
		Point3d frontHole = new Point3d(-0.044, 0, -0.154);
		Point3d backHole = new Point3d(-0.088, 0, -0.154);
		BeamPlatePosition platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//second robots plate positions
		 liftingPoint = new Point3d(-0.110, 0, -0.084);
		 frontHole = new Point3d(-0.088, 0, -0.154);
		 backHole = new Point3d(-0.132, 0, -0.154);
		 platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//third robots plate positions
		liftingPoint = new Point3d(-0.154, 0, -0.084);
		frontHole = new Point3d(-0.132, 0, -0.154);
		backHole = new Point3d(-0.176, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		//fourth robots plate positions
		liftingPoint = new Point3d(-0.198, 0, -0.084);
		frontHole = new Point3d(-0.176, 0, -0.154);
		backHole = new Point3d(-0.220, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//fifth robots plate positions
		liftingPoint = new Point3d(-0.242, 0, -0.084);
		frontHole = new Point3d(-0.220, 0, -0.154);
		backHole = new Point3d(-0.264, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//sixth robots plate positions
		liftingPoint = new Point3d(-0.286, 0, -0.084);
		frontHole = new Point3d(-0.264, 0, -0.154);
		backHole = new Point3d(-0.308, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//seventh robots plate positions
		liftingPoint = new Point3d(-0.330, 0, -0.084);
		frontHole = new Point3d(-0.308, 0, -0.154);
		backHole = new Point3d(-0.352, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		
		//eigth robots plate positions
		liftingPoint = new Point3d(-0.374, 0, -0.084);
		frontHole = new Point3d(-0.352, 0, -0.154);
		backHole = new Point3d(-0.396, 0, -0.154);
		platePosition = new BeamPlatePosition(liftingPoint, frontHole, backHole);
		platePositions.add(platePosition);
		
		// This layout holds eight entries and the IS10 layouts hold ten. Code reading the frame's
		// list has to take the size from the list itself.
		frame.setPlatePositions(platePositions);
	}
	

	}
