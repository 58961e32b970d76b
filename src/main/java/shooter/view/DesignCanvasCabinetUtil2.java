/*
 * Computes where each box's axis, running from its back end to its front end, meets the room's
 * floor surfaces in an x–z cross-section, and turns those hit points into per-box distribution
 * values. Calcul_Distribution_Flown walks an array's boxes from first to last, and
 * Calcul_Distribution_Stacked walks them from last to first. Both prefer hit points already stored
 * in DesignCrossSectionPanel's per-group maps. Otherwise they call IntersectionPourDistribution,
 * which tests every surface in DesignRoomFloorPanel.floorMap through Intersection_Zones_Ecoutes. A
 * box's distribution is the distance from its hit point to that of the box handled just before it,
 * or to AutoShootUtil.findMaxPoint's point for the first non-SUB box. Both walkers change shared
 * static state: they set MainPanelDisplay.autoShootEndPt and store their result in
 * DesignCabinetDistrPanel.groupCabinetDistrIntMap.
 */
package shooter.view;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.AutoShootUtil;
import shooter.model.Box;
import shooter.model.DistributionVal;
import shooter.model.Floor;
import shooter.model.Line;
import shooter.model.Precision;
import shooter.model.Preset;
import shooter.model.Surface;
import shooter.model.TypeIntersection;
import shooter.model.Type_Intersection;
import shooter.model.YArray;

public class DesignCanvasCabinetUtil2 {

	/**
	 * Returns a new, unfilled Type_Intersection for the listed type and preset pairs. Otherwise it
	 * returns one of three results: a point inside a surface segment (code 1); the nearest
	 * extension hit when extension hits lie on only one side (code 1); or a point interpolated
	 * between the nearest hits on both sides (code 0).
	 */
	public static Type_Intersection IntersectionPourDistribution(Box box, Matrix4d transformMatrix, YArray yArray) {

		Type_Intersection result = new Type_Intersection();

		/**
		 * Map is storing the floor specific surface intersected point and its
		 * distance to the nearest end point of the surface
		 **/
		Map<String, Map<Integer, Boolean>> floorAuDessusMap = new HashMap<String, Map<Integer, Boolean>>();
		// Per floor name and surface ID, holds the distance from an extension hit to the nearer
		// segment end, or 100000 when the surface is not hit.
		Map<String, Map<Integer, Double>> floorDMap = new HashMap<String, Map<Integer, Double>>();
		// Per floor and surface, holds a copy of the extension hit point, or null when there is no
		// hit; hits inside a segment (position 2) are not stored here.
		Map<String, Map<Integer, Point3d>> floorInterPointMap = new HashMap<String, Map<Integer, Point3d>>();
		// Flags surfaces whose hit falls below the segment's smaller-x end (position 1);
		// floorAuDessusMap flags hits past the larger-x end (position 3).
		Map<String, Map<Integer, Boolean>> floorEnDessousMap = new HashMap<String, Map<Integer, Boolean>>();

		/**
		 * boolean Shooted is set when a surface is found whose segment the
		 * intersection point is on
		 */
		boolean Shooted = false;
		// Set when some surface has a position 3 hit; Shootedendessous is set when some surface
		// has a position 1 hit. Together they choose which fallback runs after the scan.
		boolean Shootedaudessus = false;
		boolean Shootedendessous = false;

		// Each of these three guards gives up early for a set of box types under one preset,
		// returning the result with no point, floor or surface set.
		if (((box.getType().equalsIgnoreCase("E 218"))
				|| (box.getType().equalsIgnoreCase("E 219"))
				|| (box.getType().equalsIgnoreCase("E 119"))
				|| (box.getType().equalsIgnoreCase("S 119"))
				|| (box.getType().equalsIgnoreCase("IS 119"))
				|| (box.getType().equalsIgnoreCase("S 118"))
				|| (box.getType().equalsIgnoreCase("IS 118")))
				&& (box.getPreset().equalsIgnoreCase(Preset.FBF)))
			return result;

		if (((box.getType().equalsIgnoreCase("E 218"))
				|| (box.getType().equalsIgnoreCase("E 219"))
				|| (box.getType().equalsIgnoreCase("E 119"))
				|| (box.getType().equalsIgnoreCase("S 119"))
				|| (box.getType().equalsIgnoreCase("IS 119"))
				|| (box.getType().equalsIgnoreCase("S 118"))
				|| (box.getType().equalsIgnoreCase("IS 118")))
				&& (box.getPreset().equalsIgnoreCase(Preset.FB)))
			return result;

		if (((box.getType().equalsIgnoreCase("T21 SUB"))
				|| (box.getType().equalsIgnoreCase("E 218"))
				|| (box.getType().equalsIgnoreCase("E 219"))
				|| (box.getType().equalsIgnoreCase("E 119"))
				|| (box.getType().equalsIgnoreCase("S 119"))
				|| (box.getType().equalsIgnoreCase("IS 119")))
				&& (box.getPreset().equalsIgnoreCase(Preset.EF)))
			return result;

		/**
		 * For every surface check where the box axis meets it. If the point
		 * lies on the surface segment Shooted becomes TRUE, otherwise the
		 * distances to the nearest surface end are stored.
		 */
		Iterator it = DesignRoomFloorPanel.floorMap.entrySet().iterator();
		// First pass: classify every surface of every floor against the box axis, filling the four
		// maps and the three flags.
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Floor floor = (Floor) entry.getValue();

			// The four per-floor maps are created on first use, so after this loop every floor
			// name has an entry in each; the later passes call get on them without a null check.
			Map<Integer, Double> surfaceDMap = floorDMap.get(floor.getName());

			if (surfaceDMap == null) {
				surfaceDMap = new HashMap<Integer, Double>();
				floorDMap.put(floor.getName(), surfaceDMap);
			}

			Map<Integer, Boolean> surfaceEndessousMap = floorEnDessousMap
					.get(floor.getName());

			if (surfaceEndessousMap == null) {
				surfaceEndessousMap = new HashMap<Integer, Boolean>();
				floorEnDessousMap.put(floor.getName(), surfaceEndessousMap);
			}

			Map<Integer, Boolean> surfaceAudessusMap = floorAuDessusMap
					.get(floor.getName());

			if (surfaceAudessusMap == null) {
				surfaceAudessusMap = new HashMap<Integer, Boolean>();
				floorAuDessusMap.put(floor.getName(), surfaceAudessusMap);
			}

			Map<Integer, Point3d> intPointMap = floorInterPointMap.get(floor
					.getName());

			if (intPointMap == null) {
				intPointMap = new HashMap<Integer, Point3d>();
				floorInterPointMap.put(floor.getName(), intPointMap);
			}

			for (Surface surface : floor.getSurfaceList()) {

				TypeIntersection Inter;

				// Position codes from Intersection_Zones_Ecoutes: 0 means no hit, 1 a hit below
				// the segment's x range, 2 a hit inside it, 3 a hit above it.
				Inter = Intersection_Zones_Ecoutes(surface, box.getFrontEnd(),
						box.getBackEnd(), yArray);

				// aucune intersection trouvée avec cette surface
				if (Inter.getPosition() == 0) {
					// saving the maximum values of distance in the
					// surfaceDMap
					surfaceDMap.put(new Integer(surface.getID()), new Double(
							100000.0));
					// The 100000 sentinel equals the starting minimum of the later passes. Their
					// strict less-than test means a surface that was not hit can never be chosen.
					intPointMap.put(new Integer(surface.getID()), null);
				} else {
					if (Inter.getPosition() == 1) {

						surfaceEndessousMap.put(new Integer(surface.getID()),
								Boolean.TRUE);
						Shootedendessous = true;

						// Keeps the distance to the nearer segment end. For example, a hit at
						// (1,0,1) with ends (2,0,1) and (6,0,1) stores 1.0, not 5.0.
						Double dVal = Inter.getIntersection().distance(
								Inter.getSurfacePoint1());

						if (Inter.getIntersection().distance(
								Inter.getSurfacePoint2()) < dVal)
							dVal = Inter.getIntersection().distance(
									Inter.getSurfacePoint2());

						// saving minimum distance of after shoot surfaces
						surfaceDMap.put(new Integer(surface.getID()), dVal);
						intPointMap.put(new Integer(surface.getID()), Util
								.getCopyPoint(Inter.getIntersection()));

					} else {
						if (Inter.getPosition() == 2) {
							/** TAKE the surface that is first shot **/
							// dans Se
							if (Shooted) {
								// Among segment hits, the one with the smallest x wins. A later
								// surface replaces it only with a strictly smaller x, so on a tie
								// the first surface scanned is kept.
								if (Inter.getIntersection().x < result
										.getPoint().x) {

									Point3d point = Util.getCopyPoint(Inter
											.getIntersection());
									result.setPoint(point);
									result.setFloorName(surface.getFloorName());
									result.setSurfaceID(new Integer(surface
											.getID()));
									result.setIntersectionCode(1);
								}
							} else {
								// The first segment hit is taken unconditionally, so later ones
								// have a point to compare against.
								Shooted = true;

								Point3d point = Util.getCopyPoint(Inter
										.getIntersection());

								result.setPoint(point);
								result.setFloorName(surface.getFloorName());
								result.setSurfaceID(new Integer(surface.getID()));
								result.setIntersectionCode(1);
							}
							// dans Se mais on n'a pas encore trouvé une
							// première surface shootée

						} else {
							// sur un prolongement
							if (Inter.getPosition() == 3) {
								surfaceAudessusMap.put(
										new Integer(surface.getID()),
										Boolean.TRUE);

								Shootedaudessus = true;

								// Uses the same nearer-end distance as position 1, so both sides
								// share one distance scale in floorDMap.
								Double dVal = Inter.getIntersection().distance(
										Inter.getSurfacePoint1());

								if (Inter
										.getIntersection()
										.distance(Inter.getSurfacePoint2()) < dVal)
									dVal = Inter.getIntersection().distance(
											Inter.getSurfacePoint2());

								// saving minimum distance of after shoot
								// surfaces
								surfaceDMap.put(new Integer(surface.getID()),
										dVal);
								intPointMap.put(new Integer(surface.getID()),
										Util.getCopyPoint(Inter
												.getIntersection()));
							}
						}
					}
				}
			}
		}

		// A real segment hit ends the search; otherwise the code falls back on the extension hits
		// recorded above.
		if (!Shooted) {

			// When exactly one side has hits, pick the surface whose extension hit lies nearest
			// its own segment end, across all floors.
			if ((Shootedendessous && !Shootedaudessus)
					|| (!Shootedendessous && Shootedaudessus)) {

				double minVal;

				// taking the maximum possible surface value
				minVal = 100000;

				String minDFloorName = null;
				Integer minDSurfaceID = null;

				// The second pass unboxes dVal in the comparison, so it relies on every surface
				// having an entry from the first pass.
				it = DesignRoomFloorPanel.floorMap.entrySet().iterator();

				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					Floor floor = (Floor) entry.getValue();

					Map<Integer, Double> surfaceDMap = floorDMap.get(floor
							.getName());

					for (Surface surface : floor.getSurfaceList()) {
						Double dVal = surfaceDMap.get(new Integer(surface
								.getID()));

						// amongst all the min surface values, take the minimum
						// one

						if (dVal < minVal) {
							minDFloorName = floor.getName();
							minDSurfaceID = new Integer(surface.getID());
							minVal = dVal;
						}
					}
				}

				Point3d interPoint = null;

				// If no surface beat 100000, minDFloorName is null. HashMap.get(null) then returns
				// null, the chained get throws NullPointerException, and the empty catch leaves
				// the point null.
				try {
					interPoint = floorInterPointMap.get(minDFloorName).get(
							minDSurfaceID);
				} catch (Exception exc) {
				}

				// Code 1 is reported here even though the point lies on a segment's extension, not
				// inside the segment.
				result.setPoint(interPoint);
				result.setFloorName(minDFloorName);
				result.setSurfaceID(minDSurfaceID);
				result.setIntersectionCode(1);
			} else {

				// traiter les cas ambigus (après et avant) en faisant des
				// interpolations

				// taking the maximum possible surface value
				double minEndessous = 100000;
				// Reached when both sides have hits or neither does. Each side keeps its own
				// minimum, both starting at the 100000 sentinel.
				double minAudessus = 100000;

				String minEndessousFloorName = null;
				Integer minEndessousSurfaceID = null;

				String minAudessusFloorName = null;
				Integer minAudessusSurfaceID = null;

				// Defaults for a side with no hit are far points at x -10000 and 10000 with z 0.
				// With no hits at all, the box axis is therefore intersected with the line z = 0.
				Point3d point1 = new Point3d(-10000, 0, 0), point2 = new Point3d(
						10000, 0, 0);

				it = DesignRoomFloorPanel.floorMap.entrySet().iterator();

				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					Floor floor = (Floor) entry.getValue();

					Map<Integer, Double> surfaceDMap = floorDMap.get(floor
							.getName());

					Map<Integer, Boolean> surfaceAMap = floorAuDessusMap.get(floor
							.getName());

					Map<Integer, Boolean> surfaceEMap = floorEnDessousMap.get(floor
							.getName());

					for (Surface surface : floor.getSurfaceList()) {
						Double dVal = surfaceDMap.get(new Integer(surface
								.getID()));
						Boolean endessous = surfaceEMap.get(new Integer(
								surface.getID()));
						Boolean audessus = surfaceAMap.get(new Integer(surface
								.getID()));

						// amongst all the min surface values, take the minimum
						// one

						/** finding the new spline point -> en dessous **/

						if (endessous != null && endessous) {

							if (dVal < minEndessous) {

								minEndessousFloorName = floor.getName();

								minEndessousSurfaceID = new Integer(surface
										.getID());
								minEndessous = dVal;
							}
						}

						/** finding the new spline point -> au dessus **/

						if (audessus != null && audessus) {

							if (dVal < minAudessus) {

								minAudessusFloorName = floor.getName();
								minAudessusSurfaceID = new Integer(surface
										.getID());
								minAudessus = dVal;
							}
						}
					}
				}

				/**
				 * dans De on fait une droite passant par la ligne d'écoute et
				 * le minimum de De intersection avec cette droite = point1
				 **/
				Point3d interPoint1 = null;

				// Uses the same null-key lookup as above: a side with no chosen surface leaves
				// interPoint1 null and point1 at its default.
				try {
					interPoint1 = floorInterPointMap.get(minEndessousFloorName)
							.get(minEndessousSurfaceID);
				} catch (Exception exc) {
				}

				if (interPoint1 != null) {
					// we do this so that the previous value is not changed.
					point1 = Util.getCopyPoint(interPoint1);
				}

				/**
				 * dans De on fait une droite passant par la ligne d'écoute et
				 * le maximum de De intersection avec cette droite = point2
				 **/
				Point3d interPoint2 = null;

				try {
					interPoint2 = floorInterPointMap.get(minAudessusFloorName)
							.get(minAudessusSurfaceID);
				} catch (Exception exc) {
				}

				if (interPoint2 != null) {
					// we do this so that the previous value is not changed.
					point2 = Util.getCopyPoint(interPoint2);
				}

				// make point1 x value less than point2 x value

				if (point1.x > point2.x) {
					// Puts the smaller-x end first, the same ordering Intersection_Zones_Ecoutes
					// uses for segment ends.
					Point3d temp1 = Util.getCopyPoint(point1);
					point1 = Util.getCopyPoint(point2);
					point2 = temp1;
				}

				// The box axis is rebuilt from the CSV-converted ends, using z as the second 2D
				// coordinate, as in Intersection_Zones_Ecoutes.
				Point3d backPt = MainPanelDisplay.getCSVPoint(
						box.getBackEnd(), yArray);
				Point3d frontPt = MainPanelDisplay.getCSVPoint(
						box.getFrontEnd(), yArray);

				Line line1 = new Line();

				line1.X1 = backPt.x;
				line1.Y1 = backPt.z;
				line1.X2 = frontPt.x;
				line1.Y2 = frontPt.z;

				Line line2 = new Line();

				line2.X1 = point1.x;
				line2.Y1 = point1.z;
				line2.X2 = point2.x;
				line2.Y2 = point2.z;

				// Intersecting the axis with the line through the two nearest hits gives the
				// interpolated point. For example, nearest hits at (2,0,0) and (6,0,4) and a
				// vertical axis at x 4 meet at x 4, z 2.
				Point3d iPoint = Util.get2DIntersectionGeneral(line1, line2);

				// If the two lines do not meet, the result has no point set but is still marked
				// code 0.
				if (iPoint != null) {
					result.setPoint(iPoint);

				}

				result.setIntersectionCode(0);
			}
		}

		return result;
	}

	public static double Calcul_Distribution(Point3d Point, Point3d prevPoint) {

		double distribution = prevPoint.distance(Point);

		return distribution;
	}

	/**
	 * Tests the box axis against one surface's cross-section segments and keeps the hit nearest
	 * the box's front end that AutoShootUtil.isInSameDirection accepts. The result carries that
	 * hit, its position relative to the segment, and the segment's ends. If no segment qualifies,
	 * the result is returned with nothing set.
	 */
	public static TypeIntersection Intersection_Zones_Ecoutes(Surface sf,
			Point3d drawnFrontEnd, Point3d drawnBackEnd, YArray yArray) {

		TypeIntersection result = new TypeIntersection();

		Point3d backPt = MainPanelDisplay.getCSVPoint(drawnBackEnd, yArray);
		Point3d frontPt = MainPanelDisplay.getCSVPoint(drawnFrontEnd, yArray);

		Line line1 = new Line();

		line1.X1 = backPt.x;
		line1.Y1 = backPt.z;
		line1.X2 = frontPt.x;
		line1.Y2 = frontPt.z;

		// Cross-section points are looked up by array group, then array name, then the key
		// floorName:surfaceID.
		Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = DesignCrossSectionPanel.groupCabinetAudienceCSMap
				.get(yArray.getGroupName());

		Map<String, List<Point3d>> audienceCSMap = cabinetAudienceCSMap
				.get(yArray.getName());

		String csName = sf.getFloorName() + ":" + sf.getID();

		List<Point3d> intList = audienceCSMap.get(csName);

		// Starting at Integer.MAX_VALUE lets the first accepted hit always win; later hits must be
		// strictly closer to the front end.
		double minDist = Integer.MAX_VALUE;

		/**
		 * iterating over pairs of consecutive points, every pair makes a
		 * line
		 */
		if ((intList != null) && (intList.size() >= 2))
			for (int i = 0; i < intList.size(); i = i + 2) {

				// Points are read in steps of two, giving separate segments (0,1), (2,3) and so
				// on, not a chained polyline.
				Point3d point1 = MainPanelDisplay.getCSVPoint(intList.get(i),
						yArray);
				Point3d point2 = MainPanelDisplay.getCSVPoint(
						intList.get(i + 1), yArray);

				/**
				 * making sure that the vector goes from point1 to point2
				 */
				if (point1.x > point2.x) {
					// Swapping puts the smaller-x end in point1, which the position test below
					// relies on.
					point1 = MainPanelDisplay.getCSVPoint(intList.get(i + 1),
							yArray);
					point2 = MainPanelDisplay.getCSVPoint(intList.get(i),
							yArray);
				}

				Line line2 = new Line();

				line2.X1 = point1.x;
				line2.Y1 = point1.z;
				line2.X2 = point2.x;
				line2.Y2 = point2.z;

				// taking the intersection only in xz plane

				Point3d iPoint = Util.get2DIntersectionGeneral(line1, line2);

				if (iPoint != null) {

					// The 2D result carries z in its y field, so it is mapped back to x and z,
					// with y taken from the segment's first end.
					Point3d intPoint = new Point3d();

					intPoint.x = iPoint.x;
					intPoint.y = point1.y;
					intPoint.z = iPoint.y;

					// making sure that the intersection point is
					// in the same direction as the line direction of the
					// box.

					boolean sameDirection = AutoShootUtil.isInSameDirection(
							frontPt, backPt, intPoint);

					// Only hits in the box's direction are kept, and among those, the one closest
					// to the front end.
					if ((sameDirection) && (intPoint.distance(frontPt) < minDist)) {

						result.setIntersection(intPoint);

						// Position is decided by x alone. For example, with segment ends at x 2
						// and 6, a hit at x 1 gives 1, x 4 gives 2, and x 7 gives 3.
						if (intPoint.x < point1.x)
							result.setPosition(1);

						else if (intPoint.x > point2.x)
							result.setPosition(3);
						else
							result.setPosition(2);

						// The segment ends are stored so the caller can measure how far an
						// extension hit lies from the nearer end.
						result.setSurfacePoint1(point1);
						result.setSurfacePoint2(point2);

						minDist = intPoint.distance(frontPt);
					}
				}
			}
		return result;
	}

	/**
	 * Builds distribution values for the array, processing boxes from index 0 upward. Results are
	 * keyed by 1-based box number as a string and stored under the array's group and name.
	 */
	public static void Calcul_Distribution_Flown(YArray yArray,Matrix4d transformMatrix) {

		// Hit points, floor names and surface IDs stored by DesignCrossSectionPanel for this
		// array, all keyed by 1-based box number. A stored point is used instead of shooting
		// again.
		Map<String, Map<String, Point3d>> cabinetBoxIntMap = DesignCrossSectionPanel.groupCabinetBoxIntMap
				.get(yArray.getGroupName());

		Map<String, Point3d> boxIntMap = cabinetBoxIntMap.get(yArray.getName());

		Map<String, Map<String, String>> cabinetBoxIntFMap = DesignCrossSectionPanel.groupCabinetBoxIntFMap
				.get(yArray.getGroupName());

		Map<String, String> boxIntFMap = cabinetBoxIntFMap.get(yArray.getName());

		Map<String, Map<String, Integer>> cabinetBoxIntSMap = DesignCrossSectionPanel.groupCabinetBoxIntSMap
				.get(yArray.getGroupName());

		Map<String, Integer> boxIntSMap = cabinetBoxIntSMap.get(yArray
				.getName());

		// Index_Distribution counts non-SUB boxes only. savedFloorName and savedSurfaceID remember
		// the last surface really hit, used to re-shoot interpolated boxes.
		int Index_Distribution = 0;
		String savedFloorName = null;
		Integer savedSurfaceID = null;

		// interMap holds each box's final point and distrMap its DistributionVal. Both are keyed
		// by Index + 1, so key Index is always the box handled just before.
		Map<String, Type_Intersection> interMap = new HashMap<String, Type_Intersection>();
		Map<String, DistributionVal> distrMap = new HashMap<String, DistributionVal>();

		Point3d initMaxPoint = new Point3d();

		initMaxPoint.x = Integer.MAX_VALUE;
		initMaxPoint.y = 0;
		initMaxPoint.z = 0;

		// autoShootEndPt is first set to a far point on x, then replaced by the audience maximum
		// point after its conversion to feet when English units are active.
		MainPanelDisplay.autoShootEndPt = Util.getCopyPoint(initMaxPoint);

		Point3d maxAudPoint = AutoShootUtil.findMaxPoint(yArray);

		if (Main.unit.equals(Unit.ENGLISH)) {
			Util.convertMetersToFeet(maxAudPoint, Precision.TWO_PRECISION);
		}

		MainPanelDisplay.autoShootEndPt = Util.getCopyPoint(maxAudPoint);

		List<Box> list = yArray.getBoxes();

		for (int Index = 0; Index < list.size(); Index++) {

			Box box = list.get(Index);
			boolean isSub = Util.isSUB(box.getType());
			if (isSub) {
				// A SUB box gets no distribution value of its own; code -1 marks it. Its point is
				// the audience maximum if it is the first box, otherwise a deep copy of the
				// previous box's point.
				if (Index == 0) {
					// taking max_Point for the first box and then the last
					// intersection for rest of the SUBs
					Type_Intersection inter = new Type_Intersection();
					inter.setPoint(Util.getCopyPoint(maxAudPoint));
					interMap.put("" + 1, inter);

					DistributionVal distr = new DistributionVal();
					distr.setIntersectionCode(-1);

					distrMap.put("" + 1, distr);

				} else {
					Type_Intersection prevInter = interMap.get("" + Index);

					// we do a deep copy so that we don't mutate the previous
					// values

					Type_Intersection copyInter = Type_Intersection
							.getCopy(prevInter);

					interMap.put("" + (Index + 1), copyInter);

					DistributionVal distr = new DistributionVal();
					distr.setIntersectionCode(-1);

					distrMap.put("" + (Index + 1), distr);
				}
			} else {

				Index_Distribution++;

				Type_Intersection inter = null;

				// boxIntMap contains the final intersected points
				/**
				 * check if the intPoint is present else call Intersection Function !!!!
				 */

				Point3d iPoint = boxIntMap.get("" + (Index + 1));

				// A stored point is treated as a real surface hit, with code 1.
				if (iPoint != null) {

					String floorName = boxIntFMap.get("" + (Index + 1));
					Integer surfaceID = boxIntSMap.get("" + (Index + 1));

					inter = new Type_Intersection();

					inter.setFloorName(floorName);
					inter.setSurfaceID(new Integer(surfaceID));
					inter.setPoint(Util.getCopyPoint(iPoint));
					inter.setIntersectionCode(1);

				} else {
					inter = IntersectionPourDistribution(box, transformMatrix, yArray);
				}

				/**
				 * Intersection code 0 -> the point was interpolated between
				 * surfaces, otherwise a real surface was shot
				 */

				if ((inter.getIntersectionCode() == 0)) {
					// For an interpolated point, if an earlier box hit a real surface, this box's
					// axis is shot again onto that same surface so its point lies on it. The
					// interpolated point is kept if that surface gives no forward hit.
					if ((Index > 0) && (savedSurfaceID != null)) {

						Floor savedFloor = DesignRoomFloorPanel.floorMap
								.get(savedFloorName);
						Surface savedSurface = savedFloor.getSurface(savedSurfaceID);

						// Only the intersection point is used, not its position, so even a hit on
						// the saved surface's extension replaces the interpolated point.
						Point3d point = Intersection_Zones_Ecoutes(
								savedSurface, box.getFrontEnd(),
								box.getBackEnd(), yArray).getIntersection();
						if (point != null)
							inter.setPoint(point);
					}
				} else {
					// A real hit becomes the saved surface for any following interpolated boxes.
					savedFloorName = inter.getFloorName();
					savedSurfaceID = inter.getSurfaceID();

					if (Index > 0) {

						Type_Intersection prevInter = interMap.get(""
								+ (Index));

						// If the box just before was interpolated, it is now re-shot onto this
						// newly hit surface, pulling it onto the real surface next to it.
						if (prevInter.getIntersectionCode() == 0) {

							Floor savedFloor = DesignRoomFloorPanel.floorMap
									.get(savedFloorName);

							Surface savedSurface = savedFloor
									.getSurface(savedSurfaceID);

							Box prevBox = list.get(Index - 1);

							Point3d point = Intersection_Zones_Ecoutes(
									savedSurface, prevBox.getFrontEnd(),
									prevBox.getBackEnd(), yArray)
									.getIntersection();
							if (point != null)
								prevInter.setPoint(point);

							// With two earlier boxes, if the re-shot previous point now has a
							// larger x than the one before it, the previous distribution is made
							// negative. Its magnitude stays the distance computed before the
							// re-shoot.
							if (Index > 1) {

								Type_Intersection prevPrevInter = interMap
										.get(""
												+ (Index - 1));

								if (prevInter.getPoint().x > prevPrevInter
										.getPoint().x) {

									DistributionVal prevDistrVal = distrMap
											.get(""
													+ Index);

									double dVal = -Math.abs(prevDistrVal
											.getValue());

									prevDistrVal.setValue(dVal);

								}
							}
						}
					}
				}

				/**
				 * distribution is the distance to the previous intersection
				 * point
				 */

				DistributionVal distr = new DistributionVal();

				// The first non-SUB box measures from the audience maximum point. Later boxes
				// measure from key Index, the box just before, which may be a SUB carrying a
				// copied point.
				if (Index_Distribution == 1) {

					double dVal = Calcul_Distribution(inter.getPoint(),
							maxAudPoint);

					distr.setValue(dVal);

				} else {

					Type_Intersection prevInter = interMap.get("" + (Index));

					double dVal = Calcul_Distribution(inter.getPoint(),
							prevInter.getPoint());

					distr.setValue(dVal);
				}

				distr.setFloorName(inter.getFloorName());

				// new Integer unboxes the surface ID, so a null ID throws. The exception is
				// swallowed, leaving the distribution's surface unset.
				try {
					distr.setSurfaceID(new Integer(inter.getSurfaceID()));
				} catch (Exception exp) {
				}

				distr.setIntersectionCode(inter.getIntersectionCode());

				// Both maps are written only after the distribution is computed, so this box's own
				// key is never read while it is being processed.
				distrMap.put("" + (Index + 1), distr);

				interMap.put("" + (Index + 1), inter);
			}
		}

		// The group map is created when missing; the array's entry is replaced on every call.
		Map<String, Map<String, DistributionVal>> cabinetDistrIntMap = DesignCabinetDistrPanel.groupCabinetDistrIntMap
				.get(yArray.getGroupName());

		if (cabinetDistrIntMap == null) {

			cabinetDistrIntMap = new HashMap<String, Map<String, DistributionVal>>();

			DesignCabinetDistrPanel.groupCabinetDistrIntMap.put(yArray
					.getGroupName(), cabinetDistrIntMap);
		}

		cabinetDistrIntMap.put(yArray.getName(), distrMap);

	}

	/**
	 * Uses the same algorithm as Calcul_Distribution_Flown but walks boxes from last to first. The
	 * box processed just before therefore has key Index + 2, and the one before that has key Index
	 * + 3.
	 */
	public static void Calcul_Distribution_Stacked(YArray yArray,Matrix4d transformMatrix) {

		Map<String, Map<String, Point3d>> cabinetBoxIntMap = DesignCrossSectionPanel.groupCabinetBoxIntMap
				.get(yArray.getGroupName());

		Map<String, Point3d> boxIntMap = cabinetBoxIntMap.get(yArray.getName());

		Map<String, Map<String, String>> cabinetBoxIntFMap = DesignCrossSectionPanel.groupCabinetBoxIntFMap
				.get(yArray.getGroupName());

		Map<String, String> boxIntFMap = cabinetBoxIntFMap.get(yArray.getName());

		Map<String, Map<String, Integer>> cabinetBoxIntSMap = DesignCrossSectionPanel.groupCabinetBoxIntSMap
				.get(yArray.getGroupName());

		Map<String, Integer> boxIntSMap = cabinetBoxIntSMap.get(yArray
				.getName());

		int Index_Distribution = 0;
		String savedFloorName = null;
		Integer savedSurfaceID = null;

		Map<String, Type_Intersection> interMap = new HashMap<String, Type_Intersection>();
		Map<String, DistributionVal> distrMap = new HashMap<String, DistributionVal>();

		Point3d initMaxPoint = new Point3d();

		initMaxPoint.x = Integer.MAX_VALUE;
		initMaxPoint.y = 0;
		initMaxPoint.z = 0;

		MainPanelDisplay.autoShootEndPt = Util.getCopyPoint(initMaxPoint);

		Point3d maxAudPoint = AutoShootUtil.findMaxPoint(yArray);

		if (Main.unit.equals(Unit.ENGLISH)) {
			Util.convertMetersToFeet(maxAudPoint, Precision.TWO_PRECISION);
		}

		MainPanelDisplay.autoShootEndPt = Util.getCopyPoint(maxAudPoint);

		List<Box> list = yArray.getBoxes();

		// In this reverse walk, the last box in the list plays the role of the first box.
		for (int Index = list.size() - 1; Index >= 0; Index--) {

			Box box = list.get(Index);

			boolean isSub = Util.isSUB(box.getType());

			if (isSub) {

				if (Index == list.size() - 1) {
					// taking max_Point for the first box and then the last
					// intersection for rest of the SUBs
					Type_Intersection inter = new Type_Intersection();
					inter.setPoint(Util.getCopyPoint(maxAudPoint));
					interMap.put("" + (Index + 1), inter);

					DistributionVal distr = new DistributionVal();
					distr.setIntersectionCode(-1);

					distrMap.put("" + (Index + 1), distr);

				} else {
					// Key Index + 2 is box Index + 1, which was processed on the previous
					// iteration.
					Type_Intersection prevInter = interMap.get(""
							+ (Index + 2));

					Type_Intersection copyInter = Type_Intersection
							.getCopy(prevInter);

					interMap.put("" + (Index + 1), copyInter);

					DistributionVal distr = new DistributionVal();
					distr.setIntersectionCode(-1);

					distrMap.put("" + (Index + 1), distr);
				}
			} else {
				Index_Distribution++;

				Type_Intersection inter = null;

				Point3d iPoint = boxIntMap.get("" + (Index + 1));

				if (iPoint != null) {

					String floorName = boxIntFMap.get("" + (Index + 1));
					Integer surfaceID = boxIntSMap.get("" + (Index + 1));

					inter = new Type_Intersection();

					inter.setFloorName(floorName);
					inter.setSurfaceID(new Integer(surfaceID));
					inter.setPoint(Util.getCopyPoint(iPoint));
					inter.setIntersectionCode(1);

				} else {

					inter = IntersectionPourDistribution(box, transformMatrix,
							yArray);
				}

				/**
				 * Intersection code 0 -> the point was interpolated between
				 * surfaces, otherwise a real surface was shot
				 */

				if ((inter.getIntersectionCode() == 0)) {
					// Re-shooting needs a box processed earlier, which here means one with a
					// higher index than the last position allows, so Index must be below it.
					if ((Index < list.size() - 1) && (savedSurfaceID != null)) {

						Floor savedFloor = DesignRoomFloorPanel.floorMap
								.get(savedFloorName);
						Surface savedSurface = savedFloor.getSurface(savedSurfaceID);

						Point3d point = Intersection_Zones_Ecoutes(
								savedSurface, box.getFrontEnd(),
								box.getBackEnd(), yArray).getIntersection();
						if (point != null)
							inter.setPoint(point);
					}
				} else {
					savedFloorName = inter.getFloorName();
					savedSurfaceID = inter.getSurfaceID();

					if (Index < list.size() - 1) {

						Type_Intersection prevInter = interMap.get(""
								+ (Index + 2));

						if (prevInter.getIntersectionCode() == 0) {

							Floor savedFloor = DesignRoomFloorPanel.floorMap
									.get(savedFloorName);

							Surface savedSurface = savedFloor
									.getSurface(savedSurfaceID);

							Box prevBox = list.get(Index + 1);

							Point3d point = Intersection_Zones_Ecoutes(
									savedSurface, prevBox.getFrontEnd(),
									prevBox.getBackEnd(), yArray)
									.getIntersection();
							if (point != null)
								prevInter.setPoint(point);

							// Key Index + 3 exists only when two boxes after this one in the list
							// have already been processed.
							if (Index < list.size() - 2) {

								Type_Intersection prevPrevInter = interMap
										.get(""
												+ (Index + 3));

								if (prevInter.getPoint().x > prevPrevInter
										.getPoint().x) {

									DistributionVal prevDistrVal = distrMap
											.get(""
													+ (Index + 2));

									double dVal = -Math.abs(prevDistrVal
											.getValue());

									prevDistrVal.setValue(dVal);
								}
							}
						}
					}
				}

				/**
				 * distribution is the distance to the previous intersection
				 * point
				 */

				DistributionVal distr = new DistributionVal();

				if (Index_Distribution == 1) {
					double dVal = Calcul_Distribution(inter.getPoint(),
							maxAudPoint);

					distr.setValue(dVal);
				} else {

					// Measures from the neighbour processed just before, the box at Index + 1,
					// keyed Index + 2.
					Type_Intersection prevInter = interMap.get(""
							+ (Index + 2));

					double dVal = Calcul_Distribution(inter.getPoint(),
							prevInter.getPoint());

					distr.setValue(dVal);
				}

				distr.setFloorName(inter.getFloorName());

				try {
					distr.setSurfaceID(new Integer(inter.getSurfaceID()));
				} catch (Exception exp) {
				}

				distr.setIntersectionCode(inter.getIntersectionCode());

				distrMap.put("" + (Index + 1), distr);

				interMap.put("" + (Index + 1), inter);
			}
		}

		Map<String, Map<String, DistributionVal>> cabinetDistrIntMap = DesignCabinetDistrPanel.groupCabinetDistrIntMap
				.get(yArray.getGroupName());

		if (cabinetDistrIntMap == null) {

			cabinetDistrIntMap = new HashMap<String, Map<String, DistributionVal>>();

			DesignCabinetDistrPanel.groupCabinetDistrIntMap.put(yArray
					.getGroupName(), cabinetDistrIntMap);
		}

		cabinetDistrIntMap.put(yArray.getName(), distrMap);
	}
}
