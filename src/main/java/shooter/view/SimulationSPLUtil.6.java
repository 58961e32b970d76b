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
import shooter.model.Point;
import shooter.model.SPLSurface;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Static helpers that fill an SPLSurface with per-point blocking flags and SPL values in dB,
 * advancing a shared progress bar as each pass completes.
 */
public class SimulationSPLUtil{
	/**
	 * Shared across calls. This class only adds to progress and only reads isSPLCancelled, so the
	 * caller must set steps and reset both before a run.
	 */
	public static double progress = 0.0;
	public static double steps = 0.0;
	public static boolean isSPLCancelled = false;
	
	/**
	 * Calculates surface SPL for a given SPLSurface object.
	 */
	public static void computeSurfaceSPL(SPLSurface splSurface){
		List<Point3d> pointList = splSurface.getPoints();
		
		/* Check whether any point is blocked by box or not */
		if(MainPanelDisplay.hideBlockedPoint){
			/* Check every point on surface */
			for(int i=0;i<pointList.size();i++){
				Point3d point = (Point3d)pointList.get(i);
				Map<String, Map<String, List<List<Boolean>>>> isBlockedMap = new HashMap<String, Map<String, List<List<Boolean>>>>();
				Map<String, List<List<Boolean>>> isBoxBlockedMap;
				Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
				// Reused for every box. Each result is stored in its list, and only the last value
				// survives in this variable.
				boolean isBlocked = false;
				while(it.hasNext()){
					Map.Entry entry = (Map.Entry)it.next();
					CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();
					isBoxBlockedMap = new HashMap<String, List<List<Boolean>>>();
					/* Add isBoxBlockedList into isBoxBlockedMap. Each list of boolean objects is mapped with its name */
					isBlockedMap.put(cabinetGroup.getName(), isBoxBlockedMap);
					
					for(Cabinet cabinet : cabinetGroup.getCabinetList()){
						if(cabinet != null){
							if(cabinet.isActivated()){
								/* If cabinet is subArray */
								if(cabinet instanceof SubArray){
									List<List<Boolean>> blockedListList = new ArrayList<List<Boolean>>();
									isBoxBlockedMap.put(cabinet.getName(), blockedListList);
									for(int l=0;l<((SubArray)cabinet).getSubList().size();l++){
										Sub sub = (Sub)(((SubArray)cabinet).getSubList().get(l));
										List<Boolean> isBlockedList = new ArrayList<Boolean>();
										double sAngle = sub.getReferenceLocation().getSAngle();
										double hAngle = sub.getReferenceLocation().getHAngle();
										
										Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
										Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
										
										Matrix4d transformMatrix = new Matrix4d();
										transformMatrix.setIdentity();
										transformMatrix.mul(refAxisMatrix);
										
										/* if hAngle or sAngle!=0 */
										Point3d viewRef1 = new Point3d();
										// sAngle is honoured only for "Stack" subs. A nonzero
										// sAngle with any other installation type leaves the
										// matrix unrotated unless hAngle is also nonzero.
										if(hAngle!=0||(sAngle!=0&&sub.getInstallationType().equals("Stack"))){
											Transform3D viewTranslation = new Transform3D();
											/* World coordinate of ref1 */
											Point3d worldRef1 = new Point3d();
											worldRef1.x = sub.getReference1().x;
											worldRef1.y = sub.getReference1().y;
											worldRef1.z = sub.getReference1().z;
											
											/* Translate ref1 by the world reference axis matrix */
											Util.multiply(worldRef1,worldRefAxisMatrix);
											viewRef1 = Util.convertToDrawingUnit(worldRef1);
											viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
												
											/* Should only apply sAngle in Stack mode */
											if(sAngle!=0&&sub.getInstallationType().equals("Stack")){
												Transform3D transform = new Transform3D();
												transform.rotX(Math.toRadians(sAngle));
												viewTranslation.mul(transform);
											}
											
											if(hAngle!=0){
												Transform3D transform = new Transform3D();
												transform.rotZ(Math.toRadians(hAngle));
												viewTranslation.mul(transform);
											}
											//Inverse translated matrix
											Transform3D viewInverseTranslation = new Transform3D();
											viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
											
											viewTranslation.mul(viewInverseTranslation);

											Matrix4d vhMatrix = new Matrix4d();
											viewTranslation.get(vhMatrix);
											// mul(vh, m) stores vh*m, so the pivot rotation
											// applies after the reference axis transform. Read
											// right to left, vhMatrix moves ref1 to the origin,
											// rotates by hAngle about Z, then by sAngle about X,
											// and moves back. The box therefore turns about ref1
											// in drawing units.
											transformMatrix.mul(vhMatrix, transformMatrix);
										}
										
										/* Get boxes in array */
										List<Box> boxList = sub.getBoxes();
										for(int j=0;j<boxList.size();j++){
											Box box = (Box)boxList.get(j);
											String boxType = box.getType();
											String boxPreset = box.getPreset();
											// The spec is looked up per box by type and preset, so
											// boxes of one cabinet may differ in size.
											BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
											isBlocked = isPointBlocked(boxSpec,box,transformMatrix,point, 
													splSurface.getFloorName(), splSurface.getSurfaceID());
											isBlockedList.add(Boolean.valueOf(isBlocked));
										}
										
										blockedListList.add(isBlockedList);
									}					
									
								}
								/* If cabinet is point */
								else if(cabinet instanceof Point){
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
									
									/* if hAngle or sAngle!=0 */
									Point3d viewRef1 = new Point3d();
									// Unlike subs, a Point applies sAngle whatever its
									// installation type.
									if(hAngle!=0 || sAngle!=0){
										Transform3D viewTranslation = new Transform3D();
										/* World coordinate of ref1 */
										Point3d worldRef1 = new Point3d();
										worldRef1.x = ((Point)cabinet).getReference1().x;
										worldRef1.y = ((Point)cabinet).getReference1().y;
										worldRef1.z = ((Point)cabinet).getReference1().z;
										
										/* Translate ref1 by the world reference axis matrix */
										Util.multiply(worldRef1,worldRefAxisMatrix);
										viewRef1 = Util.convertToDrawingUnit(worldRef1);
										viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
										
										
										if(sAngle!=0){
											Transform3D transform = new Transform3D();
											transform.rotX(Math.toRadians(sAngle));
											viewTranslation.mul(transform);
										}
										
										if(hAngle!=0){
											Transform3D transform = new Transform3D();
											transform.rotZ(Math.toRadians(hAngle));
											viewTranslation.mul(transform);
										}
										//Inverse translated matrix
										Transform3D viewInverseTranslation = new Transform3D();
										viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
										
										viewTranslation.mul(viewInverseTranslation);
										
										Matrix4d vhMatrix = new Matrix4d();
										viewTranslation.get(vhMatrix);
										transformMatrix.mul(vhMatrix, transformMatrix);
										
									}
									
									/* Get box in point */
									Box box;
									BoxSpec boxSpec;
									// A Point has exactly one box, so its blocked list always
									// holds a single flag.
									box = ((Point)cabinet).getBox(); 
									String boxType = box.getType();
									String boxPreset = box.getPreset();
									boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
									if(isPointBlocked(boxSpec,box,transformMatrix,point, 
											splSurface.getFloorName(), splSurface.getSurfaceID())){
										isBlocked = true;
									}
									else{
										isBlocked = false;
									}	
									
									List<Boolean> isBlockedList = new ArrayList<Boolean>();
									isBlockedList.add(new Boolean(isBlocked));
									blockedListList.add(isBlockedList);									
								}
								/* If cabinet is Yarray */
								else if(cabinet instanceof YArray){
									List<List<Boolean>> blockedListList = new ArrayList<List<Boolean>>();
									isBoxBlockedMap.put(cabinet.getName(), blockedListList);
									List<Boolean> isBlockedList = new ArrayList<Boolean>();
									blockedListList.add(isBlockedList);
									// A YArray reads only hAngle, so its sAngle never tilts the
									// blocking test.
									double hAngle = cabinet.getReferenceLocation().getHAngle();
									
									Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
									Matrix4d transformMatrix = new Matrix4d();
									transformMatrix.setIdentity();
									transformMatrix.mul(refAxisMatrix);
									
									/* if hAngle!=0 */
									if(hAngle!=0){
										Transform3D viewTranslation = new Transform3D();
										/* World coordinate of ref1 */
										Point3d worldRef1 = new Point3d();
										worldRef1.x = ((YArray)cabinet).getReference1().x;
										worldRef1.y = ((YArray)cabinet).getReference1().y;
										worldRef1.z = ((YArray)cabinet).getReference1().z;
										
										/* Translate ref1 by the world reference axis matrix */
										Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
										Util.multiply(worldRef1,worldRefAxisMatrix);
										Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
										viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
										
										if(hAngle!=0){
											Transform3D transform = new Transform3D();
											transform.rotZ(Math.toRadians(hAngle));
											viewTranslation.mul(transform);
										}
										//Inverse translated matrix
										Transform3D viewInverseTranslation = new Transform3D();
										viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
										
										viewTranslation.mul(viewInverseTranslation);
										
										Matrix4d vhMatrix = new Matrix4d();
										viewTranslation.get(vhMatrix);
										transformMatrix.mul(vhMatrix, transformMatrix);
									}
									
									/* Get boxes in Yarray */
									Box box;
									BoxSpec boxSpec;
									List<Box> yarrayBoxList;
									yarrayBoxList = ((YArray)cabinet).getBoxes();
									for(int i1=0;i1<yarrayBoxList.size();i1++){
										box = (Box)yarrayBoxList.get(i1); // Get every box in Yarray
										String boxType = box.getType();
										String boxPreset = box.getPreset();
										boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
										if(isPointBlocked(boxSpec,box,transformMatrix,point, 
												splSurface.getFloorName(), splSurface.getSurfaceID())){
											isBlocked = true;
										}
										else{
											isBlocked = false;
										}
										isBlockedList.add(new Boolean(isBlocked));
									}

								}
								/* If cabinet is a subwoofer */
								else if(cabinet instanceof Sub){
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
									
									/* if hAngle or sAngle!=0 */
									Point3d viewRef1 = new Point3d();
									if(hAngle!=0||(sAngle!=0&&((Sub)cabinet).getInstallationType().equals("Stack"))){
										Transform3D viewTranslation = new Transform3D();
										/* World coordinate of ref1 */
										Point3d worldRef1 = new Point3d();
										worldRef1.x = ((Sub)cabinet).getReference1().x;
										worldRef1.y = ((Sub)cabinet).getReference1().y;
										worldRef1.z = ((Sub)cabinet).getReference1().z;
										
										/* Translate ref1 by the world reference axis matrix */
										Util.multiply(worldRef1,worldRefAxisMatrix);
										viewRef1 = Util.convertToDrawingUnit(worldRef1);
										viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
											
										/* Should only apply sAngle in Stack mode */
										if(sAngle!=0&&((Sub)cabinet).getInstallationType().equals("Stack")){
											Transform3D transform = new Transform3D();
											transform.rotX(Math.toRadians(sAngle));
											viewTranslation.mul(transform);
										}
										
										if(hAngle!=0){
											Transform3D transform = new Transform3D();
											transform.rotZ(Math.toRadians(hAngle));
											viewTranslation.mul(transform);
										}
										//Inverse translated matrix
										Transform3D viewInverseTranslation = new Transform3D();
										viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
										
										viewTranslation.mul(viewInverseTranslation);

										Matrix4d vhMatrix = new Matrix4d();
										viewTranslation.get(vhMatrix);
										transformMatrix.mul(vhMatrix, transformMatrix);
									}
									
									/* Get boxes in cabinet */
									List<Box> boxList = ((Sub)cabinet).getBoxes();
									for(int j=0;j<boxList.size();j++){
										Box box = (Box)boxList.get(j);
										String boxType = box.getType();
										String boxPreset = box.getPreset();
										BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
										isBlocked = isPointBlocked(boxSpec,box,transformMatrix,point, 
												splSurface.getFloorName(), splSurface.getSurfaceID());
										isBlockedList.add(Boolean.valueOf(isBlocked));
									}
									
								}
								
							}
						}
					}
				}
				// Appends one map per point in point order, so index i lines up with pointList
				// only if the list starts empty. The map is keyed by group name, then cabinet
				// name. A SubArray holds one boolean list per sub in sub order, and other cabinets
				// hold a single list. A repeated group or cabinet name replaces the earlier entry.
				splSurface.getIsBlockedList().add(isBlockedMap);
			
			} 
			// The whole blocking pass counts as one progress step, and cancellation is not checked
			// during it.
			progress += steps;
			MainPanelDisplay.progressBar.setValue((int)Math.floor(progress));
		}
		
		/* Calculate SPL on every point */
		int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex()+1;
		// The trimmed combo text is the key used for the weighting coefficient lookup.
		String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();
		
		// The index is shifted by one, so the 31st combo entry selects all-frequency mode. Any
		// other entry gives a single band key from "1" to "30".
		if(iFreqIdx != 31) { // Selected Single Frequency
			List<Double> amplitudes = new ArrayList<Double>();
			splSurface.setAmplitudes(amplitudes);
			
			String idx = ""+iFreqIdx;
			for(int i=0;i<pointList.size();i++){
				Point3d point = (Point3d)pointList.get(i);
				double amplitude = 0.0;
				
				/* Display On Cabinet Group Basis */
				Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
				while(it.hasNext()){
					Map.Entry entry = (Map.Entry)it.next();
					CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();
					
					for(Cabinet cabinet : cabinetGroup.getCabinetList()){
						if(cabinet != null){
							if(cabinet.isActivated()){
								if(cabinet instanceof SubArray){		
									for(int j=0;j<((SubArray)cabinet).getSubList().size();j++){
										Sub sub = (Sub)(((SubArray)cabinet).getSubList().get(j));
										// j follows the same sub order used when the blocked lists
										// were built, and true marks the pressure as coming from
										// an array member. Other cabinets pass 0 and false.
										amplitude += AcousticData.getWeightFreqCoef(weightingType, idx) * 
										(Math.pow(Util.getModulusComplex(calcPressureISO(point, idx, (Cabinet)sub, splSurface, i, j, true)),2));
									}
								}
								else{		
									amplitude += AcousticData.getWeightFreqCoef(weightingType, idx) * 
									(Math.pow(Util.getModulusComplex(calcPressureISO(point, idx, (Cabinet)cabinet, splSurface, i, 0, false)),2));
								}
							}
						}
					}	
				}
				
				// 4e-10 is (2e-5)^2, the squared reference pressure, so this equals
				// 20*log10(p/2e-5) for the summed pressure. For example, a weighted sum of 4e-6
				// gives 10*log10(1e4) = 40 dB. A sum of 0 gives negative infinity.
				amplitude = 10*Math.log10(amplitude/4e-10);
				
				// The offset is applied in dB after the log, not to the linear sum.
				if(MainPanelDisplay.splAvgMode){
					/* 12dB attenuation in average mode */
					amplitude = amplitude - 12;
				}
				
				Double splValue = new Double(amplitude);
				amplitudes.add(splValue);
				

			}
			
			// Returning here skips the progress step, but amplitudes already hold dB values for
			// every point.
			if(isSPLCancelled == true){
				return;
			}
			progress += steps;
			MainPanelDisplay.progressBar.setValue((int)Math.floor(progress));
			
		}
	
		else { // Selected All Frequency Mode
			List<Double> amplitudes = new ArrayList<Double>();
			splSurface.setAmplitudes(amplitudes);
			double amplitude;
			
			// Runs every band key from "1" to "31" inclusive. It sums weighted squared pressures
			// in linear units and takes the log only once at the end, so the bands add as power,
			// not as dB.
			for(int k=1; k<= 31; k++) {
			
				String idx = ""+k;
				for(int i=0;i<pointList.size();i++){
					Point3d point = (Point3d)pointList.get(i);
					Double ampVal;
	
					// On the first band the list is still empty and grows by one entry per point
					// in order. Later bands read and overwrite entry i. With no points, the list
					// stays empty and nothing is added.
					if(amplitudes.size() != pointList.size()) { // Create initial Amplitude values
						ampVal = new Double(0);
						amplitudes.add(ampVal);
					}
					else {
						ampVal = amplitudes.get(i);
					}
					amplitude = 0.0;
					
					/* Display On Cabinet Group Basis */
					Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
					while(it.hasNext()){
						Map.Entry entry = (Map.Entry)it.next();
						CabinetGroup cabinetGroup = (CabinetGroup)entry.getValue();
						
						for(Cabinet cabinet : cabinetGroup.getCabinetList()){
							if(cabinet != null){
								if(cabinet.isActivated()){
									if(cabinet instanceof SubArray){		
										for(int j=0;j<((SubArray)cabinet).getSubList().size();j++){
											Sub sub = (Sub)(((SubArray)cabinet).getSubList().get(j));
											amplitude += AcousticData.getWeightFreqCoef(weightingType, idx) * 
											(Math.pow(Util.getModulusComplex(calcPressureISO(point, idx, (Cabinet)sub, splSurface, i, j, true)),2));
										}
									}
									else{		
										amplitude += AcousticData.getWeightFreqCoef(weightingType, idx) * 
										(Math.pow(Util.getModulusComplex(calcPressureISO(point, idx, (Cabinet)cabinet, splSurface, i, 0, false)),2));
									}
								}
							}
						}					
					}
					// Adds this band's linear power to the running total for the point.
					amplitude = ampVal + amplitude;
					Double addedValue = new Double(amplitude);
					amplitudes.set(i, addedValue);
				} 
				// A cancel here leaves amplitudes holding partial linear sums, because the dB
				// conversion below is skipped.
				if(isSPLCancelled == true){
					return;
				}
				progress += steps;
				MainPanelDisplay.progressBar.setValue((int)Math.floor(progress));
			}
			
			/* Add 10log10 for all points */
			for(int i=0; i<amplitudes.size();i++) {
				Double aValue = (Double)amplitudes.get(i);
				double adValue = aValue.doubleValue();
				// Same conversion as single-band mode. For example, a total of 4e-8 becomes
				// 10*log10(100) = 20 dB.
				adValue = 10*Math.log10(adValue/4e-10);
				if(MainPanelDisplay.splAvgMode){
					/* 12dB attenuation in average mode */
					adValue = adValue - 12;
				}
				aValue = new Double(adValue);
				amplitudes.set(i, aValue);
			}
			
		}		
		
	}
}
