package shooter.controller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.model.Cabinet;
import shooter.model.Line;
import shooter.model.YArray;
import shooter.view.DesignCrossSectionPanel;
import shooter.view.MainPanelDisplay;
import shooter.view.Util;

/**
 * This class provides all the utility methods for auto shooting. 
 */
public class AutoShootUtil {

	/**
	 *Finds the minimum point in the Y array.
	 *@param cabinet The cabinet to find the minimum point of.
	 *@return The minimum point.
	 */
	public static Point3d findMinPoint(Cabinet cabinet) {

		// The origin (0,0,0) comes back for any cabinet that is not a YArray, and also when its
		// group has no cross-section data.
		Point3d minPoint = new Point3d();
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			minPoint = getMinExtremaInX(yArray);
		}

		return minPoint;
	}
	
	/**
	 *Finds the maximum point in the Y array
	 *@param cabinet The cabinet to find the maximum point of.
	 *@return The maximum point.
	 */

	public static Point3d findMaxPoint(Cabinet cabinet) {
		
		// Returns the origin unless the cabinet is a YArray with cross-section data. Both extrema
		// lists are empty together only when the group map is missing.
		Point3d maxPoint = new Point3d();
		Point3d maxPointX = new Point3d();
		Point3d maxPointZ = new Point3d();
		if (cabinet instanceof YArray) {
			YArray yArray = (YArray) cabinet;
			List maxX = getMaxExtremaInX(yArray);
			List maxZ = getMaxExtremaInZ(yArray);
			if (maxX.size() > 0 && maxZ.size() > 0) {
				// Each extrema list holds the point at index 0 and its cross-section key at index
				// 1.
				maxPointX = (Point3d) maxX.get(0);
				String keyX = (String) maxX.get(1);
				maxPointZ = (Point3d) maxZ.get(0);
				String keyZ = (String) maxZ.get(1);
				Point3d front = yArray.getFrontEndPoint();
				Vector3d dirMaxX = new Vector3d();
				dirMaxX.x = maxPointX.x - front.x;
				dirMaxX.y = maxPointX.y - front.y;
				dirMaxX.z = maxPointX.z - front.z;
				Vector3d dirMaxZ = new Vector3d();
				dirMaxZ.x = maxPointZ.x - front.x;
				dirMaxZ.y = maxPointZ.y - front.y;
				dirMaxZ.z = maxPointZ.z - front.z;
				Point3d csFront = MainPanelDisplay.getCSVPoint(front, yArray);
				Point3d csBack = MainPanelDisplay.getCSVPoint(
						yArray.getBackEndPoint(), yArray);
				// The z-maximum wins only if three things hold: both maxima lie on the same side
				// of the front end, the z-maximum is higher, and the two come from different keys.
				// Both vectors subtract the same front point, so the z test reduces to maxPointZ.z
				// > maxPointX.z. Example: x-max at z 3 with key A and z-max at z 5 with key B
				// picks the z-max. A shared key picks the x-max.
				if (isTwoPointsSameDirection(csFront, csBack, maxPointX,
						maxPointZ)) {
					if (dirMaxZ.z > dirMaxX.z
							&& !keyX.equals(keyZ)) {
						maxPoint = Util.getCopyPoint(maxPointZ);
					} else {
						maxPoint = Util.getCopyPoint(maxPointX);
					}
				} else {
					maxPoint = Util.getCopyPoint(maxPointX);
				}
			}
		}
		return maxPoint;
	}

	/**
	 *Finds the point at the auto shoot start position whose height is the lowest
	 *intersection with the audience cross sections of a Y array.
	 *@param yArray The cabinet to find the intersection points with.
	 *@return The found point.
	 */
	public static Point3d findStartingPoint(YArray yArray) {
		Point3d startingPoint = Util.convertToDrawingUnit(Util.getCopyPoint(MainPanelDisplay.autoShootStartPt));
		// With no intersection found, the point returns at height 0. Its y is taken from the front
		// end in cross-section coordinates.
		startingPoint.z = 0;
		Point3d frontEnd = MainPanelDisplay.getCSVPoint(yArray.getFrontEndPoint(), yArray);
		startingPoint.y = frontEnd.y;
		// Integer.MAX_VALUE as a start, so any intersection replaces it.
		double minZ = 2147483647;
		String groupName = yArray.getGroupName();
		Map<String, List<Point3d>> audCSMap = null;
		Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = DesignCrossSectionPanel.groupCabinetAudienceCSMap
				.get(groupName);
		if (cabinetAudienceCSMap == null) {
			return startingPoint;
		}
		// The inner map must hold this array's name, or the iterator call below throws
		// NullPointerException.
		audCSMap = cabinetAudienceCSMap.get(yArray.getName());
		Iterator it = audCSMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			String key = (String) pair.getKey();
			List<Point3d> intList = (List) pair.getValue();
			if (intList != null && intList.size() >= 2) {
				// Points are read in pairs as segment ends. An odd count makes get(i + 1) throw
				// IndexOutOfBoundsException.
				for (int i = 0; i < intList.size(); i = i + 2) {
					Point3d point1 = MainPanelDisplay.getCSVPoint(intList.get(i), yArray);
					Point3d point2 = MainPanelDisplay.getCSVPoint(intList
							.get(i + 1), yArray);
					// startingPoint.z changes inside this loop, and getInterPoint centres its
					// vertical line on point.z. Later searches therefore span 10000 either side of
					// the lowest z so far.
					Point3d iPoint = getInterPoint(yArray, point1, point2,
							startingPoint);
					if (iPoint != null && iPoint.z < minZ) {
						minZ = iPoint.z;
						startingPoint.z = minZ;
					}
				}
			}
		}
		return startingPoint;
	}
	
	/**
	 *Finds the point at the auto shoot end position whose height is the highest
	 *intersection with the audience cross sections of a Y array.
	 *@param yArray The cabinet to find the intersection points with.
	 *@return The found point.
	 */

	public static Point3d findEndingPoint(YArray yArray) {
		// Keeps the highest intersection instead of the lowest. Height stays 0 when none is found.
		Point3d endingPoint = Util.convertToDrawingUnit(Util.getCopyPoint(MainPanelDisplay.autoShootEndPt));
		endingPoint.z = 0;
		Point3d frontEnd = MainPanelDisplay.getCSVPoint(yArray.getFrontEndPoint(), yArray);
		endingPoint.y = frontEnd.y;
		// Integer.MIN_VALUE as a start, so any intersection replaces it.
		double maxZ = -2147483648;
		String groupName = yArray.getGroupName();
		Map<String, List<Point3d>> audCSMap = null;
		Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = DesignCrossSectionPanel.groupCabinetAudienceCSMap
				.get(groupName);
		if (cabinetAudienceCSMap == null) {
			return endingPoint;
		}
		audCSMap = cabinetAudienceCSMap.get(yArray.getName());
		Iterator it = audCSMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			String key = (String) pair.getKey();
			List<Point3d> intList = (List) pair.getValue();
			if (intList != null && intList.size() >= 2) {
				for (int i = 0; i < intList.size(); i = i + 2) {
					Point3d point1 = MainPanelDisplay.getCSVPoint(intList.get(i), yArray);
					Point3d point2 = MainPanelDisplay.getCSVPoint(intList
							.get(i + 1), yArray);
					// endingPoint.z changes inside the loop, which moves the centre of the
					// vertical line used here.
					Point3d iPoint = getInterPoint(yArray, point1, point2,
							endingPoint);
					if (iPoint != null && iPoint.z > maxZ) {
						maxZ = iPoint.z;
						endingPoint.z = maxZ;
					}
				}
			}
		}
		return endingPoint;
	}
	
	/**
	 *Gets the minimum extrema point for x value.
	 *@param yArray The array which the minimum point belongs to.
	 *@return The minimum extrema point.
	 */

	public static Point3d getMinExtremaInX(YArray yArray) {
		// Candidates are ranked by signed x distance from the front end: positive ahead of the
		// array, negative behind, smallest wins. Example: with front.x 10 and back.x 0, a point at
		// x 4 gives -6 and one at x 13 gives 3, so x 4 wins.
		Point3d minPoint = new Point3d();
		double minDist = 2147483647;
		String groupName = yArray.getGroupName();
		Map<String, List<Point3d>> audCSMap = null;
		Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = DesignCrossSectionPanel.groupCabinetAudienceCSMap
				.get(groupName);
		if (cabinetAudienceCSMap == null) {
			return minPoint;
		}
		Point3d frontEnd = MainPanelDisplay.getCSVPoint(yArray.getFrontEndPoint(), yArray);
		Point3d backEnd = MainPanelDisplay.getCSVPoint(yArray.getBackEndPoint(), yArray);
		audCSMap = cabinetAudienceCSMap.get(yArray.getName());
		Iterator it = audCSMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			List<Point3d> intList = (List) pair.getValue();
			if (intList != null && intList.size() >= 2) {
				for (int i = 0; i < intList.size(); i = i + 2) {
					Point3d point1 = MainPanelDisplay.getCSVPoint(intList.get(i), yArray);
					Point3d point2 = MainPanelDisplay.getCSVPoint(intList
							.get(i + 1), yArray);
					Point3d startPoint = Util.convertToDrawingUnit(MainPanelDisplay.autoShootStartPt);
					// Segments lying wholly at smaller x than the start point are skipped,
					// whichever way the array faces.
					if (point1.x < startPoint.x && point2.x < startPoint.x) {
						continue;
					}
					Point3d iPoint = getInterPoint(yArray, point1, point2,
							startPoint);
					double startPointDist = 2147483647;
					if (iPoint != null) {
						startPointDist = Math.abs(frontEnd.x - iPoint.x);
						boolean endPointSameDir = isInSameDirection(frontEnd,
								backEnd, iPoint);
						if (!endPointSameDir) {
							startPointDist = -startPointDist;
						}
						if (startPointDist < minDist) {
							minDist = startPointDist;
							minPoint = Util.getCopyPoint(iPoint);
						}
					}
					boolean sameDirectionX = isInSameDirection(frontEnd,
							backEnd, point1);
					double dist = Math.abs(frontEnd.x - point1.x);
					if (!sameDirectionX) {
						dist = -dist;
					}
					// After an intersection, minDist is already at most startPointDist, so this
					// test can never pass then. Endpoints only count for segments with no
					// intersection.
					if (dist < minDist && (iPoint == null || !(startPointDist > dist))) {
						minDist = dist;
						minPoint = Util.getCopyPoint(point1);
					}
					sameDirectionX = isInSameDirection(frontEnd,
							backEnd, point2);
					dist = Math.abs(frontEnd.x - point2.x);
					if (!sameDirectionX) {
						dist = -dist;
					}
					if (dist < minDist && (iPoint == null || !(startPointDist > dist))) {
						minDist = dist;
						minPoint = Util.getCopyPoint(point2);
					}
				}
			}
		}
		return minPoint;
	}
	
	/**
	 *Gets the maximum extrema point for z value.
	 *@param yArray The array which the maximum point belongs to.
	 *@return List containing the maximum point and its key, or an empty list if there is no cross section data.
	 */

	public static List<Object> getMaxExtremaInZ(YArray yArray) {
		// Picks the highest z and breaks ties by the larger signed distance. The point is the
		// origin and the key empty when nothing qualifies.
		List<Object> result = new ArrayList<>();
		Point3d maxPoint = new Point3d();
		double maxZ = -2147483648;
		double maxDist = -2147483648;
		String groupName = yArray.getGroupName();
		Map<String, List<Point3d>> audCSMap = null;
		Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = DesignCrossSectionPanel.groupCabinetAudienceCSMap
				.get(groupName);
		if (cabinetAudienceCSMap == null) {
			return result;
		}
		Point3d frontEnd = MainPanelDisplay.getCSVPoint(yArray.getFrontEndPoint(), yArray);
		Point3d backEnd = MainPanelDisplay.getCSVPoint(yArray.getBackEndPoint(), yArray);
		audCSMap = cabinetAudienceCSMap.get(yArray.getName());
		String resultKey = "";
		Iterator it = audCSMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			String key = (String) pair.getKey();
			List<Point3d> intList = (List) pair.getValue();
			if (intList != null && intList.size() >= 2) {
				for (int i = 0; i < intList.size(); i = i + 2) {
					Point3d point1 = MainPanelDisplay.getCSVPoint(intList.get(i), yArray);
					Point3d point2 = MainPanelDisplay.getCSVPoint(intList
							.get(i + 1), yArray);
					Point3d endPoint = Util.convertToDrawingUnit(MainPanelDisplay.autoShootEndPt);
					// Segments lying wholly at larger x than the end point are skipped.
					if (point1.x > endPoint.x && point2.x > endPoint.x) {
						continue;
					}
					Point3d iPoint = getInterPoint(yArray, point1, point2,
							endPoint);
					double endPointDist = -2147483648;
					if (iPoint != null) {
						endPointDist = Math.abs(frontEnd.x - iPoint.x);
						boolean endPointSameDir = isInSameDirection(frontEnd,
								backEnd, iPoint);
						if (!endPointSameDir) {
							endPointDist = -endPointDist;
						}
						// The && binds tighter than ||, so the distance only matters on equal z.
						if (iPoint.z > maxZ || iPoint.z == maxZ && endPointDist > maxDist) {
							maxZ = iPoint.z;
							maxDist = endPointDist;
							maxPoint = Util.getCopyPoint(iPoint);
							resultKey = key;
						}
					}
					boolean sameDirectionX = isInSameDirection(frontEnd,
							backEnd, point1);
					double dist = Math.abs(frontEnd.x - point1.x);
					if (!sameDirectionX) {
						dist = -dist;
					}
					if ((point1.z > maxZ || point1.z == maxZ && maxDist < dist)
							&& (iPoint == null || !(iPoint.z < point1.z) && (iPoint.z != point1.z || !(endPointDist < dist)))) {
						maxZ = point1.z;
						maxDist = dist;
						maxPoint = Util.getCopyPoint(point1);
						resultKey = key;
					}
					sameDirectionX = isInSameDirection(frontEnd,
							backEnd, point2);
					dist = Math.abs(frontEnd.x - point2.x);
					if (!sameDirectionX) {
						dist = -dist;
					}
					if ((point2.z > maxZ || point2.z == maxZ && maxDist < dist)
							&& (iPoint == null || !(iPoint.z < point2.z) && (iPoint.z != point2.z || !(endPointDist < dist)))) {
						maxZ = point2.z;
						maxDist = dist;
						maxPoint = Util.getCopyPoint(point2);
						resultKey = key;
					}
				}
			}
		}
		result.add(maxPoint);
		result.add(resultKey);
		return result;
	}
	
	/**
	* Gets the intersection point of the segment between two cross section points 
	* and the vertical line through the given point.
	* @param yArray The array the intersection point belongs to.
	* @param p1CS The first point.
	* @param p2CS The second point.
	* @param point The point.
	* @return The intersection point, or null if there is none.  
	*/
	
	public static Point3d getInterPoint(YArray yArray, Point3d p1CS,
			Point3d p2CS, Point3d point) {
		Point3d intPoint = null;
		// Works in the x–z plane: the Line Y fields hold z.
		Line line1 = new Line();
		line1.X1 = p1CS.x;
		line1.Y1 = p1CS.z;
		line1.X2 = p2CS.x;
		line1.Y2 = p2CS.z;
		Line line2 = new Line();
		// A vertical line at point.x from point.z - 10000 to point.z + 10000.
		line2.X1 = point.x;
		line2.Y1 = point.z + 10000;
		line2.X2 = point.x;
		line2.Y2 = point.z - 10000;
		Point3d iPoint = Util.get2DIntersection(line1, line2);
		if (iPoint != null) {
			intPoint = new Point3d();
			intPoint.x = iPoint.x;
			// The result takes y from p1CS and z from the 2D result's y.
			intPoint.y = p1CS.y;
			intPoint.z = iPoint.y;
		}
		return intPoint;
	}
	
	/**
	* Gets the maximum extrema point for x value.
	* @param yArray The array the maximum point belongs to.
	* @return List containing the maximum point and its key, or an empty list if there is no cross section data.
	*/
	
	public static List<Object> getMaxExtremaInX(YArray yArray) {
		// Largest signed distance from the front end wins. The point is the origin and the key
		// empty when nothing qualifies.
		List<Object> result = new ArrayList<>();
		Point3d maxPoint = new Point3d();
		double maxDist = -2147483648;
		String groupName = yArray.getGroupName();
		Map<String, List<Point3d>> audCSMap = null;
		Map<String, Map<String, List<Point3d>>> cabinetAudienceCSMap = DesignCrossSectionPanel.groupCabinetAudienceCSMap
				.get(groupName);
		if (cabinetAudienceCSMap == null) {
			return result;
		}
		Point3d frontEnd = MainPanelDisplay.getCSVPoint(yArray.getFrontEndPoint(), yArray);
		Point3d backEnd = MainPanelDisplay.getCSVPoint(yArray.getBackEndPoint(), yArray);
		String resultKey = "";
		audCSMap = cabinetAudienceCSMap.get(yArray.getName());
		Iterator it = audCSMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pair = (Map.Entry) it.next();
			String key = (String) pair.getKey();
			List<Point3d> intList = (List) pair.getValue();
			if (intList != null && intList.size() >= 2) {
				for (int i = 0; i < intList.size(); i = i + 2) {
					Point3d point1 = MainPanelDisplay.getCSVPoint(intList.get(i), yArray);
					Point3d point2 = MainPanelDisplay.getCSVPoint(intList
							.get(i + 1), yArray);
					Point3d endPoint = Util.convertToDrawingUnit(MainPanelDisplay.autoShootEndPt);
					// Segments lying wholly at larger x than the end point are skipped.
					if (point1.x > endPoint.x && point2.x > endPoint.x) {
						continue;
					}
					Point3d iPoint = getInterPoint(yArray, point1, point2,
							endPoint);
					double endPointDist = -2147483648;
					if (iPoint != null) {
						endPointDist = Math.abs(frontEnd.x - iPoint.x);
						boolean endPointSameDir = isInSameDirection(frontEnd,
								backEnd, iPoint);
						if (!endPointSameDir) {
							endPointDist = -endPointDist;
						}
						if (endPointDist > maxDist) {
							maxDist = endPointDist;
							maxPoint = Util.getCopyPoint(iPoint);
							resultKey = key;
						}
					}
					boolean sameDirectionX = isInSameDirection(frontEnd,
							backEnd, point1);
					double dist = Math.abs(frontEnd.x - point1.x);
					if (!sameDirectionX) {
						dist = -dist;
					}
					// maxDist is already at least endPointDist after an intersection. Endpoints
					// therefore only win for segments with no intersection.
					if (dist > maxDist && (iPoint == null || !(endPointDist < dist))) {
						maxDist = dist;
						maxPoint = Util.getCopyPoint(point1);
						resultKey = key;
					}
					sameDirectionX = isInSameDirection(frontEnd,
							backEnd, point2);
					dist = Math.abs(frontEnd.x - point2.x);
					if (!sameDirectionX) {
						dist = -dist;
					}
					if (dist > maxDist && (iPoint == null || !(endPointDist < dist))) {
						maxDist = dist;
						maxPoint = Util.getCopyPoint(point2);
						resultKey = key;
					}
				}
			}
		}
		result.add(maxPoint);
		result.add(resultKey);
		return result;
	}
	
	/**
	* Determines if two points are in the same direction relative to the array's front end.
	* @param front The front end point of the array.
	* @param back The back end point of the array.
	* @param point1 The first point.
	* @param point2 The second point.
	* @return True if two points are in the same direction, false otherwise.
	*/
	
	public static boolean isTwoPointsSameDirection(Point3d front, Point3d back,
			Point3d point1, Point3d point2) {
		// Also true when both points lie behind the front end.
		boolean sameDirection = true;
		boolean point1Dir = isInSameDirection(front, back, point1);
		boolean point2Dir = isInSameDirection(front, back, point2);
		if (point1Dir != point2Dir) {
			sameDirection = false;
		}
		return sameDirection;
	}

	/**
	* Determines if the given point lies from the front end in the direction
	* the array points (from back end to front end) along x.
	* @param front The front end point of the array.
	* @param back The back end point of the array.
	* @param point The point.
	* @return True if the given point is in the same direction, false otherwise.
	*/
	
	public static boolean isInSameDirection(Point3d front, Point3d back,
			Point3d point) {
		boolean sameDirection = true;
		String speakerDir = "";
		// Equal x counts as "+". Example: front.x 0 and back.x 10 gives "-", while a point at x 0
		// gives "+", so the result is false.
		if (front.x - back.x >= 0) {
			speakerDir = "+";
		} else {
			speakerDir = "-";
		}
		String pointDir = "";
		if (point.x - front.x >= 0) {
			pointDir = "+";
		} else {
			pointDir = "-";
		}
		if (!speakerDir.equals(pointDir)) {
			sameDirection = false;
		}
		return sameDirection;
	}
}
