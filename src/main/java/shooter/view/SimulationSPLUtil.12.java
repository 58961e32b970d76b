package shooter.view;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;
import shooter.model.AcousticData;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Complex;
import shooter.model.Point;
import shooter.model.RefAxis;
import shooter.model.SPLSurface;
import shooter.model.SpeakerPointInfo;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Static helpers for the SPL simulation. gridSize is public and mutable, so changing it also
 * changes the distance tolerance that isPointBlocked passes on.
 */
public class SimulationSPLUtil {
	public static double gridSize = 1.5;

	/**
	 * Tests one sight line per box, from the centroid of its front face after transformMatrix is
	 * applied to floorPt. With gridSize 1.5, the tolerance passed is 0.75.
	 */
	public static boolean isPointBlocked(BoxSpec boxSpec, Box box, Matrix4d transformMatrix, Point3d floorPt,
			String floorName, Integer surfaceID) {

		boolean isBlocked = false;

		// compute 4 corner points in drawing scale
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));

		Point3d center = new Point3d();
		center.x = (frontTopPointB.x + frontTopPointA.x + frontBasePointA.x + frontBasePointB.x) / 4.0;
		center.y = (frontTopPointB.y + frontTopPointA.y + frontBasePointA.y + frontBasePointB.y) / 4.0;
		center.z = (frontTopPointB.z + frontTopPointA.z + frontBasePointA.z + frontBasePointB.z) / 4.0;

		// The corners are transformed in place, so the centroid below is in the transformed frame,
		// while center above is in box-local drawing units.
		Util.multiply(frontTopPointB, transformMatrix);
		Util.multiply(frontTopPointA, transformMatrix);
		Util.multiply(frontBasePointA, transformMatrix);
		Util.multiply(frontBasePointB, transformMatrix);

		boolean isIntersect = false;
		/*
		 * Instead of checking the 4 corners, check only the centroid of the box
		 * front surface
		 */
		Point3d centerPoint = new Point3d();
		centerPoint.x = (frontTopPointB.x + frontTopPointA.x + frontBasePointA.x + frontBasePointB.x) / 4.0;
		centerPoint.y = (frontTopPointB.y + frontTopPointA.y + frontBasePointA.y + frontBasePointB.y) / 4.0;
		centerPoint.z = (frontTopPointB.z + frontTopPointA.z + frontBasePointA.z + frontBasePointB.z) / 4.0;

		Vector3d ray = new Vector3d();
		ray.x = floorPt.x - centerPoint.x;
		ray.y = floorPt.y - centerPoint.y;
		ray.z = floorPt.z - centerPoint.z;

		isIntersect = isObjOrFloorInTheWay(centerPoint, floorPt, ray, SimulationSPLUtil.gridSize / 2.0, floorName,
				surfaceID);
		if (isIntersect) {
			isBlocked = true;
		}

		return isBlocked;
	}

	/**
	 * Computes the <b>complex</b> sound pressure at a point for a given Cabinet
	 * for a center frequency.
	 *
	 * @param point
	 *            the point for which we compute the sound pressure.
	 * @param freqIdx
	 *            the frequency index of the frequency filter for the spl computation.
	 * @param cabinet
	 *            the cabinet for which we compute the sound pressure.
	 * @param splSurface
	 *            the SPL profile surface associated with the point.
	 * @return the sound pressure at the point.
	 */

	public static Complex calcPressureISO(Point3d point, String freqIdx, Cabinet cabinet, SPLSurface splSurface,
			int pointIdx, int listIdx, boolean fromSubArray) {
		// result starts at zero. If every box is blocked or the cabinet is none of Point, YArray
		// or Sub, the method returns 0+0i after the main gain. h is shared by all boxes, but both
		// parts are overwritten before each use, so nothing carries over between boxes.
		Complex result = new Complex(0.0, 0.0);
		Complex h = new Complex(0.0, 0.0);
		// freqIdx must be a key of AcousticData.getK(). Unboxing a missing entry throws
		// NullPointerException.
		double k = (Double) (AcousticData.getK().get(freqIdx));
		// Multiplying by -1 flips the sign of the pressure, a half-cycle phase inversion for boxes
		// with inverted polarity.
		Complex g = new Complex(-1.0, 0.0);

		double hAngle = cabinet.getReferenceLocation().getHAngle();
		String groupName = cabinet.getGroupName();
		// The group and its reference axis must both exist in these maps, or the next call throws
		// NullPointerException.
		CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
		String refAxisName = group.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		double refAxisAngle = refAxis.getAngleInDegrees();
		hAngle = refAxisAngle + hAngle;
		if (cabinet instanceof shooter.model.Point) {
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);

			double sAngle = cabinet.getReferenceLocation().getSAngle();
			// A non-zero sAngle replaces the refAxis plus hAngle sum with the azimuth of the
			// cabinet ray.
			if (sAngle != 0.0) {
				Vector2d xDir = new Vector2d(1.0, 0.0);

				Vector3d cabinetRayVec = ((Point) cabinet).getRayVec();
				Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);

				// Vector2d.angle gives 0 to 180 degrees. The sign of y turns it into -180 to 180.
				// A zero-length projection has no defined angle, so it is forced to 0.
				hAngle = Math.toDegrees(xDir.angle(rayVec));
				if ((rayVec.x == 0.0) && (rayVec.y == 0.0)) {
					hAngle = 0.0;
				} else if (rayVec.y < 0.0) {
					hAngle = -hAngle;
				}
			}

			Box box = ((shooter.model.Point) cabinet).getBox();
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

			boolean isBlocked = false;
			if (MainPanelDisplay.hideBlockedPoint) {
				try {
					// Lookup path is pointIdx, then group name, then cabinet name, then listIdx,
					// then box index. A Point holds one box, so it reads index 0. Any missing
					// entry or exception leaves isBlocked as it was.
					List<Map<String, Map<String, List<List<Boolean>>>>> isBlockedList = splSurface.getIsBlockedList();
					Map<String, Map<String, List<List<Boolean>>>> cgIsBlockedMap = isBlockedList.get(pointIdx);

					Map<String, List<List<Boolean>>> boxIsBlockedMap = cgIsBlockedMap.get(cabinet.getGroupName());
					List<List<Boolean>> isBoxBlockedList = boxIsBlockedMap.get(cabinet.getName());

					List<Boolean> boxBlockedList = isBoxBlockedList.get(listIdx);
					isBlocked = boxBlockedList.get(0);

					if (isBlocked) {
						// frequencies up to MainPanelDisplay.doNotBlockIdx are never treated as blocked
						int iFreqIdx = Integer.parseInt(freqIdx);
						if (iFreqIdx <= MainPanelDisplay.doNotBlockIdx) {
							isBlocked = false;
						}
					}

				} catch (Exception exc) {
				}
			}

			if (!isBlocked) {
				Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());
				Util.multiply(boxRefPoint, refAxisMatrix);
				double vAngle = box.getAngle().getSum();
				if (sAngle != 0.0) {
					Vector3d cabinetRayVec = Util.getCopyVector(((Point) cabinet).getRayVec());

					Transform3D transform = new Transform3D();
					// Rotating by -hAngle about z brings the horizontal part of the ray onto the x
					// axis, so the elevation can be read in the x-z plane.
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(0.0, 0.0, 1.0, Math.toRadians(-hAngle));
					transform.set(rotateAxisAngle);
					Matrix4d rotationMatrix = new Matrix4d();
					transform.get(rotationMatrix);

					Util.multiply(cabinetRayVec, rotationMatrix);

					Vector2d xDir = new Vector2d(cabinetRayVec.x, 0.0);
					Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.z);

					vAngle = Math.toDegrees(xDir.angle(rayVec));
					// A ray with no x component is vertical, and the angle to a zero vector is
					// undefined, so it is set to plus or minus 90 by the sign of z.
					if (xDir.x == 0.0) {
						if (cabinetRayVec.z < 0.0) {
							vAngle = -90.0;
						} else {
							vAngle = 90.0;
						}
					} else if (cabinetRayVec.z < 0.0) {
						vAngle = -vAngle;
					}

				}

				SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(hAngle, vAngle, boxRefPoint,
						point);

				double filterCoef = Util.getFilterVal(boxSpec.getFilter(),
						(Double) AcousticData.getfTiersOctaveMap().get((Object) freqIdx));
				double hval = (boxSpec.getMeterPressure()
						* SimulationUtil.getPointVerticalDirectivity(boxSpec, directivityParameter.getPhi(), freqIdx));
				h.setReal(hval);

				h.setReal(h.getReal() / directivityParameter.getR());
				// The factor is exp(alpha*R), so it shrinks with distance only when the air-loss
				// value from AcousticData is negative.
				h.setReal(h.getReal() * Math.exp((Double) AcousticData.getAlphaAirLoss().get((Object) freqIdx)
						* directivityParameter.getR()));
				h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(),
						freqIdx) * filterCoef);
				h.setImaginary(0.0);
				// The phase of propagation over distance R is exp(-ikR) times a purely real
				// magnitude.
				Complex exp = Util.getExp(-k * directivityParameter.getR());
				Complex pressure = Complex.multiply(h, exp);

				// must check if the box has a polarity inverted or not
				if (box.getPolarity()) {
					pressure = Complex.multiply(pressure, g);
				}

				// Delay is in milliseconds. For example, 2 ms becomes 0.002 s, so the phase shift
				// equals k times the distance sound travels at getSpeed() in 0.002 s.
				double val = -k * AcousticData.getSpeed() * (cabinet.getMainDelay() / 1000.0);
				Complex T = Util.getExp(val);

				pressure = Complex.multiply(pressure, T);

				// Point and YArray use only the cabinet main delay. Sub also adds each box's own
				// delay.
				result = Complex.add(result, pressure);
			}
		} else if (cabinet instanceof YArray) {
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);

			List<Box> boxList = ((YArray) cabinet).getBoxes();
			for (int i = 0; i < boxList.size(); i++) {
				Box box = boxList.get(i);
				String boxType = box.getType();
				String boxPreset = box.getPreset();
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

				boolean isBlocked = false;
				if (MainPanelDisplay.hideBlockedPoint) {
					try {
						List<Map<String, Map<String, List<List<Boolean>>>>> isBlockedList = splSurface
								.getIsBlockedList();
						Map<String, Map<String, List<List<Boolean>>>> cgIsBlockedMap = isBlockedList.get(pointIdx);

						Map<String, List<List<Boolean>>> boxIsBlockedMap = cgIsBlockedMap.get(cabinet.getGroupName());
						List<List<Boolean>> isBoxBlockedList = boxIsBlockedMap.get(cabinet.getName());

						List<Boolean> boxBlockedList = isBoxBlockedList.get(listIdx);
						// Each box in the array has its own blocked flag, indexed by its position
						// i in getBoxes().
						isBlocked = boxBlockedList.get(i);

						if (isBlocked) {
							// frequencies up to MainPanelDisplay.doNotBlockIdx are never treated as blocked
							int iFreqIdx = Integer.parseInt(freqIdx);
							if (iFreqIdx <= MainPanelDisplay.doNotBlockIdx) {
								isBlocked = false;
							}
						}
					} catch (Exception exc) {
					}
				}

				if (!isBlocked) {
					// exp(ln10*gain/20) equals 10^(gain/20). For example, -6 dB gives about 0.501
					// and 0 dB gives 1.
					double expression = (Math.log(10.0) * box.getGain() / 20.0);
					double attenuationPressure = Math.exp(expression);

					Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());
					Util.multiply(boxRefPoint, refAxisMatrix);

					// YArray boxes keep the refAxis plus hAngle azimuth with no sAngle override,
					// and use the box angle sum as the elevation.
					SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(hAngle,
							box.getAngle().getSum(), boxRefPoint, point);

					double filterCoef = Util.getFilterVal(boxSpec.getFilter(),
							(Double) AcousticData.getfTiersOctaveMap().get((Object) freqIdx));
					if (boxSpec.isCurved()) {
						double val = attenuationPressure * boxSpec.getMeterPressure()
								* Util.getCurvedWavefrontDirectivityCoef(boxSpec,
										(Double) (boxSpec.getVerticalDirectivityArgMap().get((Object) freqIdx)),
										directivityParameter.getPhi());
						h.setReal(val);
					} else {
						double U = (Double) (boxSpec.getVerticalDirectivityArgMap().get((Object) freqIdx))
								* Math.sin(directivityParameter.getPhi());
						// sin(U)/U tends to 1 as U goes to 0
						double val = attenuationPressure * boxSpec.getMeterPressure() * (U == 0.0 ? 1.0 : Math.sin(U) / U);

						h.setReal(val);
					}
					h.setReal(h.getReal() / directivityParameter.getR());
					h.setReal(h.getReal() * Math.exp((Double) AcousticData.getAlphaAirLoss().get((Object) freqIdx)
							* directivityParameter.getR()));
					h.setReal(h.getReal()
							* SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), freqIdx)
							* filterCoef);
					h.setImaginary(0.0);
					Complex exp = Util.getExp(-k * directivityParameter.getR());
					Complex pressure = Complex.multiply(h, exp);

					// must check if the box has a polarity inverted or not
					if (box.getPolarity()) {
						pressure = Complex.multiply(pressure, g);
					}

					double val = -k * AcousticData.getSpeed() * (cabinet.getMainDelay() / 1000.0);
					Complex T = Util.getExp(val);

					pressure = Complex.multiply(pressure, T);

					result = Complex.add(result, pressure);
				}
			}
		} else if (cabinet instanceof Sub) {

			// First, set hAngle again if the cabinet is stacked and if the
			// reference angle != 0.0
			double sAngle = cabinet.getReferenceLocation().getSAngle();
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);

			// For a Sub, the azimuth is recomputed from the ray only when sAngle is non-zero and
			// the installation type is exactly "Stack".
			if ((sAngle != 0.0) && cabinet.getInstallationType().equals("Stack")) {
				Vector2d xDir = new Vector2d(1.0, 0.0);
				Vector3d cabinetRayVec = ((Sub) cabinet).getRayVec();
				Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);

				hAngle = Math.toDegrees(xDir.angle(rayVec));
				if ((rayVec.x == 0.0) && (rayVec.y == 0.0)) {
					hAngle = 0.0;
				} else if (rayVec.y < 0.0) {
					hAngle = -hAngle;
				}
			}

			List<Box> boxList = ((Sub) cabinet).getBoxes();
			for (int i = 0; i < boxList.size(); i++) {
				Box box = boxList.get(i);
				String boxType = box.getType();
				String boxPreset = box.getPreset();
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

				boolean isBlocked = false;
				if (MainPanelDisplay.hideBlockedPoint) {
					try {
						List<Map<String, Map<String, List<List<Boolean>>>>> isBlockedList = splSurface
								.getIsBlockedList();
						Map<String, Map<String, List<List<Boolean>>>> cgIsBlockedMap = isBlockedList.get(pointIdx);

						Map<String, List<List<Boolean>>> boxIsBlockedMap = cgIsBlockedMap.get(cabinet.getGroupName());

						List<List<Boolean>> isBoxBlockedList = null;
						// Subs evaluated as part of a sub-array store their blocked flags under
						// the sub-array name instead of the cabinet name.
						if (fromSubArray) {
							isBoxBlockedList = boxIsBlockedMap.get(((Sub) cabinet).getSubArrayName());
						} else {
							isBoxBlockedList = boxIsBlockedMap.get(cabinet.getName());
						}

						List<Boolean> boxBlockedList = isBoxBlockedList.get(listIdx);
						isBlocked = boxBlockedList.get(i);

						if (isBlocked) {
							// frequencies up to MainPanelDisplay.doNotBlockIdx are never treated as blocked
							int iFreqIdx = Integer.parseInt(freqIdx);
							if (iFreqIdx <= MainPanelDisplay.doNotBlockIdx) {
								isBlocked = false;
							}
						}
					} catch (Exception exc) {
					}
				}

				if (!isBlocked) {
					double expression = (Math.log(10.0) * box.getGain() / 20.0);
					double attenuationPressure = Math.exp(expression);

					Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());
					Util.multiply(boxRefPoint, refAxisMatrix);

					double vAngle = box.getAngle().getSum();
					if ((sAngle != 0.0) && cabinet.getInstallationType().equals("Stack")) {
						// Here the elevation comes from each box's own ray vector, unlike a Point,
						// which uses the cabinet ray.
						Vector3d boxRayVec = Util.getCopyVector(box.getRayVec());

						Transform3D transform = new Transform3D();
						AxisAngle4d rotateAxisAngle = new AxisAngle4d(0.0, 0.0, 1.0, Math.toRadians(-hAngle));
						transform.set(rotateAxisAngle);
						Matrix4d rotationMatrix = new Matrix4d();
						transform.get(rotationMatrix);
						Util.multiply(boxRayVec, rotationMatrix);

						Vector2d xDir = new Vector2d(boxRayVec.x, 0.0);
						Vector2d rayVec = new Vector2d(boxRayVec.x, boxRayVec.z);
						vAngle = Math.toDegrees(xDir.angle(rayVec));
						if (xDir.x == 0.0) {
							if (boxRayVec.z < 0.0) {
								vAngle = -90.0;
							} else {
								vAngle = 90.0;
							}
						} else if (boxRayVec.z < 0.0) {
							vAngle = -vAngle;
						}
					}

					SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(hAngle, vAngle, boxRefPoint,
							point);

					double filterCoef = Util.getFilterVal(boxSpec.getFilter(),
							(Double) AcousticData.getfTiersOctaveMap().get((Object) freqIdx));
					if (boxSpec.isCurved()) {
						double val = attenuationPressure * boxSpec.getMeterPressure()
								* Util.getCurvedWavefrontDirectivityCoef(boxSpec,
										(Double) (boxSpec.getVerticalDirectivityArgMap().get((Object) freqIdx)),
										directivityParameter.getPhi());
						h.setReal(val);
					} else {
						double U = (Double) (boxSpec.getVerticalDirectivityArgMap().get((Object) freqIdx))
								* Math.sin(directivityParameter.getPhi());
						// sin(U)/U tends to 1 as U goes to 0
						double val = attenuationPressure * boxSpec.getMeterPressure() * (U == 0.0 ? 1.0 : Math.sin(U) / U);

						h.setReal(val);
					}
					h.setReal(h.getReal() / directivityParameter.getR());
					h.setReal(h.getReal() * Math.exp((Double) AcousticData.getAlphaAirLoss().get((Object) freqIdx)
							* directivityParameter.getR()));
					h.setReal(h.getReal()
							* SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), freqIdx)
							* filterCoef);
					h.setImaginary(0.0);
					Complex exp = Util.getExp(-k * directivityParameter.getR());
					Complex pressure = Complex.multiply(h, exp);

					// must check if the box has a polarity inverted or not
					if (box.getPolarity()) {
						pressure = Complex.multiply(pressure, g);
					}

					// The box delay adds to the main delay before conversion. For example, 5 ms
					// plus 1.5 ms gives 0.0065 s.
					double val = -k * AcousticData.getSpeed()
							* ((cabinet.getMainDelay() + box.getDelay()) / 1000.0);
					Complex T = Util.getExp(val);

					pressure = Complex.multiply(pressure, T);

					result = Complex.add(result, pressure);
				}
			}
		}

		// Main gain is applied once to the summed pressure of all boxes. For example, 20 dB
		// multiplies it by 10 and -20 dB by 0.1.
		double pow = cabinet.getMainGain() / 20.0;
		double mainAttCoef = Math.pow(10.0, pow);
		Complex att = new Complex(mainAttCoef, 0.0);
		result = Complex.multiply(result, att);

		return result;
	}

}
