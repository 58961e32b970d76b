package shooter.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.AcousticData;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Complex;
import shooter.model.Point;
import shooter.model.SPLSurface;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

public class SimulationSPLUtil {
	
	/**
	 * Static and shared by every call. The caller sets steps and resets progress. Each pass adds
	 * steps to progress and pushes the floored value to the progress bar.
	 */
	public static double progress = 0;
	public static double steps=0;
	
	/**
	 * Compute SPL for any surface in 3D.
	 * 
	 * @param splSurface the surface whose points are evaluated
	 */
	public static void computeSurfaceSPLInterf(SPLSurface splSurface) {
		
		Cabinet cabinet;
		Complex result;
		
		// The order of this list fixes index i for both the amplitude list and the blocked list.
		List<Point3d> pointList = splSurface.getPoints();
		
		// compute occlusion for each point on the surface
		if (MainPanelDisplay.hideBlockedPoint) {
			for (int i = 0; i < pointList.size(); i++) {
				
				Point3d point = pointList.get(i);
				
				// Each point gets one map, keyed by group name and then cabinet name. The inner
				// lists hold one list per sub for a SubArray and one list for any other cabinet,
				// with one flag per box. A duplicate group or cabinet name overwrites the earlier
				// entry.
				Map<String, Map<String, List<List<Boolean>>>> isBlockedMap = new HashMap<String, Map<String, List<List<Boolean>>>>();
				
				// Iterate over sys config tree
				Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
				
				boolean isBlocked = false;
				
				// Iterate over groups - region of cabinets
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					CabinetGroup cabinetGroup = (CabinetGroup) entry.getValue();
					Map<String, List<List<Boolean>>> isBoxBlockedMap = new HashMap<String, List<List<Boolean>>>();
					isBlockedMap.put(cabinetGroup.getName(), isBoxBlockedMap);
					
					// Iterate over cabinets
					for (Cabinet cabinet1 : cabinetGroup.getCabinetList()) {
						cabinet = cabinet1;
						// Null and deactivated cabinets get no entry in the blocked map and
						// contribute no pressure below.
						if (cabinet == null)
							continue;
						
						// skip deactivated cabinets
						if (!cabinet.isActivated())
							continue;
						
						// Cabinets that are none of SubArray, Point, YArray or Sub get no blocked
						// entry here. Below, they still go through calcPressureISO with sub index
						// 0.
						if (cabinet instanceof SubArray) {
							List<List<Boolean>> blockedListList = new ArrayList<List<Boolean>>();
							isBoxBlockedMap.put(cabinet.getName(), blockedListList);
							
							for (int l = 0; l < ((SubArray) cabinet).getSubList().size(); l++) {
								
								Sub sub = (Sub) ((SubArray) cabinet).getSubList().get(l);
								
								List<Boolean> isBlockedList = new ArrayList<Boolean>();
								double sAngle = sub.getReferenceLocation().getSAngle();
								double hAngle = sub.getReferenceLocation().getHAngle();
								
								Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
								
								Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
								
								Matrix4d transformMatrix = new Matrix4d();
								transformMatrix.setIdentity();
								transformMatrix.mul(refAxisMatrix);
								
								Point3d viewRef1 = new Point3d();
								// For a Sub, the sAngle tilt is applied only when the installation
								// type is "Stack". The equals call runs only when sAngle is
								// nonzero, so a null type with sAngle 0 does not throw.
								if ((hAngle != 0) || (sAngle != 0 && sub.getInstallationType().equals("Stack"))) {
									
									Transform3D viewTranslation = new Transform3D();
									
									Point3d worldRef1 = new Point3d();
									
									worldRef1.x = (double) sub.getReference1().x;
									worldRef1.y = (double) sub.getReference1().y;
									worldRef1.z = (double) sub.getReference1().z;
									
									Util.multiply(worldRef1, worldRefAxisMatrix);
									// The pivot goes through the world reference-axis matrix and
									// is then converted to drawing units before it is used in the
									// view-space transform.
									viewRef1 = Util.convertToDrawingUnit(worldRef1);
									
									viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
									
									if ((sAngle != 0) && sub.getInstallationType().equals("Stack")) {
										Transform3D transform = new Transform3D();
										transform.rotX(Math.toRadians(sAngle));
										viewTranslation.mul(transform);
									}
									
									if (hAngle != 0) {
										Transform3D transform = new Transform3D();
										transform.rotZ(Math.toRadians(hAngle));
										viewTranslation.mul(transform);
									}
									
									Transform3D viewInverseTranslation = new Transform3D();
									viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
									// The composed matrix is T(ref) * Rx * Rz * T(-ref), so the
									// box rotates about the reference point rather than the
									// origin. A point is moved to the pivot, turned by hAngle,
									// then by sAngle, then moved back.
									viewTranslation.mul(viewInverseTranslation);
									
									Matrix4d vhMatrix = new Matrix4d();
									viewTranslation.get(vhMatrix);
									
									// This stores vhMatrix * transformMatrix, so the angle
									// rotation is applied after the reference-axis matrix.
									// Swapping the operands would rotate in the cabinet's local
									// axes instead.
									transformMatrix.mul(vhMatrix, transformMatrix);
								}
								
								List<Box> boxList = sub.getBoxes();
								
								for (int j = 0; j < boxList.size(); j++) {
									Box box = (Box) boxList.get(j);
									String boxType = box.getType();
									String boxPreset = box.getPreset();
									BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
									// isBlocked is overwritten for every box. Only the per-box
									// list entries carry the result.
									isBlocked = isPointBlocked(boxSpec, box, transformMatrix, point, splSurface.getFloorName(), splSurface.getSurfaceID());
									isBlockedList.add(isBlocked);
								}
								
								blockedListList.add(isBlockedList);
							}
						} else if (cabinet instanceof Point) {
							
							List<List<Boolean>> blockedListList = new ArrayList<List<Boolean>>();
							isBoxBlockedMap.put(cabinet.getName(), blockedListList);
							
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							double sAngle = cabinet.getReferenceLocation().getSAngle();
							
							Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
							
							Matrix4d transformMatrix = new Matrix4d();
							transformMatrix.setIdentity();
							transformMatrix.mul(refAxisMatrix);
							
							Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
							
							Matrix4d worldTransformMatrix = new Matrix4d();
							worldTransformMatrix.setIdentity();
							worldTransformMatrix.mul(worldRefAxisMatrix);
							
							Point3d viewRef1 = new Point3d();
							// Point cabinets apply both tilt and horizontal angle, with no
							// installation-type check.
							if (hAngle != 0 || sAngle != 0) {
								
								Transform3D viewTranslation = new Transform3D();
								
								Point3d worldRef1 = new Point3d();
								
								worldRef1.x = (double) ((Point) cabinet).getReference1().x;
								worldRef1.y = (double) ((Point) cabinet).getReference1().y;
								worldRef1.z = (double) ((Point) cabinet).getReference1().z;
								
								Util.multiply(worldRef1, worldRefAxisMatrix);
								viewRef1 = Util.convertToDrawingUnit(worldRef1);
								
								viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
								
								if (sAngle != 0) {
									Transform3D transform = new Transform3D();
									transform.rotX(Math.toRadians(sAngle));
									
									viewTranslation.mul(transform);
								}
								
								if (hAngle != 0) {
									Transform3D transform = new Transform3D();
									transform.rotZ(Math.toRadians(hAngle));
									
									viewTranslation.mul(transform);
								}
								
								Transform3D viewInverseTranslation = new Transform3D();
								viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
								
								viewTranslation.mul(viewInverseTranslation);
								
								Matrix4d vhMatrix = new Matrix4d();
								viewTranslation.get(vhMatrix);
								
								transformMatrix.mul(vhMatrix, transformMatrix);
							}
							
							Box box = ((Point) cabinet).getBox();
							
							String boxType = box.getType();
							String boxPreset = box.getPreset();
							BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
							
							isBlocked = isPointBlocked(boxSpec, box, transformMatrix, point, splSurface.getFloorName(), splSurface.getSurfaceID());
							List<Boolean> isBlockedList = new ArrayList<Boolean>();
							isBlockedList.add(new Boolean(isBlocked));
							
							blockedListList.add(isBlockedList);
							
						} else if (cabinet instanceof YArray) {
							List<List<Boolean>> blockedListList = new ArrayList<List<Boolean>>();
							isBoxBlockedMap.put(cabinet.getName(), blockedListList);
							List<Boolean> isBlockedList = new ArrayList<Boolean>();
							blockedListList.add(isBlockedList);
							
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							
							Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
							
							Matrix4d transformMatrix = new Matrix4d();
							transformMatrix.setIdentity();
							transformMatrix.mul(refAxisMatrix);
							
							// YArray cabinets apply only the horizontal angle, so their sAngle is
							// never read here.
							if (hAngle != 0) {
								
								Transform3D translation = new Transform3D();
								
								Point3d worldRef1 = new Point3d();
								
								worldRef1.x = (double) ((YArray) cabinet).getReference1().x;
								worldRef1.y = (double) ((YArray) cabinet).getReference1().y;
								worldRef1.z = (double) ((YArray) cabinet).getReference1().z;
								
								Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
								
								Util.multiply(worldRef1, worldRefAxisMatrix);
								
								Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
								
								translation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
								
								Transform3D transform = new Transform3D();
								transform.rotZ(Math.toRadians(hAngle));
								
								translation.mul(transform);
								
								Transform3D inverseTranslation = new Transform3D();
								inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
								
								translation.mul(inverseTranslation);
								
								Matrix4d viewMatrix = new Matrix4d();
								translation.get(viewMatrix);
								
								transformMatrix.mul(viewMatrix, transformMatrix);
							}
							
							List<Box> boxList = ((YArray) cabinet).getBoxes();
							for (int j = 0; j < boxList.size(); j++) {
								Box box = (Box) boxList.get(j);
								
								String boxType = box.getType();
								String boxPreset = box.getPreset();
								BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
								isBlocked = isPointBlocked(boxSpec, box, transformMatrix, point, splSurface.getFloorName(), splSurface.getSurfaceID());
								isBlockedList.add(new Boolean(isBlocked));
								
							}
						} else if (cabinet instanceof Sub) {
							
							List<List<Boolean>> blockedListList = new ArrayList<List<Boolean>>();
							isBoxBlockedMap.put(cabinet.getName(), blockedListList);
							List<Boolean> isBlockedList = new ArrayList<Boolean>();
							blockedListList.add(isBlockedList);
							
							double sAngle = cabinet.getReferenceLocation().getSAngle();
							double hAngle = cabinet.getReferenceLocation().getHAngle();
							
							Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
							
							Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
							
							Matrix4d transformMatrix = new Matrix4d();
							transformMatrix.setIdentity();
							transformMatrix.mul(refAxisMatrix);
							
							Point3d viewRef1 = new Point3d();
							if ((hAngle != 0) || (sAngle != 0 && ((Sub) cabinet).getInstallationType().equals("Stack"))) {
								
								Transform3D viewTranslation = new Transform3D();
								
								Point3d worldRef1 = new Point3d();
								
								worldRef1.x = (double) ((Sub) cabinet).getReference1().x;
								worldRef1.y = (double) ((Sub) cabinet).getReference1().y;
								worldRef1.z = (double) ((Sub) cabinet).getReference1().z;
								
								Util.multiply(worldRef1, worldRefAxisMatrix);
								
								viewRef1 = Util.convertToDrawingUnit(worldRef1);
								viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
								
								if ((sAngle != 0) && ((Sub) cabinet).getInstallationType().equals("Stack")) {
									Transform3D transform = new Transform3D();
									transform.rotX(Math.toRadians(sAngle));
									viewTranslation.mul(transform);
								}
								
								if (hAngle != 0) {
									Transform3D transform = new Transform3D();
									transform.rotZ(Math.toRadians(hAngle));
									viewTranslation.mul(transform);
								}
								
								Transform3D viewInverseTranslation = new Transform3D();
								viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
								
								viewTranslation.mul(viewInverseTranslation);
								
								Matrix4d vhMatrix = new Matrix4d();
								viewTranslation.get(vhMatrix);
								
								transformMatrix.mul(vhMatrix, transformMatrix);
							}
							
							List<Box> boxList = ((Sub) cabinet).getBoxes();
							
							for (int j = 0; j < boxList.size(); j++) {
								Box box = boxList.get(j);
								
								String boxType = box.getType();
								String boxPreset = box.getPreset();
								BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
								isBlocked = isPointBlocked(boxSpec, box, transformMatrix, point, splSurface.getFloorName(), splSurface.getSurfaceID());
								isBlockedList.add(isBlocked);
							}
						}
					}
				}
				
				// Blocked maps are appended in pointList order, and only when hideBlockedPoint is
				// set. The point index i and sub index are passed to calcPressureISO below.
				splSurface.getIsBlockedList().add(isBlockedMap);
				
			}
			
			// progress is advanced by steps once for the occlusion pass, once for a
			// single-frequency pass, and once per frequency in sum mode (31 times). It is static,
			// so it accumulates across calls and surfaces.
			progress += steps;
			MainPanelDisplay.progressBar.setValue((int) Math.floor(progress));
			
		}
		
		// ------------------ Compute SPL for all freq
		// ----------------------------------------------------------------------------------
		// index 31 selects the sum over all frequencies
		int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex();
		// The combo index is zero-based while frequency keys start at 1. Index 31 after the
		// increment selects the all-frequency sum.
		iFreqIdx++;
		String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();
		
		if (iFreqIdx != 31) {
			
			List<Double> amplitudes = new ArrayList<Double>();
			// The amplitude list is attached to the surface before it is filled, so the surface
			// holds the values as they are computed.
			splSurface.setAmplitudes(amplitudes);
			
			String freqIndex = iFreqIdx + "";
			
			for (int i = 0; i < pointList.size(); i++) {
				
				Point3d point = (Point3d) pointList.get(i);
				
				Complex temp = new Complex(0, 0);
				
				// Iterate over sys config tree
				Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
				
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry) it.next();
					CabinetGroup cabinetGroup = (CabinetGroup) entry.getValue();
					for (Cabinet cabinet1 : cabinetGroup.getCabinetList()) {
						cabinet = cabinet1;
						if (cabinet == null)
							continue;
						if (!cabinet.isActivated())
							continue;
						// Each sub of a SubArray is evaluated separately with its own index. Every
						// other cabinet is passed whole with index 0 and false.
						if (cabinet instanceof SubArray) {
							for (int subIdx = 0; subIdx < ((SubArray) cabinet).getSubList().size(); subIdx++) {
								
								Sub sub = (Sub) ((SubArray) cabinet).getSubList().get(subIdx);
								
								result = calcPressureISO(point, freqIndex, sub, splSurface, i, subIdx, true);
								// accumulate all subs
								temp = Complex.add(temp, result);
								
							}
						} else {
							result = calcPressureISO(point, freqIndex, cabinet, splSurface, i, 0, false);
							temp = Complex.add(temp, result);
						}
					} // end iterate over cabinets
				} // end iterate over cabinetsGroups
				
				// weighted squared modulus of the summed pressure
				double amplitude = AcousticData.getWeightFreqCoef(weightingType, freqIndex) * (Math.pow(Util.getModulusComplex(temp), 2));
				
				// 0.0000000004 is the square of the 20e-6 reference pressure, so this is
				// 10*log10(p^2/p0^2). For example, a weighted squared modulus of 4e-4 (|p| = 0.02
				// with coefficient 1) gives 4e-4 / 4e-10 = 1e6, which is 60 dB. A zero sum gives
				// negative infinity.
				amplitude = (10 * (Math.log10(amplitude / 0.0000000004))); // compute absolute dB SPL re 20e-6
				
				// Average mode subtracts a fixed 12 dB after conversion to dB.
				if (MainPanelDisplay.splAvgMode)
					amplitude -= 12; // average mode: -12 dB
				
				amplitudes.add(new Double(amplitude));
				
			} // end compute each point on the floor
			
			progress += steps;
			MainPanelDisplay.progressBar.setValue((int) Math.floor(progress));
			
		}
		
		else {
			// Sum over all freq
			List<Double> amplitudes = new ArrayList<Double>();
			splSurface.setAmplitudes(amplitudes);
			
			for (int freqIdx = 1; freqIdx <= 31; freqIdx++) {
				String freqIndex = freqIdx + "";
				
				for (int i = 0; i < pointList.size(); i++) {
					
					Point3d point = pointList.get(i);
					Double savedVal;
					// The first frequency pass fills the list with one zero per point, and later
					// passes read back the running sum. This relies on the list starting empty and
					// reaching pointList.size() only after that first pass.
					if (amplitudes.size() != pointList.size()) {
						savedVal = new Double(0);
						amplitudes.add(savedVal);
					} else {
						savedVal = amplitudes.get(i);
					}
					
					Complex temp = new Complex(0, 0);
					
					// Iterate over sys config tree
					Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
					
					while (it.hasNext()) {
						Map.Entry entry = (Map.Entry) it.next();
						CabinetGroup cabinetGroup = (CabinetGroup) entry.getValue();
						for (Cabinet cabinet1 : cabinetGroup.getCabinetList()) {
							cabinet = cabinet1;
							if (cabinet == null)
								continue;
							if (!cabinet.isActivated())
								continue;
							if (cabinet instanceof SubArray) {
								for (int subIdx = 0; subIdx < ((SubArray) cabinet).getSubList().size(); subIdx++) {
									
									Sub sub = (Sub) ((SubArray) cabinet).getSubList().get(subIdx);
									
									result = calcPressureISO(point, freqIndex, sub, splSurface, i, subIdx, true);
									// accumulate all subs
									temp = Complex.add(temp, result);
								}
							} else {
								result = calcPressureISO(point, freqIndex, cabinet, splSurface, i, 0, false);
								temp = Complex.add(temp, result);
							}
						} // end iterate over cabinets
					} // end iterate over cabinetsGroups
					
					// accumulate weighted squared modulus over frequencies
					double amplitude = savedVal.doubleValue() + AcousticData.getWeightFreqCoef(weightingType, freqIndex) * (Math.pow(Util.getModulusComplex(temp), 2));
					
					savedVal = new Double(amplitude);
					
					amplitudes.set(i, savedVal);
					
				}// end points
				progress += steps;
				MainPanelDisplay.progressBar.setValue((int) Math.floor(progress));
			} // end freq range
			
			// compute absolute dB SPL re 20e-6
			for (int i = 0; i < amplitudes.size(); i++) {
				
				Double savedVal = amplitudes.get(i); // value added from all sources on each point
				double amplitude = (10 * (Math.log10(savedVal.doubleValue() / 0.0000000004)));
				
				// The same 12 dB offset is applied to the summed result, so both branches agree in
				// average mode.
				if (MainPanelDisplay.splAvgMode)
					amplitude -= 12; // ~-12dB
				
				amplitudes.set(i, new Double(amplitude));
			}
			
		}// end freq==31
	}
	
}
