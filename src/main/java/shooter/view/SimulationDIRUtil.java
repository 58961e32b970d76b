/*
 * Builds a directivity overlay: sample points are spread over every activated stage and surface on
 * a gridSize grid, each active source's level is computed at every point, and each point is
 * colored by how many sources lie within 6 dB of the loudest level found anywhere. Sampling fills
 * the static dirList, whose DIRSurface batches hold points with parallel lists of per-source level
 * maps and counts. drawDirectivity checks preconditions, then drawDirectivityThread samples on the
 * calling thread and computes each batch in its own SwingWorker. A last worker waits for them
 * before running getDirMinMax, assignDirectivity and drawDirectivityImpl in that order, while the
 * static drawingDIR and isDirCancelled flags coordinate and cancel a run.
 */
package shooter.view;

import com.sun.j3d.utils.geometry.Sphere;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.AcousticData;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CircleSurface;
import shooter.model.DIRSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Line;
import shooter.model.Point;
import shooter.model.Precision;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.TriSurface;
import shooter.model.YArray;
import com.sun.j3d.utils.geometry.Primitive;

/**
 * All state lives in static fields shared by every method, so callers coordinate through
 * drawingDIR and isDirCancelled rather than through instances.
 */
public class SimulationDIRUtil {
	/**
	 * Batches of sample points for the current run. initDirectivity clears it, and the sampling
	 * methods append one DIRSurface per quad, triangle, circle or fan piece, plus an extra batch
	 * whenever a point list passes SimulationUtil.maxComputePoints. Each batch later becomes one
	 * background computation.
	 */
	public static List<DIRSurface> dirList = new ArrayList<DIRSurface>();	
	
	/**
	 * Highest and lowest source level in dB over all points of all batches, set by getDirMinMax;
	 * assignDirectivity compares every level against dirMax.
	 */
	public static double dirMax = 0;
	public static double dirMin = 0;
	
	/**
	 * True from the start of drawDirectivityThread until its final worker ends (or until the early
	 * cancel path). While it is set, grid and resolution changes do not redraw, and
	 * cancelDirectivityThread is allowed to raise isDirCancelled.
	 */
	public static boolean drawingDIR = false;	
	/**
	 * Polled by the sampling, computing and drawing loops between surfaces, batches or
	 * frequencies, so a cancel takes effect at the next checkpoint rather than at once; reset to
	 * false at the start of each run.
	 */
	public static boolean isDirCancelled = false;
	
	/**
	 * Percentage accumulated for the progress bar. Each batch adds steps once, or once per
	 * frequency when all 31 frequency indices are summed, so a complete run adds up to about 100.
	 */
	public static double progress = 0;
	/**
	 * Increment per unit of work, computed before the workers start.
	 */
	public static double steps = 0;	
		
	/**
	 * Parent group for all markers: created lazily in drawDirectivityImpl, attached to
	 * DesignCanvas.root at the end of a run, and detached and cleared by removeDirectivity. A
	 * non-null value is what the update methods take as "a result exists".
	 */
	public static BranchGroup dirDetachNode = null;
	
	/**
	 * Spacing between sample points in drawing units; it is read when sampling starts, so a change
	 * takes effect on the next run.
	 */
	public static double gridSize = 1.5;
	/**
	 * Chooses cube markers instead of spheres; read while each marker is created.
	 */
	public static boolean hiRes = false;
	/**
	 * Marker half-size, set to gridSize/2 as a side effect of every sampling method.
	 * isPointNearArray uses it as the clearance distance, so it is only meaningful after sampling
	 * has run.
	 */
	public static float radius = 0;
	
	/**
	 * Redraws at once only when a result exists and no run is active; during a run the new spacing
	 * is just stored. The old node is removed first, so drawDirectivity starts without one.
	 */
	public static void updateGridSize(double val) {
		if (gridSize != val) {
			gridSize = val;
			if (!drawingDIR && dirDetachNode != null) {
				removeDirectivity();
				drawDirectivity();
			}
		}
	}
	
	/**
	 * Same rule as updateGridSize. Because hiRes is read per marker, a change made during a run,
	 * which triggers no redraw, can still alter the markers drawn later in that run.
	 */
	public static void updateHiRes(boolean val) {
		if (hiRes != val) {
			hiRes = val;
			if (!drawingDIR && dirDetachNode != null) {
				removeDirectivity();
				drawDirectivity();
			}
		}
	}
	
	/**
	 * Scans every level in every point map. Starting from Integer.MIN_VALUE and Integer.MAX_VALUE
	 * means the first real level replaces both; if there are no levels at all, they stay at those
	 * extremes.
	 */
	public static void getDirMinMax() {
		dirMax = Integer.MIN_VALUE;
		dirMin = Integer.MAX_VALUE;
		for (DIRSurface dirSurface : dirList) {
			List<Point3d> points = dirSurface.getPoints();
			for (int i = 0; i < points.size(); i++) {
				// Point i's map sits at index i of the map list because computeSurfaceDirectivity
				// appends one map per point in point order.
				Map<String, Double> cabinetAmpMap = dirSurface.getCabinetAmpMapList().get(i);
				Iterator<Entry<String, Double>> it = cabinetAmpMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, Double> entry = it.next();					
					Double amplitude = entry.getValue();
					if (amplitude > dirMax) dirMax = amplitude;
					if (amplitude < dirMin) dirMin = amplitude;
				}				
			}
			// Checked per batch, so a cancel leaves extremes from only the batches scanned so far;
			// the final worker then skips the later phases.
			if (isDirCancelled) return;
		}
	}
	
	/**
	 * Counts, per point, the sources whose level is at least dirMax - 6 and appends the count, so
	 * index i again matches point i. dirMax is the maximum over the whole run, not per point. With
	 * dirMax 100 dB, a point with sources at 96 and 91 dB counts 1, and a point whose sources all
	 * sit below 94 dB counts 0. It must run after getDirMinMax and only once per run, since it
	 * appends.
	 */
	public static void assignDirectivity() {
		for (DIRSurface dirSurface : dirList) {
			List<Point3d> points = dirSurface.getPoints();
			for (int i = 0; i < points.size(); i++) {
				int directivity = 0;						
				Map<String, Double> cabinetAmpMap = dirSurface.getCabinetAmpMapList().get(i);
				//Count the sources within 6 dB of the maximum
				Iterator<Entry<String, Double>> it = cabinetAmpMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, Double> entry = it.next();					
					Double amplitude = entry.getValue();
					if (amplitude >= dirMax - 6.0) directivity++;
				}
				dirSurface.getDirectivities().add(new Integer(directivity));
			}
			// Cancel check between batches; batches already done keep their counts.
			if (isDirCancelled) return;
		}
	}
	
	/**
	 * Progress increment per unit of work: one per batch, or one per batch and frequency when
	 * index 31 is selected. With 4 batches that is 25 each, or 100/124 ≈ 0.81 in summed mode.
	 * drawDirectivityThread repeats this calculation inline.
	 */
	public static void computeDIRSteps() {
		progress = 0;
		steps = 0;
		int nSurfaces = dirList.size();
		// The combo index is 0-based, so adding 1 gives the 1-based frequency index used as a data
		// key; 31 selects the summed mode.
		int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;
		if (iFreqIdx != 31) {
			steps = 100.0 / ((double)nSurfaces);
		}
		else {
			steps = 100.0 / ((double)nSurfaces * 31);
		}		
	}
	
	/**
	 * Fills the batch's map list with one map per point, keyed by group and source name, each
	 * holding that source's level in dB at the point. It reads the selected frequency and
	 * weighting from the main panel, covers every activated cabinet in
	 * DesignCabinetConfigPanel.cabinetGroupMap, and is called from one background worker per
	 * batch.
	 */
	public static void computeSurfaceDirectivity(DIRSurface dirSurface) {
		List<Point3d> pointList = dirSurface.getPoints();
		Point3d point;
		
		int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;
		String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();
		// Single frequency: level = 10·log10(w·|p|²/4e-10), where w is the weighting coefficient
		// for this frequency and p is the complex pressure from calcPressureISO. For w·|p|² = 4e-8
		// the level is 10·log10(100) = 20 dB.
		if (iFreqIdx != 31) {			
			String freqIndex = "" + iFreqIdx;
			for (int i = 0; i < pointList.size(); i++) {
				point = pointList.get(i);					
				double amplitude = 0.0;									
					
				// The map is appended before any source is added, so point i's map is at index i
				// even when no source contributes.
				Map<String, Double> cabinetAmpMap = new HashMap<String, Double>();
				dirSurface.getCabinetAmpMapList().add(cabinetAmpMap);
				
				Iterator<Entry<String, CabinetGroup>> it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, CabinetGroup> entry = it.next();
					CabinetGroup cabinetGroup = entry.getValue();
					for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
						if (cabinet == null) continue;
						if (!cabinet.isActivated()) continue;
						// A sub array contributes one entry per column, using the Sub found under
						// column names "1" to getNumColumns(). Entries are keyed by group, array
						// and column name, so columns do not overwrite one another.
						if (cabinet instanceof SubArray) {
							SubArray subArray = (SubArray) cabinet;
							for (int j = 1; j <= subArray.getNumColumns(); j++) {
								String columnName = j + "";
								Sub sub = subArray.getSub(columnName);
								amplitude = AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(SimulationUtil.calcPressureISO(point, freqIndex, sub)), 2);
								amplitude = 10.0*Math.log10(amplitude/4e-10);
								// splAvgMode subtracts the same 12 dB from every level, so dirMax
								// drops by the same amount and the within-6-dB counts are
								// unchanged when the mode is on for the whole run.
								if (MainPanelDisplay.splAvgMode) amplitude -= 12.0;		
								cabinetAmpMap.put(cabinetGroup.getName() + subArray.getName() + columnName, amplitude);												
							}									
						}
						else {
							amplitude = AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(SimulationUtil.calcPressureISO(point, freqIndex, cabinet)), 2);
							amplitude = 10.0*Math.log10(amplitude/4e-10);
							if (MainPanelDisplay.splAvgMode) amplitude -= 12.0;		
							cabinetAmpMap.put(cabinetGroup.getName() + cabinet.getName(), amplitude);
						}
					}
				}
			}
			
			// Cancellation is checked only after all points of the batch, and a cancelled batch
			// adds no progress.
			if (isDirCancelled) return;
			
			progress += steps;
			MainPanelDisplay.progressBar.setValue((int)Math.floor(progress));
		}
		else { //with weighting
			// Summed mode: for each of the 31 frequency indices, the weighted squared pressure of
			// each source is added to a running total per point and source. Only after all
			// frequencies are the totals turned into dB, so energies add before the logarithm: two
			// frequencies of 2e-8 each give 4e-8, i.e. 20 dB, not the sum of two dB values.
			for (int i = 1; i <= 31; i++) {
				String freqIndex = i + ""; 
				for (int idx = 0; idx < pointList.size(); idx++) {
					point = pointList.get(idx);					
					
					List<Map<String, Double>> cabinetAmpMapList = dirSurface.getCabinetAmpMapList();											
					Iterator<Entry<String, CabinetGroup>> it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, CabinetGroup> entry = it.next();
						CabinetGroup cabinetGroup = entry.getValue();						
						for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
							if (cabinet == null) continue;
							Map<String, Double> cabinetAmpMap = null; 
							if (!cabinet.isActivated()) continue;
							if (cabinet instanceof SubArray) {									
								SubArray subArray = (SubArray) cabinet;
								for (int j = 1; j <= subArray.getNumColumns(); j++) {
									String columnName = j + "";
									Sub sub = subArray.getSub(columnName);
									
									Double savedVal = null;
									// On the first frequency, the first active source of a point
									// finds the list one short and appends the point's map. That
									// map lands at index idx because points are visited in order.
									// Later sources and later frequencies find the map and add to
									// the stored total, or to 0 when their key is new.
									if (cabinetAmpMapList.size() > idx) { //map of this point exists, accumulate
										cabinetAmpMap = cabinetAmpMapList.get(idx);
										savedVal = cabinetAmpMap.get(cabinet.getGroupName() + subArray.getName() 	+ columnName);
										if (savedVal == null) savedVal = new Double(0.0);
									}	
									else {  //first freq, first source of this point
										cabinetAmpMap = new HashMap<String, Double>();														
										cabinetAmpMapList.add(cabinetAmpMap);
										savedVal = new Double(0.0);											 
									}
									
									double amplitude = savedVal.doubleValue() + AcousticData.getWeightFreqCoef(weightingType, freqIndex) * 
															Math.pow(Util.getModulusComplex(SimulationUtil.calcPressureISO(point, freqIndex, sub)), 2);									
									cabinetAmpMap.put(cabinet.getGroupName() + subArray.getName() 	+ columnName, new Double(amplitude));										
								}	
							}
							else {
								Double savedVal = null; 
								if (cabinetAmpMapList.size() > idx) { //map of this point exists, accumulate
									cabinetAmpMap = cabinetAmpMapList.get(idx);
									savedVal = cabinetAmpMap.get(cabinet.getGroupName() + cabinet.getName());
									if (savedVal == null) savedVal = new Double(0.0);
								}
								else { //first freq, first source of this point
									cabinetAmpMap = new HashMap<String, Double>();														
									cabinetAmpMapList.add(cabinetAmpMap);
									savedVal = new Double(0.0);											
								}								
								double amplitude = savedVal.doubleValue() + AcousticData.getWeightFreqCoef(weightingType, freqIndex) * 
																	Math.pow(Util.getModulusComplex(SimulationUtil.calcPressureISO(point, freqIndex, cabinet)), 2);								
								cabinetAmpMap.put(cabinet.getGroupName() + cabinet.getName(), new Double(amplitude));								
							}
						}
					}
				}
				
				// Cancellation is checked once per frequency, after all points, and progress
				// advances one step for each completed frequency.
				if (isDirCancelled) return;
				
				progress += steps;
				MainPanelDisplay.progressBar.setValue((int)Math.floor(progress));
			}
			
			//convert the weighted amplitudes summed over all frequencies to dB
			List<Map<String, Double>> cabinetAmpMapList = dirSurface.getCabinetAmpMapList();
			
			// Replacing the values of keys already present while iterating the entry set does not
			// change the HashMap's structure, so the iterator stays valid.
			for (int idx = 0; idx < pointList.size(); idx++) {						
				// get(idx) needs a map for every point; maps are created in the first frequency
				// pass only when some activated source exists, which drawDirectivity requires
				// before starting.
				Map<String, Double> cabinetAmpMap = cabinetAmpMapList.get(idx);
				Iterator<Entry<String, Double>> it = cabinetAmpMap.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, Double> entry = it.next();
					String key = entry.getKey();					
					Double value = entry.getValue();					
					double finalValue = 10.0*Math.log10(value/4e-10);					
					if (MainPanelDisplay.splAvgMode) finalValue -= 12.0;
					cabinetAmpMap.put(key, new Double(finalValue));
				}
			}				
		}									
	}
			
	/**
	 * Samples the top of a circular stage as concentric rays from its center. The start point is
	 * the stage front at top height, and the center lies one stage radius behind it along x; both
	 * are moved by a matrix built from the stage's reference axis. Ray ends are about one gridSize
	 * apart: with radius 10 and gridSize 1.5, angle = atan(0.15) ≈ 8.53°, divisions = 42, and rays
	 * 0..42 are swept.
	 */
	public static void initCircleStageDIR(Stage stage) {	
		Point3d startPoint = new Point3d();
		startPoint.x = Util.convertToDrawingUnit(stage.getFrontX());
		startPoint.y = Util.convertToDrawingUnit(stage.getFrontY());
		startPoint.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
		
		Point3d centerPoint = new Point3d();
		centerPoint.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
		centerPoint.y = Util.convertToDrawingUnit(stage.getFrontY());
		centerPoint.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
		
		String refAxisName = stage.getRefAxisName();
		// The stage's reference axis must exist in DesignRoomRefAxisPanel.refAxisMap, since it is
		// dereferenced directly.
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		//Compute the transform based on reference axis
		double ang = refAxis.getAngleInRadians();
		
		// The axis position is converted to drawing units so it matches the stage points it
		// transforms.
		Point3d translate = Util.convertToDrawingUnit(new Point3d(refAxis.getX(), refAxis.getY(), 0));
		
		Transform3D trans = new Transform3D(); 
		//Put the object at the point: first translate and then rotate
		trans.setTranslation( new Vector3d(translate.x, translate.y, 0)); //x, y and z coordinate of the point.
		
		Transform3D rotation = new Transform3D();
		rotation.rotZ( ang ); //Rotation angle in radians around z-axis
		
		//First translate and then rotate
		trans.mul( rotation );
		
		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation( new Vector3d(-translate.x, -translate.y, 0));
		trans.mul( invTrans);
		
		Transform3D translatT = new Transform3D();
		translatT.setTranslation( new Vector3d(translate.x, translate.y, 0));
		//Finally, translate T back to the original location
		trans.mul( translatT );
		
		Matrix4d refAxisMatrix = new Matrix4d();
		trans.get(refAxisMatrix);
		
		// Util.multiply's result is never assigned, so the call itself updates the point it is
		// given; every transform step in this class relies on that.
		Util.multiply(startPoint, refAxisMatrix);
		Util.multiply(centerPoint, refAxisMatrix);
		
		// Sets the shared radius as a side effect; later drawing and clearance checks read it.
		double diameter = gridSize;
		radius = (float)diameter/2.0f;
		// x is the center-to-front distance after transformation, i.e. the stage radius in drawing
		// units.
		double x = centerPoint.distance(startPoint);
		double y = diameter;
		double angle = Math.toDegrees(Math.atan(y/x));
		List<Point3d> pointList = new ArrayList<Point3d>();
		DIRSurface dirSurface = new DIRSurface();
		dirSurface.setPoints(pointList);
		dirList.add(dirSurface);
		// The inclusive loop below gives divisions+1 rays, the last at divisions·angle ≤ 360°. If
		// 360 is an exact multiple of angle, the last ray repeats the first.
		int divisions = (int)Math.floor(360.0/angle);
		//Add the center point to pointList
		Point3d point;
		// The center is stored once, before the rays, so it is not repeated on every ray.
		pointList.add(centerPoint);
		//Go concentric
		for (int i = 0; i <= divisions; i++) {
			point = new Point3d();
			point.x = startPoint.x;
			point.y = startPoint.y;
			point.z = startPoint.z;
			Matrix4d transformMatrix = new Matrix4d();
			
			// Rotation about the vertical through the center: translate to the center, rotate
			// about z by angle·i, then translate back, composed right to left.
			Transform3D stageTranslation = new Transform3D(); 
			//Put the object at the point: first translate and then rotate
			stageTranslation.setTranslation( new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z)); //x, y and z coordinate of the point.
						
			Transform3D transform = new Transform3D();
			transform.rotZ( Math.toRadians(angle*i) ); //Rotation angle in radians around z-axis
			
			//First translate and then rotate
			stageTranslation.mul( transform );
			
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation( new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
			stageTranslation.mul( inverseTranslation);
		
			stageTranslation.get(transformMatrix);
			
			Util.multiply(point, transformMatrix);
			
			Vector3d dir = new Vector3d();
			dir.x = point.x - centerPoint.x;
			dir.y = point.y - centerPoint.y;
			dir.z = point.z - centerPoint.z;										
			double vLength = dir.length();
			// Samples at the middle of each gridSize-long cell: tStep = gridSize/length, and t =
			// tStep/2, 3·tStep/2, and so on. With length 10 and gridSize 1.5, t runs 0.075, 0.225,
			// …, 0.975.
			double tStep = 1/(vLength/diameter);
			double t = tStep*0.5; //take mid point of line on each cuboidal selection
			boolean firstPass = true;
			// The body advances t before computing, so the last pass can compute a point past the
			// rim (t = 1.125 in the example); the distance test below drops it.
			while (t < 1.0) {
				if (firstPass) {
					firstPass = false;
				}
				else {
					t += tStep;
				}
				Point3d currPoint = new Point3d();
				currPoint.x = centerPoint.x + dir.x*t;
				currPoint.y = centerPoint.y + dir.y*t;
				currPoint.z = centerPoint.z + dir.z*t;
				
				// Only points strictly inside the rim are accepted.
				if (currPoint.distance(centerPoint) < startPoint.distance(centerPoint)) {
					// Starting a new batch once the current one passes maxComputePoints caps a
					// batch at maxComputePoints+1 points; each batch later gets its own worker.
					if (pointList.size() > SimulationUtil.maxComputePoints) {
						pointList = new ArrayList<Point3d>();
						dirSurface = new DIRSurface();
						dirSurface.setPoints(pointList);
						dirList.add(dirSurface);
					}
					pointList.add(currPoint);
				}
			}
		}
	}	
	
	/**
	 * Samples only the top face of a rectangular stage. The eight box corners are built with the
	 * front edge on x = 0, depth toward negative x, width centered on y and top at the stage
	 * height. They are then moved to the stage front x/y and rotated about their centroid by the
	 * stage angle. The four top corners are moved again by the stage's transform group when one
	 * exists.
	 */
	public static void initSquareStageDIR(Stage stage) {
		//Get eight points
		double h = Util.convertToDrawingUnit(stage.getDepth());
		double l = Util.convertToDrawingUnit(stage.getHeight());
		double w = Util.convertToDrawingUnit(stage.getWidth());
		
		// v0 and v3 lie on the back edge (x = -h) and v1 and v2 on the front edge (x = 0), all at
		// top height l; v4..v7 are the bottom corners and serve only for the centroid.
		Point3d v0 = new Point3d(0-h, -w/2, l);
		Point3d v1 = new Point3d(0, -w/2, l);
		Point3d v2 = new Point3d(0, w/2, l);
		Point3d v3 = new Point3d(0-h, w/2, l);
		Point3d v4 = new Point3d(0, w/2, 0);
		Point3d v5 = new Point3d(0, -w/2, 0);
		Point3d v6 = new Point3d(0-h, -w/2, 0);
		Point3d v7 = new Point3d(0-h, w/2, 0);
		
		// Only x and y are offset; z keeps the local heights 0 and l.
		Vector3d stageFrontOffset = new Vector3d();
		stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
		stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
		
		Transform3D t = new Transform3D();
		t.setTranslation(stageFrontOffset);
		Matrix4d matrix = new Matrix4d();
		t.get(matrix);
		//Transform the points by given front coordinate values
		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);		
		Util.multiply(v2, matrix);			
		Util.multiply(v3, matrix);			
		Util.multiply(v4, matrix);	
		Util.multiply(v5, matrix);
		Util.multiply(v6, matrix);
		Util.multiply(v7, matrix);
		
		//Compute centroid of the transformed points		
		Point3d centerPoint = new Point3d();
		// Averaging all eight corners gives the box center, so the rotation turns the stage in
		// place rather than about the origin.
		centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x)/8.0;
		centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y)/8.0;
		centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z)/8.0;
		
		// The stage angle is stored in degrees and is applied about z through the centroid.
		double rotationAngle = Math.toRadians(stage.getAngleInDegrees());
		Transform3D rotationTransform = new Transform3D(); 
		//Put the object at the point: first translate and then rotate
		rotationTransform.setTranslation( new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ())); //x, y and z coordinate of the point.
				
		Transform3D rTransform = new Transform3D();
		rTransform.rotZ( rotationAngle ); //Rotation angle in radians around z-axis
				
		//First translate and then rotate
		rotationTransform.mul( rTransform );
				
		//move back to origin
		Transform3D viewInverseTranslation = new Transform3D();
		viewInverseTranslation.setTranslation( new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
		rotationTransform.mul( viewInverseTranslation);

		Matrix4d vhMatrix = new Matrix4d();
		rotationTransform.get(vhMatrix);
		
		//Rotate the points around the centroid
		Util.multiply(v0, vhMatrix);
		Util.multiply(v1, vhMatrix);
		Util.multiply(v2, vhMatrix);
		Util.multiply(v3, vhMatrix);
		Util.multiply(v4, vhMatrix);
		Util.multiply(v5, vhMatrix);
		Util.multiply(v6, vhMatrix);
		Util.multiply(v7, vhMatrix);		
		
		TransformGroup stageTG = DesignCanvas.stageTGMap.get(stage.getName());
		//Without a stage transform group only the rotation above is applied
		if (stageTG != null) {						
			Matrix4d transformMatrix = new Matrix4d();
			transformMatrix.setIdentity();
			Transform3D transform = new Transform3D();				
			stageTG.getTransform(transform);
			//get the matrix and multiply each point with the matrix
			transform.get(transformMatrix);
			// Only the top corners are transformed because only they are used afterwards.
			Util.multiply(v0, transformMatrix);
			Util.multiply(v1, transformMatrix);
			Util.multiply(v2, transformMatrix);
			Util.multiply(v3, transformMatrix);				
		}	
		
		//Now use V0, V1, V2, V3 to generate directivity for the top face only
		String refAxisName = stage.getRefAxisName();
		// v1-v0 and v2-v3 are the depth edges of the top face. The split path runs only when both
		// have zero length; otherwise the face is swept from edge v0-v3 toward edge v1-v2.
		Vector3d v1Dir = new Vector3d();
		v1Dir.x = v1.x - v0.x;
		v1Dir.y = v1.y - v0.y;			
		v1Dir.z = v1.z - v0.z;
		Vector3d v2Dir = new Vector3d();
		v2Dir.x = v2.x - v3.x;
		v2Dir.y = v2.y - v3.y;			
		v2Dir.z = v2.z - v3.z;
		//Rectangle has symmetry about the normal axis?
		if (v1Dir.length() == 0 && v2Dir.length() == 0) {
			processInitDIRSymmetryQuad(refAxisName, v0, v1, v2, v3);
		}
		else {
			initDIRQuadImplDownward(v0, v1, v2, v3);
		}						
	}
	
	/**
	 * Samples a revolved surface by flattening the quads of all its micro-surfaces into one list
	 * and sampling each quad separately. Each quad's corners are converted to drawing units and
	 * moved by the surface's transform group, which must be registered in
	 * DesignCanvas.surfaceTGMap under the floor name and surface ID.
	 */
	public static void initRevolveDirectivity(RevolveSurface surface) {
		String floorName = surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
		// The floor's reference axis decides where symmetric quads are split.
		String refAxisName = floor.getRefAxisName();
		
		MicroSurface ms;
		Point3d v0, v1, v2, v3;
		
		List<MicroSurface> msList = new ArrayList<MicroSurface>();
		for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
			msList.addAll(revMS.getSurfaceList());
		}
		
		for (int i = 0; i < msList.size(); i++) {
			ms = msList.get(i);					
			v0 = new Point3d();
			v1 = new Point3d();
			v2 = new Point3d();
			v3 = new Point3d();
			v0.x = Util.convertToDrawingUnit(ms.getV0().x);
			v0.y = Util.convertToDrawingUnit(ms.getV0().y);
			v0.z = Util.convertToDrawingUnit(ms.getV0().z);
			v1.x = Util.convertToDrawingUnit(ms.getV1().x);
			v1.y = Util.convertToDrawingUnit(ms.getV1().y);
			v1.z = Util.convertToDrawingUnit(ms.getV1().z);
			v2.x = Util.convertToDrawingUnit(ms.getV2().x);
			v2.y = Util.convertToDrawingUnit(ms.getV2().y);
			v2.z = Util.convertToDrawingUnit(ms.getV2().z);
			v3.x = Util.convertToDrawingUnit(ms.getV3().x);
			v3.y = Util.convertToDrawingUnit(ms.getV3().y);
			v3.z = Util.convertToDrawingUnit(ms.getV3().z);
			
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			
			Vector3d v1Dir = new Vector3d();
			v1Dir.x = v1.x - v0.x;
			v1Dir.y = v1.y - v0.y;			
			v1Dir.z = v1.z - v0.z;
			Vector3d v2Dir = new Vector3d();
			v2Dir.x = v2.x - v3.x;
			v2Dir.y = v2.y - v3.y;			
			v2Dir.z = v2.z - v3.z;
			//Rectangle has symmetry about the normal axis?
			if (v1Dir.length() == 0 && v2Dir.length() == 0) {
				processInitDIRSymmetryQuad(refAxisName, v0, v1, v2, v3);
			}
			else {
				initDIRQuadImplDownward(v0, v1, v2, v3);
			}		
		}
	}
					
	/**
	 * Same per-quad sampling as initRevolveDirectivity, taking the quads directly from the
	 * extruded surface's own list.
	 */
	public static void initExtrudeDirectivity(ExtrudeSurface surface) {					
		String floorName = surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
		String refAxisName = floor.getRefAxisName();
		
		MicroSurface ms;
		Point3d v0, v1, v2, v3;
		for (int i = 0; i < surface.getSurfaceList().size(); i++) {
			ms = surface.getSurfaceList().get(i);					
			v0 = new Point3d();
			v1 = new Point3d();
			v2 = new Point3d();
			v3 = new Point3d();
			v0.x = Util.convertToDrawingUnit(ms.getV0().x);
			v0.y = Util.convertToDrawingUnit(ms.getV0().y);
			v0.z = Util.convertToDrawingUnit(ms.getV0().z);
			v1.x = Util.convertToDrawingUnit(ms.getV1().x);
			v1.y = Util.convertToDrawingUnit(ms.getV1().y);
			v1.z = Util.convertToDrawingUnit(ms.getV1().z);
			v2.x = Util.convertToDrawingUnit(ms.getV2().x);
			v2.y = Util.convertToDrawingUnit(ms.getV2().y);
			v2.z = Util.convertToDrawingUnit(ms.getV2().z);
			v3.x = Util.convertToDrawingUnit(ms.getV3().x);
			v3.y = Util.convertToDrawingUnit(ms.getV3().y);
			v3.z = Util.convertToDrawingUnit(ms.getV3().z);
			
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			
			Vector3d v1Dir = new Vector3d();
			v1Dir.x = v1.x - v0.x;
			v1Dir.y = v1.y - v0.y;			
			v1Dir.z = v1.z - v0.z;
			Vector3d v2Dir = new Vector3d();
			v2Dir.x = v2.x - v3.x;
			v2Dir.y = v2.y - v3.y;			
			v2Dir.z = v2.z - v3.z;
			//Rectangle has symmetry about the normal axis?
			if (v1Dir.length() == 0 && v2Dir.length() == 0) {
				processInitDIRSymmetryQuad(refAxisName, v0, v1, v2, v3);
			}
			else {
				initDIRQuadImplDownward(v0, v1, v2, v3);
			}						
		}
	}
					
	/**
	 * Samples one quad surface. Its corners are converted and moved by the surface's transform
	 * group; the quad is then either split along the floor's reference axis, when both side edges
	 * have zero length, or swept as one quad.
	 */
	public static void initQuadDirectivity(QuadSurface surface) {
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();

		v0.x = Util.convertToDrawingUnit(surface.getV0().x);
		v0.y = Util.convertToDrawingUnit(surface.getV0().y);
		v0.z = Util.convertToDrawingUnit(surface.getV0().z);
		v1.x = Util.convertToDrawingUnit(surface.getV1().x);
		v1.y = Util.convertToDrawingUnit(surface.getV1().y);
		v1.z = Util.convertToDrawingUnit(surface.getV1().z);
		v2.x = Util.convertToDrawingUnit(surface.getV2().x);
		v2.y = Util.convertToDrawingUnit(surface.getV2().y);
		v2.z = Util.convertToDrawingUnit(surface.getV2().z);
		v3.x = Util.convertToDrawingUnit(surface.getV3().x);
		v3.y = Util.convertToDrawingUnit(surface.getV3().y);
		v3.z = Util.convertToDrawingUnit(surface.getV3().z);
		
		String floorName = surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		// Expects the surface's transform group in DesignCanvas.surfaceTGMap under its floor name
		// and ID.
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);
		
		Vector3d v1Dir = new Vector3d();
		v1Dir.x = v1.x - v0.x;
		v1Dir.y = v1.y - v0.y;			
		v1Dir.z = v1.z - v0.z;
		Vector3d v2Dir = new Vector3d();
		v2Dir.x = v2.x - v3.x;
		v2Dir.y = v2.y - v3.y;			
		v2Dir.z = v2.z - v3.z;
		//Rectangle has rotational symmetry about the z, y or x axis?
		if (v1Dir.length() == 0 && v2Dir.length() == 0) {
			// The floor is looked up only here, since only the split path needs its reference
			// axis.
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
			String refAxisName = floor.getRefAxisName();
			processInitDIRSymmetryQuad(refAxisName, v0, v1, v2, v3);
		}
		else {
			initDIRQuadImplDownward(v0, v1, v2, v3);
		}
	}
	
	//Sweeps lines from the v1-v2 side toward the v0-v3 side and samples grid points inside the quad
	public static void initDIRQuadImplUpward(Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
		// minWidth tracks the shortest row swept, for the fallback at the end; Integer.MAX_VALUE
		// marks that no row was swept.
		double minWidth = Integer.MAX_VALUE;
		
		Point3d start = new Point3d();
		Point3d end = new Point3d();
		boolean vEndReached = false;
		boolean hEndReached = false;
		Point3d currPoint = new Point3d();
		double diameter = gridSize;
		radius = (float)diameter/2.0f;
		
		// The sides run from v1 to v0 and from v2 to v3. Each row joins the points at matching
		// fractions of the two sides, so rows fan between the sides even when their lengths
		// differ.
		Vector3d v1Dir = new Vector3d();
		v1Dir.x = v0.x - v1.x;
		v1Dir.y = v0.y - v1.y;			
		v1Dir.z = v0.z - v1.z;
		
		Vector3d v2Dir = new Vector3d();
		v2Dir.x = v3.x - v2.x;
		v2Dir.y = v3.y - v2.y;			
		v2Dir.z = v3.z - v2.z;					
		
		//Both v1Dir and v2Dir must have a non-zero length
		if (v1Dir.length() == 0 || v2Dir.length() == 0) { 
			return;
		}					
		
		// The batch is registered before any point is found, so a quad that yields nothing leaves
		// an empty DIRSurface in dirList unless the fallback adds its center.
		List<Point3d> pointList = new ArrayList<Point3d>();		
		DIRSurface dirSurface = new DIRSurface();
		dirSurface.setPoints(pointList);
		dirList.add(dirSurface);
						
		double v1Length = v1Dir.length();
		// Each side gets its own step, so rows start about gridSize apart along both sides. A side
		// of 4.5 with gridSize 1.5 gets step 1/3 and positions 1/6, 1/2, 5/6 and 7/6.
		double v1TStep = 1/(v1Length/diameter);
		double v1T = v1TStep*0.5; //take mid point of line on each cuboidal selection
		
		double v2Length = v2Dir.length();
		double v2TStep = 1/(v2Length/diameter);
		double v2T = v2TStep*0.5; //take mid point of line on each cuboidal selection
		
		//Line points
		start.x = v1.x + v1Dir.x*v1T;
		start.y = v1.y + v1Dir.y*v1T;
		start.z = v1.z + v1Dir.z*v1T;
		end.x = v2.x + v2Dir.x*v2T;
		end.y = v2.y + v2Dir.y*v2T;
		end.z = v2.z + v2Dir.z*v2T;
		
		Vector3d hDir = null;
		double hLength; 
		double hT;
		double hTStep;

		// A row is processed before the end test, so the row at the first position where both
		// fractions reach 1 (7/6 in the example) is still sampled; its points lie beyond the quad
		// and are rejected by pointInPolygon.
		while (!vEndReached) {											
			boolean firstPass = true;

			hDir = new Vector3d();
			hDir.x = end.x - start.x;
			hDir.y = end.y - start.y;
			hDir.z = end.z - start.z;
			// A zero-length row, where start and end coincide, would give an infinite step, so it
			// is skipped and the sweep advances.
			if (hDir.length() == 0) {
				v1T += v1TStep;					
				v2T += v2TStep;
				start.x = v1.x + v1Dir.x*v1T;
				start.y = v1.y + v1Dir.y*v1T;
				start.z = v1.z + v1Dir.z*v1T;
				end.x = v2.x + v2Dir.x*v2T;
				end.y = v2.y + v2Dir.y*v2T;
				end.z = v2.z + v2Dir.z*v2T;
				
				if (v1T >= 1 && v2T >= 1) { 
					vEndReached = true;
				}
				continue;
			}
			hLength = hDir.length();
			// Row samples use the same mid-cell spacing: hTStep = gridSize/hLength.
			hTStep = 1/(hLength/diameter);
			hT =  hTStep*0.5; //take mid point of line on each cuboidal selection
			// Only rows actually swept update minWidth, so skipped zero-length rows do not make it
			// 0.
			if (hLength < minWidth) minWidth = hLength;
			boolean noHPointFound = true;
			while (!hEndReached) {
				currPoint = new Point3d();

				if (firstPass) {
					firstPass = false;
				}
				else {
					hT += hTStep;
				}
					
				currPoint.x = start.x + hDir.x*hT;
				currPoint.y = start.y + hDir.y*hT;
				currPoint.z = start.z + hDir.z*hT;
					
				// Reaching the row end stops the row; the point computed at hT ≥ 1 is never added
				// as a regular sample.
				if (hT >= 1.0) {
					hEndReached = true;
					if (noHPointFound) { //Do a mid-pt check if needed
						// A row shorter than one grid cell has a single sample, which may fall
						// outside the polygon, so its midpoint is tried instead; rows of gridSize
						// or longer get no retry.
						if (hLength < diameter) {
							currPoint.x = (start.x + end.x)/2.0;
							currPoint.y = (start.y + end.y)/2.0;
							currPoint.z = (start.z + end.z)/2.0;
							if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
								if (pointList.size() > SimulationUtil.maxComputePoints) {
									pointList = new ArrayList<Point3d>();										
									dirSurface = new DIRSurface();
									dirSurface.setPoints(pointList);
									dirList.add(dirSurface);
								}
								pointList.add(currPoint);
							}
						}
					}
				}
				else {
					if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
						if (pointList.size() > SimulationUtil.maxComputePoints) {
							pointList = new ArrayList<Point3d>();										
							dirSurface = new DIRSurface();
							dirSurface.setPoints(pointList);
							dirList.add(dirSurface);
						}
						pointList.add(currPoint);					
						noHPointFound = false;
					}
				}
			} //while (!hEndReached)

			//sweep the line
			if (v1T >= 1 && v2T >= 1) { 
				vEndReached = true;
			}
			else {								
				// Both fractions advance together, so rows keep joining matching fractions of the
				// two sides even after one side passes 1.
				v1T += v1TStep;
				v2T += v2TStep;
				start.x = v1.x + v1Dir.x*v1T;
				start.y = v1.y + v1Dir.y*v1T;
				start.z = v1.z + v1Dir.z*v1T;
				end.x = v2.x + v2Dir.x*v2T;
				end.y = v2.y + v2Dir.y*v2T;
				end.z = v2.z + v2Dir.z*v2T;												
			}
			// Reset here because the inner loop leaves it true.
			hEndReached = false;
			
		}//while (!vEndReached)
		
		//Do a final check here only
		if (pointList.size() == 0) {
			// A new batch is created only right before a point is added, so an empty final list
			// means the whole sweep found nothing.
			try {
				Vector3d h1Dir = new Vector3d();
				h1Dir.x = v3.x - v0.x;
				h1Dir.y = v3.y - v0.y;			
				h1Dir.z = v3.z - v0.z;
				Vector3d h2Dir = new Vector3d();
				h2Dir.x = v2.x - v1.x;
				h2Dir.y = v2.y - v1.y;			
				h2Dir.z = v2.z - v1.z;
				
				// Truncates minWidth to one decimal: 1.57 becomes 1.5 and 1.49 becomes 1.4, so
				// with gridSize 1.5 only the second counts as narrower than the grid. The
				// Integer.MAX_VALUE sentinel is left unchanged.
				if (minWidth != Integer.MAX_VALUE) {
					minWidth *= 10;
					minWidth = Math.floor(minWidth);
					minWidth /= 10.0;
				}
				
				//No point was found and the quad is narrower than the grid, so use the center of the quad
				if (h1Dir.length() < gridSize || h2Dir.length() < gridSize || minWidth < gridSize || 
					v1Dir.length() < gridSize || v2Dir.length() < gridSize) {
					// The center is added only when some edge, side or row is under gridSize; a
					// quad that is wide in every direction yet found nothing contributes no point.
					Point3d centerPt = new Point3d();
					centerPt.x = (v0.x + v1.x + v2.x + v3.x)/4.0;
					centerPt.y = (v0.y + v1.y + v2.y + v3.y)/4.0;
					centerPt.z = (v0.z + v1.z + v2.z + v3.z)/4.0;
					pointList.add(centerPt);
				}
			}
			catch (Exception exc) {}
		}
	}
	
	/**
	 * Samples a quad by sweeping rows between side v0→v1 and side v3→v2, starting next to edge
	 * v0-v3. Unlike the upward variant, it samples the remaining triangle when one side is
	 * degenerate, and it returns without a batch only when both sides are zero length. The row,
	 * midpoint and fallback logic matches initDIRQuadImplUpward.
	 */
	public static void initDIRQuadImplDownward(Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
		double minWidth = Integer.MAX_VALUE;
		
		Point3d start = new Point3d();
		Point3d end = new Point3d();
		boolean vEndReached = false;
		boolean hEndReached = false;
		Point3d currPoint = new Point3d();
		double diameter = gridSize;
		radius = (float)diameter/2.0f;
		
		Vector3d v1Dir = new Vector3d();
		v1Dir.x = v1.x - v0.x;
		v1Dir.y = v1.y - v0.y;			
		v1Dir.z = v1.z - v0.z;
		
		Vector3d v2Dir = new Vector3d();
		v2Dir.x = v2.x - v3.x;
		v2Dir.y = v2.y - v3.y;			
		v2Dir.z = v2.z - v3.z;					
		
		//Nothing to sample when both sides are degenerate
		if (v1Dir.length() == 0 && v2Dir.length() == 0) { 
			return;
		}
		
		//One side too short: treat the quad as a triangle
		if (v1Dir.length() < SimulationUtil.minSPLWidthAllowed) {
			initTriDirectivityImpl(v1, v2, v3);
			return;
		}
		if (v2Dir.length() < SimulationUtil.minSPLWidthAllowed) { 
			initTriDirectivityImpl(v0, v1, v2);
			return;
		}
										
		List<Point3d> pointList = new ArrayList<Point3d>();		
		DIRSurface dirSurface = new DIRSurface();
		dirSurface.setPoints(pointList);
		dirList.add(dirSurface);
						
		double v1Length = v1Dir.length();
		double v1TStep = 1/(v1Length/diameter);
		double v1T = v1TStep*0.5; //take mid point of line on each cuboidal selection
		
		double v2Length = v2Dir.length();
		double v2TStep = 1/(v2Length/diameter);
		double v2T = v2TStep*0.5; //take mid point of line on each cuboidal selection
		
		//Line points
		start.x = v0.x + v1Dir.x*v1T;
		start.y = v0.y + v1Dir.y*v1T;
		start.z = v0.z + v1Dir.z*v1T;
		end.x = v3.x + v2Dir.x*v2T;
		end.y = v3.y + v2Dir.y*v2T;
		end.z = v3.z + v2Dir.z*v2T;
		
		Vector3d hDir = null;
		double hLength; 
		double hT;
		double hTStep;

		while (!vEndReached) {											
			boolean firstPass = true;

			hDir = new Vector3d();
			hDir.x = end.x - start.x;
			hDir.y = end.y - start.y;
			hDir.z = end.z - start.z;
			// Same zero-length skip, end-of-row and midpoint rules as the upward sweep.
			if (hDir.length() == 0) {
				v1T += v1TStep;					
				v2T += v2TStep;
				start.x = v0.x + v1Dir.x*v1T;
				start.y = v0.y + v1Dir.y*v1T;
				start.z = v0.z + v1Dir.z*v1T;
				end.x = v3.x + v2Dir.x*v2T;
				end.y = v3.y + v2Dir.y*v2T;
				end.z = v3.z + v2Dir.z*v2T;												
				
				if (v1T >= 1 && v2T >= 1) { 
					vEndReached = true;
				}
				continue;
			}
			hLength = hDir.length();
			hTStep = 1/(hLength/diameter);
			hT =  hTStep*0.5; //take mid point of line on each cuboidal selection
			if (hLength < minWidth) minWidth = hLength;
			boolean noHPointFound = true;
			while (!hEndReached) {
				currPoint = new Point3d();

				if (firstPass) {
					firstPass = false;
				}
				else {
					hT += hTStep;
				}
					
				currPoint.x = start.x + hDir.x*hT;
				currPoint.y = start.y + hDir.y*hT;
				currPoint.z = start.z + hDir.z*hT;
					
				if (hT >= 1.0) {
					hEndReached = true;
					if (noHPointFound) { //Do a mid-pt check if needed
						if (hLength < diameter) {
							currPoint.x = (start.x + end.x)/2.0;
							currPoint.y = (start.y + end.y)/2.0;
							currPoint.z = (start.z + end.z)/2.0;
							if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
								if (pointList.size() > SimulationUtil.maxComputePoints) {
									pointList = new ArrayList<Point3d>();										
									dirSurface = new DIRSurface();
									dirSurface.setPoints(pointList);
									dirList.add(dirSurface);
								}
								pointList.add(currPoint);
							}
						}
					}
				}
				else {
					if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
						if (pointList.size() > SimulationUtil.maxComputePoints) {
							pointList = new ArrayList<Point3d>();										
							dirSurface = new DIRSurface();
							dirSurface.setPoints(pointList);
							dirList.add(dirSurface);
						}
						pointList.add(currPoint);					
						noHPointFound = false;
					}
				}
			} //while (!hEndReached)

			//sweep the line
			if (v1T >= 1 && v2T >= 1) { 
				vEndReached = true;
			}
			else {								
				v1T += v1TStep;
				v2T += v2TStep;
				start.x = v0.x + v1Dir.x*v1T;
				start.y = v0.y + v1Dir.y*v1T;
				start.z = v0.z + v1Dir.z*v1T;
				end.x = v3.x + v2Dir.x*v2T;
				end.y = v3.y + v2Dir.y*v2T;
				end.z = v3.z + v2Dir.z*v2T;												
			}
			hEndReached = false;
			
		}//while (!vEndReached)
		
		//Do a final check here only
		if (pointList.size() == 0) {
			// Fallback as in the upward sweep: the average of the four corners is added only when
			// no point at all was found and some edge, side or truncated row width is under
			// gridSize.
			try {
				Vector3d h1Dir = new Vector3d();
				h1Dir.x = v3.x - v0.x;
				h1Dir.y = v3.y - v0.y;			
				h1Dir.z = v3.z - v0.z;
				Vector3d h2Dir = new Vector3d();
				h2Dir.x = v2.x - v1.x;
				h2Dir.y = v2.y - v1.y;			
				h2Dir.z = v2.z - v1.z;
				
				if (minWidth != Integer.MAX_VALUE) {
					minWidth *= 10;
					minWidth = Math.floor(minWidth);
					minWidth /= 10.0;
				}
				
				//No point was found and the quad is narrower than the grid, so use the center of the quad
				if (h1Dir.length() < gridSize || h2Dir.length() < gridSize || minWidth < gridSize || 
					v1Dir.length() < gridSize || v2Dir.length() < gridSize) {
					Point3d centerPt = new Point3d();
					centerPt.x = (v0.x + v1.x + v2.x + v3.x)/4.0;
					centerPt.y = (v0.y + v1.y + v2.y + v3.y)/4.0;
					centerPt.z = (v0.z + v1.z + v2.z + v3.z)/4.0;
					pointList.add(centerPt);
				}
			}
			catch (Exception exc) {}
		}
	}
	
	/**
	 * Samples an arc-bounded quad with corners v0..v3 and two arcs in getPointList1 and
	 * getPointList2. The fan code reads arc indices 0..11. The sign of each arc radius picks how
	 * the area is cut into quads and triangles, and every point is first moved by the surface's
	 * transform group. Arcs containing NaN are skipped.
	 */
	public static void initArcQuadDirectivity(ArcQuadSurface surface) {					
		String floorName = surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		//Cases: both arc radii negative, only one negative, or none negative
		if (surface.getArcRadius1() < 0 || surface.getArcRadius2() < 0) {
			// Both radii negative: the area is cut into strips between the arcs. Segment i..i+1 of
			// the first arc is paired with the matching segment of the second arc walked from its
			// end, so each strip's corners go around in order. The second list needs at least as
			// many points as the first.
			if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) { //both
				if (Util.containsNaN(surface.getPointList1())) return;
				if (Util.containsNaN(surface.getPointList2())) return;
				
				Point3d v0, v1, v2, v3;				
				Floor floor;		
				
				// revIdx starts at the last point of the second arc and moves down one per strip.
				int revIdx = surface.getPointList2().size() - 1;
				for (int i = 0; i < surface.getPointList1().size() - 1; i++) {
					v0 = surface.getPointList1().get(i);
					v1 = surface.getPointList1().get(i+1);
					v2 = surface.getPointList2().get(revIdx-1);
					v3 = surface.getPointList2().get(revIdx);	
					
					v0 = Util.convertToDrawingUnit(v0);
					v1 = Util.convertToDrawingUnit(v1);
					v2 = Util.convertToDrawingUnit(v2);
					v3 = Util.convertToDrawingUnit(v3);
					
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					Util.multiply(v3, matrix);
					
					Vector3d v1Dir = new Vector3d();
					v1Dir.x = v1.x - v0.x;
					v1Dir.y = v1.y - v0.y;			
					v1Dir.z = v1.z - v0.z;
					Vector3d v2Dir = new Vector3d();
					v2Dir.x = v2.x - v3.x;
					v2Dir.y = v2.y - v3.y;			
					v2Dir.z = v2.z - v3.z;
					//Quad has symmetry about the normal axis?
					if (v1Dir.length() == 0 && v2Dir.length() == 0) {
						floor = DesignRoomFloorPanel.floorMap.get(floorName);
						String refAxisName = floor.getRefAxisName();
						processInitDIRSymmetryQuad(refAxisName, v0, v1, v2, v3);
					}
					else {
						initDIRQuadImplDownward(v0, v1, v2, v3);
					}
					
					revIdx--;				
				}
			}
			else if (surface.getArcRadius1() < 0) { //first arc radius negative
				//0------1
				//|      |
				//|      |
				//3------2
				Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
				Point3d v3 = Util.convertToDrawingUnit(surface.getV3());				

				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);
				
				// Default corners for the two fans; they may be swapped below.
				Point3d referencePt1 = v3;
				Point3d referencePt2 = v2;
				
				//Transformed copies of the arc points
				List<Point3d> pointList1 = new ArrayList<Point3d>();
				// An exception while copying ends the copy silently and leaves the list with the
				// points copied so far.
				try {
					for (int i = 0; i < surface.getPointList1().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
						Util.multiply(point, matrix);
						pointList1.add(point);
					}
				}
				catch (Exception exc) {}
				
				List<Point3d> pointList2 = new ArrayList<Point3d>();
				try {
					for (int i = 0; i < surface.getPointList2().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
						Util.multiply(point, matrix);
						pointList2.add(point);
					}
				}
				catch (Exception exc) {}		
				//0-11 points available
				Point3d firstPt = null;
				Point3d lastPt = null;
				// By default ref1 = v3 serves arc points 0..5 and ref2 = v2 serves points 6..11.
				// If arc point 11 is closer to v3 than point 0 is, the roles swap, so each half of
				// the arc fans toward the corner on its own side. Point 0 at distance 1 from v3
				// and point 11 at distance 9 keeps the default.
				try {
					firstPt = pointList1.get(0);				
					lastPt = pointList1.get(11);
					
					//Flip the split so that both points on the curve are away from each other. This would create a symmetry scenario
					//for the left and right side				
					if (lastPt.distance(v3) < firstPt.distance(v3)) {
						referencePt1 = v2;
						referencePt2 = v3;
					}
				}
				catch (Exception exc) {}
				
				// The fans read indices 0..11, so the transformed first arc needs 12 points.
				if (!Util.containsNaN(pointList1)) {
					//Do the left of seat arc divider
					for (int i = 0; i < 5; i++) {
						Point3d point1 = pointList1.get(i);						
						Point3d point2 = pointList1.get(i+1);
						// The arc point is passed first, so both sweep sides leave from it; each
						// triangle is arc point i, the reference corner and arc point i+1.
						initArcDirectivityImpl(point1, referencePt1, point2);
					}
					
					//Do the right of seat arc divider
					for (int i = 6; i < 11; i++) {
						Point3d point1 = pointList1.get(i);						
						Point3d point2 = pointList1.get(i+1);
						initArcDirectivityImpl(point1, referencePt2, point2);
					}
					
					//Handle the quad between the two fans
					Point3d p0 = referencePt1;
					Point3d p1 = pointList1.get(5);
					Point3d p2 = pointList1.get(6);
					Point3d p3 = referencePt2;
					
					Vector3d p1Dir = new Vector3d();
					p1Dir.x = p1.x - p0.x;
					p1Dir.y = p1.y - p0.y;			
					p1Dir.z = p1.z - p0.z;
					Vector3d p2Dir = new Vector3d();
					p2Dir.x = p2.x - p3.x;
					p2Dir.y = p2.y - p3.y;			
					p2Dir.z = p2.z - p3.z;
					//Quad has symmetry about the normal axis?
					if (p1Dir.length() == 0 && p2Dir.length() == 0) {
						Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
						String refAxisName = floor.getRefAxisName();
						processInitDIRSymmetryQuad(refAxisName, p0, p1, p2, p3);
					}
					else {
						initDIRQuadImplDownward(p0, p1, p2, p3);
					}
				}
				
				// Eleven triangles over the second arc's points 0..11, each with an arc point as
				// the shared vertex and the midpoint of v2-v3 as second corner.
				if (!Util.containsNaN(pointList2)) {
					Point3d midPoint2 = new Point3d();
					midPoint2.x = (v2.x + v3.x)/2;
					midPoint2.y = (v2.y + v3.y)/2;
					midPoint2.z = (v2.z + v3.z)/2;
					
					for (int i = 0; i < 11; i++) {
						Point3d point1 = pointList2.get(i);						
						Point3d point2 = pointList2.get(i+1);						
					
						initArcDirectivityImpl(point1, midPoint2, point2);
					}
				}
			}
			else if (surface.getArcRadius2() < 0) { //second arc radius negative
				Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
				Point3d v1 = Util.convertToDrawingUnit(surface.getV1());

				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				
				Point3d referencePt1 = v0;
				Point3d referencePt2 = v1;
				
				//Transformed copies of the arc points
				List<Point3d> pointList1 = new ArrayList<Point3d>();
				try {
					for (int i = 0; i < surface.getPointList1().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
						Util.multiply(point, matrix);
						pointList1.add(point);
					}
				}
				catch (Exception exc) {}
				
				List<Point3d> pointList2 = new ArrayList<Point3d>();
				try {
					for (int i = 0; i < surface.getPointList2().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
						Util.multiply(point, matrix);
						pointList2.add(point);
					}
				}
				catch (Exception exc) {}		
				
				Point3d firstPt = null;
				Point3d lastPt = null;
				// Same swap rule as in the previous case, measured from v0 against points 0 and 11
				// of the second arc.
				try {
					firstPt = pointList2.get(0);					
					lastPt = pointList2.get(11);
					
					//Flip the split so that both points on the curve are away from each other. This would create a symmetry scenario
					//for the left and right side				
					if (lastPt.distance(v0) < firstPt.distance(v0)) {
						referencePt1 = v1;
						referencePt2 = v0;
					}
				}
				catch (Exception exc) {}
				
				if (!Util.containsNaN(pointList2)) {
					//Do the left of seat arc divider
					for (int i = 0; i < 5; i++) {
						Point3d point1 = pointList2.get(i);						
						Point3d point2 = pointList2.get(i+1);
						initArcDirectivityImpl(point1, referencePt1, point2);
					}
					//Do the right of seat arc divider
					for (int i = 6; i < 11; i++) {
						Point3d point1 = pointList2.get(i);						
						Point3d point2 = pointList2.get(i+1);
						initArcDirectivityImpl(point1, referencePt2, point2);
					}
								
					// The corner order ref1, ref2, point 6, point 5 keeps the quad's edges in
					// sequence: ref1 is the corner the half ending at point 5 fans to, and ref2
					// the one the half starting at point 6 fans to.
					Point3d p0 = referencePt1;
					Point3d p1 = referencePt2;
					Point3d p2 = pointList2.get(6);
					Point3d p3 = pointList2.get(5);
					
					Vector3d p1Dir = new Vector3d();
					p1Dir.x = p1.x - p0.x;
					p1Dir.y = p1.y - p0.y;			
					p1Dir.z = p1.z - p0.z;
					Vector3d p2Dir = new Vector3d();
					p2Dir.x = p2.x - p3.x;
					p2Dir.y = p2.y - p3.y;			
					p2Dir.z = p2.z - p3.z;
					//Quad has symmetry about the normal axis?
					if (p1Dir.length() == 0 && p2Dir.length() == 0) {
						Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
						String refAxisName = floor.getRefAxisName();
						processInitDIRSymmetryQuad(refAxisName, p0, p1, p2, p3);
					}
					else {
						initDIRQuadImplDownward(p0, p1, p2, p3);
					}
				}
				
				if (!Util.containsNaN(pointList1)) {
					Point3d midPoint1 = new Point3d();
					midPoint1.x = (v0.x + v1.x)/2;
					midPoint1.y = (v0.y + v1.y)/2;
					midPoint1.z = (v0.z + v1.z)/2;
					
					for (int i = 0; i < 11; i++) {
						Point3d point1 = pointList1.get(i);						
						Point3d point2 = pointList1.get(i+1);						
					
						initArcDirectivityImpl(point1, midPoint1, point2);
					}
				}
			}
			
		}
		else { //no negative radius
			// No negative radius: the straight quad v0..v3 is sampled, then each arc is fanned
			// from the midpoint of its chord, v0-v1 for the first and v2-v3 for the second. Here
			// the midpoint is passed first, so it is the shared vertex of every fan triangle.
			List<Point3d> pointList1 = surface.getPointList1();
			Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
			Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
			Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
			Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
			
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);
			
			Vector3d v1Dir = new Vector3d();
			v1Dir.x = v1.x - v0.x;
			v1Dir.y = v1.y - v0.y;			
			v1Dir.z = v1.z - v0.z;
			Vector3d v2Dir = new Vector3d();
			v2Dir.x = v2.x - v3.x;
			v2Dir.y = v2.y - v3.y;			
			v2Dir.z = v2.z - v3.z;
			//Quad has symmetry about the normal axis?
			if (v1Dir.length() == 0 && v2Dir.length() == 0) {
				Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
				String refAxisName = floor.getRefAxisName();
				processInitDIRSymmetryQuad(refAxisName, v0, v1, v2, v3);
			}
			else {
				initDIRQuadImplDownward(v0, v1, v2, v3);
			}
			
			if (!Util.containsNaN(pointList1)) {
				Point3d midPoint1 = new Point3d();
				midPoint1.x = (v0.x + v1.x)/2;
				midPoint1.y = (v0.y + v1.y)/2;
				midPoint1.z = (v0.z + v1.z)/2;
				
				// Here points are converted and transformed one pair at a time, reading the
				// surface's arc lists directly.
				for (int i = 0; i < 11; i++) {
					Point3d point1 = new Point3d();
					point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
					point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
					point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);
					Point3d point2 = new Point3d();
					point2.x = Util.convertToDrawingUnit(pointList1.get(i+1).x);
					point2.y = Util.convertToDrawingUnit(pointList1.get(i+1).y);
					point2.z = Util.convertToDrawingUnit(pointList1.get(i+1).z);
					
					Util.multiply(point1, matrix);
					Util.multiply(point2, matrix);
					
					initArcDirectivityImpl(midPoint1, point1, point2);
				}
			}
			
			List<Point3d> pointList2 = surface.getPointList2();
			if (!Util.containsNaN(pointList2)) {
				Point3d midPoint2 = new Point3d();
				midPoint2.x = (v2.x + v3.x)/2;
				midPoint2.y = (v2.y + v3.y)/2;
				midPoint2.z = (v2.z + v3.z)/2;
				
				for (int i = 0; i < 11; i++) {
					Point3d point1 = new Point3d();
					point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
					point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
					point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);
					Point3d point2 = new Point3d();
					point2.x = Util.convertToDrawingUnit(pointList2.get(i+1).x);
					point2.y = Util.convertToDrawingUnit(pointList2.get(i+1).y);
					point2.z = Util.convertToDrawingUnit(pointList2.get(i+1).z);
					
					Util.multiply(point1, matrix);
					Util.multiply(point2, matrix);
					
					initArcDirectivityImpl(midPoint2, point1, point2);
				}
			}
		}
	}				
	
	/**
	 * Samples an arc-bounded triangle. With a negative radius the whole area is eleven triangles
	 * fanned from v0 to consecutive arc points. Otherwise the straight triangle v0,v1,v2 is
	 * sampled and the arc segments are fanned from the midpoint of chord v1-v2. The fan code reads
	 * arc points 0..11.
	 */
	public static void initArcTriDirectivity(ArcTriSurface surface) {					
		String floorName = surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		if (surface.getArcRadius() < 0) { //negative arc radius: fan from v0
			List<Point3d> pointList = surface.getPointList();
		
			//Safety
			if (Util.containsNaN(pointList)) return;
			
			Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
			
			Util.multiply(v0, matrix);
																			
			for (int i = 0; i < 11; i++) {
				Point3d point1 = new Point3d();
				point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
				point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
				point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
				Point3d point2 = new Point3d();
				point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
				point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
				point2.z = Util.convertToDrawingUnit(pointList.get(i+1).z);
				
				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);
				
				initArcDirectivityImpl(v0, point1, point2);
			}
		}
		else {
			Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
			Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
			Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
			
			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			
			initTriDirectivityImpl(v0, v1, v2);
			
			Point3d midPoint = new Point3d();
			midPoint.x = (v1.x + v2.x)/2;
			midPoint.y = (v1.y + v2.y)/2;
			midPoint.z = (v1.z + v2.z)/2;
			
			List<Point3d> pointList = surface.getPointList();
			if (!Util.containsNaN(pointList)) {
				for (int i = 0; i < 11; i++) {
					Point3d point1 = new Point3d();
					point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
					point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
					point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
					Point3d point2 = new Point3d();
					point2.x = Util.convertToDrawingUnit(pointList.get(i+1).x);
					point2.y = Util.convertToDrawingUnit(pointList.get(i+1).y);
					point2.z = Util.convertToDrawingUnit(pointList.get(i+1).z);
					
					Util.multiply(point1, matrix);
					Util.multiply(point2, matrix);
					
					initArcDirectivityImpl(midPoint, point1, point2);
				}
			}
		}
	}
			
	/**
	 * Samples one fan triangle. v0 is the shared vertex: rows join points at matching fractions
	 * along v0→v1 and v0→v2. Unlike initTriDirectivityImpl it also tests each row's two end
	 * points, and it has no midpoint retry and no center fallback, so a triangle narrower than the
	 * grid may add nothing and leave an empty batch.
	 */
	public static void initArcDirectivityImpl(Point3d v0, Point3d v1, Point3d v2) {
		Point3d start = new Point3d();
		Point3d end = new Point3d();
		boolean vEndReached = false;
		boolean hEndReached = false;
		Point3d currPoint = new Point3d();
		double diameter = gridSize;
		radius = (float)diameter/2.0f;
		
		Vector3d v1Dir = new Vector3d();
		v1Dir.x = v1.x - v0.x;
		v1Dir.y = v1.y - v0.y;			
		v1Dir.z = v1.z - v0.z;
		
		Vector3d v2Dir = new Vector3d();
		v2Dir.x = v2.x - v0.x;
		v2Dir.y = v2.y - v0.y;			
		v2Dir.z = v2.z - v0.z;
		
		if (v1Dir.length() == 0 || v2Dir.length() == 0) { //Both v1Dir and v2Dir must have a non-zero length
			return;
		}
		List<Point3d> pointList = new ArrayList<Point3d>();		
		DIRSurface dirSurface = new DIRSurface();
		dirSurface.setPoints(pointList);
		dirList.add(dirSurface);
		
		double v1Length = v1Dir.length();
		// Per-side steps as in the quad sweeps: a side of 3 with gridSize 1.5 gets step 0.5 and
		// positions 0.25, 0.75 and 1.25.
		double v1TStep = 1/(v1Length/diameter);
		double v1T = v1TStep*0.5; //take mid point of line on each cuboidal selection
		
		double v2Length = v2Dir.length();
		double v2TStep = 1/(v2Length/diameter);
		double v2T = v2TStep*0.5; //take mid point of line on each cuboidal selection
		
		//Line points
		start.x = v0.x + v1Dir.x*v1T;
		start.y = v0.y + v1Dir.y*v1T;
		start.z = v0.z + v1Dir.z*v1T;				
		end.x = v0.x + v2Dir.x*v2T;
		end.y = v0.y + v2Dir.y*v2T;
		end.z = v0.z + v2Dir.z*v2T;
		
		Vector3d hDir = null;
		double hLength; 
		double hT;
		double hTStep;
		
		//Used for the arc triangles of ARC Tri and Quad surfaces
		// Go row by row and check or add the points
		while (!vEndReached) {
			boolean firstPass = true;
				
			hDir = new Vector3d();
			hDir.x = end.x - start.x;
			hDir.y = end.y - start.y;
			hDir.z = end.z - start.z;
			if (hDir.length() == 0) {
				v1T += v1TStep;					
				v2T += v2TStep;
				start.x = v0.x + v1Dir.x*v1T;
				start.y = v0.y + v1Dir.y*v1T;
				start.z = v0.z + v1Dir.z*v1T;					
				end.x = v0.x + v2Dir.x*v2T;
				end.y = v0.y + v2Dir.y*v2T;
				end.z = v0.z + v2Dir.z*v2T;
				if (v1T >= 1 && v2T >= 1) { 
					vEndReached = true;
				}					
				continue;
			}
				
			// The row's own end points lie on sides v0→v1 and v0→v2; testing them can add points
			// even where a row is too short for an interior sample.
			currPoint = new Point3d();
			currPoint.x = start.x;
			currPoint.y = start.y;
			currPoint.z = start.z;					
			if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
				if (pointList.size() > SimulationUtil.maxComputePoints) {
					pointList = new ArrayList<Point3d>();						
					dirSurface = new DIRSurface();
					dirSurface.setPoints(pointList);
					dirList.add(dirSurface);
				}
				pointList.add(currPoint);
			}
			
			currPoint = new Point3d();
			currPoint.x = end.x;
			currPoint.y = end.y;
			currPoint.z = end.z;					
			if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
				if (pointList.size() > SimulationUtil.maxComputePoints) {
					pointList = new ArrayList<Point3d>();						
					dirSurface = new DIRSurface();
					dirSurface.setPoints(pointList);
					dirList.add(dirSurface);
				}
				pointList.add(currPoint);
			}
			
			hLength = hDir.length();
			hTStep = 1/(hLength/diameter);
			hT =  hTStep*0.5; //take mid point of line on each cuboidal selection
			while (!hEndReached) {										
				currPoint = new Point3d();

				if (firstPass) {
					firstPass = false;
				}
				else {
					hT += hTStep;
				}
					
				currPoint.x = start.x + hDir.x*hT;
				currPoint.y = start.y + hDir.y*hT;
				currPoint.z = start.z + hDir.z*hT;
					
				// Interior samples stop at the row end; the sample at hT ≥ 1 is discarded.
				if (hT >= 1.0) {
					hEndReached = true;
				}								
				else if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
					if (pointList.size() > SimulationUtil.maxComputePoints) {
						pointList = new ArrayList<Point3d>();						
						dirSurface = new DIRSurface();
						dirSurface.setPoints(pointList);
						dirList.add(dirSurface);
					}
					pointList.add(currPoint);					
				}								
			}
						
			//sweep the line
			if (v1T >= 1 && v2T >= 1) { 
				vEndReached = true;
			}
			else {								
				v1T += v1TStep;
				v2T += v2TStep;
				start.x = v0.x + v1Dir.x*v1T;
				start.y = v0.y + v1Dir.y*v1T;
				start.z = v0.z + v1Dir.z*v1T;													
				end.x = v0.x + v2Dir.x*v2T;
				end.y = v0.y + v2Dir.y*v2T;
				end.z = v0.z + v2Dir.z*v2T;
			}
			hEndReached = false;								
		}		
	}
	
	/**
	 * Samples a circular surface with concentric rays like initCircleStageDIR. Point 0 of the
	 * surface's list is the center and point 1 a rim point. Both are raised by the seating height
	 * for seating surfaces, or the standing height otherwise, and moved by the surface's transform
	 * group. Rays turn about the surface's own axis instead of z.
	 */
	public static void initCircleDirectivity(CircleSurface surface) {			
		double zOffset = 0.0;
		if (surface.isSeating()) {
			zOffset = Audience.seatingHeight;
		}
		else {
			zOffset = Audience.standingHeight;
		}
		Point3d centerPoint = Util.convertToDrawingUnit(surface.getPointList().get(0));	
		Point3d startPoint = Util.convertToDrawingUnit(surface.getPointList().get(1));		
		
		centerPoint.z += Util.convertToDrawingUnit(zOffset);
		startPoint.z += Util.convertToDrawingUnit(zOffset);
		
		String floorName = surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D refAxisTransform = new Transform3D();
		tG.getTransform(refAxisTransform);
		Matrix4d matrix = new Matrix4d();
		refAxisTransform.get( matrix );
		
		Util.multiply(startPoint, matrix);
		Util.multiply(centerPoint, matrix);
		
		double diameter = gridSize;
		radius = (float)diameter/2.0f;
		double x = centerPoint.distance(startPoint);
		double y = diameter;
		// Same angular spacing as the circular stage: tan(angle) = gridSize / rim distance.
		double angle = Math.toDegrees(Math.atan(y/x));
		List<Point3d> pointList = new ArrayList<Point3d>();
		DIRSurface dirSurface = new DIRSurface();
		dirSurface.setPoints(pointList);
		dirList.add(dirSurface);
		int divisions = (int)Math.floor(360.0/angle);
		//Add the center point to pointList
		Point3d point;
		pointList.add(centerPoint);
		//Go concentric
		for (int i = 0; i <= divisions; i++) {
			point = new Point3d();
			point.x = startPoint.x;
			point.y = startPoint.y;
			point.z = startPoint.z;
			Matrix4d transformMatrix = new Matrix4d();
			Transform3D stageTranslation = new Transform3D(); 
			//Put the object at the point: first translate and then rotate
			stageTranslation.setTranslation( new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z)); //x, y and z coordinate of the point.
						
			Vector3d axis = surface.getAxis();
			Transform3D transform = new Transform3D();
			// Rotates by angle·i about the surface axis; between the two translations the rotation
			// pivots on the center point.
			AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, Math.toRadians(angle*i));
			transform.set(rotateAxisAngle); //Rotation angle in radians around the surface axis
			
			//First translate and then rotate
			stageTranslation.mul( transform );
			
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation( new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
			stageTranslation.mul( inverseTranslation);
		
			stageTranslation.get(transformMatrix);
			
			Util.multiply(point, transformMatrix);
			
			Vector3d dir = new Vector3d();
			dir.x = point.x - centerPoint.x;
			dir.y = point.y - centerPoint.y;
			dir.z = point.z - centerPoint.z;										
			double vLength = dir.length();
			double tStep = 1/(vLength/diameter);
			double t = tStep*0.5; //take mid point of line on each cuboidal selection
			boolean firstPass = true;
			while (t < 1.0) {
				if (firstPass) {
					firstPass = false;
				}
				else {
					t += tStep;
				}
				Point3d currPoint = new Point3d();
				currPoint.x = centerPoint.x + dir.x*t;
				currPoint.y = centerPoint.y + dir.y*t;
				currPoint.z = centerPoint.z + dir.z*t;
				//Concentric circle so center-currPoint and center-startPoint distance should be less to pass
				if (currPoint.distance(centerPoint) < startPoint.distance(centerPoint)) {
					if (pointList.size() > SimulationUtil.maxComputePoints) {
						pointList = new ArrayList<Point3d>();
						dirSurface = new DIRSurface();
						dirSurface.setPoints(pointList);
						dirList.add(dirSurface);
					}
					pointList.add(currPoint);
				}
			}
		}
	}	
	
	/**
	 * Converts a triangle's corners to drawing units, moves them by the surface's transform group
	 * and passes them to initTriDirectivityImpl.
	 */
	public static void initTriDirectivity(TriSurface surface) {					
		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		v0.x = Util.convertToDrawingUnit(surface.getV0().x);
		v0.y = Util.convertToDrawingUnit(surface.getV0().y);
		v0.z = Util.convertToDrawingUnit(surface.getV0().z);
		v1.x = Util.convertToDrawingUnit(surface.getV1().x);
		v1.y = Util.convertToDrawingUnit(surface.getV1().y);
		v1.z = Util.convertToDrawingUnit(surface.getV1().z);
		v2.x = Util.convertToDrawingUnit(surface.getV2().x);
		v2.y = Util.convertToDrawingUnit(surface.getV2().y);
		v2.z = Util.convertToDrawingUnit(surface.getV2().z);					
						
		String floorName = surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		
		initTriDirectivityImpl(v0, v1, v2);
	}
	
	/**
	 * Samples triangle v0,v1,v2 in rows between sides v0→v1 and v0→v2, starting half a step from
	 * v0. It uses the same mid-cell spacing, midpoint retry for short rows and center fallback as
	 * the quad sweeps, and returns without a batch if either side has zero length.
	 */
	public static void initTriDirectivityImpl(Point3d v0, Point3d v1, Point3d v2) {
		double minWidth = Integer.MAX_VALUE;
		
		Point3d start = new Point3d();
		Point3d end = new Point3d();
		boolean vEndReached = false;
		boolean hEndReached = false;
		Point3d currPoint = new Point3d();	
		double diameter = gridSize;
		radius = (float)diameter/2.0f;
		
		Vector3d v1Dir = new Vector3d();
		v1Dir.x = v1.x - v0.x;
		v1Dir.y = v1.y - v0.y;			
		v1Dir.z = v1.z - v0.z;
		
		Vector3d v2Dir = new Vector3d();
		v2Dir.x = v2.x - v0.x;
		v2Dir.y = v2.y - v0.y;			
		v2Dir.z = v2.z - v0.z;
		
		if (v1Dir.length() == 0 || v2Dir.length() == 0) { //Both v1Dir and v2Dir must have a non-zero length
			return;
		}
		List<Point3d> pointList = new ArrayList<Point3d>();
		DIRSurface dirSurface = new DIRSurface();
		dirSurface.setPoints(pointList);
		dirList.add(dirSurface);
		
		double v1Length = v1Dir.length();
		double v1TStep = 1/(v1Length/diameter);
		double v1T =  v1TStep*0.5; //take mid point of line on each cuboidal selection
		
		double v2Length = v2Dir.length();
		double v2TStep = 1/(v2Length/diameter);
		double v2T =  v2TStep*0.5; //take mid point of line on each cuboidal selection
		
		//Line points
		start.x = v0.x + v1Dir.x*v1T;
		start.y = v0.y + v1Dir.y*v1T;
		start.z = v0.z + v1Dir.z*v1T;				
		end.x = v0.x + v2Dir.x*v2T;
		end.y = v0.y + v2Dir.y*v2T;
		end.z = v0.z + v2Dir.z*v2T;
		
		Vector3d hDir = null;
		double hLength; 
		double hT;
		double hTStep;
		
		while (!vEndReached) {
			boolean firstPass = true;
				
			hDir = new Vector3d();
			hDir.x = end.x - start.x;
			hDir.y = end.y - start.y;
			hDir.z = end.z - start.z;
			if (hDir.length() == 0) {
				v1T += v1TStep;					
				v2T += v2TStep;
				start.x = v0.x + v1Dir.x*v1T;
				start.y = v0.y + v1Dir.y*v1T;
				start.z = v0.z + v1Dir.z*v1T;					
				end.x = v0.x + v2Dir.x*v2T;
				end.y = v0.y + v2Dir.y*v2T;
				end.z = v0.z + v2Dir.z*v2T;
				if (v1T >= 1 && v2T >= 1) { 
					vEndReached = true;
				}					
				continue;
			}
			
			hLength = hDir.length();
			hTStep = 1/(hLength/diameter);
			hT =  hTStep*0.5; //take mid point of line on each cuboidal selection
			// Only rows actually swept update minWidth.
			if (hLength < minWidth) minWidth = hLength;
			boolean noHPointFound = true;
			while (!hEndReached) {										
				currPoint = new Point3d();

				if (firstPass) {
					firstPass = false;
				}
				else {
					hT += hTStep;
				}
					
				currPoint.x = start.x + hDir.x*hT;
				currPoint.y = start.y + hDir.y*hT;
				currPoint.z = start.z + hDir.z*hT;
					
				if (hT >= 1.0) {																						
					hEndReached = true;
					//Do a mid-pt check if needed
					if (noHPointFound) { //in case the grid falls outside just midway, mid pt check will pick up the values
						if (hLength < diameter) {
							currPoint.x = (start.x + end.x)/2.0;
							currPoint.y = (start.y + end.y)/2.0;
							currPoint.z = (start.z + end.z)/2.0;
							if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
								if (pointList.size() > SimulationUtil.maxComputePoints) {
									pointList = new ArrayList<Point3d>();										
									dirSurface = new DIRSurface();
									dirSurface.setPoints(pointList);
									dirList.add(dirSurface);
								}
								pointList.add(currPoint);
							}
						}
					}					 					
				}
				else {
					if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
						if (pointList.size() > SimulationUtil.maxComputePoints) {
							pointList = new ArrayList<Point3d>();										
							dirSurface = new DIRSurface();
							dirSurface.setPoints(pointList);
							dirList.add(dirSurface);
						}
						pointList.add(currPoint);					
						noHPointFound = false;
					}
				}
			} //while (!hEndReached)
			
			//sweep the line
			if (v1T >= 1 && v2T >= 1) { 
				vEndReached = true;
			}
			else {								
				v1T += v1TStep;
				v2T += v2TStep;
				start.x = v0.x + v1Dir.x*v1T;
				start.y = v0.y + v1Dir.y*v1T;
				start.z = v0.z + v1Dir.z*v1T;													
				end.x = v0.x + v2Dir.x*v2T;
				end.y = v0.y + v2Dir.y*v2T;
				end.z = v0.z + v2Dir.z*v2T;
			}
			hEndReached = false;								
		}//while (!vEndReached)
		
		//Do a final check here only
		if (pointList.size() == 0) {
			// The fallback checks edge v1-v2, both sides and the shortest row truncated to one
			// decimal; if any is under gridSize, the centroid (the average of the three corners)
			// is added.
			try {
				Vector3d hDirEdge = new Vector3d();
				hDirEdge.x = v2.x - v1.x;
				hDirEdge.y = v2.y - v1.y;			
				hDirEdge.z = v2.z - v1.z;
									
				if (minWidth != Integer.MAX_VALUE) {
					minWidth *= 10;
					minWidth = Math.floor(minWidth);
					minWidth /= 10.0;
				}
								
				//No point was found and the triangle is narrower than the grid, so use the center of the triangle
				if (hDirEdge.length() < gridSize || minWidth < gridSize || 
					v1Dir.length() < gridSize || v2Dir.length() < gridSize) {
					Point3d centerPt = new Point3d();
					centerPt.x = (v0.x + v1.x + v2.x)/3.0;
					centerPt.y = (v0.y + v1.y + v2.y)/3.0;
					centerPt.z = (v0.z + v1.z + v2.z)/3.0;						
					pointList.add(centerPt);
				}
			}
			catch (Exception exc) {}
		}							
	}
	
	/**
	 * Splits a quad along the reference axis and samples each half so that both sweeps start at
	 * the split line. The axis becomes a long 2D line through its position in the direction of its
	 * angle; only x and y are used for the crossings. The cut runs through edges v0-v1 and v2-v3
	 * if the line crosses both, else through v1-v2 and v3-v0. If neither pair is crossed, nothing
	 * is sampled.
	 */
	public static void processInitDIRSymmetryQuad(String refAxisName, Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
		//Add edge rays
		Line line1 = new Line();
		line1.X1 = v0.x;
		line1.Y1 = v0.y;
		line1.X2 = v1.x;
		line1.Y2 = v1.y;
		Line line2 = new Line();
		line2.X1 = v1.x;
		line2.Y1 = v1.y;					
		line2.X2 = v2.x;
		line2.Y2 = v2.y;
		Line line3 = new Line();
		line3.X1 = v2.x;
		line3.Y1 = v2.y;
		line3.X2 = v3.x;
		line3.Y2 = v3.y;
		Line line4 = new Line();
		line4.X1 = v3.x;
		line4.Y1 = v3.y;
		line4.X2 = v0.x;
		line4.Y2 = v0.y;
		
		//Find intersection of the reference axis line with the edges
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		// The direction vector gets this length (50, or its value in feet for English units), so
		// the line reaches 500 times that on each side of the axis position.
		double length = 50;
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			length = Util.convertMetersToFeet(length, Precision.NO_PRECISION);
		}
		Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(), 0);
		double radian = refAxis.getAngleInRadians();
		Point3d endPoint = new Point3d(startPoint.x+length, refAxis.getY(), 0);
		
		//Compute the transform based on reference axis
		Transform3D rtransform = new Transform3D(); 
		//Put the object at the point: first translate and then rotate
		rtransform.setTranslation( new Vector3d(startPoint.x, startPoint.y, 0)); //x, y and z coordinate of the point.
		
		Transform3D rotation = new Transform3D();
		rotation.rotZ( radian ); //Rotation angle in radians around z-axis
		
		//First translate and then rotate
		rtransform.mul( rotation );
		
		Transform3D translate = new Transform3D();
		translate.setTranslation( new Vector3d(-startPoint.x, -startPoint.y, 0));
		//Finally, translate back to the original location
		rtransform.mul( translate );
		
		Matrix4d rmatrix = new Matrix4d();
		rtransform.get(rmatrix);
		
		// Rotating the end point about the start by the axis angle turns the +x segment into the
		// axis direction.
		Util.multiply(endPoint, rmatrix);			
		
		Vector3d dir = new Vector3d();
		dir.x = endPoint.x - startPoint.x;
		dir.y = endPoint.y - startPoint.y;
		dir.z = endPoint.z - startPoint.z;			
		
		//Add a scaled line in the direction of the reference axis
		Line ray = new Line();
		ray.X1 = startPoint.x - 500*dir.x;
		ray.Y1 = startPoint.y - 500*dir.y;						
		ray.X2 = startPoint.x + 500*dir.x;
		ray.Y2 = startPoint.y + 500*dir.y;
		//Get the intersection points
		Point3d iPoint1 = Util.get2DIntersection(ray, line1);
		Point3d iPoint2 = Util.get2DIntersection(ray, line2);
		Point3d iPoint3 = Util.get2DIntersection(ray, line3);
		Point3d iPoint4 = Util.get2DIntersection(ray, line4);
		
		boolean orientation1 = false;
		boolean orientation2 = false;
		
		// v0-v1 and v2-v3 are opposite edges, as are v1-v2 and v3-v0, so each test looks for the
		// line crossing the quad between two opposite edges; a null intersection counts as no
		// crossing.
		if (iPoint1 != null && iPoint3 != null) {
			orientation1 = true;  //left/right symmetry
		}
		else if (iPoint2 != null && iPoint4 != null) {
			orientation2 = true;  //top/down symmetry
		}
		
		// Crossings are found in x and y only, so each crossing's z is interpolated along its
		// edge, using x unless the edge's x change is 0.01 or less, then y. For example, v0 =
		// (0,0,1), v1 = (4,0,3) and a crossing at x = 1 give t = 0.25 and z = 1.5.
		if (orientation1) {
			//compute the z of the intersection points
			double t = 0;					
			if (Math.abs(v1.x - v0.x) > 0.01) {
				t = (iPoint1.x - v0.x)/(v1.x - v0.x);
			}
			else {
				t = (iPoint1.y - v0.y)/(v1.y - v0.y);
			}
			iPoint1.z = v0.z + t*(v1.z - v0.z);
			
			t = 0;
			if (Math.abs(v3.x - v2.x) > 0.01) {
				t = (iPoint3.x - v2.x)/(v3.x - v2.x);
			}
			else {
				t = (iPoint3.y - v2.y)/(v3.y - v2.y);
			}
			iPoint3.z = v2.z + t*(v3.z - v2.z);						
			
			// The upward sweep on v0,i1,i3,v3 goes from side i1-i3 toward v0-v3, and the downward
			// sweep on i1,v1,v2,i3 goes from the same side toward v1-v2, so both halves lay rows
			// outward from the axis line and mirror each other.
			initDIRQuadImplUpward(v0, iPoint1, iPoint3, v3);
			
			//Now the other half: iPoint1, v1, v2, iPoint3
			initDIRQuadImplDownward(iPoint1, v1, v2, iPoint3);
		}
		else if (orientation2) {
			//compute the z of the intersection points
			double t = 0;
			if (Math.abs(v2.x - v1.x) > 0.01) {
				t = (iPoint2.x - v1.x)/(v2.x - v1.x);
			}
			else {
				t = (iPoint2.y - v1.y)/(v2.y - v1.y);
			}		
			iPoint2.z = v1.z + t*(v2.z - v1.z);
			
			t = 0;
			if (Math.abs(v3.x - v0.x) > 0.01) {
				t = (iPoint4.x - v3.x)/(v0.x - v3.x);
			}
			else {
				t = (iPoint4.y - v3.y)/(v0.y - v3.y);
			}					
			iPoint4.z = v3.z + t*(v0.z - v3.z);
			
			// Same pairing for the other orientation: v1,i2,i4,v0 upward and i2,v2,v3,i4 downward
			// both start at the i2-i4 line.
			initDIRQuadImplUpward(v1, iPoint2, iPoint4, v0);
			
			//Now the other half: iPoint2, v2, v3, iPoint4
			initDIRQuadImplDownward(iPoint2, v2, v3, iPoint4);
		}		
	}
	
	/**
	 * Dispatches by runtime type. The first matching instanceof wins, so a subtype of a class
	 * tested earlier takes that earlier branch, and a surface of any other type adds nothing.
	 */
	public static void initSurfaceDirectivity(Surface surface) {
		if (surface instanceof RevolveSurface) {
			initRevolveDirectivity((RevolveSurface) surface);
		}
		else if (surface instanceof ExtrudeSurface){
			initExtrudeDirectivity((ExtrudeSurface) surface);
		}
		else if (surface instanceof QuadSurface ){
			initQuadDirectivity((QuadSurface) surface);
		}
		else if (surface instanceof ArcQuadSurface ){
			initArcQuadDirectivity((ArcQuadSurface) surface);
		}
		else if (surface instanceof ArcTriSurface ){
			initArcTriDirectivity((ArcTriSurface) surface);
		}
		else if (surface instanceof TriSurface ){
			initTriDirectivity((TriSurface) surface);
		}
		else if (surface instanceof CircleSurface ){
			initCircleDirectivity((CircleSurface) surface);
		}				 
	}
	
	/**
	 * Rebuilds dirList from scratch: stages first, then each activated surface of each floor,
	 * stopping at the first cancel check that sees the flag.
	 */
	public static void initDirectivity() {
		dirList.clear();
		if (DesignRoomStagePanel.stageMap.size() > 0) {
			initStageDirectivity();
		}
		
		if (isDirCancelled) return;
		
		Map<String, Floor> currentFloors = DesignRoomFloorPanel.floorMap;			
		Iterator<Entry<String, Floor>> it = currentFloors.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Floor> entry = it.next();
			Floor floor = entry.getValue();																				
			List<Surface> surfaceList = floor.getSurfaceList();
			for (Surface surface : surfaceList) {
				// Inactive surfaces are skipped, but the cancel check runs after every surface,
				// active or not.
				if (surface.isActivated()) initSurfaceDirectivity(surface);
				if (isDirCancelled) return;
			}					
		}	
	}
		
	/**
	 * Only activated stages of type SQUARE or CIRCLE, compared ignoring case, are sampled; other
	 * types are skipped.
	 */
	public static void initStageDirectivity() {
		Iterator<Entry<String, Stage>> it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Stage> entry = it.next();
			Stage stage = entry.getValue();
			if (!stage.isActivated()) continue;
			if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {					
				initSquareStageDIR(stage);
			}
			else if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
				initCircleStageDIR(stage);
			}
			if (isDirCancelled) return;
		}
	}
	
	/**
	 * Tells whether a sample point is within radius of an activated Sub, Point or YArray cabinet;
	 * drawDirectivityImpl gives such points no marker. For each cabinet, the base corners and
	 * base-edge midpoints of one box are placed with its reference-axis matrix, plus a rotation
	 * about its reference point when angled. Other cabinet types never count.
	 */
	public static boolean isPointNearArray(Point3d point) {
		boolean isNear = false;
		//3D point in world coordinates		
		Iterator<Entry<String, CabinetGroup>> it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, CabinetGroup> entry = it.next();
			CabinetGroup cabinetGroup = entry.getValue();
			for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
				if (!cabinet.isActivated()) continue;
				if (cabinet instanceof Sub) {
					Sub sub = (Sub) cabinet;					
					
					//get the refaxis value of cabinet 
					Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
					Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
					Matrix4d transformMatrix = new Matrix4d();
					transformMatrix.setIdentity();
					transformMatrix.mul(refAxisMatrix);
					
					//Get the horizontal and vertical angle of top box of the cabinet
					double hAngle = sub.getReferenceLocation().getHAngle();
					double sAngle = sub.getReferenceLocation().getSAngle();						
					
					// For a Sub, the angle rotation is added only for Stack installations with
					// both angles non-zero. The composed matrix is T·Rx·Rz·T⁻¹, so a point is
					// moved to the pivot, turned about z, tilted about x and moved back.
					if (hAngle != 0.0 && sAngle != 0.0 && sub.getInstallationType().equals("Stack")) { 
						Point3d worldRef1 = new Point3d();
						worldRef1.x = sub.getReference1().x;
						worldRef1.y = sub.getReference1().y;
						worldRef1.z = sub.getReference1().z;
						Util.multiply(worldRef1, worldRefAxisMatrix);
						Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
						Transform3D translation = new Transform3D();
						translation.setTranslation( new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
						
						if (sAngle != 0.0 && sub.getInstallationType().equals("Stack")) {
							Transform3D transform = new Transform3D();
							transform.rotX( Math.toRadians(sAngle) );
							translation.mul( transform );  //First translate and then rotate
						}						
																					
						if (hAngle != 0.0) {
							Transform3D transform = new Transform3D();
							transform.rotZ( Math.toRadians(hAngle) );
							translation.mul( transform );  //First translate and then rotate
						}
						
						//Put cabinet back to its original location. The original point is now the origin of the world coordinate
						Transform3D inverseTranslation = new Transform3D();
						inverseTranslation.setTranslation( new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
						translation.mul( inverseTranslation );
													
						Matrix4d viewMatrix = new Matrix4d();
						translation.get(viewMatrix);
						
						// Pre-multiplying makes the angle rotation act after the reference-axis
						// placement, on points already in drawing space.
						transformMatrix.mul(viewMatrix, transformMatrix);
					}
					
					Box box;
					List<Box> list = sub.getBoxes();
					// Flown cabinets use their last box, all others their first.
					if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
						box = list.get(list.size() - 1);					
					}
					else {
						box = list.get(0);					
					}
					
					// The spec for the box's type and preset is what the corner helpers below
					// receive.
					BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
					
					//v0, v1, v2, v3 of the box
					Point3d frontBasePointA = Util.computeFrontBasePointA(boxSpec, box);
					frontBasePointA = Util.convertToDrawingUnit(frontBasePointA);
					Point3d rearBasePointA = Util.computeRearBasePointA(boxSpec, box);
					rearBasePointA = Util.convertToDrawingUnit(rearBasePointA);
					Point3d frontBasePointB = Util.computeFrontBasePointB(boxSpec, box);
					frontBasePointB = Util.convertToDrawingUnit(frontBasePointB);	
					Point3d rearBasePointB = Util.computeRearBasePointB(boxSpec, box);
					rearBasePointB = Util.convertToDrawingUnit(rearBasePointB);						
					
					//center point of v0, v1, v2, v3
					Point3d frontMidPoint = new Point3d();
					frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x)/2.0;
					frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y)/2.0;
					frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z)/2.0;
					
					Point3d rearMidPoint = new Point3d();
					rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x)/2.0;
					rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y)/2.0;
					rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z)/2.0;							
					
					Util.multiply(frontBasePointA, transformMatrix);
					Util.multiply(frontBasePointB, transformMatrix);
					Util.multiply(rearBasePointA, transformMatrix);
					Util.multiply(rearBasePointB, transformMatrix);
					Util.multiply(frontMidPoint, transformMatrix);
					Util.multiply(rearMidPoint, transformMatrix);							
					
					// The point counts as near when it is within radius of frontBasePointA,
					// frontBasePointB, rearBasePointA, frontMidPoint or rearMidPoint.
					if (frontBasePointA.distance(point) < radius) isNear = true;
					else if (frontBasePointB.distance(point) < radius) isNear = true;
					else if (rearBasePointA.distance(point) < radius) isNear = true;
					else if (frontMidPoint.distance(point) < radius) isNear = true;
					else if (rearMidPoint.distance(point) < radius) isNear = true;
					
					// break leaves the cabinet loop; the check after that loop leaves the group
					// loop too, ending the search at the first near cabinet.
					if (isNear) break;
					else continue;
				}
				else if (cabinet instanceof Point) {
					ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
					//get the refaxis value of cabinet 
					Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);						
					Matrix4d transformMatrix = new Matrix4d();
					transformMatrix.setIdentity();
					transformMatrix.mul(refAxisMatrix);
					
					//Get the horizontal and vertical angle of top box of the cabinet
					double hAngle = referenceLocation.getHAngle();
					double sAngle = referenceLocation.getSAngle();						
					
					// Point cabinets rotate when either angle is non-zero, with no
					// installation-type condition; the tilt and pan steps match the Sub case.
					if (hAngle != 0.0 || sAngle != 0.0) { //if there is no modifications of reference axis, no need to get the matrix of vhAngle							
						Transform3D translation = new Transform3D();
						Point3d worldRef1 = new Point3d();
						worldRef1.x = ((Point)cabinet).getReference1().x;
						worldRef1.y = ((Point)cabinet).getReference1().y;
						worldRef1.z = ((Point)cabinet).getReference1().z;
						//get worldRefAxisMatrix
						Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
						Util.multiply(worldRef1, worldRefAxisMatrix);
						Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
						translation.setTranslation( new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));	
						
						if (sAngle != 0.0) {
							Transform3D transform = new Transform3D();
							transform.rotX( Math.toRadians(sAngle) );
							translation.mul( transform );  //First translate and then rotate
						}
						
						if (hAngle != 0.0) {
							Transform3D transform = new Transform3D();
							transform.rotZ( Math.toRadians(hAngle) );
							translation.mul( transform );  //First translate and then rotate
						}
						
						//Put cabinet back to its original location. The original point is now the origin of the world coordinate								
						Transform3D inverseTranslation = new Transform3D();
						inverseTranslation.setTranslation( new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
						translation.mul( inverseTranslation );
						
						Matrix4d viewMatrix = new Matrix4d();
						translation.get(viewMatrix);
						
						transformMatrix.mul(viewMatrix, transformMatrix);
					}
					
					Box box;
					box = ((Point) cabinet).getBox();
					
					BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
					
					//v0, v1, v2, v3 of the box
					Point3d frontBasePointA = Util.computeFrontBasePointA(boxSpec, box);
					frontBasePointA = Util.convertToDrawingUnit(frontBasePointA);
					Point3d rearBasePointA = Util.computeRearBasePointA(boxSpec, box);
					rearBasePointA = Util.convertToDrawingUnit(rearBasePointA);
					Point3d frontBasePointB = Util.computeFrontBasePointB(boxSpec, box);
					frontBasePointB = Util.convertToDrawingUnit(frontBasePointB);	
					Point3d rearBasePointB = Util.computeRearBasePointB(boxSpec, box);
					rearBasePointB = Util.convertToDrawingUnit(rearBasePointB);						
					
					//center point of v0, v1, v2, v3
					Point3d frontMidPoint = new Point3d();
					frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x)/2.0;
					frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y)/2.0;
					frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z)/2.0;
					
					Point3d rearMidPoint = new Point3d();
					rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x)/2.0;
					rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y)/2.0;
					rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z)/2.0;							
					
					Util.multiply(frontBasePointA, transformMatrix);
					Util.multiply(frontBasePointB, transformMatrix);
					Util.multiply(rearBasePointA, transformMatrix);
					Util.multiply(rearBasePointB, transformMatrix);
					Util.multiply(frontMidPoint, transformMatrix);
					Util.multiply(rearMidPoint, transformMatrix);							
					
					if (frontBasePointA.distance(point) < radius) isNear = true;
					else if (frontBasePointB.distance(point) < radius) isNear = true;
					else if (rearBasePointA.distance(point) < radius) isNear = true;
					else if (frontMidPoint.distance(point) < radius) isNear = true;
					else if (rearMidPoint.distance(point) < radius) isNear = true;
					
					if (isNear) break;
					else continue;
					
				}
				else if (cabinet instanceof YArray) {
					ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
					//get the refaxis value of cabinet 
					Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);						
					Matrix4d transformMatrix = new Matrix4d();
					transformMatrix.setIdentity();
					transformMatrix.mul(refAxisMatrix);
					
					//Get the horizontal angle of the cabinet
					double hAngle = referenceLocation.getHAngle();
					
					// YArray cabinets only turn about z by the horizontal angle, pivoting on their
					// reference point.
					if (hAngle != 0.0) { //if there is no modifications of reference axis, no need to get the matrix of hAngle							
						Transform3D translation = new Transform3D();
						Point3d worldRef1 = new Point3d();
						worldRef1.x = ((YArray)cabinet).getReference1().x;
						worldRef1.y = ((YArray)cabinet).getReference1().y;
						worldRef1.z = ((YArray)cabinet).getReference1().z;
						//get worldRefAxisMatrix
						Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
						Util.multiply(worldRef1, worldRefAxisMatrix);
						Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
						translation.setTranslation( new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));	
						
						Transform3D transform = new Transform3D();
						transform.rotZ( Math.toRadians(hAngle) );
						translation.mul( transform );  //First translate and then rotate
						
						//Put cabinet back to its original location. The original point is now the origin of the world coordinate								
						Transform3D inverseTranslation = new Transform3D();
						inverseTranslation.setTranslation( new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
						translation.mul( inverseTranslation );
						
						Matrix4d viewMatrix = new Matrix4d();
						translation.get(viewMatrix);
						
						transformMatrix.mul(viewMatrix, transformMatrix);
					}					
					// Box choice follows the same Flown rule as for Sub.
					Box box;
					List<Box> list = ((YArray) cabinet).getBoxes();
					if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
						box = list.get(list.size() - 1);					
					}
					else {
						box = list.get(0);					
					}
					
					BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
					
					//v0, v1, v2, v3 of the box
					Point3d frontBasePointA = Util.computeFrontBasePointA(boxSpec, box);
					frontBasePointA = Util.convertToDrawingUnit(frontBasePointA);
					Point3d rearBasePointA = Util.computeRearBasePointA(boxSpec, box);
					rearBasePointA = Util.convertToDrawingUnit(rearBasePointA);
					Point3d frontBasePointB = Util.computeFrontBasePointB(boxSpec, box);
					frontBasePointB = Util.convertToDrawingUnit(frontBasePointB);	
					Point3d rearBasePointB = Util.computeRearBasePointB(boxSpec, box);
					rearBasePointB = Util.convertToDrawingUnit(rearBasePointB);						
					
					//center point of v0, v1, v2, v3
					Point3d frontMidPoint = new Point3d();
					frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x)/2.0;
					frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y)/2.0;
					frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z)/2.0;
					
					Point3d rearMidPoint = new Point3d();
					rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x)/2.0;
					rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y)/2.0;
					rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z)/2.0;							
					
					Util.multiply(frontBasePointA, transformMatrix);
					Util.multiply(frontBasePointB, transformMatrix);
					Util.multiply(rearBasePointA, transformMatrix);
					Util.multiply(rearBasePointB, transformMatrix);
					Util.multiply(frontMidPoint, transformMatrix);
					Util.multiply(rearMidPoint, transformMatrix);							
					
					if (frontBasePointA.distance(point) < radius) isNear = true;
					else if (frontBasePointB.distance(point) < radius) isNear = true;
					else if (rearBasePointA.distance(point) < radius) isNear = true;
					else if (frontMidPoint.distance(point) < radius) isNear = true;
					else if (rearMidPoint.distance(point) < radius) isNear = true;
					
					if (isNear) break;
					else continue;					
				}
			}
			if (isNear) break;
		}
		
		return isNear;	
	}
	
	/**
	 * Creates one marker per sample point, each in its own detachable BranchGroup under
	 * dirDetachNode, colored by the count from assignDirectivity: 0 blue, 1 green, more than 1
	 * red. Index i of the directivity list is read for point i, so counts must exist for every
	 * point. dirDetachNode is attached to DesignCanvas.root only after all batches finish, so a
	 * cancelled run never attaches it.
	 */
	public static void drawDirectivityImpl() {
		for (DIRSurface dirSurface : dirList) {
			List<Point3d> flPoints = dirSurface.getPoints();
			for (int i = 0; i < flPoints.size(); i++) {
				Point3d point = flPoints.get(i);
				BranchGroup bG = new BranchGroup();
				bG.setCapability(BranchGroup.ALLOW_DETACH);
				TransformGroup tG = new TransformGroup();
				Transform3D transform = new Transform3D();
				transform.setTranslation( new Vector3d(point.x, point.y, point.z));
				tG.setTransform(transform);
				Color3f color = Colors.black;					
				
				int directivity = dirSurface.getDirectivities().get(i).intValue();
				if (directivity == 1) {
					color = Colors.green;
				}
				else if (directivity > 1) {
					color = Colors.red;  
				}
				else if (directivity == 0) {
					color = Colors.blue;
				}
				
				Appearance app = SimulationUtil.createAppearance(color);

				// isPointNearArray is evaluated per point over every activated cabinet, and points
				// near one get no marker.
				boolean isNear = isPointNearArray(point);
				
				if (!isNear) { //no conflict between array and constructed dir-surface	
					// Both shapes use radius: the box takes half-extents, giving a cube one
					// gridSize wide, and the sphere takes a radius, giving the same width.
					if (hiRes) {
						tG.addChild(new com.sun.j3d.utils.geometry.Box(radius, radius, radius, app));	
					}
					else {
						tG.addChild(new Sphere(radius, Primitive.GENERATE_NORMALS, app));
					}
					bG.addChild(tG);						

					//Add the branchgroup
					if (dirDetachNode == null) {
						dirDetachNode = new BranchGroup();
						dirDetachNode.setCapability(BranchGroup.ALLOW_DETACH);
						dirDetachNode.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
					}
					dirDetachNode.addChild(bG);
				}										
			}
			
			if (isDirCancelled) return;
		}//for (DIRSurface dirSurface : dirList)
				
		if (dirDetachNode != null) DesignCanvas.root.addChild(dirDetachNode);
	}	
	
	/**
	 * Entry point for drawing. It clears other result overlays, then starts a run only when at
	 * least one cabinet and at least one stage or floor surface is activated. Otherwise it
	 * switches the directivity toggle off with doClick if the toggle is on, queues the graph
	 * dialog close on the event thread and shows a message.
	 */
	public static void drawDirectivity() {
		//remove time & 3dSPL & deltaTime graph
		if (SimulationSPLUtil.splDetachNode != null) {
			SimulationSPLUtil.remove3DSPL();
		}
		
		if (SimulationTimeUtil.timeDetachNode != null) {
			SimulationTimeUtil.removeTimeGraph();
		}
		
		if (SimulationDeltaTimeUtil.deltaTimeDetachNode != null) {
			SimulationDeltaTimeUtil.removeDeltaTimeGraph();
		}
		
		boolean noCabinetActivated = true;
		Iterator<Entry<String, CabinetGroup>> it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, CabinetGroup> entry = it.next();
			CabinetGroup cabinetGroup = entry.getValue();
			for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
				if (cabinet.isActivated()) {
					noCabinetActivated = false;
					break;
				}
			}
			if (!noCabinetActivated) break;
		}
				
		boolean noSurfaceActivated = true;
		// Surfaces are checked only when a cabinet is active, so the cabinet message takes
		// priority; stages are checked first, and floors only if no stage is active.
		if (!noCabinetActivated) {
			Iterator<Entry<String, Stage>> stageIt = DesignRoomStagePanel.stageMap.entrySet().iterator();
			while (stageIt.hasNext()) {
				Map.Entry<String, Stage> entry = stageIt.next();
				Stage stage = entry.getValue();
				if (stage.isActivated()) {
					noSurfaceActivated = false;
					break;
				}
			}
			
			if (noSurfaceActivated) {
				Iterator<Entry<String, Floor>> floorIt = DesignRoomFloorPanel.floorMap.entrySet().iterator();
				while (floorIt.hasNext()) {
					Map.Entry<String, Floor> entry = floorIt.next();
					Floor floor = entry.getValue();
					for (Surface surface : floor.getSurfaceList()) {
						if (surface.isActivated()) {
							noSurfaceActivated = false;
							break;
						}
					}
					if (!noSurfaceActivated) break;
				}
			}
		}
		
		if (noCabinetActivated) {
			// doClick fires the toggle's own listeners, so whatever they do on deselection runs
			// too.
			if (DesignDIRPanel.directivity.isSelected()) DesignDIRPanel.directivity.doClick();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() { 
					DesignPanelDisplay.closeGraphDialog(true);
				}
			});
			JOptionPane.showMessageDialog(Main.frame, "No cabinet is activated.");
		}
		else if (noSurfaceActivated) {
			if (DesignDIRPanel.directivity.isSelected()) DesignDIRPanel.directivity.doClick();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() { 
					DesignPanelDisplay.closeGraphDialog(true);
				}
			});
			JOptionPane.showMessageDialog(Main.frame, "No surface is activated.");
		}
		else {		
			drawDirectivityThread();			
		} //else
	}
		
	/**
	 * Only raises isDirCancelled; the running computation stops at its next checkpoint. Returns
	 * true when a run was in progress, false otherwise.
	 */
	public static boolean cancelDirectivityThread() {
		if (drawingDIR) {
			try {							
				isDirCancelled = true;			
				return true;
			}
			catch (Exception ex) {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Runs one directivity computation. Sampling runs on the calling thread; if it was cancelled,
	 * dirList is emptied and the run ends there. Otherwise one SwingWorker per batch computes
	 * levels, and a final worker waits for all of them. It then finds the maximum, counts sources
	 * and draws markers, or removes the overlay on cancel.
	 */
	public static void drawDirectivityThread() {
		// Both flags are set before sampling, so a cancel requested during sampling is seen by its
		// checks.
		drawingDIR = true;
		isDirCancelled = false;
		initDirectivity();
		
		if (isDirCancelled) {
			dirList.clear();
			drawingDIR = false;
		}
		else {
			progress = 0;
			steps = 0;
			int nSurfaces = dirList.size();
			int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;
			// Same step calculation as computeDIRSteps.
			if (iFreqIdx != 31) {
				steps = 100.0 / ((double)nSurfaces);
			}
			else {
				steps = 100.0 / ((double)nSurfaces * 31);
			}		
		
			final List<SwingWorker> threadList = new ArrayList<SwingWorker>();
			
			for (int i = 0; i < dirList.size(); i++) {
				final DIRSurface dirSurface = dirList.get(i);
																	
				// Each worker handles exactly one batch, so the number of background tasks equals
				// dirList.size() at this point; a worker that starts after a cancel does nothing.
				SwingWorker dirThreadWorker = new SwingWorker() {
					public Object doInBackground() {
						if (!isDirCancelled) {
							computeSurfaceDirectivity(dirSurface);
						}
						return null;
					}									
				};
				threadList.add(dirThreadWorker);
			}
			
			//start the per-surface computations in the background
			for (int i = 0; i < threadList.size(); i++) {
				SwingWorker thread = threadList.get(i);
				thread.execute();
			}
						
			SwingWorker dirThreadWorker = new SwingWorker() {
				public Object doInBackground() {
					// Busy-waits, polling isDone on every worker without sleeping, until all have
					// finished; after a cancel, workers return at their next check, so the loop
					// still ends.
					while (drawingDIR) {
						boolean allDone = true;
						for (int i = 0; i < threadList.size(); i++) {
							SwingWorker thread = threadList.get(i);
							if (!thread.isDone()) {
								allDone = false;
								break;
							}
						}
						if (allDone) break;
					}
				
					// The three phases need all batches complete: the maximum must cover every
					// point before counts are assigned, and counts must exist before markers are
					// colored.
					if (!isDirCancelled) {
						getDirMinMax();
					}
					
					if (!isDirCancelled) {
						assignDirectivity();
					}
					
					if (!isDirCancelled) {
						drawDirectivityImpl();
					}
					
					// A cancel at any phase removes whatever overlay exists and resets the
					// progress bar; otherwise the bar is set to 100, since the floored step sums
					// can stop short of it.
					if (isDirCancelled) {
						removeDirectivity();
					}
					else {
						MainPanelDisplay.progressBar.setValue(100);
					}				
					// Cleared last, so the update methods cannot start a redraw while this run is
					// still drawing.
					drawingDIR = false;					
			
					return null;
				}									
			};
			dirThreadWorker.execute();										
		} //else
	}
	
	/**
	 * Detaches the overlay if it is attached to the live scene, and drops the reference either
	 * way, so a node built by a cancelled run that never went live is discarded too. Then the
	 * progress bar is reset and its look refreshed.
	 */
	public static void removeDirectivity() {						
		if (dirDetachNode != null) {			
			if (dirDetachNode.isLive()) dirDetachNode.detach();
			dirDetachNode = null;
		}										
							
		// The bar is reset on every removal, including the redraw paths of the update methods.
		MainPanelDisplay.progressBar.setValue(0);
		SwingUtilities.updateComponentTreeUI(MainPanelDisplay.progressBar);					
	}	
	
	/**
	 * Redraws only when a result is shown and no run is in progress. The redraw is queued on the
	 * event thread, so it runs after the current event.
	 */
	public static void updateDirectivity() {
		if (!drawingDIR && dirDetachNode != null) {
			// removeDirectivity runs now, so dirDetachNode is null when the queued drawDirectivity
			// starts and a fresh node is built.
			removeDirectivity();
			
			SwingUtilities.invokeLater(new Runnable() { 
				public void run() { 
					drawDirectivity();
				}
			});
		}
	}
			
}
