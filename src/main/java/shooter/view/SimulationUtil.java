/*
 * Static helpers for a loudspeaker simulation: calcPressureISO sums the complex pressure that a
 * Point, YArray or Sub cabinet produces at one point for one frequency key, and showVerticalSPL
 * places the rectangle of a vertical SPL cross-section. For each box, getDirectivityParameter
 * turns the listening point into a distance and two angles in the box's aiming frame. Those index
 * 5-degree directivity tables or a sin(U)/U curve, scaled by 1/R, air loss, filter, gain, polarity
 * and delay phase. Public static fields hold shared time-graph lists and the four rectangle
 * corners, which showVerticalSPL fills before drawVerticalSPL and removeVerticalSPL nulls first.
 */
package shooter.view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Transform3D;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import shooter.controller.MsgHandler;
import shooter.model.AcousticData;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Complex;
import shooter.model.Point;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.SpeakerPointInfo;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.TimeSurface;
import shooter.model.YArray;

public class SimulationUtil {
	
	public static final int maxComputePoints = 1500;
	/**
	 * Shared, mutable and public: every caller sees the same lists, which start empty, and the
	 * time-graph selection defaults to column "1" and box 1.
	 */
	static public List<TimeSurface> timeList = new ArrayList<TimeSurface>();
	static public String timeGraphColName = "1";
	static public int timeGraphBoxNum = 1;
	static public List<Double> timeValueList = new ArrayList<Double>();
	static public List<Appearance> timeGraphAppList = new ArrayList<Appearance>();
	/**
	 * Corners of the vertical SPL rectangle written by showVerticalSPL: vv0 top-left (min x, max
	 * z), vv1 bottom-left, vv2 bottom-right, vv3 top-right, so they run around the edge in order;
	 * all four are null until then and again after clearVerticalSPLCoords.
	 */
	static public Point3d vv0;
	static public Point3d vv1;
	static public Point3d vv2;
	static public Point3d vv3;
	static public double minSPLWidthAllowed = 0.5;
	
	/**
	 * Java 3D throws a CapabilityNotSetException on reading or writing a live appearance's
	 * attributes unless the matching capability bit was set before it went live, so these bits are
	 * what later let the colour be read or changed and transparency attributes be replaced; the
	 * colour itself goes into ColoringAttributes with the NICEST shading model.
	 */
	public static Appearance createAppearance(Color3f color) {
		Appearance appear = new Appearance();
		appear.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
		appear.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
		appear.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
		
		ColoringAttributes ca = new ColoringAttributes(color, ColoringAttributes.NICEST);
		appear.setColoringAttributes(ca);
		return appear;
	}
	
	/**
	 * Returns 0 when air loss is switched off; otherwise it adds a term Xc to two relaxation terms
	 * shaped c·exp(-T0/T)/(Fr + F²/Fr), whose denominator is smallest, and the term largest, when
	 * F equals FrO or FrN. The sum, with the relaxation part weighted by relative temperature to
	 * the power -2.5, is multiplied by -F², so for positive pressure and temperatures the result
	 * is never positive and grows roughly with F squared.
	 */
	public static double getAirlossCoef (double F) {
		double result;
		if (! AcousticData.isAirLoss()) {
			result = 0;
		} else {
			double F2 = F*F;
			double Xc = 1.84e-11/AcousticData.getRelativePressure()*Math.sqrt(AcousticData.getRelativeTemperature());
			double Xo = 0.01275*Math.exp(- 2239.1 / AcousticData.getTemperatureKelvin())/(AcousticData.getFrO() + F2/AcousticData.getFrO());
			double Xn = 0.1068*Math.exp(- 3352 / AcousticData.getTemperatureKelvin())/(AcousticData.getFrN() + F2/AcousticData.getFrN());
			result = -F2*(Xc+Math.pow(AcousticData.getRelativeTemperature(),-2.5)*(Xo + Xn));
		}
		return result;
	}
	
	/**
	 * Wavenumber k = 2πf/c; for 1000 Hz at 343 m/s, k ≈ 6283.19/343 ≈ 18.32 rad/m.
	 */
	public static double formK(double frequency, double speed) {
		double result = 2 * Math.PI * frequency / speed;
		return result;
	}
	
	// returns the phase of a complex number in radian
	public static double getPhase2 (Complex pressure) {
		// Works from atan(imag/real), so off the axes the result lies in (-π/2, π/2) whatever the
		// sign of the real part; -1+1i gives -π/4 here while getPhase gives 3π/4. 0+0i takes the
		// real-zero branch and returns π/2.
		double temp1 = 1;
		if(pressure.getReal() == 0) {
			// Pure imaginary number
			if (pressure.getImaginary() < 0) {
				temp1 = -1;
			}
			return temp1*Math.PI/2;
		} else {
			if (pressure.getImaginary() == 0 ) {
				if (pressure.getReal() < 0){
					return Math.PI;
				} else {
					return 0;
				}
			}else {
				return Math.atan(((pressure.getImaginary())/(pressure.getReal())));
			}
		}
	}
	
	// returns the phase of a complex number in radian
	public static double getPhase (Complex pressure) {
		// Gives the full angle in (-π, π] from Math.atan2; every non-zero real branch calls atan2
		// the same way, so the quadrant split does not change the result, e.g. -1-1i gives -3π/4.
		// The real-zero branch returns 0 for 0+0i and ±π/2 otherwise.
		double phase = 0;
		if(pressure.getReal() == 0) {
			// Pure imaginary number
			if (pressure.getImaginary() == 0) {
				phase = 0;
			} else if (pressure.getImaginary() < 0) {
				phase = -Math.PI/2;
			} else if (pressure.getImaginary() > 0) {
				phase = Math.PI/2;
			}
		} else if (pressure.getReal() > 0) {
			phase = Math.atan2(pressure.getImaginary(), pressure.getReal());
		} else if (pressure.getReal() < 0 ) {
			if (pressure.getImaginary() >= 0) {
				phase = Math.atan2(pressure.getImaginary(), pressure.getReal());
			} else if (pressure.getImaginary() < 0) {
				phase = Math.atan2(pressure.getImaginary(), pressure.getReal());
			}
		}
		
		return phase;
	}
	
	/**
	 * Returns the complex pressure at point for the frequency stored under freqIdx: each box adds
	 * h·Util.getExp(-kR)·polarity·Util.getExp(delay phase), where h is on-axis pressure times
	 * vertical and horizontal directivity and filter gain, divided by R and scaled by
	 * exp(alphaAirLoss·R). The sum is then scaled by the cabinet's main gain. A cabinet that is
	 * none of Point, YArray or Sub leaves the sum at 0+0i, so the result is 0.
	 */
	public static Complex calcPressureISO (Point3d point, String freqIdx, Cabinet cabinet) {
		
		// h is reused for every box; each pass sets both its real and imaginary parts before use,
		// so nothing carries over from the previous box.
		Complex resultPressure = new Complex(0, 0);
		Complex h = new Complex(0, 0);
		
		// The key must exist in AcousticData.getK(); unboxing a missing entry throws a
		// NullPointerException.
		double k = AcousticData.getK().get(freqIdx);
		
		// Multiplier -1, applied to any box whose polarity flag is set.
		Complex temp = new Complex (-1,0);
		
		double hAngle = cabinet.getReferenceLocation().getHAngle();
		String groupName = cabinet.getGroupName();
		// The group and its reference axis come from static panel maps; a group or axis name
		// absent from them fails here with a NullPointerException.
		CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);		// get the cabinet group to which this cabinet is attached.
		String refAxisName = group.getRefAxisName();											// get the name of reference axis to which the Cabinet's Group is attached.
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);				// get the reference axis of the Cabinet's Group
		double refAxisAngle = refAxis.getAngleInDegrees();
		// With an axis at 30° and a cabinet hAngle of 10°, boxes aim at 40° horizontally, unless a
		// Point or a Stack Sub with non-zero sAngle replaces this below.
		hAngle = refAxisAngle + hAngle;			// angle of the cabinet is taken relative to the RefAxis of the cabinet's group.
		
		if (cabinet instanceof Point) {
			
			double sAngle = cabinet.getReferenceLocation().getSAngle();
			// A non-zero sAngle makes the aim come from the Point's ray vector instead, discarding
			// the axis-plus-hAngle value above.
			if (sAngle != 0 ) {
				
				// project the cabinet's ray vector onto the horizontal plane
				Vector2d xDir = new Vector2d(1, 0);
				Vector3d cabinetRayVec = ((Point)cabinet).getRayVec();
				// Vector2d.angle is unsigned, in [0°, 180°], so the sign is restored below from y;
				// ray (1, -1, z) gives 45° and then -45°.
				Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);
				
				// find the angle between the x axis and the horizontal projection of the ray.
				hAngle = Math.toDegrees(xDir.angle(rayVec));
				
				// If the projected ray vector is 0, no horizontal angle can be derived.
				if (rayVec.x == 0 && rayVec.y == 0 ) {
					// A vertical ray has no horizontal projection, so the angle just computed from
					// a zero vector is not usable and is replaced by 0.
					hAngle = 0; // no rotation required
				} else if (rayVec.y < 0) {
					hAngle = -hAngle; 
				}
			}
			
			Box box = ((Point)cabinet).getBox();
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			// The spec found by type and preset supplies the on-axis meter pressure, the filter
			// and the directivity tables.
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
			
			// The box's reference point is converted to drawing units and moved through the
			// reference-axis matrix before getDirectivityParameter subtracts it from point.
			Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());
			Util.multiply(boxRefPoint, refAxisMatrix);
			
			// Default elevation is the sum of the box's angle settings; it is replaced only when
			// sAngle is non-zero.
			double vAngle = box.getAngle().getSum();
			
			if (sAngle != 0 ) {
				
				Vector3d cabinetRayVec = Util.getCopyVector(((Point)cabinet).getRayVec());
				
				// first rotate it by -hAngle about the z axis.
				Transform3D transform = new Transform3D();
				// Rotating by -hAngle about z lays the ray's horizontal part along the x axis and
				// leaves its elevation in the xz plane; with hAngle 45°, ray (1, 1, 1) becomes
				// about (1.414, 0, 1).
				AxisAngle4d rotateAxisAngle = new AxisAngle4d(0,0,1,Math.toRadians(-hAngle));			
				transform.set(rotateAxisAngle);
				Matrix4d rotationMatrix = new Matrix4d();
				transform.get(rotationMatrix);
				Util.multiply(cabinetRayVec, rotationMatrix);
				
				Vector2d xDir = new Vector2d(cabinetRayVec.x, 0);
				// The angle between (x, 0) and (x, z) is the size of the elevation, about 35.26°
				// for the example above; a negative z flips its sign below.
				Vector2d rayVec = new Vector2d (cabinetRayVec.x, cabinetRayVec.z);
				
				// find the elevation of the ray in the xz plane.
				vAngle = Math.toDegrees(xDir.angle(rayVec));
				
				// If the ray has no x component, it points straight up or down.
				if (xDir.x == 0) {
					// With x equal to 0 the ray is vertical and the angle to a zero vector is not
					// usable, so ±90° follows the sign of z.
					if (cabinetRayVec.z < 0) {
						vAngle = -90; 
					} else {
						vAngle = 90;
					}
				} else if (cabinetRayVec.z < 0) {
					vAngle = -vAngle; 
				}
			}
			
			// Gives R, theta and phi of point as seen from the box's reference point, in a frame
			// aimed at hAngle and vAngle.
			SpeakerPointInfo directivityParameter = getDirectivityParameter(hAngle, vAngle, boxRefPoint, point);
			// Filter gain at the frequency value stored under freqIdx.
			double filterCoef = Util.getFilterVal(boxSpec.getFilter(), AcousticData.getfTiersOctaveMap().get(freqIdx));
			
			// The Point reads its tabulated vertical directivity at phi, whereas YArray and Sub
			// boxes use the curved-wavefront coefficient or sin(U)/U.
			double hval = boxSpec.getMeterPressure()*getPointVerticalDirectivity(boxSpec, directivityParameter.getPhi(), freqIdx);
			h.setReal(hval);
			
			// Just a point source so attenuation factor of 1/R.
			h.setReal(h.getReal()/directivityParameter.getR());
			
			// Attenuation due to Air Loss
			h.setReal(h.getReal()*Math.exp(AcousticData.getAlphaAirLoss().get(freqIdx)*directivityParameter.getR()));
			// Horizontal directivity at theta and the filter gain complete the real magnitude; if
			// R was 0, the division above has already made it infinite or NaN in double
			// arithmetic.
			h.setReal(h.getReal()*getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), freqIdx)*filterCoef);
			h.setImaginary(0);
			
			// Propagation term for distance R from Util.getExp(-k·R), combined with the real
			// magnitude h by complex multiplication.
			Complex expo = Util.getExp(-k * (directivityParameter.getR()));
			
			Complex pressure = Complex.multiply(h, expo);
			
			
			if (box.getPolarity()) {
				pressure = Complex.multiply(pressure, temp);		// if polarity is reverse choosen for this box, multiply the pressure with -1.
			}
			
			// k·speed equals 2πf, so the argument is -2πf·t with the delay turned from
			// milliseconds to seconds; 2 ms at 500 Hz gives -2π, a whole cycle. Point and YArray
			// use only the cabinet's main delay.
			double val = -k * (AcousticData.getSpeed()) * (cabinet.getMainDelay()/1000.0);
			Complex T = Util.getExp(val);
			
			pressure = Complex.multiply(pressure, T);
			
			resultPressure = Complex.add(resultPressure, pressure);
			
			
			
		} else if (cabinet instanceof YArray) {
			
			// The reference-axis matrix is the same for every box, so it is taken once outside the
			// loop; hAngle stays the axis-plus-cabinet value, with no sAngle handling in this
			// branch.
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
			List<Box> boxList = ((YArray)cabinet).getBoxes();
			for (int i = 0; i < boxList.size(); i++) {
				Box box = boxList.get(i);
				
				String boxType = box.getType();
				String boxPreset = box.getPreset();
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
				// Box gain in dB to linear pressure: exp(ln10·g/20) equals 10^(g/20), so -6 dB
				// gives about 0.501 and 0 dB gives 1.
				double expression =  Math.log(10) * box.getGain()/20 ;
				double attenuationPressure = Math.exp(expression);
				Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());
				Util.multiply(boxRefPoint, refAxisMatrix);
				
				// Elevation is the box's stored angle sum, since this branch has no ray-vector
				// override.
				SpeakerPointInfo directivityParameter = getDirectivityParameter(hAngle, box.getAngle().getSum(), boxRefPoint, point);
				double filterCoef = Util.getFilterVal(boxSpec.getFilter(), AcousticData.getfTiersOctaveMap().get(freqIdx));
				// Curved boxes take their vertical shape from
				// Util.getCurvedWavefrontDirectivityCoef with the box's argument for this
				// frequency; the others use sin(U)/U.
				if (boxSpec.isCurved()) {
					
					// Speaker Box is Curved
					double val = attenuationPressure*boxSpec.getMeterPressure()*Util.getCurvedWavefrontDirectivityCoef( boxSpec, (Double) boxSpec.getVerticalDirectivityArgMap().get(freqIdx), directivityParameter.getPhi());
					h.setReal(val);
				} else {
					// Speaker Box is Not Curved
					double U = (Double) boxSpec.getVerticalDirectivityArgMap().get(freqIdx) * Math.sin(directivityParameter.getPhi());
					// sin(U)/U tends to 1 as U goes to 0, so U equal to 0 gives 1 instead of 0/0;
					// with argument 2 and phi 30°, U = 1 and the factor is about 0.841.
					double val = attenuationPressure*boxSpec.getMeterPressure()*(U == 0 ? 1.0 : Math.sin(U)/U);
					h.setReal(val);
				}
				
				// attenuation factor of 1/R.
				h.setReal(h.getReal()/directivityParameter.getR());
				
				// Attenuation due to Air Loss
				h.setReal(h.getReal()*Math.exp(AcousticData.getAlphaAirLoss().get(freqIdx)*directivityParameter.getR()));
				// Same magnitude chain as the Point branch: 1/R, air loss, then horizontal
				// directivity and filter gain.
				h.setReal(h.getReal()*getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), freqIdx)*filterCoef);
				h.setImaginary(0);
				
				Complex expo = Util.getExp(-k * (directivityParameter.getR()));
				
				Complex pressure = Complex.multiply(h, expo);
				
				if (box.getPolarity()) {
					pressure = Complex.multiply(pressure, temp);		// if polarity is reverse choosen for this box, multiply the pressure with -1.
				}
				
				// Only the cabinet's main delay is used here; per-box delay is added only in the
				// Sub branch.
				double val = -k * (AcousticData.getSpeed()) * (cabinet.getMainDelay()/1000.0);
				Complex T = Util.getExp(val);
				
				pressure = Complex.multiply(pressure, T);
				
				// Complex contributions are summed, so boxes at different distances can reinforce
				// or cancel by phase.
				resultPressure = Complex.add(resultPressure, pressure);		
				
			}		
			
		} else if (cabinet instanceof Sub) {
			
			double sAngle = cabinet.getReferenceLocation().getSAngle();
			// The horizontal aim comes from the Sub's ray vector only when sAngle is non-zero and
			// the installation type is exactly "Stack"; any other type keeps the axis-plus-hAngle
			// value.
			if (sAngle != 0 && cabinet.getInstallationType().equals("Stack")) {
				
				// project the cabinet's ray vector onto the horizontal plane
				Vector2d xDir = new Vector2d(1, 0);
				Vector3d cabinetRayVec = ((Sub)cabinet).getRayVec();
				Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);
				
				// find the angle between the x axis and the horizontal projection of the ray.
				hAngle = Math.toDegrees(xDir.angle(rayVec));
				
				// If the projected ray vector is 0, no horizontal angle can be derived.
				if (rayVec.x == 0 && rayVec.y == 0 ) {
					hAngle = 0; // no rotation required
				} else if (rayVec.y < 0) {
					hAngle = -hAngle; 
				}
			}
			
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
			List<Box> boxList = ((Sub)cabinet).getBoxes();
			for (int i = 0; i < boxList.size(); i++) {
				Box box = boxList.get(i);
				
				String boxType = box.getType();
				String boxPreset = box.getPreset();
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
				double expression =  Math.log(10) * box.getGain()/20 ;
				double attenuationPressure = Math.exp(expression);				
				Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());
				Util.multiply(boxRefPoint, refAxisMatrix);
				
				// Default elevation is the box's angle sum; for a tilted Stack it is replaced
				// using the box's own ray vector, not the cabinet's, so each box can have its own
				// elevation.
				double vAngle = box.getAngle().getSum();
				if (sAngle != 0 && cabinet.getInstallationType().equals("Stack")) {
					
					Vector3d boxRayVec = Util.getCopyVector(box.getRayVec());
					
					// first rotate it by -hAngle about the z axis.
					Transform3D transform = new Transform3D();
					// Same un-rotation as the Point branch: turning by -hAngle about z lets the
					// box ray's elevation be read in the xz plane.
					AxisAngle4d rotateAxisAngle = new AxisAngle4d(0,0,1,Math.toRadians(-hAngle));			
					transform.set(rotateAxisAngle);
					Matrix4d rotationMatrix = new Matrix4d();
					transform.get(rotationMatrix);
					Util.multiply(boxRayVec, rotationMatrix);
					
					Vector2d xDir = new Vector2d(boxRayVec.x, 0);
					Vector2d rayVec = new Vector2d (boxRayVec.x, boxRayVec.z);
					
					// find the elevation of the ray in the xz plane.
					vAngle = Math.toDegrees(xDir.angle(rayVec));
					
					// If the ray has no x component, it points straight up or down.
					if (xDir.x == 0) {
						// A vertical box ray gets ±90° by the sign of z.
						if (boxRayVec.z < 0) {
							vAngle = -90; 
						} else {
							vAngle = 90;
						}
					} else if (boxRayVec.z < 0) {
						vAngle = -vAngle; 
					}
				}
				
				// Each box gets its own R, theta and phi from its own reference point.
				SpeakerPointInfo directivityParameter = getDirectivityParameter(hAngle, vAngle, boxRefPoint, point);
				double filterCoef = Util.getFilterVal(boxSpec.getFilter(), AcousticData.getfTiersOctaveMap().get(freqIdx));
				if (boxSpec.isCurved()) {
					
					// Speaker Box is Curved
					double val = attenuationPressure*boxSpec.getMeterPressure()*Util.getCurvedWavefrontDirectivityCoef( boxSpec, (Double) boxSpec.getVerticalDirectivityArgMap().get(freqIdx), directivityParameter.getPhi());
					h.setReal(val);
				} else {
					// Speaker Box is Not Curved
					double U = (Double) boxSpec.getVerticalDirectivityArgMap().get(freqIdx) * Math.sin(directivityParameter.getPhi());
					double val = attenuationPressure*boxSpec.getMeterPressure()*(U == 0 ? 1.0 : Math.sin(U)/U);
					h.setReal(val);
				}
				
				// attenuation factor of 1/R.
				h.setReal(h.getReal()/directivityParameter.getR());
				
				// Attenuation due to Air Loss
				h.setReal(h.getReal()*Math.exp(AcousticData.getAlphaAirLoss().get(freqIdx)*directivityParameter.getR()));
				h.setReal(h.getReal()*getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), freqIdx)*filterCoef);
				h.setImaginary(0);
				
				Complex expo = Util.getExp(-k * (directivityParameter.getR()));
				
				Complex pressure = Complex.multiply(h, expo);
				
				if (box.getPolarity()) {
					pressure = Complex.multiply(pressure, temp);		// if polarity is reverse choosen for this box, multiply the pressure with -1.
				}
				
				// Subs add each box's delay to the main delay; main 1 ms plus box 1 ms at 250 Hz
				// gives -2π·250·0.002 = -π, a half-cycle shift.
				double val = -k * (AcousticData.getSpeed()) * ((cabinet.getMainDelay() + box.getDelay())/1000.0);
				Complex T = Util.getExp(val);
				
				pressure = Complex.multiply(pressure, T);
				
				resultPressure = Complex.add(resultPressure, pressure);		
				
			}		
			
		}
		
		// now multiply result pressure with the cabinet's main gain coefficient.
		double pow = cabinet.getMainGain()/20.0;
		// Main gain in dB becomes the linear factor 10^(gain/20), e.g. +6 dB gives about 1.995,
		// applied once to the summed pressure of all boxes.
		double mainAttCoef = Math.pow(10.0, pow);
		Complex att = new Complex(mainAttCoef, 0);
		resultPressure = Complex.multiply(resultPressure, att);
		
		return resultPressure;
		
	}
	
	/**
	 * Reads a vertical table keyed by frequency key and then by 5-degree step ("0" for 0–5°, "1"
	 * for 5–10°, and so on), interpolating linearly inside the step; a frequency not in the table
	 * blends its two neighbouring tables. At 12° with -3 at step 2 and -6 at step 3: index 2, a =
	 * -3, b = 3, result -3·2.4 + 3 = -4.2.
	 */
	public static double getPointVerticalDirectivity (BoxSpec boxSpec, double angleInRadian, double frequency ) {
		double result;
		
		double angleInDegree = Math.toDegrees(angleInRadian);
		// No abs is taken here, unlike getHorizontalDirectivity, so a negative angle gives a
		// negative step key, such as "-1" for -3°.
		int indexAngle = (int)Math.floor(angleInDegree/5.0);
		
		 
		// look for an exact frequency match first.
		String freqIdx = getMatchingFrequencyIdx(frequency);
		if (freqIdx.length() > 0 ) {
			Map<String,Double> map = (Map) boxSpec.getVerticalDirectivityMap().get(freqIdx);
			// Exactly 180° is read from its own step directly instead of also reading the step
			// after it.
			if (angleInDegree == 180) {
				result = map.get(""+indexAngle);
			} else {
				double a = map.get(""+(indexAngle+1))-map.get(""+indexAngle);
				double b = map.get(""+indexAngle)-a*indexAngle;
				result = a*angleInDegree/5 + b;
			}
		} else {
			// no exact match, interpolate between the neighbouring frequencies.
			int nextFreqIdx = getNextFrequencyIdx(frequency);
			// getNextFrequencyIdx gives the first key whose value is above frequency; the key
			// before it is the lower neighbour, and is "0" when that was key 1.
			int prevFreqIdx = nextFreqIdx - 1;
			
			double nextFrequency = AcousticData.getfTiersOctaveMap().get(""+nextFreqIdx);
			double prevFrequency = AcousticData.getfTiersOctaveMap().get(""+prevFreqIdx);
			
			// Fraction of the way from the lower to the upper frequency; 1100 between 1000 and
			// 1250 gives 0.4.
			double weight = ((frequency - prevFrequency)/(nextFrequency - prevFrequency));
			
			Map<String,Double> map1 = (Map) boxSpec.getVerticalDirectivityMap().get(""+prevFreqIdx);
			Map<String,Double> map2 = (Map) boxSpec.getVerticalDirectivityMap().get(""+nextFreqIdx);
			Double val1 = map1.get(""+indexAngle);
			Double val2 = map2.get(""+indexAngle);
			
			double dVal1 = val1.doubleValue();
			double dVal2 = val2.doubleValue();
			
			// Values are blended across frequency at this step first; the line across the angle
			// step is then drawn through the blended values.
			double indexAngleVal = dVal1 + (dVal2 - dVal1)*weight;
			
			if (angleInDegree == 180) {
				result =  indexAngleVal;
			} else {
					
				val1 = map1.get(""+(indexAngle+1));
				val2 = map2.get(""+(indexAngle+1));
				
				dVal1 = val1.doubleValue();
				dVal2 = val2.doubleValue();
				
				double nextIndexAngleVal = dVal1 + (dVal2 - dVal1)*weight;
				
				double a = nextIndexAngleVal - indexAngleVal;
				double b = indexAngleVal - a*indexAngle;
				
				result =  a*angleInDegree/5 + b;
			}
		}
		return result;
	}
	
	/**
	 * Single-table variant for a known frequency key, as calcPressureISO passes it, with the same
	 * 5-degree interpolation and the same unfolded angle.
	 */
	public static double getPointVerticalDirectivity (BoxSpec boxSpec, double angleInRadian, String freqIdx ) {
		double result;
		
		double angleInDegree = Math.toDegrees(angleInRadian);
		int indexAngle = (int)Math.floor(angleInDegree/5.0);
		Map<String,Double> map = (Map) boxSpec.getVerticalDirectivityMap().get(freqIdx);
		
		if (angleInDegree == 180) {
			result = map.get(""+indexAngle);
		} else {
			double a = map.get(""+(indexAngle+1))-map.get(""+indexAngle);
			double b = map.get(""+indexAngle)-a*indexAngle;
			result = a*angleInDegree/5 + b;
		}
		
		return result;
	}
	
	/**
	 * Linear scan for an entry whose value equals frequency exactly; "" means none, which the
	 * directivity methods test with length(). If several keys hold the same value, the first one
	 * the map's iterator reaches wins.
	 */
	public static String getMatchingFrequencyIdx(double frequency) {
		String freqIdx = "";
		Iterator it = AcousticData.getfTiersOctaveMap().entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = (Map.Entry)it.next();
	        String key = (String)pairs.getKey();
	        Double value = (Double)pairs.getValue();
	       // A Double compared with a double is unboxed and compared numerically, so 1000.0
	       // matches only a stored 1000.0, not 999.9999.
	       if (value == frequency) {
	    	   freqIdx = key;
	    	   break;
	       }
	    }
	    
		return freqIdx;
	}
	
	public static int getNextFrequencyIdx(double frequency) {
		// Starts at 1, which is therefore returned both when the first entry is already above
		// frequency and when no entry from "1" to "31" is.
		int freqIdx = 1;
		// Keys are scanned as "1" to "31" in numeric order; an absent key gives null and the
		// comparison then throws a NullPointerException. The test is strictly greater, so an exact
		// match moves on to the next key.
		for(int i = 1; i <= 31; i++) {
			String key = ""+i;
			Double value = AcousticData.getfTiersOctaveMap().get(key);
			if (value > frequency) {
				freqIdx = i;
				break;
			}
		}
		return freqIdx;
	}
	
	/**
	 * Same scheme as getPointVerticalDirectivity but on the horizontal tables, with the angle
	 * folded by abs so that -12° and 12° both read step 2.
	 */
	public static double getHorizontalDirectivity (BoxSpec boxSpec, double angleInRadian, double frequency ) {
		double result;
 		 
		// index of the 5 degree step containing this angle.
		double angleInDegree = Math.abs(Math.toDegrees(angleInRadian));
		int indexAngle = (int)Math.floor(angleInDegree/5.0);
		
		// look for an exact frequency match first.
		String freqIdx = getMatchingFrequencyIdx(frequency);
		if (freqIdx.length() > 0 ) {
			Map<String,Double> map = (Map) boxSpec.getHorizontalDirectivityMap().get(freqIdx);
			if (angleInDegree == 180) {
				result = map.get(""+indexAngle);
			} else {
				double a = map.get(""+(indexAngle+1))-map.get(""+indexAngle);
				double b = map.get(""+indexAngle)-a*indexAngle;
				result = a*angleInDegree/5 + b;
			}
		} else {
			// no exact match, interpolate between the neighbouring frequencies.
			int nextFreqIdx = getNextFrequencyIdx(frequency);
			int prevFreqIdx = nextFreqIdx - 1;
			
			double nextFrequency = AcousticData.getfTiersOctaveMap().get(""+nextFreqIdx);
			double prevFrequency = AcousticData.getfTiersOctaveMap().get(""+prevFreqIdx);
			
			double weight = ((frequency - prevFrequency)/(nextFrequency - prevFrequency));
			
			Map<String,Double> map1 = (Map) boxSpec.getHorizontalDirectivityMap().get(""+prevFreqIdx);
			Map<String,Double> map2 = (Map) boxSpec.getHorizontalDirectivityMap().get(""+nextFreqIdx);
			Double val1 = map1.get(""+indexAngle);
			Double val2 = map2.get(""+indexAngle);
			
			double dVal1 = val1.doubleValue();
			double dVal2 = val2.doubleValue();
			
			double indexAngleVal = dVal1 + (dVal2 - dVal1)*weight;
			
			if (angleInDegree == 180) {
				result =  indexAngleVal;
			} else {
					
				val1 = map1.get(""+(indexAngle+1));
				val2 = map2.get(""+(indexAngle+1));
				
				dVal1 = val1.doubleValue();
				dVal2 = val2.doubleValue();
				
				double nextIndexAngleVal = dVal1 + (dVal2 - dVal1)*weight;
				
				double a = nextIndexAngleVal - indexAngleVal;
				double b = indexAngleVal - a*indexAngle;
				
				result =  a*angleInDegree/5 + b;
			}
		}
		
		return result;
	}
	
	/**
	 * Single-table horizontal variant for a known frequency key, with the same abs folding and
	 * 5-degree interpolation.
	 */
	public static double getHorizontalDirectivity (BoxSpec boxSpec, double angleInRadian, String freqIdx ) {
		double result;
 		 
		// index of the 5 degree step containing this angle.
		double angleInDegree = Math.abs(Math.toDegrees(angleInRadian));
		int indexAngle = (int)Math.floor(angleInDegree/5.0);
		
		Map<String,Double> map = (Map) boxSpec.getHorizontalDirectivityMap().get(freqIdx);
		if (angleInDegree == 180) {
			result = map.get(""+indexAngle);
		} else {
			double a = map.get(""+(indexAngle+1))-map.get(""+indexAngle);
			double b = map.get(""+indexAngle)-a*indexAngle;
			result = a*angleInDegree/5 + b;
		}
		
		return result;
	}
	
	/**
	 * theta and Phi arrive in degrees and give the aim of the source at refPos; the offset to
	 * point is rotated into a frame whose x axis is that aim, and R plus the local theta and phi
	 * are returned, the angles in radians. The unit offset (cosθcosφ, sinθcosφ, sinφ) maps to (1,
	 * 0, 0), so on-axis points get theta = phi = 0.
	 */
	public static SpeakerPointInfo getDirectivityParameter(double theta, double Phi, Point3d refPos, Point3d point) {
		
		SpeakerPointInfo result = new SpeakerPointInfo();
		Point3d Delta = new Point3d();
		
		double cosTheta = Math.cos(Math.toRadians(theta));
		double sinTheta = Math.sin(Math.toRadians(theta));
		
		double cosPhi = Math.cos(Math.toRadians(Phi));
		double sinPhi = Math.sin(Math.toRadians(Phi));
		
		Delta.x = point.x - refPos.x;
		Delta.y = point.y - refPos.y;
		Delta.z = point.z - refPos.z;
		
		Point3d position = new Point3d();
		// Rotation by -theta about z followed by the tilt by Phi; local y is the sideways part and
		// local z the height above the aim.
		position.x = Delta.x*cosTheta*cosPhi+Delta.y*sinTheta*cosPhi+Delta.z*sinPhi;
		position.y = -Delta.x*sinTheta+Delta.y*cosTheta;
		position.z = -Delta.x*cosTheta*sinPhi-Delta.y*sinTheta*sinPhi+Delta.z*cosPhi;
		
		result.setPosition(position);
		
		// The rotation keeps length, so R is also the straight distance from refPos to point.
		double R = Math.sqrt(position.x*position.x + position.y*position.y + position.z*position.z);
		result.setR(R);
		
		// A point at the source has no direction; both angles are set to 0 and R stays 0.
		if (position.x == 0 && position.y == 0 && position.z == 0) {
			result.setPhi(0);
			result.setTheta(0);
		} else {
			// theta is the local azimuth in (-π, π], built from atan with quadrant fixes; x equal
			// to 0 is handled apart to avoid dividing by zero.
			if (position.x == 0 ) {
				if (position.y > 0) {
					result.setTheta(Math.PI/2);
				} else if (position.y < 0) {
					result.setTheta(-Math.PI/2);
				} else if (position.y == 0) {
					result.setTheta(0);
				}
			} else {
				if (position.x > 0) {
					result.setTheta(Math.atan(position.y/position.x));
				} else if (position.x < 0 ) {
					if (position.y >= 0) {
						// In the left half-plane atan alone lands on the right side; (-1, 1) gives
						// atan(-1) = -π/4, then π - π/4 = 3π/4.
						result.setTheta(Math.PI + Math.atan(position.y/position.x));
					} else {
						// (-1, -1) gives π/4 - π = -3π/4.
						result.setTheta(Math.atan(position.y/position.x) - Math.PI);
					}
				}	
			}
			
			if (position.z == 0) {
				result.setPhi(0);
			} else {
				// Straight above or below, z/R is ±1 and the square root below would be 0, so ±π/2
				// is set directly.
				if (Math.abs(position.z) == result.getR()) {
					double val = 0;
					if (position.z >= 0) {
						val = Math.PI/2;
					} else {
						val = -Math.PI/2;
					} 
					result.setPhi(val);
				} else {
					// atan(t/√(1−t²)) is the arcsine of t = z/R, so phi is the elevation in [-π/2,
					// π/2]; z/R = 0.5 gives π/6.
					double Temp = position.z/result.getR();
					double val = Math.atan(Temp/Math.sqrt(-Temp*Temp+1));
					result.setPhi(val);
				}
				
			}
		}
		
		return result;
	}
	
	public static void clear3DGraphs() {
		// clear the SPL Graphs. this method need not to be done when a change occurs to the graphs so we need to be careful.
		if (!MainPanelDisplay.update3DSimulation) {
			// doClick on a selected button acts like a user click and fires its action listeners,
			// so each graph's own switch-off path runs; for toggle-style buttons it also clears
			// the selection.
			if (DesignSPLPanel.spl.isSelected()) {
				DesignSPLPanel.spl.doClick();
			}
			if (DesignDIRPanel.directivity.isSelected()) {
				DesignDIRPanel.directivity.doClick();
			}
			if ( DesignTimePanel.timeGraph.isSelected()) {
				DesignTimePanel.timeGraph.doClick();
			}
			if (DesignDeltaTimePanel.deltaTimeGraph.isSelected()) {
				DesignDeltaTimePanel.deltaTimeGraph.doClick();
			}
		}
	}
	
	/**
	 * Nulls the four corners without touching the drawing; removeVerticalSPL also asks the handler
	 * to remove it.
	 */
	public static void clearVerticalSPLCoords() {
		vv0 = null;
		vv1 = null;
		vv2 = null;
		vv3 = null;
	}
	
	public static void removeVerticalSPL() {
		// The corners are cleared first, so they already read as null when the handler removes the
		// drawing.
		clearVerticalSPLCoords();
		MsgHandler.getHandler().removeVerticalSPL();
	}
	
	/**
	 * For a selected Point, YArray, Sub or SubArray, builds a vertical rectangle in the x–z plane
	 * at the cabinet's reference1 y, spanning the cross-section graph plus 5 units on each side,
	 * stores it in vv0–vv3 and asks the handler to draw it. Any other selection, null included,
	 * does nothing and leaves earlier corners in place.
	 */
	public static void showVerticalSPL() {
		
		Cabinet cabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		
		if (cabinet instanceof YArray) {
			
			YArray yArray = (YArray)cabinet;
			
			ReferenceLocation referenceLocation = yArray.getReferenceLocation();
			
			double hAngle = referenceLocation.getHAngle();		// angle of line of cabinets normal to horizontal axis.
			
			// transformMatrix starts as the reference-axis matrix; with a non-zero hAngle a
			// rotation about the reference point is put in front of it.
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
			Matrix4d transformMatrix = new Matrix4d();

			transformMatrix.setIdentity();
			transformMatrix.mul(refAxisMatrix);
			
			if (hAngle != 0) {
				Transform3D viewTranslation = new Transform3D();	// create transform to move this to reference origin.			
				
				Point3d worldRef1 = new Point3d();
				worldRef1.x = yArray.getReference1().x;
				worldRef1.y = yArray.getReference1().y;
				worldRef1.z = yArray.getReference1().z;
				Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, true);
				// reference1 goes into the world frame with the matrix for the true flag and then
				// into drawing units, so the pivot is in the view's units.
				Util.multiply(worldRef1, worldRefAxisMatrix);
				
				Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
				
				// translate, rotZ, then inverse translate rotates about viewRef1 instead of the
				// origin: viewRef1 maps to itself and other points turn by hAngle around it.
				viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), (viewRef1.getY()), (viewRef1.getZ()) ));
				
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle));		// rotate along z axis to give effect of hAngle.
				viewTranslation.mul(transform);
				
				Transform3D viewInverseTranslation = new Transform3D();
				viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -(viewRef1.getY()), -(viewRef1.getZ()) ));
				viewTranslation.mul(viewInverseTranslation);		// get the transform to its original position
				
				Matrix4d vhMatrix = new Matrix4d();
				viewTranslation.get(vhMatrix);
				
				// mul(vhMatrix, transformMatrix) puts the rotation on the left, so on a point it
				// is applied after the reference-axis matrix.
				transformMatrix.mul(vhMatrix, transformMatrix);		// transform the view to its original position after rotating along view's axis to give effect of hAngle.
			}
			
			// The graph is prepared before its origin is read for the bounds below.
			MsgHandler.getHandler().getCrossSectionPanel().prepareDrawing();
			
			// Horizontal span runs from origin.x - 5 to origin.x + xNumPoints·xUnit + 5; with
			// origin 0, 20 points and unit 1 that is -5 to 25.
			double minH = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().x - 5;
			double maxH = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().x + DesignCrossSectionPanel.xNumPoints * DesignCrossSectionPanel.xUnit + 5;
			
			// The vertical span uses yUnit·yNumPoints the same way along z.
			double minZ = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().z - 5;
			double maxZ = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().z + DesignCrossSectionPanel.yUnit * DesignCrossSectionPanel.yNumPoints + 5;
			
			// The plane sits at reference1's y in drawing units, not put through any of the
			// matrices above.
			double yVal = Util.convertToDrawingUnit(yArray.getReference1().y);
			
			Point3d p0 = new Point3d();
			p0.x = minH;
			p0.y = yVal;
			p0.z = maxZ;
			
			Point3d p1 = new Point3d();
			p1.x = minH;
			p1.y = yVal;
			p1.z = minZ;
			
			Point3d p2 = new Point3d();
			p2.x = maxH;
			p2.y = yVal;
			p2.z = minZ;
			
			Point3d p3 = new Point3d();
			p3.x = maxH;
			p3.y = yVal;
			p3.z = maxZ;				
			
			// New Point3d objects are made on each call, so corner objects handed out earlier are
			// not changed by this update.
			vv0 = new Point3d();
			vv1 = new Point3d();
			vv2 = new Point3d();
			vv3 = new Point3d();
			
			vv0.x = p0.x;
			vv0.y = p0.y;
			vv0.z = p0.z;
			
			vv1.x = p1.x;
			vv1.y = p1.y;
			vv1.z = p1.z;
			
			vv2.x = p2.x;
			vv2.y = p2.y;
			vv2.z = p2.z;
			
			vv3.x = p3.x;
			vv3.y = p3.y;
			vv3.z = p3.z;
			
			// All four corners are stored before the handler is asked to draw.
			MsgHandler.getHandler().drawVerticalSPL();
			
			
		} else if (cabinet instanceof Sub) {
			
			Sub sub = (Sub)cabinet;
			
			ReferenceLocation referenceLocation = sub.getReferenceLocation();
			
			// Same steps as the YArray branch, from the Sub's own reference location and
			// reference1.
			double hAngle = referenceLocation.getHAngle();		// angle of line of cabinets normal to horizontal axis.
			
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
			Matrix4d transformMatrix = new Matrix4d();

			transformMatrix.setIdentity();
			transformMatrix.mul(refAxisMatrix);
			
			if (hAngle != 0) {
				Transform3D viewTranslation = new Transform3D();	// create transform to move this to reference origin.			
				
				Point3d worldRef1 = new Point3d();
				worldRef1.x = sub.getReference1().x;
				worldRef1.y = sub.getReference1().y;
				worldRef1.z = sub.getReference1().z;
				Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
				Util.multiply(worldRef1, worldRefAxisMatrix);
				Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
				
				viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), (viewRef1.getY()), (viewRef1.getZ()) ));
				
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle));		// rotate along z axis to give effect of hAngle.
				viewTranslation.mul(transform);
				
				Transform3D viewInverseTranslation = new Transform3D();
				viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -(viewRef1.getY()), -(viewRef1.getZ()) ));
				viewTranslation.mul(viewInverseTranslation);		// get the transform to its original position
				
				Matrix4d vhMatrix = new Matrix4d();
				viewTranslation.get(vhMatrix);
				
				transformMatrix.mul(vhMatrix, transformMatrix);		// transform the view to its original position after rotating along view's axis to give effect of hAngle.
			}
			
			MsgHandler.getHandler().getCrossSectionPanel().prepareDrawing();
			
			double minH = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().x - 5;
			double maxH = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().x + DesignCrossSectionPanel.xNumPoints * DesignCrossSectionPanel.xUnit + 5;
			
			double minZ = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().z - 5;
			double maxZ = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().z + DesignCrossSectionPanel.yUnit * DesignCrossSectionPanel.yNumPoints + 5;
			
			double yVal = Util.convertToDrawingUnit(sub.getReference1().y);			
			
			Point3d p0 = new Point3d();
			p0.x = minH;
			p0.y = yVal;
			p0.z = maxZ;
			
			Point3d p1 = new Point3d();
			p1.x = minH;
			p1.y = yVal;
			p1.z = minZ;
			
			Point3d p2 = new Point3d();
			p2.x = maxH;
			p2.y = yVal;
			p2.z = minZ;
			
			Point3d p3 = new Point3d();
			p3.x = maxH;
			p3.y = yVal;
			p3.z = maxZ;
			
			vv0 = new Point3d();
			vv1 = new Point3d();
			vv2 = new Point3d();
			vv3 = new Point3d();
			
			vv0.x = p0.x;
			vv0.y = p0.y;
			vv0.z = p0.z;
			
			vv1.x = p1.x;
			vv1.y = p1.y;
			vv1.z = p1.z;
			
			vv2.x = p2.x;
			vv2.y = p2.y;
			vv2.z = p2.z;
			
			vv3.x = p3.x;
			vv3.y = p3.y;
			vv3.z = p3.z;
			
			MsgHandler.getHandler().drawVerticalSPL();
			
			
		} else if (cabinet instanceof SubArray) {
				
				SubArray subArray = (SubArray)cabinet;
				
				// The rectangle follows the SubArray's selected Sub for its angle and reference1,
				// while the reference-axis matrix comes from the SubArray itself.
				Sub sub = subArray.getSelectedSub();
				
				ReferenceLocation referenceLocation = sub.getReferenceLocation();
				
				double hAngle = referenceLocation.getHAngle();		// angle of line of cabinets normal to horizontal axis.
				
				Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
				Matrix4d transformMatrix = new Matrix4d();

				transformMatrix.setIdentity();
				transformMatrix.mul(refAxisMatrix);
				
				if (hAngle != 0) {
					Transform3D viewTranslation = new Transform3D();	// create transform to move this to reference origin.
					
					Point3d worldRef1 = new Point3d();
					worldRef1.x = sub.getReference1().x;
					worldRef1.y = sub.getReference1().y;
					worldRef1.z = sub.getReference1().z;
					Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
					Util.multiply(worldRef1, worldRefAxisMatrix);
					
					Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
					
					viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), (viewRef1.getY()), (viewRef1.getZ()) ));
					
					Transform3D transform = new Transform3D();
					transform.rotZ(Math.toRadians(hAngle));		// rotate along z axis to give effect of hAngle.
					viewTranslation.mul(transform);
					
					Transform3D viewInverseTranslation = new Transform3D();
					viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -(viewRef1.getY()), -(viewRef1.getZ()) ));
					viewTranslation.mul(viewInverseTranslation);		// get the transform to its original position
					
					Matrix4d vhMatrix = new Matrix4d();
					viewTranslation.get(vhMatrix);
					
					transformMatrix.mul(vhMatrix, transformMatrix);		// transform the view to its original position after rotating along view's axis to give effect of hAngle.
				}
				
				MsgHandler.getHandler().getCrossSectionPanel().prepareDrawing();
				
				double minH = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().x - 5;
				double maxH = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().x + DesignCrossSectionPanel.xNumPoints * DesignCrossSectionPanel.xUnit + 5;
				
				double minZ = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().z - 5;
				double maxZ = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().z + DesignCrossSectionPanel.yUnit * DesignCrossSectionPanel.yNumPoints + 5;
				
				double yVal = Util.convertToDrawingUnit(sub.getReference1().y);			
				
				Point3d p0 = new Point3d();
				p0.x = minH;
				p0.y = yVal;
				p0.z = maxZ;
				
				Point3d p1 = new Point3d();
				p1.x = minH;
				p1.y = yVal;
				p1.z = minZ;
				
				Point3d p2 = new Point3d();
				p2.x = maxH;
				p2.y = yVal;
				p2.z = minZ;
				
				Point3d p3 = new Point3d();
				p3.x = maxH;
				p3.y = yVal;
				p3.z = maxZ;
				
				vv0 = new Point3d();
				vv1 = new Point3d();
				vv2 = new Point3d();
				vv3 = new Point3d();
				
				vv0.x = p0.x;
				vv0.y = p0.y;
				vv0.z = p0.z;
				
				vv1.x = p1.x;
				vv1.y = p1.y;
				vv1.z = p1.z;
				
				vv2.x = p2.x;
				vv2.y = p2.y;
				vv2.z = p2.z;
				
				vv3.x = p3.x;
				vv3.y = p3.y;
				vv3.z = p3.z;
				
				MsgHandler.getHandler().drawVerticalSPL();
				
		} else if (cabinet instanceof Point) {
			
			Point point = (Point) cabinet;
			
			ReferenceLocation referenceLocation = point.getReferenceLocation();
			
			// Same rectangle again, placed at the Point's reference1 y.
			double hAngle = referenceLocation.getHAngle();		// angle of the cabinet.
			
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
			Matrix4d transformMatrix = new Matrix4d();

			transformMatrix.setIdentity();
			transformMatrix.mul(refAxisMatrix);
			
			if (hAngle != 0) {
				Transform3D viewTranslation = new Transform3D();	// create transform to move this to reference origin.			
				
				Point3d worldRef1 = new Point3d();
				worldRef1.x = point.getReference1().x;
				worldRef1.y = point.getReference1().y;
				worldRef1.z = point.getReference1().z;
				Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(point, true);
				Util.multiply(worldRef1, worldRefAxisMatrix);
				
				Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
				
				viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), (viewRef1.getY()), (viewRef1.getZ()) ));
				
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle));		// rotate along z axis to give effect of hAngle.
				viewTranslation.mul(transform);
				
				Transform3D viewInverseTranslation = new Transform3D();
				viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -(viewRef1.getY()), -(viewRef1.getZ()) ));
				viewTranslation.mul(viewInverseTranslation);		// get the transform to its original position
				
				Matrix4d vhMatrix = new Matrix4d();
				viewTranslation.get(vhMatrix);
				
				transformMatrix.mul(vhMatrix, transformMatrix);		// transform the view to its original position after rotating along view's axis to give effect of hAngle.
			}
			
			
			MsgHandler.getHandler().getCrossSectionPanel().prepareDrawing();
			
			double minH = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().x - 5;
			double maxH = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().x + DesignCrossSectionPanel.xNumPoints * DesignCrossSectionPanel.xUnit + 5;
			
			double minZ = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().z - 5;
			double maxZ = MsgHandler.getHandler().getCrossSectionPanel().graph.getOrigin().z + DesignCrossSectionPanel.yUnit * DesignCrossSectionPanel.yNumPoints + 5;
			
			double yVal = Util.convertToDrawingUnit(point.getReference1().y);				
			
			Point3d p0 = new Point3d();
			p0.x = minH;
			p0.y = yVal;
			p0.z = maxZ;
			
			Point3d p1 = new Point3d();
			p1.x = minH;
			p1.y = yVal;
			p1.z = minZ;
			
			Point3d p2 = new Point3d();
			p2.x = maxH;
			p2.y = yVal;
			p2.z = minZ;
			
			Point3d p3 = new Point3d();
			p3.x = maxH;
			p3.y = yVal;
			p3.z = maxZ;
			
			vv0 = new Point3d();
			vv1 = new Point3d();
			vv2 = new Point3d();
			vv3 = new Point3d();
			
			vv0.x = p0.x;
			vv0.y = p0.y;
			vv0.z = p0.z;
			
			vv1.x = p1.x;
			vv1.y = p1.y;
			vv1.z = p1.z;
			
			vv2.x = p2.x;
			vv2.y = p2.y;
			vv2.z = p2.z;
			
			vv3.x = p3.x;
			vv3.y = p3.y;
			vv3.z = p3.z;
			
			MsgHandler.getHandler().drawVerticalSPL();
			
			
		}
		
		
	}
}
