/*
 * Builds and draws a 3D map of arrival-time differences between the first two activated cabinets,
 * over every active stage and floor surface. initDeltaTimeGraph fills deltaTimeList with grid
 * points sampled on each surface. computeSurfaceTimeGraph then gives each point either a time
 * difference or the -999 marker, using per-band pressure sums from calcPressureISO.
 * draw3DDeltaTimeGraph turns the results into coloured spheres or boxes under one detachable
 * branch group. All state sits in static fields shared with the Swing workers, so callers start
 * through drawDeltaTimeGraph and check drawingDeltaTime before they rebuild or remove the graph.
 */
package shooter.view;

import com.sun.j3d.utils.geometry.Sphere;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.controller.MsgHandler;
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
import shooter.model.Complex;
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
import shooter.model.SpeakerPointInfo;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.TimeSurface;
import shooter.model.TriSurface;
import shooter.model.YArray;
import com.sun.j3d.utils.geometry.Primitive;

/**
 * Holds no instance state. Every member is static, so the whole program shares one delta time
 * graph and one set of run flags.
 */
public class SimulationDeltaTimeUtil {
	/**
	 * True from the start of drawDeltaTimeGraphImpl until the monitor worker finishes. The update
	 * methods test it so that a run in progress is never torn down and rebuilt underneath the
	 * workers.
	 */
	public static boolean drawingDeltaTime = false;
	/**
	 * Cancel request set by cancelDeltaTimeGraph. It is polled between surfaces while sampling, at
	 * the start of each chunk worker, once all workers are done, and after each marker is built.
	 * Work already inside a chunk is not interrupted.
	 */
	public static boolean isDeltaTimeCancelled = false;
	/**
	 * Sample chunks. Each TimeSurface holds at most deltaTimeComputePoints + 1 grid points and
	 * later gets time values and amplitude differences in the same order. The fill methods append
	 * to this list, and each chunk becomes one background worker.
	 */
	public static List<TimeSurface> deltaTimeList = new ArrayList<TimeSurface>();
	/**
	 * Percentage shown on the progress bar. Every chunk worker adds steps to it, once per point
	 * for a single band or once per band for all bands. For example, 1200 points in total give
	 * 0.0833 per point.
	 */
	public static double progress = 0;
	/**
	 * Holds the count of work units first, then 100 divided by that count after
	 * computeDeltaTimeGraphSteps.
	 */
	public static double steps = 0;
	/**
	 * Read only in getDeltaTimeGraphColor, where its floor becomes colour index zero.
	 */
	public static double deltaTimeMin = 0;
	/**
	 * Largest time value that is not the -999 marker, across all chunks. It is set by
	 * computeDeltaTimeMinMax before the bar graph range is refreshed.
	 */
	public static double deltaTimeMax = 0;
	/**
	 * Chunk size threshold. Once a chunk holds more than 1000 points, the next accepted point
	 * opens a new TimeSurface. A chunk therefore tops out at 1001 points, and large surfaces are
	 * spread over several workers.
	 */
	public final static int deltaTimeComputePoints = 1000;
	/**
	 * Root branch group of all markers. draw3DDeltaTimeGraph creates it lazily and attaches it to
	 * DesignCanvas.root at the end of a complete build; removeDeltaTimeGraph sets it back to null.
	 * Its presence is what counts as a drawn graph.
	 */
	public static BranchGroup deltaTimeDetachNode = null;
	/**
	 * The three lists below are index-aligned: entry i of each describes the i-th drawn marker.
	 * This lets the recolouring methods rebuild every marker colour without recomputing any times.
	 */
	public static List<Double> deltaTimeValueList = new ArrayList<Double>();
	public static List<Double> deltaAmpDiffList = new ArrayList<Double>();
	/**
	 * The appearances are the ones attached to the live markers, so changing their
	 * ColoringAttributes recolours the scene in place.
	 */
	public static List<Appearance> deltaTimeGraphAppList = new ArrayList<Appearance>();
	/**
	 * Selects cube markers instead of spheres in draw3DDeltaTimeGraph.
	 */
	public static boolean hiRes = false;
	/**
	 * Spacing between sample points in drawing units. Every fill method reads it as the diameter
	 * of one grid cell.
	 */
	public static double gridSize = 1;
	/**
	 * Half of gridSize, written by each fill method before it samples. It is the marker size and
	 * the keep-out distance in isPointNearArray. For example, gridSize 1 gives 0.5. If no fill
	 * method runs, it keeps its previous value.
	 */
	public static float radius = 0f;
	
	/**
	 * Stores a new spacing. The graph is rebuilt only if the value differs, no run is active and a
	 * graph already exists. An unchanged value does nothing, and with no graph on screen the new
	 * value is simply kept for the next run.
	 */
	public static void updateGridSize(double val) {
		if (gridSize != val) {
			gridSize = val;
	        if (!drawingDeltaTime && (deltaTimeDetachNode != null)) {
	        	removeDeltaTimeGraph();
	        	drawDeltaTimeGraph();
	        }
		}
	}
	
	/**
	 * Unlike updateGridSize, the rebuild here happens whenever a graph exists and no run is
	 * active, even if the flag did not change.
	 */
	public static void updateHiRes(boolean val) {
		if (hiRes != val) {
			hiRes = val;
		}
    	if (!drawingDeltaTime && (deltaTimeDetachNode != null)) {
    		removeDeltaTimeGraph();
    		drawDeltaTimeGraph();
    	}
	}
	
	/**
	 * Public entry point. It first clears the SPL, directivity and time overlays so that only one
	 * result display is on screen, then starts the build, which finishes asynchronously.
	 */
	public static void drawDeltaTimeGraph() {
    	if (SimulationSPLUtil.splDetachNode != null) {
    		SimulationSPLUtil.remove3DSPL();
    	}
    	if (SimulationDIRUtil.dirDetachNode != null) {
    		SimulationDIRUtil.removeDirectivity();
    	}
    	if (SimulationTimeUtil.timeDetachNode != null) {
    		SimulationTimeUtil.removeTimeGraph();
    	}
    	drawDeltaTimeGraphImpl();
    }

	/**
	 * Counts work units so that worker progress can be shown as a percentage. A single band counts
	 * one unit per point. The all-bands choice, seen here as 31, counts 31 units per chunk because
	 * workers then report once per band. The count is added to the current steps, so the caller
	 * zeroes it first. For example, two chunks of 500 points give 1000 units and a step of 0.1.
	 * With no chunks, the double division yields Infinity.
	 */
	public static void computeDeltaTimeGraphSteps() {
		// The combo index is zero-based while band keys are one-based, hence the +1.
		int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;
		if (iFreqIdx != 31) {
			for (TimeSurface surface : deltaTimeList) {
				steps += surface.getPoints().size();
			}
		}
		else {
			steps = deltaTimeList.size() * 31;
		}
		steps = 100.0/steps;
	}
	
    /**
     * Runs on the caller's thread until the workers start. It samples all surfaces synchronously,
     * picks the two sources, then launches one SwingWorker per chunk plus a monitor worker that
     * waits for them and draws the result. The method returns before any time values exist, and
     * drawingDeltaTime stays true until the monitor finishes.
     */
    public static void drawDeltaTimeGraphImpl() {
    	// Drops any previous graph so the three aligned lists start empty and their indices match
    	// the new markers.
    	if (deltaTimeDetachNode != null) {
        	removeDeltaTimeGraph();
    	}
    	
    	// Set before sampling so that a cancel request made while surfaces are being sampled is
    	// accepted by cancelDeltaTimeGraph.
    	drawingDeltaTime = true;
    	isDeltaTimeCancelled = false;
    		
    	initDeltaTimeGraph();
    	
    	// A cancel during sampling discards the partial chunks and ends the run without starting
    	// any worker.
    	if (isDeltaTimeCancelled) {
    		deltaTimeList.clear();
    		drawingDeltaTime = false;
    		return;
    	}
    	
    	// Both values are reset before counting because computeDeltaTimeGraphSteps adds to steps
    	// rather than assigning it.
    	progress = 0;
    	steps = 0;
    	computeDeltaTimeGraphSteps();
    	
    	Cabinet cabinet1 = null;
    	Cabinet cabinet2 = null;
    	boolean cabinet1Found = false;
    	boolean cabinet2Found = false;
    	
    	// Find two sources for Time Graph calculations.
        Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
        // Takes the first two activated cabinets in map iteration order, possibly both from one
        // group, and skips inactive ones. With fewer than two active cabinets the second stays
        // null, and every chunk worker then returns without computing anything.
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            CabinetGroup group = (CabinetGroup)entry.getValue();
            List<Cabinet> cabinetList = group.getCabinetList();
            for (Cabinet cabinet : cabinetList) {
            	if (!cabinet.isActivated()) {
            		continue;
            	}
            	// On the second hit the cabinet is recorded and the inner loop ends; the check
            	// below then stops the group scan as well.
            	if (cabinet1Found) {
            		cabinet2 = cabinet;
            		cabinet2Found = true;
            		break;
            	}
        		cabinet1 = cabinet;
        		cabinet1Found = true;
            }
        	if (cabinet2Found) {
        		break;
        	}
    	}
    	
        List<SwingWorker> splThreadList = new ArrayList<SwingWorker>(); 	
        // Copied to final locals so the anonymous workers can capture them.
        final Cabinet cab1 = cabinet1;
        final Cabinet cab2 = cabinet2;
		// One worker per chunk. Each writes only to its own TimeSurface, but all of them update
		// the shared progress field and the progress bar.
		for (int i = 0; i < deltaTimeList.size(); i++) {
			final TimeSurface timeSurface = deltaTimeList.get(i);
			SwingWorker splThreadWorker = new SwingWorker<Object, Object>() { 
	       		@Override          
	       		public Object doInBackground() { 
	       			// A cancel after the workers were queued makes the workers that have not
	       			// started yet skip their chunk.
	       			if (!isDeltaTimeCancelled) {
	       				computeSurfaceTimeGraph(timeSurface, cab1, cab2);
	       			}
	       			return null;
	       		}
	       	};
	       	splThreadList.add(splThreadWorker);
		}
       	
		// All workers are created before any is started, so threadList is complete before the
		// monitor reads it.
		for (int i = 0; i < splThreadList.size(); i++) {
			SwingWorker thread = splThreadList.get(i);
			thread.execute();
		}
			 
		final List<SwingWorker> threadList = splThreadList;
       	// Polls the chunk workers without sleeping until all report done, then computes the range,
       	// refreshes the bar graph panel and builds the markers. After the workers start, this is
       	// the only place that clears drawingDeltaTime, so a run ends exactly when this worker
       	// returns.
       	SwingWorker<Object, Object> timeThreadWorker = new SwingWorker<Object, Object>() { 
	       		@Override          
	       		public Object doInBackground() { 
	       			// The wait also ends if drawingDeltaTime becomes false elsewhere.
	       			while (drawingDeltaTime) { 
	       				boolean allDone = true; 
	       				for (int i = 0; i < threadList.size(); i++) { 
	       					SwingWorker thread = threadList.get(i);
	       					if (!thread.isDone()) { 
	       						allDone = false; 
	       						break; 
	       					} 
	       				} 
	       				if (allDone) { 
	       					break; 
	       				} 
	       			}
        			// The order matters: the maximum must be known before the bar graph range is
        			// set, and the range before the markers are coloured.
        			if (!isDeltaTimeCancelled) {
	               		computeDeltaTimeMinMax();
	               		DeltaTimeBarGraphPanel.setRange();
		               	MsgHandler.getHandler().getSimulationPanel().deltaTimePanel.refreshDeltaTimeBarGraph();
	               		draw3DDeltaTimeGraph();
        			}
        			// A cancel during marker building leaves a partly filled node that was never
        			// attached. Removing it here also clears the aligned lists.
        			if (isDeltaTimeCancelled) {
        				removeDeltaTimeGraph();
        			}
        			else {
        				// Worker progress is the floor of a running sum of fractional steps and
        				// can stop just short of 100, so the bar is set explicitly.
        				MainPanelDisplay.progressBar.setValue(100);
        			}
	               	drawingDeltaTime = false;
	               	return null; 
	       		} 
       	};
       	timeThreadWorker.execute();
	}
	
	/**
	 * Tears down the displayed graph and everything tied to it: canvas texts, the selected
	 * reading, the scene node, the three aligned lists and the progress bar. It works whether or
	 * not the node was ever attached.
	 */
	public static void removeDeltaTimeGraph() {
    	DesignCanvasMouseListener.clearTexts();
    	DesignCanvasMouseMotionListener.resetSelectedReading();
        if (deltaTimeDetachNode != null) {
        	// A node from a draw that was cancelled was never added to the scene, so detach is
        	// called only on a live node.
        	if (deltaTimeDetachNode.isLive()) {
        		deltaTimeDetachNode.detach();
        	}
            deltaTimeDetachNode = null;
        }
        
		// Clearing the three lists together keeps their indices aligned for the next build.
		deltaTimeValueList.clear();
		deltaAmpDiffList.clear();
		deltaTimeGraphAppList.clear();
        
        MainPanelDisplay.progressBar.setValue(0);
        SwingUtilities.updateComponentTreeUI(MainPanelDisplay.progressBar);	
    }
    
    /**
     * Scans every chunk's time values for the largest real value, skipping -999 entries, which
     * mark bypassed points. Starting from Integer.MIN_VALUE means the maximum stays at that value
     * when every point is bypassed. Only the maximum is recalculated here.
     */
    public static void computeDeltaTimeMinMax() {
        deltaTimeMax = Integer.MIN_VALUE;
        for (TimeSurface timeSurface : deltaTimeList) {
        	List<Double> timeValues = timeSurface.getTimeValues();
        	// Each Double is unboxed for the comparisons against -999 and the running maximum.
        	for (Double time : timeValues) {
        		if (time == -999) {
        			continue;
        		}
        		if (time > deltaTimeMax) {
        			deltaTimeMax = time;
        		}
        	}
        }
    }
    
	/**
	 * Reports whether a sample point lies within radius of any activated Sub, Point or YArray
	 * cabinet, so markers are not drawn on top of the sources. For each cabinet it rebuilds the
	 * placement matrix, transforms corner and midpoint positions of one box, and compares their
	 * distances with radius. Other cabinet types are never tested, and the scan stops at the first
	 * hit.
	 */
	public static boolean isPointNearArray(Point3d point) {
		boolean isNear = false;
		
        Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
        while (it.hasNext()) {
            
            Map.Entry entry = (Map.Entry) it.next();
            CabinetGroup cabinetGroup = (CabinetGroup) entry.getValue();
            List<Cabinet> cabinetList = cabinetGroup.getCabinetList();
            
            for (Cabinet cabinet : cabinetList) {
            	if (!cabinet.isActivated()) {
            		continue;
            	}
            	
                if (cabinet instanceof Sub) {
                	Sub sub = (Sub)cabinet;
                	// The non-world matrix places the boxes. The world matrix is used only to
                	// locate the rotation pivot.
                	Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);    
                	Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
                	Matrix4d transformMatrix = new Matrix4d();
                	transformMatrix.setIdentity();
                	transformMatrix.mul(refAxisMatrix);
                	
                	double hAngle = sub.getReferenceLocation().getHAngle();
                	double sAngle = sub.getReferenceLocation().getSAngle();
	                // Splay is applied only to stacked subs, while the horizontal angle applies to
	                // any sub. With neither set, the reference-axis matrix alone places the box.
	                if (hAngle != 0 || (sAngle != 0 && sub.getInstallationType().equals("Stack"))) {
	                	Point3d worldRef1 = new Point3d();
	                	worldRef1.x = sub.getReference1().x;
	                	worldRef1.y = sub.getReference1().y;
	                	worldRef1.z = sub.getReference1().z;
	                	Util.multiply(worldRef1, worldRefAxisMatrix);
	                	Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
	                	
	                	// Builds T(pivot)·Rx(splay)·Rz(h)·T(-pivot), which turns the cabinet about
	                	// its first reference point rather than the world origin. For example,
	                	// with h = 90 and pivot (2,0,0), the point (3,0,0) goes to (1,0,0), then
	                	// (0,1,0), and ends at (2,1,0).
	                	Transform3D translation = new Transform3D();
	                	translation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));	                
                    	if (sAngle != 0 && sub.getInstallationType().equals("Stack")) {   
                    		Transform3D transform = new Transform3D();
                        	transform.rotX(Math.toRadians(sAngle));
                        	translation.mul(transform);
                    	}
	                	if (hAngle != 0) {
	                		Transform3D transform = new Transform3D();
	                		transform.rotZ(Math.toRadians(hAngle));
	                    	translation.mul(transform);
	                	}	                	
	                	Transform3D inverseTranslation = new Transform3D();
	                	inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));	                	
	                	translation.mul(inverseTranslation);
	                	
	                	Matrix4d viewMatrix = new Matrix4d();
	                	translation.get(viewMatrix);
	                	// Premultiplying applies the rotation after the reference-axis placement.
	                	transformMatrix.mul(viewMatrix, transformMatrix);
	               	}
                	
                	List<Box> list = sub.getBoxes();
                	Box box = null;
                	// A flown sub is tested with its last box, and any other installation with its
                	// first box.
                	if (sub.getInstallationType().equalsIgnoreCase("Flown")) {
            			box = list.get(list.size() - 1);
                	}
                	else {
                		box = list.get(0);
                	}
	                	
            		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
	
            		// Compute Circle Source Points            		
            		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
            		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
            		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
            		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
            		// Midpoints are taken before transforming. Since the transform is affine, this
            		// equals the midpoint of the transformed corners.
            		Point3d frontMidPoint = new Point3d();
            		frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x)/2;
            		frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y)/2;
            		frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z)/2;
            		Point3d rearMidPoint = new Point3d();
            		rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x)/2;
            		rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y)/2;
            		rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z)/2;
            		
                	Util.multiply(frontBasePointA, transformMatrix);
                	Util.multiply(frontBasePointB, transformMatrix);
                	Util.multiply(rearBasePointA, transformMatrix);
                	Util.multiply(rearBasePointB, transformMatrix);
                	Util.multiply(frontMidPoint, transformMatrix);
                	Util.multiply(rearMidPoint, transformMatrix);
            		
                	// Five of the six derived points are compared with radius. Any single one
                	// inside is enough.
                	if (frontBasePointA.distance(point) < radius) {
                		isNear = true;
                	}
                	else if (frontBasePointB.distance(point) < radius) {
                		isNear = true;
                	}
                	else if (rearBasePointA.distance(point) < radius) {
                		isNear = true;
                	}
                	else if (frontMidPoint.distance(point) < radius) {
                		isNear = true;
                	}
                	else if (rearMidPoint.distance(point) < radius) {
                		isNear = true;
                	}
                }
                else if (cabinet instanceof Point) {
                	// Same construction as for subs, except that splay applies to Point cabinets
                	// regardless of installation type, and a Point always has exactly one box.
                	ReferenceLocation referenceLocation = cabinet.getReferenceLocation();                	
                	Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);                	     
                	Matrix4d transformMatrix = new Matrix4d();
                	transformMatrix.setIdentity();
                	transformMatrix.mul(refAxisMatrix);
                	
                	double hAngle = referenceLocation.getHAngle();
                	double sAngle = referenceLocation.getSAngle();
	                if (hAngle != 0 || sAngle != 0) { 	                	
	                	Transform3D translation = new Transform3D();
	                	Point3d worldRef1 = new Point3d();                	
	                	worldRef1.x = ((Point)cabinet).getReference1().x;
	                	worldRef1.y = ((Point)cabinet).getReference1().y;
	                	worldRef1.z = ((Point)cabinet).getReference1().z;
	                	
	                	Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
	                	Util.multiply(worldRef1, worldRefAxisMatrix);                	
	                	Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
	                	translation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
	                	
                    	if (sAngle != 0) {
                    		Transform3D transform = new Transform3D();
                        	transform.rotX(Math.toRadians(sAngle));
                        	translation.mul(transform);
                    	}
	                	if (hAngle != 0) {
	                		Transform3D transform = new Transform3D();
	                		transform.rotZ(Math.toRadians(hAngle));
	                    	translation.mul(transform);
	                	}
	                	
	                	Transform3D inverseTranslation = new Transform3D();
	                	inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));	                
	                	translation.mul(inverseTranslation);
	                	
	                	Matrix4d viewMatrix = new Matrix4d();
	                	translation.get(viewMatrix);
	                	transformMatrix.mul(viewMatrix, transformMatrix);
	                }
	                Box box = ((Point)cabinet).getBox();
	
    				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
        
            		// Compute Circle Source Points            		
            		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
            		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
            		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
            		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
            		Point3d frontMidPoint = new Point3d();
            		frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x)/2;
            		frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y)/2;
            		frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z)/2;
            		Point3d rearMidPoint = new Point3d();
            		rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x)/2;
            		rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y)/2;
            		rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z)/2;
            		
                	Util.multiply(frontBasePointA, transformMatrix);
                	Util.multiply(frontBasePointB, transformMatrix);
                	Util.multiply(rearBasePointA, transformMatrix);
                	Util.multiply(rearBasePointB, transformMatrix);
                	Util.multiply(frontMidPoint, transformMatrix);
                	Util.multiply(rearMidPoint, transformMatrix);
            		
                	if (frontBasePointA.distance(point) < radius) {
                		isNear = true;
                	}
                	else if (frontBasePointB.distance(point) < radius) {
                		isNear = true;
                	}
                	else if (rearBasePointA.distance(point) < radius) {
                		isNear = true;
                	}
                	else if (frontMidPoint.distance(point) < radius) {
                		isNear = true;
                	}
                	else if (rearMidPoint.distance(point) < radius) {
                		isNear = true;
                	}
                }
                else if (cabinet instanceof YArray) {
                	// Y arrays take only the horizontal rotation; splay is not applied to them
                	// here.
                	ReferenceLocation referenceLocation = cabinet.getReferenceLocation();                	
                	Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);                	     
                	Matrix4d transformMatrix = new Matrix4d();
                	transformMatrix.setIdentity();
                	transformMatrix.mul(refAxisMatrix);
                	
                	double hAngle = referenceLocation.getHAngle();
	                if (hAngle != 0) { 	                	
	                	Transform3D translation = new Transform3D();
	                	Point3d worldRef1 = new Point3d();                	
	                	worldRef1.x = ((YArray)cabinet).getReference1().x;
	                	worldRef1.y = ((YArray)cabinet).getReference1().y;
	                	worldRef1.z = ((YArray)cabinet).getReference1().z;
	                	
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
                	
                	List<Box> list = ((YArray)cabinet).getBoxes();
                	Box box = null;
                	// As for subs, a flown array uses its last box and any other installation its
                	// first.
                	if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
            			box = list.get(list.size() - 1);
                	}
                	else {
                		box = list.get(0);
                	}
	                	
            		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
	
            		// Compute Y Array Source Points            		
            		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
            		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
            		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
            		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
            		Point3d frontMidPoint = new Point3d();
            		frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x)/2;
            		frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y)/2;
            		frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z)/2;
            		Point3d rearMidPoint = new Point3d();
            		rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x)/2;
            		rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y)/2;
            		rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z)/2;
            		
                	Util.multiply(frontBasePointA, transformMatrix);
                	Util.multiply(frontBasePointB, transformMatrix);
                	Util.multiply(rearBasePointA, transformMatrix);
                	Util.multiply(rearBasePointB, transformMatrix);
                	Util.multiply(frontMidPoint, transformMatrix);
                	Util.multiply(rearMidPoint, transformMatrix);
            		
                	if (frontBasePointA.distance(point) < radius) {
                		isNear = true;
                	}
                	else if (frontBasePointB.distance(point) < radius) {
                		isNear = true;
                	}
                	else if (rearBasePointA.distance(point) < radius) {
                		isNear = true;
                	}
                	else if (frontMidPoint.distance(point) < radius) {
                		isNear = true;
                	}
                	else if (rearMidPoint.distance(point) < radius) {
                		isNear = true;
                	}
                }
                // A hit ends both loops, so later cabinets are not examined.
                if (isNear) {
                	break;
                }
            }
            if (isNear) {
            	break;
            }
        }
        return isNear;
	}
	
    /**
     * Turns the computed chunks into scene markers, one per sample point that is not near a
     * source, each under its own detachable branch group inside deltaTimeDetachNode. Colours come
     * from getDeltaTimeGraphColor, so deltaTimeMax and the bar graph range must be set first. The
     * node is added to DesignCanvas.root only after every point has been handled; a cancel returns
     * before that and leaves the node unattached.
     */
    public static void draw3DDeltaTimeGraph() {    	
    	// Both values are reset here but are not advanced while markers are built.
    	progress = 0;
    	steps = 0;
    	
    	for (TimeSurface timeSurface : deltaTimeList) {
    		List<Point3d> flPoints = timeSurface.getPoints();
    		List<Double> flTimeValues = timeSurface.getTimeValues();
    		List<Double> flAmpDiffs = timeSurface.getAmpDiffs();
    		
    		for (int i = 0; i < flPoints.size(); i++) {
    			Point3d point = flPoints.get(i);
    			
    			// Don't plot delta time points near the source.
            	boolean isNear = isPointNearArray(point);
        		// Skipped points add nothing to the aligned lists, so list index i is the i-th
        		// drawn marker, not the i-th sample point.
        		if (isNear) {
        			continue;
        		}
    			
            	BranchGroup bG = new BranchGroup();
            	// ALLOW_DETACH lets one marker group be removed on its own; the pickable
            	// capabilities let picking be read and changed on the live marker.
            	bG.setCapability(BranchGroup.ALLOW_DETACH);
                bG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
            	bG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                TransformGroup tG = new TransformGroup();
                Transform3D transform = new Transform3D();
                transform.setTranslation(new Vector3d(point.x, point.y, point.z));
                tG.setTransform(transform);
                
        		// computeSurfaceTimeGraph wrote times and differences in point order, so the same
        		// index i selects the values for this point.
        		Double flTimeValue = flTimeValues.get(i);
        		Double flAmpDiff = flAmpDiffs.get(i);
        		Color3f color = getDeltaTimeGraphColor(flTimeValue, flAmpDiff);
    			Appearance app = SimulationUtil.createAppearance(color);
    			
    			// Recorded in marker order, which keeps the three lists aligned for
    			// toggleClampDeltaTimeMax and rescaleDeltaTimeGraph.
    			deltaTimeValueList.add(flTimeValue);
    			deltaAmpDiffList.add(flAmpDiff);
    			deltaTimeGraphAppList.add(app);
    			
        		// Box takes half-extents, so the cube's side is gridSize. The sphere's diameter is
        		// also gridSize, so neighbouring markers just touch in both modes.
        		if (hiRes) {
        			com.sun.j3d.utils.geometry.Box shape = new com.sun.j3d.utils.geometry.Box(radius, radius, radius, app);
        			// Bypassed points get no name. Named shapes carry the rounded time, for
        			// example 12.6 is shown as 13.
        			if (flTimeValue != -999) {
        				shape.setName("Time_Value = " + (int)Math.round(flTimeValue));
        			}
                    tG.addChild(shape);
        		}
        		else {
                	Sphere sphere = new Sphere(radius, Primitive.GENERATE_NORMALS, app);
                	        			
        			if (flTimeValue != -999) {
        				sphere.setName("Time_Value = " + (int)Math.round(flTimeValue));
        			}
                    tG.addChild(sphere);
        		}
                
                bG.addChild(tG);
                // Created on the first kept point. If every point is near a source, no node is
                // made and nothing is attached.
                if (deltaTimeDetachNode == null) {
                	deltaTimeDetachNode = new BranchGroup();
                	deltaTimeDetachNode.setCapability(BranchGroup.ALLOW_DETACH);
                	deltaTimeDetachNode.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                }
                deltaTimeDetachNode.addChild(bG);
                
                // Checked after each marker, so a cancel stops the build within one point.
                if (isDeltaTimeCancelled) {
                	return;
                }
    		}
    	}
    	
    	if (deltaTimeDetachNode != null) {
    		DesignCanvas.root.addChild(deltaTimeDetachNode);
    	}
    }
        
    /**
     * Runs on a worker thread for one chunk. For each point it first computes the band-weighted
     * energy of each source and their combined level. A point is marked for bypass when the two
     * sources differ by more than dbDiff, or when it lies more than lowDBRange below the loudest
     * point of this chunk. Each kept point then gets the absolute difference between the two
     * sources' average arrival times; bypassed points get -999. Both output lists are filled in
     * point order.
     */
    public static void computeSurfaceTimeGraph(TimeSurface timeSurface, Cabinet cabinet1, Cabinet cabinet2) {
    	// Without two sources nothing is written, and the chunk keeps whatever time lists it had.
    	if ((cabinet1 == null) || (cabinet2 == null)) {
    		return;
    	}
		// The combo selections are read once at the start of the chunk, so every point in it uses
		// the same band and weighting.
		int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;
		String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();
		List<Double> timeValues = new ArrayList<Double>();
		// The lists are attached before filling. The monitor reads them only after this worker
		// reports done.
		timeSurface.setTimeValues(timeValues);
		List<Double> ampDiffs = new ArrayList<Double>();
		timeSurface.setAmpDiffs(ampDiffs);
		List<Point3d> pointList = timeSurface.getPoints();
		List<Double> ampList1 = new ArrayList<Double>();
		List<Double> ampList2 = new ArrayList<Double>();
		List<Boolean> byPassIdxList = new ArrayList<Boolean>();
		List<Double> totalAmps = new ArrayList<Double>();
		double maxVal = Integer.MIN_VALUE;
		
		// Calculate Single Frequency Segment if All Frequency Segments not selected.
		if (iFreqIdx != 31) {
			String freqIndex = "" + iFreqIdx;
			for (int i = 0; i < pointList.size(); i++) {		
				Point3d point = pointList.get(i);		
				double amplitude1 = 0;
				// A SubArray's energy is the sum of weighted |p|² over its subs. calcPressureISO
				// has no SubArray branch, so arrays are always expanded here.
				if (cabinet1 instanceof SubArray) {
					SubArray subArray = (SubArray)cabinet1;
					for (Sub sub : subArray.getSubList()) {
						amplitude1 = amplitude1 + AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, sub)), 2.0);
					}
				}
				else {
					amplitude1 = AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, cabinet1)), 2.0);
				}
				double amplitude2 = 0;
				if (cabinet2 instanceof SubArray) {
					SubArray subArray = (SubArray)cabinet2;
					for (Sub sub : subArray.getSubList()) {
						amplitude2 = amplitude2 + AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, sub)), 2.0);
					}
				}
				else {
					amplitude2 = AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, cabinet2)), 2.0);
				}
				double totalAmp = amplitude1 + amplitude2;
				// Level in dB is 10·log10(energy / 4e-10). For example, energy 4e-8 gives 20 dB
				// and 4e-6 gives 40 dB.
				double finalValue = 10 * Math.log10((totalAmp)/(4e-10));
				
			    totalAmps.add(new Double(finalValue));
			    if (finalValue > maxVal) {
			    	maxVal = finalValue;
			    }
			    
				// In this branch the per-source lists hold dB values straight away.
				amplitude1 = 10 * Math.log10((amplitude1)/(4e-10));
				amplitude2 = 10 * Math.log10((amplitude2)/(4e-10));
				
				// Compute amplitude difference.
				double ampDiff = Math.abs(amplitude1 - amplitude2);
				// The test is strictly greater, so a difference equal to dbDiff still gets a time
				// value.
				if (ampDiff > DesignDeltaTimePanel.dbDiff) {
					byPassIdxList.add(new Boolean(true));
				}
				else {
					byPassIdxList.add(new Boolean(false));
				}
				
				ampList1.add(new Double(amplitude1));
				ampList2.add(new Double(amplitude2));
				
				// Reported once per point, matching the one unit per point counted by
				// computeDeltaTimeGraphSteps.
				progress = progress + steps;
				MainPanelDisplay.progressBar.setValue((int)Math.floor(progress));
			}
			
		    // Compute lowDBRange. If (totalAmp < maxVal - lowDBRange) Bypass time computation.
		    for (int i = 0; i < pointList.size(); i++) {
		    	double totalAmp = totalAmps.get(i).doubleValue();
		    	// For example, maxVal 95 and lowDBRange 20 bypass every point below 75 dB, even if
		    	// its level difference is small.
		    	if (totalAmp < maxVal - DesignDeltaTimePanel.lowDBRange) {
		    		byPassIdxList.set(i, new Boolean(true));
		    	}
		    }
		}
		else {
			// All-bands case. Energies are summed linearly over bands 1 to 31 before any dB
			// conversion, so the band loops come first, and the level and bypass steps run once at
			// the end.
			for (int i = 1; i <= 31; i++) {
				String freqIndex = "" + i;
				for (int idx = 0; idx < pointList.size(); idx++) {
					Point3d point = pointList.get(idx);
					
					Double savedVal1 = null;
					// During the first band the lists are shorter than the point list, so a zero
					// entry is appended. From the second band on, the running total at idx is read
					// back and added to.
					if (ampList1.size() != pointList.size()) {
						savedVal1 = new Double(0);
						ampList1.add(savedVal1);
					}
					else {
						savedVal1 = ampList1.get(idx);
					}
					Double savedVal2 = null;
					if (ampList2.size() != pointList.size()) {
						savedVal2 = new Double(0);
						ampList2.add(savedVal2);
					}
					else {
						savedVal2 = ampList2.get(idx);
					}
					
					double amplitude1 = 0;
					if (cabinet1 instanceof SubArray) {
						SubArray subArray = (SubArray)cabinet1;
						for (Sub sub : subArray.getSubList()) {
							amplitude1 = amplitude1 + AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, sub)), 2.0);
						}
					}
					else {
						amplitude1 = amplitude1 + AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, cabinet1)), 2.0);
					}
					amplitude1 = savedVal1.doubleValue() + amplitude1;
					savedVal1 = new Double(amplitude1);
					ampList1.set(idx, savedVal1);
					
					double amplitude2 = 0;
					if (cabinet2 instanceof SubArray) {
						SubArray subArray = (SubArray)cabinet2;
						for (Sub sub : subArray.getSubList()) {
							amplitude2 = amplitude2 + AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, sub)), 2.0);
						}
					}
					else {
						amplitude2 = amplitude2 + AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, cabinet2)), 2.0);
					}
					amplitude2 = savedVal2.doubleValue() + amplitude2;
					savedVal2 = new Double(amplitude2);
					ampList2.set(idx, savedVal2);
				}
				
				// Reported once per band per chunk, matching the 31 units per chunk counted
				// earlier.
				progress = progress + steps;
				MainPanelDisplay.progressBar.setValue((int)Math.floor(progress));
			}
			
			// Compute totalAmps and maxVal.
			for (int idx = 0; idx < pointList.size(); idx++) {
				Double value1 = ampList1.get(idx);
				Double value2 = ampList2.get(idx);
				double value = value1.doubleValue() + value2.doubleValue();
				double finalValue = 10 * Math.log10((value)/(4e-10));
			    totalAmps.add(new Double(finalValue));
			    if (finalValue > maxVal) {
			    	maxVal = finalValue;
			    }
			}
			
			// Compute byPass array. 
			// True = Bypass delta time computation.
			// False = Compute delta time.
			for (int idx = 0; idx < ampList1.size(); idx++) {
				Double value1 = ampList1.get(idx);
				Double value2 = ampList2.get(idx);
				double finalValue1 = 10 * Math.log10((value1)/(4e-10));
				double finalValue2 = 10 * Math.log10((value2)/(4e-10));
				ampList1.set(idx, finalValue1);
				ampList2.set(idx, finalValue2);
				
				double ampDiff = Math.abs(finalValue1 - finalValue2);
				boolean byPass = false;
				if (ampDiff > DesignDeltaTimePanel.dbDiff) {
					byPass = true;
				}
				
				// Compute lowDBRange. If (totalAmp < maxVal - lowDBRange) Bypass time computation.
				double totalAmp = totalAmps.get(idx).doubleValue();
				if (totalAmp < maxVal - DesignDeltaTimePanel.lowDBRange) {
					byPass = true;
				}
				byPassIdxList.add(new Boolean(byPass));
			}
		}
	

		// Both branches end with one bypass flag per point, which drives this time pass.
		for (int i = 0; i < pointList.size(); i++) {
			boolean byPass = byPassIdxList.get(i).booleanValue();
			if (byPass) {
				// Compute amplitude difference.
				double amp1 = ampList1.get(i).doubleValue();				
				double amp2 = ampList2.get(i).doubleValue();
				double ampDiff = Math.abs(amp1 - amp2);
				// Bypassed points still record their level difference so colouring can test it.
				// The time slot gets the -999 marker.
				ampDiffs.add(new Double(ampDiff));
				timeValues.add(new Double(-999));
			}
			else {
				Point3d point = pointList.get(i);
				// Speed divided by 1000 gives distance per millisecond, so dist /
				// metersPerMilliSecond is a travel time in ms. For example, speed 343 and distance
				// 3.43 give 10 ms.
				double metersPerMilliSecond = AcousticData.getSpeed()/1000.0;
				double timeVal1 = 0;
				// Compute group 1 time.
				if (cabinet1 instanceof SubArray) {
					SubArray subArray = (SubArray)cabinet1;
					for (Sub sub : subArray.getSubList()) {
						Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);       
				    	Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
						Matrix4d transformMatrix = new Matrix4d();
						transformMatrix.setIdentity();
						transformMatrix.mul(refAxisMatrix);
						ReferenceLocation referenceLocation = sub.getReferenceLocation();  
						double hAngle = referenceLocation.getHAngle();
						
						// Subs inside an array get only the horizontal angle, turned about each
						// sub's first reference point as in isPointNearArray.
						if (hAngle != 0) {
							Transform3D viewTranslation = new Transform3D();
							
							// Get VH Matrix.
		                	Point3d worldRef1 = new Point3d();                	
		                	worldRef1.x = sub.getReference1().x;
		                	worldRef1.y = sub.getReference1().y;
		                	worldRef1.z = sub.getReference1().z;
		                	Util.multiply(worldRef1, worldRefAxisMatrix);
		                	Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
		                	viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
							Transform3D transform = new Transform3D();
		            		transform.rotZ(Math.toRadians(hAngle));
		                	viewTranslation.mul(transform);
		                	Transform3D inverseTranslation = new Transform3D();
		                	inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));	                	
		                	viewTranslation.mul(inverseTranslation);
		                	Matrix4d vhMatrix = new Matrix4d();
		                	viewTranslation.get(vhMatrix);
		                	transformMatrix.mul(vhMatrix, transformMatrix);
		               	}
						int nBoxes = sub.getNumBoxes();
						double timeValEachCol = 0;
						for (int j = 0; j < nBoxes; j++) {
							Box box = sub.getBoxes().get(j);
							// Box centres of gravity are placed with the cabinet's matrix and then
							// measured to the sample point.
							Point3d centerPoint = Util.convertToDrawingUnit(box.getCenterOfGravity());
							Util.multiply(centerPoint, transformMatrix);
						 	double dist = centerPoint.distance(point);
						 	timeValEachCol = timeValEachCol + (dist/metersPerMilliSecond) + box.getDelay();
						}
						timeValEachCol = timeValEachCol/nBoxes;
						double mainDelay = 0;
						// If getMainDelay throws, the delay counts as zero.
						try {
							mainDelay = sub.getMainDelay();
						}
						catch (Exception ex) {
						}
						timeValEachCol = timeValEachCol + mainDelay;
						timeVal1 = timeVal1 + timeValEachCol;
					}
					timeVal1 = timeVal1/((SubArray)cabinet1).getNumColumns();
				}
				else if (cabinet1 instanceof YArray) {
					// Y arrays average plain travel time over their boxes. Box delays are not
					// added here, only the array's main delay.
					YArray yArray = (YArray)cabinet1;
					Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, false);       
			    	Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, true);
					Matrix4d transformMatrix = new Matrix4d();
					transformMatrix.setIdentity();
					transformMatrix.mul(refAxisMatrix);
					ReferenceLocation referenceLocation = yArray.getReferenceLocation();  
					double hAngle = referenceLocation.getHAngle();
					
					if (hAngle != 0) {
						Transform3D viewTranslation = new Transform3D();
						
						// Get VH Matrix.
	                	Point3d worldRef1 = new Point3d();                	
	                	worldRef1.x = yArray.getReference1().x;
	                	worldRef1.y = yArray.getReference1().y;
	                	worldRef1.z = yArray.getReference1().z;
	                	Util.multiply(worldRef1, worldRefAxisMatrix);
	                	Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
	                	viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
						Transform3D transform = new Transform3D();
	            		transform.rotZ(Math.toRadians(hAngle));
	                	viewTranslation.mul(transform);
	                	Transform3D inverseTranslation = new Transform3D();
	                	inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));	                	
	                	viewTranslation.mul(inverseTranslation);
	                	Matrix4d vhMatrix = new Matrix4d();
	                	viewTranslation.get(vhMatrix);
	                	transformMatrix.mul(vhMatrix, transformMatrix);
	               	}
					int nBoxes = yArray.getNumBoxes();
					for (int j = 0; j < nBoxes; j++) {
						Box box = yArray.getBoxes().get(j);
						Point3d centerPoint = Util.convertToDrawingUnit(box.getCenterOfGravity());
						Util.multiply(centerPoint, transformMatrix);
					 	double dist = centerPoint.distance(point);
					 	timeVal1 = timeVal1 + (dist/metersPerMilliSecond);
					}
					timeVal1 = timeVal1/nBoxes;
					double mainDelay = 0;
					try {
						mainDelay = yArray.getMainDelay();
					}
					catch (Exception ex) {
					}
					timeVal1 = timeVal1 + mainDelay;
				}
				else if (cabinet1 instanceof Sub) {
					// A single sub averages travel time plus box delay over its boxes, then adds
					// the main delay. Splay is applied only to stacked subs.
					Sub sub = (Sub)cabinet1;
					Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);       
			    	Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
					Matrix4d transformMatrix = new Matrix4d();
					transformMatrix.setIdentity();
					transformMatrix.mul(refAxisMatrix);
					ReferenceLocation referenceLocation = sub.getReferenceLocation();  
					double hAngle = referenceLocation.getHAngle();
					double sAngle = referenceLocation.getSAngle();
					
					if (hAngle != 0 || (sAngle != 0 && sub.getInstallationType().equals("Stack"))) {
						Transform3D viewTranslation = new Transform3D();
						
						// Get VH Matrix.
	                	Point3d worldRef1 = new Point3d();                	
	                	worldRef1.x = sub.getReference1().x;
	                	worldRef1.y = sub.getReference1().y;
	                	worldRef1.z = sub.getReference1().z;
	                	Util.multiply(worldRef1, worldRefAxisMatrix);
	                	Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
	                	viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
	                	if (sAngle != 0 && cabinet1.getInstallationType().equals("Stack")) {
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
					int nBoxes = sub.getNumBoxes();
					for (int j = 0; j < nBoxes; j++) {
						Box box = sub.getBoxes().get(j);
						Point3d centerPoint = Util.convertToDrawingUnit(box.getCenterOfGravity());
						Util.multiply(centerPoint, transformMatrix);
					 	double dist = centerPoint.distance(point);
					 	timeVal1 = timeVal1 + (dist/metersPerMilliSecond) + box.getDelay();
					}
					timeVal1 = timeVal1/nBoxes;
					double mainDelay = 0;
					try {
						mainDelay = sub.getMainDelay();
					}
					catch (Exception ex) {
					}
					timeVal1 = timeVal1 + mainDelay;
				}
				else if (cabinet1 instanceof Point) {
					// A Point cabinet has one box, so its time is that box's travel time and delay
					// plus the main delay, with no averaging.
					Point pointSerie = (Point)cabinet1;
					Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(pointSerie, false);       
			    	Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(pointSerie, true);
					Matrix4d transformMatrix = new Matrix4d();
					transformMatrix.setIdentity();
					transformMatrix.mul(refAxisMatrix);
					ReferenceLocation referenceLocation = pointSerie.getReferenceLocation();  
					double hAngle = referenceLocation.getHAngle();
					double sAngle = referenceLocation.getSAngle();
					
					if (hAngle != 0 || sAngle != 0) {	                	
	                	Point3d worldRef1 = new Point3d();                	
	                	worldRef1.x = pointSerie.getReference1().x;
	                	worldRef1.y = pointSerie.getReference1().y;
	                	worldRef1.z = pointSerie.getReference1().z;
	                	Util.multiply(worldRef1, worldRefAxisMatrix);	                	
	                	Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
	                	
						Transform3D viewTranslation = new Transform3D();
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
	                	Transform3D inverseTranslation = new Transform3D();
	                	inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));	                
	                	viewTranslation.mul(inverseTranslation);
	                	Matrix4d vhMatrix = new Matrix4d();
	                	viewTranslation.get(vhMatrix);
	                	transformMatrix.mul(vhMatrix, transformMatrix);
	                }
					Box box = pointSerie.getBox();
					Point3d centerPoint = Util.convertToDrawingUnit(box.getCenterOfGravity());
					Util.multiply(centerPoint, transformMatrix);
				 	double dist = centerPoint.distance(point);
				 	timeVal1 = timeVal1 + (dist/metersPerMilliSecond) + box.getDelay();
					double mainDelay = 0;
					try {
						mainDelay = pointSerie.getMainDelay();
					}
					catch (Exception ex) {
					}
					timeVal1 = timeVal1 + mainDelay;
				}
				
				// Compute group 2 time.
				double timeVal2 = 0;
				if (cabinet2 instanceof SubArray) {
					SubArray subArray = (SubArray)cabinet2;
					for (Sub sub : subArray.getSubList()) {
						Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);       
				    	Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
						Matrix4d transformMatrix = new Matrix4d();
						transformMatrix.setIdentity();
						transformMatrix.mul(refAxisMatrix);
						ReferenceLocation referenceLocation = sub.getReferenceLocation();  
						double hAngle = referenceLocation.getHAngle();
						
						if (hAngle != 0) {
							Transform3D viewTranslation = new Transform3D();
							
							// Get VH Matrix.
		                	Point3d worldRef1 = new Point3d();                	
		                	worldRef1.x = sub.getReference1().x;
		                	worldRef1.y = sub.getReference1().y;
		                	worldRef1.z = sub.getReference1().z;
		                	Util.multiply(worldRef1, worldRefAxisMatrix);
		                	Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
		                	viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
							Transform3D transform = new Transform3D();
		            		transform.rotZ(Math.toRadians(hAngle));
		                	viewTranslation.mul(transform);
		                	Transform3D inverseTranslation = new Transform3D();
		                	inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));	                	
		                	viewTranslation.mul(inverseTranslation);
		                	Matrix4d vhMatrix = new Matrix4d();
		                	viewTranslation.get(vhMatrix);
		                	transformMatrix.mul(vhMatrix, transformMatrix);
		               	}
						
						int nBoxes = sub.getNumBoxes();
						double timeValEachCol = 0;
						for (int j = 0; j < nBoxes; j++) {
							Box box = sub.getBoxes().get(j);
							Point3d centerPoint = Util.convertToDrawingUnit(box.getCenterOfGravity());
							Util.multiply(centerPoint, transformMatrix);
						 	double dist = centerPoint.distance(point);
						 	timeValEachCol = timeValEachCol + (dist/metersPerMilliSecond) + box.getDelay();
						}
						timeValEachCol = timeValEachCol/nBoxes;
						double mainDelay = 0;
						try {
							mainDelay = sub.getMainDelay();
						}
						catch (Exception ex) {
						}
						timeValEachCol = timeValEachCol + mainDelay;
						timeVal2 = timeVal2 + timeValEachCol;
					}
					timeVal2 = timeVal2/((SubArray)cabinet2).getNumColumns();
				}
				else if (cabinet2 instanceof YArray) {
					
					YArray yArray = (YArray)cabinet2;
					Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, false);       
			    	Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, true);
					Matrix4d transformMatrix = new Matrix4d();
					transformMatrix.setIdentity();
					transformMatrix.mul(refAxisMatrix);
					ReferenceLocation referenceLocation = yArray.getReferenceLocation();  
					double hAngle = referenceLocation.getHAngle();
					
					if (hAngle != 0) {
						Transform3D viewTranslation = new Transform3D();
						
						// Get VH Matrix.
	                	Point3d worldRef1 = new Point3d();                	
	                	worldRef1.x = yArray.getReference1().x;
	                	worldRef1.y = yArray.getReference1().y;
	                	worldRef1.z = yArray.getReference1().z;
	                	Util.multiply(worldRef1, worldRefAxisMatrix);
	                	Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
	                	viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
						Transform3D transform = new Transform3D();
	            		transform.rotZ(Math.toRadians(hAngle));
	                	viewTranslation.mul(transform);
	                	Transform3D inverseTranslation = new Transform3D();
	                	inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));	                	
	                	viewTranslation.mul(inverseTranslation);
	                	Matrix4d vhMatrix = new Matrix4d();
	                	viewTranslation.get(vhMatrix);
	                	transformMatrix.mul(vhMatrix, transformMatrix);
	               	}
					
					int nBoxes = yArray.getNumBoxes();
					for (int j = 0; j < nBoxes; j++) {
						Box box = yArray.getBoxes().get(j);
						Point3d centerPoint = Util.convertToDrawingUnit(box.getCenterOfGravity());
						Util.multiply(centerPoint, transformMatrix);
					 	double dist = centerPoint.distance(point);	 
					 	timeVal2 = timeVal2 + (dist/metersPerMilliSecond);
					}
					timeVal2 = timeVal2/nBoxes;
					double mainDelay = 0;
					try {
						mainDelay = yArray.getMainDelay();
					}
					catch (Exception ex) {
					}
					timeVal2 = timeVal2 + mainDelay;
				}
				else if (cabinet2 instanceof Sub) {
					Sub sub = (Sub)cabinet2;
					Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);       
			    	Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
					Matrix4d transformMatrix = new Matrix4d();
					transformMatrix.setIdentity();
					transformMatrix.mul(refAxisMatrix);
					ReferenceLocation referenceLocation = sub.getReferenceLocation();  
					double hAngle = referenceLocation.getHAngle();
					double sAngle = referenceLocation.getSAngle();
					
					if (hAngle != 0 || (sAngle != 0 && sub.getInstallationType().equals("Stack"))) {
						Transform3D viewTranslation = new Transform3D();
						
						// Get VH Matrix.
	                	Point3d worldRef1 = new Point3d();                	
	                	worldRef1.x = sub.getReference1().x;
	                	worldRef1.y = sub.getReference1().y;
	                	worldRef1.z = sub.getReference1().z;
	                	Util.multiply(worldRef1, worldRefAxisMatrix);
	                	Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
	                	viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
	                	if (sAngle != 0 && cabinet2.getInstallationType().equals("Stack")) {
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
					
					int nBoxes = sub.getNumBoxes();
					for (int j = 0; j < nBoxes; j++) {
						Box box = sub.getBoxes().get(j);
						Point3d centerPoint = Util.convertToDrawingUnit(box.getCenterOfGravity());
						Util.multiply(centerPoint, transformMatrix);
					 	double dist = centerPoint.distance(point);
					 	timeVal2 = timeVal2 + (dist/metersPerMilliSecond) + box.getDelay();
					}
					timeVal2 = timeVal2/nBoxes;
					double mainDelay = 0;
					try {
						mainDelay = sub.getMainDelay();
					}
					catch (Exception ex) {
					}
					timeVal2 = timeVal2 + mainDelay;
				}
				else if (cabinet2 instanceof Point) {
					Point pointSerie = (Point)cabinet2;
					Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(pointSerie, false);       
			    	Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(pointSerie, true);
					Matrix4d transformMatrix = new Matrix4d();
					transformMatrix.setIdentity();
					transformMatrix.mul(refAxisMatrix);
					ReferenceLocation referenceLocation = pointSerie.getReferenceLocation();  
					double hAngle = referenceLocation.getHAngle();
					double sAngle = referenceLocation.getSAngle();
					
					if (hAngle != 0 || sAngle != 0) {	                	
	                	Point3d worldRef1 = new Point3d();                	
	                	worldRef1.x = pointSerie.getReference1().x;
	                	worldRef1.y = pointSerie.getReference1().y;
	                	worldRef1.z = pointSerie.getReference1().z;
	                	Util.multiply(worldRef1, worldRefAxisMatrix);	                	
	                	Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
	                	
						Transform3D viewTranslation = new Transform3D();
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
	                	Transform3D inverseTranslation = new Transform3D();
	                	inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));	                
	                	viewTranslation.mul(inverseTranslation);
	                	Matrix4d vhMatrix = new Matrix4d();
	                	viewTranslation.get(vhMatrix);
	                	transformMatrix.mul(vhMatrix, transformMatrix);
	                }
					Box box = pointSerie.getBox();
					Point3d centerPoint = Util.convertToDrawingUnit(box.getCenterOfGravity());
					Util.multiply(centerPoint, transformMatrix);
				 	double dist = centerPoint.distance(point);
				 	timeVal2 = timeVal2 + (dist/metersPerMilliSecond) + box.getDelay();
					double mainDelay = 0;
					try {
						mainDelay = pointSerie.getMainDelay();
					}
					catch (Exception ex) {
					}
					timeVal2 = timeVal2 + mainDelay;
				}								
				// Only the size of the difference is kept, so it does not matter which source
				// arrives first. For example, 18.4 ms and 12.1 ms give 6.3 ms before
				// Util.getOnePrecision is applied.
				double time = timeVal1 - timeVal2;
				time = Util.getOnePrecision(Math.abs(time));
				
				timeValues.add(new Double(time));
				
				// Compute amplitude difference.
				double amp1 = ampList1.get(i).doubleValue();				
				double amp2 = ampList2.get(i).doubleValue();
				// Taken from the dB lists filled above, so it matches the difference used for the
				// bypass test.
				double ampDiff = Math.abs(amp1 - amp2);
				ampDiffs.add(new Double(ampDiff));
			}
		}
    }
    
	/**
	 * Returns the complex pressure one cabinet produces at a point in the given band, summed over
	 * its boxes. Each box contributes a real magnitude: meter pressure, gain, vertical and
	 * horizontal directivity, filter and air-loss factor, divided by distance. This is turned by
	 * the phase for -k·R, inverted for flipped polarity and shifted by the delay phase. The sum is
	 * finally scaled by the cabinet's main gain. Only Point, YArray and Sub cabinets are handled;
	 * any other type yields zero.
	 */
	public static Complex calcPressureISO(Point3d point, String freqIdx, Cabinet cabinet) {
		Complex resultPressure = new Complex(0, 0);
		Complex h = new Complex(0, 0);
		// k is looked up per band. freqIdx is the one-based band key as a string.
		double k = AcousticData.getK().get(freqIdx).doubleValue();
		// Multiplying by this value flips the sign of a box's pressure when its polarity flag is
		// set.
		Complex temp = new Complex(-1, 0);
		
		double hAngle = cabinet.getReferenceLocation().getHAngle();
		String groupName = cabinet.getGroupName();
		CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
		String refAxisName = group.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		double refAxisAngle = refAxis.getAngleInDegrees();
		// The horizontal aim is the reference-axis angle plus the cabinet's own angle, in degrees.
		hAngle = refAxisAngle + hAngle;
		
		if (cabinet instanceof Point) {
			double sAngle = cabinet.getReferenceLocation().getSAngle();
			// With splay set, the horizontal aim comes instead from the ray vector in the XY
			// plane: its angle to +X, negated when y is negative, and 0 for a vertical ray. For
			// example, a ray of (1,-1,z) gives -45.
			if (sAngle != 0) {
	        	Vector2d xDir = new Vector2d(1, 0);
	        	Vector3d cabinetRayVec = ((Point)cabinet).getRayVec();
	        	Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);
	        	
	        	hAngle = Math.toDegrees(xDir.angle(rayVec));
	        	if (rayVec.x == 0 && rayVec.y == 0) {
	        		hAngle = 0;
	        	}
	        	else if (rayVec.y < 0) {
	        		hAngle *= -1;
	        	}
        	}
        	
			Box box = ((Point)cabinet).getBox();
			String boxType = box.getType();
			String boxPreset = box.getPreset();

			BoxSpec boxSpec	= BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
			Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());		
			Util.multiply(boxRefPoint, refAxisMatrix);
			
			// Without splay, the vertical angle is the box's summed angle.
			double vAngle = box.getAngle().getSum();
			// With splay, the ray is turned back by the horizontal aim so it lies in the XZ plane,
			// and its elevation is measured. For example, (1,0,1) gives 45 and (1,0,-1) gives -45.
			// A ray with no x part gets 90 or -90 from the sign of z.
			if (sAngle != 0) {
				Vector3d cabinetRayVec = Util.getCopyVector(((Point)cabinet).getRayVec());

	        	Transform3D transform = new Transform3D();
	        	AxisAngle4d rotateAxisAngle = new AxisAngle4d(0.0, 0.0, 1.0, Math.toRadians(-hAngle));
	        	transform.set(rotateAxisAngle);
	        	
	            Matrix4d rotationMatrix	= new Matrix4d();
	        	transform.get(rotationMatrix);

	 			Util.multiply(cabinetRayVec, rotationMatrix);
				Vector2d xDir = new Vector2d(cabinetRayVec.x, 0.0);
				Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.z);
				vAngle = Math.toDegrees(xDir.angle(rayVec));
		 				
				if (xDir.x == 0) {
					if (cabinetRayVec.z < 0) { 			 		
						vAngle = -90;
					}
					else {
						vAngle = 90;
					}
				}
				else if (cabinetRayVec.z < 0) {
					vAngle *= -1;
				}
			}
			
	 		// The directivity parameters supply the distance R and the two angles, phi and theta,
	 		// that the directivity and propagation terms below use.
	 		SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(hAngle, vAngle, boxRefPoint, point);
	 		
	 		// The filter factor is evaluated at the band's third-octave frequency.
	 		double filterCoef = Util.getFilterVal(boxSpec.getFilter(), AcousticData.getfTiersOctaveMap().get(freqIdx));
	 		// Point cabinets use the point-source vertical directivity and take no per-box gain
	 		// factor, unlike the two array branches.
	 		double hval = boxSpec.getMeterPressure() * SimulationUtil.getPointVerticalDirectivity(boxSpec, directivityParameter.getPhi(), freqIdx);
	 		
	 		h.setReal(hval);
			h.setReal(h.getReal()/directivityParameter.getR());
			// Air loss is applied as exp(alpha·R). Whether this attenuates depends on the sign of
			// the stored coefficient.
			h.setReal(h.getReal() * Math.exp(AcousticData.getAlphaAirLoss().get(freqIdx)*directivityParameter.getR()));
			h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), freqIdx) * filterCoef);
			h.setImaginary(0);
			
			// Util.getExp turns the propagation phase -k·R into a complex factor that carries the
			// arrival time into the sum.
			Complex expo = Util.getExp(-1 * k*directivityParameter.getR());
			Complex pressure = Complex.multiply(h, expo);
			// A flipped polarity multiplies the box's pressure by -1.
			if (box.getPolarity()) {
				pressure = Complex.multiply(pressure, temp);
			}
			
			// Adjust delay of source.
	        double val = -1*k * AcousticData.getSpeed() * (cabinet.getMainDelay()/1000.0);
	        // The delay in ms becomes seconds. Multiplied by speed it becomes a distance, and by k
	        // a phase. For example, 2 ms at speed 343 equals 0.686 of extra travel.
	        Complex T = Util.getExp(val);
	        pressure = Complex.multiply(pressure, T);
	 				
			resultPressure = Complex.add(resultPressure, pressure);				 				
		}
		else if (cabinet instanceof YArray) {
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
			List<Box> boxList = ((YArray)cabinet).getBoxes();
			for (int i = 0; i < boxList.size(); i++) {
				Box box = boxList.get(i);
				String boxType = box.getType();
				String boxPreset = box.getPreset();

				BoxSpec boxSpec	= BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
				// exp(ln10·gain/20) equals 10^(gain/20). For example, gain -6 gives about 0.501
				// and gain 0 gives 1.
				double expression = Math.log(10) * box.getGain()/20.0;
				double attenuationPressure = Math.exp(expression);
				Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());		
				Util.multiply(boxRefPoint, refAxisMatrix);
				
		 		SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(hAngle, box.getAngle().getSum(), boxRefPoint, point);

		 		double filterCoef = Util.getFilterVal(boxSpec.getFilter(), AcousticData.getfTiersOctaveMap().get(freqIdx));
		   		
		 		// Curved boxes use the curved-wavefront coefficient. Others use sin(U)/U with U =
		 		// arg·sin(phi), which takes 1 at U = 0 to avoid dividing by zero.
		 		if (boxSpec.isCurved()) {
		 			double val = attenuationPressure * boxSpec.getMeterPressure() * Util.getCurvedWavefrontDirectivityCoef(boxSpec, boxSpec.getVerticalDirectivityArgMap().get(freqIdx).doubleValue(), directivityParameter.getPhi()) ;
		 			h.setReal(val);
		 		}
		 		else {
		 			double U = boxSpec.getVerticalDirectivityArgMap().get(freqIdx).doubleValue() * Math.sin(directivityParameter.getPhi());
		 			double val = attenuationPressure * boxSpec.getMeterPressure() * (U == 0 ? 1.0 : Math.sin(U) / U);
		 			h.setReal(val);
		 		}

				h.setReal(h.getReal()/directivityParameter.getR());
				h.setReal(h.getReal() * Math.exp(AcousticData.getAlphaAirLoss().get(freqIdx)*directivityParameter.getR()));
				h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), freqIdx) * filterCoef);
				h.setImaginary(0);
				
				Complex expo = Util.getExp(-1*k*directivityParameter.getR());
				Complex pressure = Complex.multiply(h, expo);
				if (box.getPolarity()) {
					pressure = Complex.multiply(pressure, temp);
				}

				// Adjust delay of source.
		        double val = -1*k * AcousticData.getSpeed() * (cabinet.getMainDelay()/1000.0);
		        // Y array boxes share the cabinet's main delay only; no per-box delay enters the
		        // phase.
		        Complex T = Util.getExp(val);
		        pressure = Complex.multiply(pressure, T);
		 		
				resultPressure = Complex.add(resultPressure, pressure);
			}
		}
		else if (cabinet instanceof Sub) {
        	double sAngle = cabinet.getReferenceLocation().getSAngle();
        	// Stacked subs with splay take their horizontal aim from the ray vector, as Point
        	// cabinets do.
        	if (sAngle != 0 && cabinet.getInstallationType().equals("Stack")) {
	        	Vector2d xDir = new Vector2d(1, 0);
	        	Vector3d cabinetRayVec = ((Sub)cabinet).getRayVec();
	        	Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);
	        	hAngle = Math.toDegrees(xDir.angle(rayVec));
	        	if (rayVec.x == 0 && rayVec.y == 0) {
	        		hAngle = 0;
	        	}
	        	else if (rayVec.y < 0) {
	        		hAngle *= -1;
	        	}
        	}
			Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
			List<Box> boxList = ((Sub)cabinet).getBoxes();
			for (int i = 0; i < boxList.size(); i++) {
				Box box = boxList.get(i);
				String boxType = box.getType();
				String boxPreset = box.getPreset();

				BoxSpec boxSpec	= BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
				double expression = Math.log(10) * box.getGain()/20.0;
				double attenuationPressure = Math.exp(expression);
				Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());		
				Util.multiply(boxRefPoint, refAxisMatrix);
				
				double vAngle = box.getAngle().getSum();
				// Each box's own ray gives its elevation, so the boxes of one stacked sub can
				// point differently.
				if (sAngle != 0 && cabinet.getInstallationType().equals("Stack")) {
					Vector3d boxRayVec = Util.getCopyVector(box.getRayVec());
					
		        	Transform3D transform = new Transform3D();
		        	AxisAngle4d rotateAxisAngle = new AxisAngle4d(0.0, 0.0, 1.0, Math.toRadians(-hAngle));
		        	transform.set(rotateAxisAngle);
		        	
		            Matrix4d rotationMatrix	= new Matrix4d();
		        	transform.get(rotationMatrix);

		 			Util.multiply(boxRayVec, rotationMatrix);
					Vector2d xDir = new Vector2d(boxRayVec.x, 0.0);
					Vector2d rayVec = new Vector2d(boxRayVec.x, boxRayVec.z);
					vAngle = Math.toDegrees(xDir.angle(rayVec));
			 				
					if (xDir.x == 0) {
						if (boxRayVec.z < 0) { 			 		
							vAngle = -90;
						}
						else {
							vAngle = 90;
						}
					}
					else if (boxRayVec.z < 0) {
						vAngle *= -1;
					}
				}
				
		 		SpeakerPointInfo directivityParameter = SimulationUtil.getDirectivityParameter(hAngle, vAngle, boxRefPoint, point);
		 		
		 		double filterCoef = Util.getFilterVal(boxSpec.getFilter(), AcousticData.getfTiersOctaveMap().get(freqIdx));
		   		
		 		if (boxSpec.isCurved()) {
		 			double val = attenuationPressure * boxSpec.getMeterPressure() * Util.getCurvedWavefrontDirectivityCoef(boxSpec, boxSpec.getVerticalDirectivityArgMap().get(freqIdx).doubleValue(), directivityParameter.getPhi()) ;
		 			h.setReal(val);
		 		}
		 		else {
		 			double U = boxSpec.getVerticalDirectivityArgMap().get(freqIdx).doubleValue() * Math.sin(directivityParameter.getPhi());
		 			double val = attenuationPressure * boxSpec.getMeterPressure() * (U == 0 ? 1.0 : Math.sin(U) / U);
		 			h.setReal(val);
		 		}
		 		h.setReal(h.getReal()/directivityParameter.getR());
		 		h.setReal(h.getReal() * Math.exp(AcousticData.getAlphaAirLoss().get(freqIdx)*directivityParameter.getR()));
		 		h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), freqIdx) * filterCoef);
		 		h.setImaginary(0);
				
				Complex expo = Util.getExp(-1*k*directivityParameter.getR());
				Complex pressure = Complex.multiply(h, expo);
				if (box.getPolarity()) {
					pressure = Complex.multiply(pressure, temp);
				}

				// Adjust delay of source.
		        double val = -1*k * AcousticData.getSpeed() * ((cabinet.getMainDelay() + box.getDelay())/1000.0);
		        // Sub boxes add their own delay to the main delay in the phase term, unlike the
		        // other two branches.
		        Complex T = Util.getExp(val);
		        pressure = Complex.multiply(pressure, T);
		 		
				resultPressure = Complex.add(resultPressure, pressure);
			}
		}
		// The main gain is applied once to the summed pressure as 10^(gain/20). For example, +6
		// gives about 1.995.
		double pow = cabinet.getMainGain()/20.0;
		double mainAttCoef = Math.pow(10, pow); 
		
		Complex att = new Complex(mainAttCoef, 0);
		resultPressure = Complex.multiply(resultPressure, att);
		return resultPressure;
	}
	
	/**
	 * Refills deltaTimeList from scratch: activated stages first, then every activated surface of
	 * every floor. The cancel flag is checked after the stages and after each floor surface, so a
	 * cancel leaves a partial list, which the caller then discards.
	 */
	public static void initDeltaTimeGraph() {
		deltaTimeList.clear();
		
        if (DesignRoomStagePanel.stageMap.size() > 0) {
            // display for all existing stage
    		initStageDeltaTimeGraph();
        }
        if (isDeltaTimeCancelled) {
        	return;
        }
        
        Map<String, Floor> currentFloors = DesignRoomFloorPanel.floorMap;
        Iterator it = currentFloors.entrySet().iterator();
        while (it.hasNext()) {
            
            Map.Entry entry = (Map.Entry) it.next();
            Floor floor = (Floor) entry.getValue();
            List<Surface> surfaceList = floor.getSurfaceList();
        
            // Inactive surfaces add nothing, but the cancel check still runs for them.
            for (Surface surface : surfaceList) {
            	if (surface.isActivated()) {
                    initSurfaceDeltaTime(surface);
            	}
                if (isDeltaTimeCancelled) {
                	return;
                }
            }
        }
	}
	
    /**
     * Sends a surface to its filler by concrete type. The first matching test wins, and surface
     * types not listed add no points.
     */
    public static void initSurfaceDeltaTime(Surface sf) {
        
        if (sf instanceof RevolveSurface) {
        	initTimeRevolveSurface((RevolveSurface) sf);
        }
        else if (sf instanceof ExtrudeSurface) {
        	initTimeExtrudeSurface((ExtrudeSurface) sf);
        }
        else if (sf instanceof QuadSurface) {
        	initTimeQuadSurface((QuadSurface) sf);
        }
        else if (sf instanceof ArcQuadSurface) {
        	initTimeArcQuadSurface((ArcQuadSurface) sf);
        }
        else if (sf instanceof ArcTriSurface) {
        	initTimeArcTriSurface((ArcTriSurface) sf);
        }
        else if (sf instanceof TriSurface) {
        	initTimeTriSurface((TriSurface) sf);
        }
        else if (sf instanceof CircleSurface) {
        	initTimeCircleSurface((CircleSurface) sf);
        }
    } 
    
    /**
     * Converts the three corners to drawing units and moves them with the surface's scene
     * transform from DesignCanvas.surfaceTGMap, so points are sampled where the surface is drawn.
     * The triangle is then filled.
     */
    public static void initTimeTriSurface(TriSurface surface) {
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
        // Looked up per floor and then by surface id. The transform read from it places the
        // surface in the scene.
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d(); 
        transform.get(matrix);
        
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        
        initTimeTriSurfaceImpl(v0, v1, v2);
    }
    
    /**
     * Samples a quad whose two opposite edges may be arcs. A negative arc radius marks an arc bent
     * inward, and each of the four sign cases splits the shape into quads and fan triangles that
     * are filled separately. Arc point lists are read with indices up to 11, so they are expected
     * to hold 12 points. A list containing NaN values is not used.
     */
    public static void initTimeArcQuadSurface(ArcQuadSurface surface) {
    	
        String floorName = surface.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup tG = surfaceMap.get(surface.getID());

        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d(); 
        transform.get(matrix);
        
    	Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
    	String refAxisName = floor.getRefAxisName();
        if (!(surface.getArcRadius1() < 0) && !(surface.getArcRadius2() < 0)) {
        	// Neither side is concaved in.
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
            // When both edge vectors are zero the quad goes to the reference-axis split; otherwise
            // it is filled directly.
            if ((v1Dir.length() == 0) && (v2Dir.length() == 0)) {
            	processInitTimeSymmetryQuad(refAxisName, v0, v1, v2, v3);
            }
            else {
                initDeltaTimeQuadImplDownward(v0, v1, v2, v3);
            }
            
            // An outward arc adds a cap between the straight edge and the arc, filled as 11
            // triangles fanned from the edge midpoint, one per arc segment.
            if (!Util.containsNaN(pointList1)) {
                Point3d midPoint1 = new Point3d();
                midPoint1.x = (v0.x + v1.x)/2;
                midPoint1.y = (v0.y + v1.y)/2;
                midPoint1.z = (v0.z + v1.z)/2;
                for (int i = 0; i < 11; i++) {
                	Point3d point1 = new Point3d();
                	point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
                	point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
                	point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);
                	Point3d point2 = new Point3d();
                	point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
                	point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
                	point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);
                    Util.multiply(point1, matrix);
                    Util.multiply(point2, matrix);
                    initTimeArcTriSurfaceImpl(midPoint1, point1, point2);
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
                	point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
                	point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
                	point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z);
                    Util.multiply(point1, matrix);
                    Util.multiply(point2, matrix);
                    initTimeArcTriSurfaceImpl(midPoint2, point1, point2);
                }
            }
        }
        else if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {
        	// Both sides are concaved in.
        	if (!Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2())) {
        		
            	List<Point3d> pointList1 = surface.getPointList1();
            	List<Point3d> pointList2 = surface.getPointList2();
            	
            	// Strips pair pointList1 read forward with pointList2 read backward, so segment i
            	// of one arc faces its matching segment on the other. Each strip is filled as one
            	// quad.
            	int revIdx = pointList2.size() - 1;
            	for (int i = 0; i < pointList1.size() - 1; i++) {
            		Point3d v0 = Util.convertToDrawingUnit(pointList1.get(i));
            		Point3d v1 = Util.convertToDrawingUnit(pointList1.get(i+1));
            		Point3d v2 = Util.convertToDrawingUnit(pointList2.get(revIdx-1));
            		Point3d v3 = Util.convertToDrawingUnit(pointList2.get(revIdx));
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
                    if ((v1Dir.length() == 0) && (v2Dir.length() == 0)) {
                    	SimulationDeltaTimeUtil.processInitTimeSymmetryQuad(refAxisName, v0, v1, v2, v3);
                    }
                    else {
                    	
                        SimulationDeltaTimeUtil.initDeltaTimeQuadImplDownward(v0, v1, v2, v3);
                    }
                    revIdx--;
            	}
        	}
        }
        else if (surface.getArcRadius1() < 0) {
        	// 1st arc is concaved in.
            Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
            Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
            Util.multiply(v2, matrix);
            Util.multiply(v3, matrix);
            
            // Inward arc 1 is split at its middle: points 0 to 5 fan to one far corner, points 6
            // to 11 fan to the other, and the gap between points 5 and 6 becomes a quad.
            Point3d referencePt1 = v3;
            Point3d referencePt2 = v2;
            List<Point3d> pointList1 = new ArrayList<Point3d>();
            // A failure while converting stops the list short, and the NaN and index guards below
            // decide what is still filled.
            try {
            	for (int i = 0; i < surface.getPointList1().size(); i++) {
                	Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
                	Util.multiply(point, matrix);
                	pointList1.add(point);
            	}
            }
            catch (Exception exc) {
            	// Do nothing.
            }
            List<Point3d> pointList2 = new ArrayList<Point3d>();
            try {
            	for (int i = 0; i < surface.getPointList2().size(); i++) {
                	Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
                	Util.multiply(point, matrix);
                	pointList2.add(point);
            	}
            }
            catch (Exception exc) {
            	// Do nothing.
            }
            Point3d firstPt = null;
            Point3d lastPt = null;
            try {	
            	firstPt = pointList1.get(0);
            	lastPt = pointList1.get(11);
            	// If the arc's last point is nearer v3 than its first, the two corners swap so
            	// each half fans to the corner on its own side.
            	if (lastPt.distance(v3) < firstPt.distance(v3)) {	        	
            		referencePt1 = v2;
            		referencePt2 = v3;
            	}
            }
            catch (Exception exc) {
            	// Do nothing.
            }
            
            if (!Util.containsNaN(pointList1)) {
                for (int i = 0; i < 5; i++) {
                	Point3d point1 = pointList1.get(i);
                	Point3d point2 = pointList1.get(i + 1);
                    initTimeArcTriSurfaceImpl(point1, referencePt1, point2);
                }
                for (int i = 6; i < 11; i++) {
                	Point3d point1 = pointList1.get(i);
                	Point3d point2 = pointList1.get(i + 1);
                    SimulationDeltaTimeUtil.initTimeArcTriSurfaceImpl(point1, referencePt2, point2);
                }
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
                if ((p1Dir.length() == 0) && (p2Dir.length() == 0)) {
                	processInitTimeSymmetryQuad(refAxisName, p0, p1, p2, p3);
                }
                else {
                	
                    initDeltaTimeQuadImplDownward(p0, p1, p2, p3);
                }
            }
            
            // The outward arc 2 is filled as a fan from the midpoint of v2 and v3.
            if (!Util.containsNaN(pointList2)) {
                Point3d midPoint2 = new Point3d();
                midPoint2.x = (v2.x + v3.x)/2;
                midPoint2.y = (v2.y + v3.y)/2;
                midPoint2.z = (v2.z + v3.z)/2;
                
            	for (int i = 0; i < 11; i++) {
            		Point3d point1 = pointList2.get(i);
            		Point3d point2 = pointList2.get(i + 1);
            		SimulationDeltaTimeUtil.initTimeArcTriSurfaceImpl(point1, midPoint2, point2);
                }
            }
        }
        else if (surface.getArcRadius2() < 0) {
        	// 2nd arc is concaved in.
            Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
            Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
            Util.multiply(v0, matrix);
            Util.multiply(v1, matrix);

            // Mirrors the previous case, with the roles of the two arcs exchanged and corners
            // v0/v1 taking the place of v3/v2.
            Point3d referencePt1 = v0;
            Point3d referencePt2 = v1;
            
            List<Point3d> pointList1 = new ArrayList<Point3d>();
            try {
            	for (int i = 0; i < surface.getPointList1().size(); i++) {
                	Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
                	Util.multiply(point, matrix);
                	pointList1.add(point);
            	}
            }
            catch (Exception exc) {
            	// Do nothing.
            }
            List<Point3d> pointList2 = new ArrayList<Point3d>();
            try {
            	for (int i = 0; i < surface.getPointList2().size(); i++) {
                	Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
                	Util.multiply(point, matrix);
                	pointList2.add(point);
            	}
            }
            catch (Exception exc) {
            	// Do nothing.
            }
            Point3d firstPt = null;
            Point3d lastPt = null;
            try {
            	firstPt = pointList2.get(0);
            	lastPt = pointList2.get(11);
                if (lastPt.distance(v0) < firstPt.distance(v0)) {
                	referencePt1 = v1;
                	referencePt2 = v0;
                }
            }
            catch (Exception exc) {
            	// Do nothing.
            }

            if (!Util.containsNaN(pointList2)) {
                for (int i = 0; i < 5; i++) {
                	Point3d point1 = pointList2.get(i);
                	Point3d point2 = pointList2.get(i + 1);
                    initTimeArcTriSurfaceImpl(point1, referencePt1, point2);
                }
                for (int i = 6; i < 11; i++) {
                	Point3d point1 = pointList2.get(i);
                	Point3d point2 = pointList2.get(i + 1);
                    SimulationDeltaTimeUtil.initTimeArcTriSurfaceImpl(point1, referencePt2, point2);
                }
            	// Quad between arc points 5 and 6 and the two reference corners, with the corners
            	// ordered as chosen above.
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
                if ((p1Dir.length() == 0) && (p2Dir.length() == 0)) {
                	processInitTimeSymmetryQuad(refAxisName, p0, p1, p2, p3);
                }
                else {
                	
                    initDeltaTimeQuadImplDownward(p0, p1, p2, p3);
                }
            }
            
            if (!Util.containsNaN(pointList1)) {
                Point3d midPoint1 = new Point3d();
                midPoint1.x = (v0.x + v1.x)/2;
                midPoint1.y = (v0.y + v1.y)/2;
                midPoint1.z = (v0.z + v1.z)/2;
                
            	for (int i = 0; i < 11; i++) {
            		Point3d point1 = pointList1.get(i);
            		Point3d point2 = pointList1.get(i + 1);
            		SimulationDeltaTimeUtil.initTimeArcTriSurfaceImpl(point1, midPoint1, point2);
            	}
            }
        }
    }
    
    /**
     * With an inward arc, the triangle is replaced by 11 fan triangles from v0 to consecutive arc
     * points. With an outward arc, the straight triangle is filled and the cap beyond v1–v2 is
     * fanned from the midpoint of v1 and v2.
     */
    public static void initTimeArcTriSurface(ArcTriSurface surface) {
    	
        String floorName = surface.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        
        if (surface.getArcRadius() < 0) {
            List<Point3d> pointList = surface.getPointList();
        	if (!Util.containsNaN(pointList)) {
                Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
                Util.multiply(v0, matrix);
                for (int i = 0; i < 11; i++) {
                	Point3d point1 = new Point3d();
                	point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
                	point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
                	point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
                	Point3d point2 = new Point3d();
                	point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
                	point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
                	point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);
                    Util.multiply(point1, matrix);
                    Util.multiply(point2, matrix);
                    initTimeArcTriSurfaceImpl(v0, point1, point2);
                }
        	}
        }
        else {
            Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
            Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
            Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
            Util.multiply(v0, matrix);
            Util.multiply(v1, matrix);
            Util.multiply(v2, matrix);
            initTimeTriSurfaceImpl(v0, v1, v2);
            
            List<Point3d> pointList = surface.getPointList();
        	if (!Util.containsNaN(pointList)) {
                Point3d midPoint = new Point3d();
                midPoint.x = (v1.x + v2.x)/2;
                midPoint.y = (v1.y + v2.y)/2;
                midPoint.z = (v1.z + v2.z)/2;
                for (int i = 0; i < 11; i++) {
                	Point3d point1 = new Point3d();
                	point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
                	point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
                	point1.z = Util.convertToDrawingUnit(pointList.get(i).z);
                	Point3d point2 = new Point3d();
                	point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
                	point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
                	point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);
                    Util.multiply(point1, matrix);
                    Util.multiply(point2, matrix);
                    initTimeArcTriSurfaceImpl(midPoint, point1, point2);
                }
        	}
        }
    }
    
    /**
     * Fills a triangle like initTimeTriSurfaceImpl but also samples both row end points on the
     * edges, so thin fan triangles along arcs still get points. It has no centroid fallback, and
     * every accepted point must pass pointInPolygon with tolerance 0.04.
     */
    public static void initTimeArcTriSurfaceImpl(Point3d v0, Point3d v1, Point3d v2) {
    	Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean vEndReached = false;
        boolean hEndReached = false;
        Point3d currPoint = new Point3d();
        
        final double diameter = SimulationDeltaTimeUtil.gridSize;
        SimulationDeltaTimeUtil.radius = (float)diameter/2;
    	
        // Skip if either edge is degenerate.
    	Vector3d v1Dir = new Vector3d();
    	v1Dir.x = v1.x - v0.x;
    	v1Dir.y = v1.y - v0.y;
    	v1Dir.z = v1.z - v0.z;
    	Vector3d v2Dir = new Vector3d();
    	v2Dir.x = v2.x - v0.x;
    	v2Dir.y = v2.y - v0.y;
    	v2Dir.z = v2.z - v0.z;
        if ((v1Dir.length() == 0) || (v2Dir.length() == 0)) {
        	return;
        }
        
        // The chunk is registered before any point is found, so a triangle with no inside point
        // leaves an empty chunk in the list.
        List<Point3d> pointList = new ArrayList<Point3d>();
        TimeSurface timeSurface = new TimeSurface();
        timeSurface.setPoints(pointList);
        SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
        
    	double v1Length = v1Dir.length();
		// One cell as an edge parameter. For example, edge length 4 with gridSize 1 gives a step
		// of 0.25, and starting at half a step (0.125) puts the rows on cell centres.
		double v1TStep = 1.0/(v1Length/diameter);
        double v1T = v1TStep*0.5;
        double v2Length = v2Dir.length();
		double v2TStep = 1.0/(v2Length/diameter);
        double v2T = v2TStep*0.5;
        start.x = v0.x + v1Dir.x*v1T;
        start.y = v0.y + v1Dir.y*v1T;
        start.z = v0.z + v1Dir.z*v1T;
        end.x = v0.x + v2Dir.x*v2T;
        end.y = v0.y + v2Dir.y*v2T;
        end.z = v0.z + v2Dir.z*v2T;
        
        while (!vEndReached) {
            // Used to detect if current grid point is first point of the row.
            boolean firstPass = true;

        	// horizontal direction vector
        	Vector3d hDir = new Vector3d();
        	hDir.x = end.x - start.x;
        	hDir.y = end.y - start.y;
        	hDir.z = end.z - start.z;
            // to avoid overlap
            if (hDir.length() == 0) {
                v1T += v1TStep;
                v2T += v2TStep;
                
                start.x = v0.x + v1Dir.x*v1T;
                start.y = v0.y + v1Dir.y*v1T;
                start.z = v0.z + v1Dir.z*v1T;
                end.x = v0.x + v2Dir.x*v2T;
                end.y = v0.y + v2Dir.y*v2T;
                end.z = v0.z + v2Dir.z*v2T;
                // Also ends the loop when the last rows all collapse to a single point.
                if ((v1T >= 1) && (v2T >= 1)) {
                    vEndReached = true;
                }
                continue;
            }
            
            currPoint = new Point3d();
            currPoint.x = start.x;
            currPoint.y = start.y;
            currPoint.z = start.z;
        	// Row end points are tested before the interior. Each add first checks the chunk size
        	// and opens a new TimeSurface once more than deltaTimeComputePoints points are held.
        	if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
            	if (pointList.size() > SimulationDeltaTimeUtil.deltaTimeComputePoints) {
            		pointList = new ArrayList<Point3d>();
	                timeSurface = new TimeSurface();
	                timeSurface.setPoints(pointList);
	                SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
            	}
        		pointList.add(currPoint);
        	}
        	currPoint = new Point3d();
            currPoint.x = end.x;
            currPoint.y = end.y;
            currPoint.z = end.z;
        	if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
            	if (pointList.size() > SimulationDeltaTimeUtil.deltaTimeComputePoints) {
            		pointList = new ArrayList<Point3d>();
	                timeSurface = new TimeSurface();
	                timeSurface.setPoints(pointList);
	                SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
            	}
        		pointList.add(currPoint);
        	}
            
            // Spacing along a row follows that row's own length. For example, a row of length 3
            // with gridSize 1 gives hT = 0.167, 0.5 and 0.833. The step to 1.167 then ends the row
            // without adding a point.
            double hLength = hDir.length();
            double hTStep = 1.0/(hLength/diameter);
            double hT = hTStep*0.5;
            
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
                if (hT >= 1) {
                    hEndReached = true;
                }
                else {
                	if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
                    	if (pointList.size() > SimulationDeltaTimeUtil.deltaTimeComputePoints) {
                    		pointList = new ArrayList<Point3d>();
        	                timeSurface = new TimeSurface();
        	                timeSurface.setPoints(pointList);
        	                SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
                    	}
                		pointList.add(currPoint);
                	}
                }
                
            }
            // The first row at t of 1 or more is still sampled before this test stops the loop;
            // pointInPolygon rejects whatever lies outside.
            if ((v1T >= 1) && (v2T >= 1)) {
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
     * Samples a disc raised to seating or standing height. Spokes are spaced so neighbours are
     * about one cell apart at the rim, and points along each spoke are one cell apart. The centre
     * is added once, first. All points go into one chunk, without the size limit used elsewhere.
     */
    public static void initTimeCircleSurface(CircleSurface surface) {    	
    	double zOffset = 0;
    	// Points sit at listener height above the surface rather than on it.
    	if (surface.isSeating()) {
    		zOffset = Audience.seatingHeight;
    	}
    	else {
    		zOffset = Audience.standingHeight;
    	}
    	// Entry 0 of the point list is the centre and entry 1 a rim point, so their distance is
    	// the disc radius.
    	Point3d centerPoint = Util.convertToDrawingUnit(surface.getPointList().get(0));
		Point3d startPoint = Util.convertToDrawingUnit(surface.getPointList().get(1));
        centerPoint.z = centerPoint.z + Util.convertToDrawingUnit(zOffset);
        startPoint.z = startPoint.z + Util.convertToDrawingUnit(zOffset);
        
        String floorName = surface.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D refAxisTransform = new Transform3D();
        tG.getTransform(refAxisTransform);
        Matrix4d matrix = new Matrix4d();
        refAxisTransform.get(matrix);
        Util.multiply(startPoint, matrix);
        Util.multiply(centerPoint, matrix);
    	
        final double diameter = SimulationDeltaTimeUtil.gridSize;
        SimulationDeltaTimeUtil.radius = (float)diameter/2;
        
		double x = centerPoint.distance(startPoint);
		double y = diameter;
		// Spoke angle in degrees is atan(gridSize / radius). For example, radius 10 and gridSize 1
		// give about 5.71 degrees and floor(360/5.71) = 63, so 64 spokes with i from 0 to 63.
		double angle = Math.toDegrees(Math.atan(y/x));
		
        List<Point3d> pointList = new ArrayList<Point3d>();
        TimeSurface timeSurface = new TimeSurface();
        timeSurface.setPoints(pointList);
        SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
        int divisions = (int)Math.floor(360/angle);
        
        // The centre is added once here because every spoke starts half a cell away from it.
        pointList.add(centerPoint);

        for (int i = 0; i <= divisions; i++) {
			Point3d refPoint = new Point3d();   	
			refPoint.x = startPoint.x;
			refPoint.y = startPoint.y;
			refPoint.z = startPoint.z;

			Matrix4d transformMatrix = new Matrix4d();
        	Transform3D stageTranslation = new Transform3D();
        	stageTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
        	// transform local to center point.
        	Vector3d axis = surface.getAxis();
        	Transform3D transform = new Transform3D();
        	// Rotation about the surface axis through the centre: translate to the centre, rotate
        	// by i spoke angles, translate back.
        	AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, Math.toRadians(angle*i));
        	transform.set(rotateAxisAngle);
        	stageTranslation.mul(transform);
        	Transform3D inverseTranslation = new Transform3D();
        	inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));	                
        	stageTranslation.mul(inverseTranslation);        	    
        	stageTranslation.get(transformMatrix);

        	// transform refPoint to local frame.
			Util.multiply(refPoint, transformMatrix);
			
        	Vector3d dir = new Vector3d();
        	dir.x = refPoint.x - centerPoint.x;
        	dir.y = refPoint.y - centerPoint.y;
        	dir.z = refPoint.z - centerPoint.z;

        	double vLength = dir.length();
			// For example, radius 10 and gridSize 1 give tStep 0.1 and t = 0.05, 0.15 … 0.95. The
			// last increment reaches 1.05, and that point fails the inside test.
			double tStep = 1.0/(vLength/diameter);
        	double t = tStep*0.5;
        	boolean firstPass = true;
       		while (t < 1.0) {
       			if (firstPass) {
       				firstPass = false;
       			}
       			else {
       				t = t + tStep;
       			}
            	Point3d currPoint = new Point3d();
            	currPoint.x = centerPoint.x + (dir.x * t); 
        		currPoint.y = centerPoint.y + (dir.y * t);
        		currPoint.z = centerPoint.z + (dir.z * t);
        		// Only points strictly inside the rim are kept, so no point lands on the rim
        		// itself.
        		if (currPoint.distance(centerPoint) < startPoint.distance(centerPoint)) {
                	pointList.add(currPoint);
        		}
        	}
		}		
    }
    
    /**
     * Gathers the micro-surfaces of every revolve section, moves their corners with the surface's
     * scene transform, and fills each one as a quad. Micro-surfaces whose two edge vectors are
     * both zero go to the reference-axis split instead.
     */
    public static void initTimeRevolveSurface(RevolveSurface surface) {
        String floorName = surface.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
    	
    	Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
    	String refAxisName = floor.getRefAxisName();

        List<MicroSurface> msList = new ArrayList<MicroSurface>();
        List<RevolveMicroSurface> revList = surface.getRevSurfaceList();
        for (RevolveMicroSurface revMS : revList) {
        	msList.addAll(revMS.getSurfaceList());
        }
        for (int i = 0; i < msList.size(); i++) {
            MicroSurface ms = msList.get(i);
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();
            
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
            if ((v1Dir.length() == 0) && (v2Dir.length() == 0)) {
            	SimulationDeltaTimeUtil.processInitTimeSymmetryQuad(refAxisName, v0, v1, v2, v3);
            }
            else {
            	
                SimulationDeltaTimeUtil.initDeltaTimeQuadImplDownward(v0, v1, v2, v3);
            }
        }
    } 

    /**
     * Same per-micro-surface quad filling as for revolve surfaces, taken from the extrude
     * surface's own list.
     */
    public static void initTimeExtrudeSurface(ExtrudeSurface surface) {
    	
        String floorName = surface.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup tG = surfaceMap.get(surface.getID());

        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d(); 
        transform.get(matrix);
        
    	Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
    	String refAxisName = floor.getRefAxisName();
        for (int i = 0; i < surface.getSurfaceList().size(); i++) {
        	MicroSurface ms = surface.getSurfaceList().get(i);
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();
            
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
            if ((v1Dir.length() == 0) && (v2Dir.length() == 0)) {
            	SimulationDeltaTimeUtil.processInitTimeSymmetryQuad(refAxisName, v0, v1, v2, v3);
            }
            else {
            	
                SimulationDeltaTimeUtil.initDeltaTimeQuadImplDownward(v0, v1, v2, v3);
            }
        }
    }

    /**
     * Corners are converted and transformed before sampling. v0→v1 and v3→v2 are the two edges the
     * rows run between.
     */
    public static void initTimeQuadSurface(QuadSurface surface) {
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
        TransformGroup tG = surfaceMap.get(surface.getID());
        
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);
        
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);

    	Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
    	String refAxisName = floor.getRefAxisName();
    	
    	Vector3d v1Dir = new Vector3d();
    	v1Dir.x = v1.x - v0.x;
    	v1Dir.y = v1.y - v0.y;
    	v1Dir.z = v1.z - v0.z;
    	Vector3d v2Dir = new Vector3d();
    	v2Dir.x = v2.x - v3.x;
    	v2Dir.y = v2.y - v3.y;
    	v2Dir.z = v2.z - v3.z;
        if ((v1Dir.length() == 0) && (v2Dir.length() == 0)) {
        	SimulationDeltaTimeUtil.processInitTimeSymmetryQuad(refAxisName, v0, v1, v2, v3);
        }
        else {
        	
            SimulationDeltaTimeUtil.initDeltaTimeQuadImplDownward(v0, v1, v2, v3);
        }
    }

    /**
     * Splits a quad where the reference-axis line crosses it and fills each half: the half on the
     * v0 or v1 side with the upward filler, the other with the downward filler. The axis line is
     * built from the axis origin, rotated to the axis angle and stretched 500 times its length
     * each way, then intersected in 2D with the four edges. If it crosses neither pair of opposite
     * edges, nothing is added.
     */
    public static void processInitTimeSymmetryQuad(String refAxisName, Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
    	// Split the quad along the reference axis line and fill each half.
    	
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

    	// Find a line along the reference axis.
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
    	// 50 in metres, or its feet equivalent in English units, so the direction vector has the
    	// same physical length in both unit systems.
    	double length = 50;
    	if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
    		length = Util.convertMetersToFeet(length, Precision.NO_PRECISION);
    	}
    	Point3d startPoint = new Point3d(refAxis.getX(),
    			refAxis.getY(), 0);
    	double radian = refAxis.getAngleInRadians();
    	Point3d endPoint = new Point3d(startPoint.x + length,
    			refAxis.getY(), 0);
    	Transform3D rtransform = new Transform3D();
    	rtransform.setTranslation(new Vector3d(startPoint.x, startPoint.y, 0));
    	Transform3D rotation = new Transform3D();
    	rotation.rotZ(radian);
    	rtransform.mul(rotation);
    	Transform3D translate = new Transform3D();
    	translate.setTranslation(new Vector3d(-startPoint.x, -startPoint.y, 0));
    	rtransform.mul(translate);
    	Matrix4d rmatrix = new Matrix4d();
    	rtransform.get(rmatrix);
    	Util.multiply(endPoint, rmatrix);
    	Vector3d dir = new Vector3d();
    	dir.x = endPoint.x - startPoint.x;
    	dir.y = endPoint.y - startPoint.y;
    	dir.z = endPoint.z - startPoint.z;
    	
		Line ray = new Line();
		// Stretching by 500 direction lengths each way gives 25000 units on each side of the
		// origin at the metric length, far beyond the axis origin in both directions.
		ray.X1 = startPoint.x - 500*dir.x;
		ray.Y1 = startPoint.y - 500*dir.y;
		ray.X2 = startPoint.x + 500*dir.x;
		ray.Y2 = startPoint.y + 500*dir.y;
		Point3d iPoint1 = Util.get2DIntersection(ray, line1);
		Point3d iPoint2 = Util.get2DIntersection(ray, line2);
		Point3d iPoint3 = Util.get2DIntersection(ray, line3);
		Point3d iPoint4 = Util.get2DIntersection(ray, line4);
		boolean orientation1 = false;
		boolean orientation2 = false;
		// Edges v0–v1 and v2–v3 are tried first. Edges v1–v2 and v3–v0 are used only when that
		// first pair is not both crossed.
		if ((iPoint1 != null) && (iPoint3 != null)) {
			orientation1 = true;
		}
		else if ((iPoint2 != null) && (iPoint4 != null)){
			orientation2 = true;
		}
		
		if (orientation1) {
			double t = 0;
			// The intersection is found in 2D, so its height is interpolated along the edge, using
			// x when the edge spans more than 0.01 in x and y otherwise. For example, v0.z 0, v1.z
			// 2 and t 0.25 give z 0.5.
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
			
			// Each half is filled as its own quad, with the crossing points as shared corners.
			SimulationDeltaTimeUtil.initDeltaTimeQuadImplUpward(v0, iPoint1, iPoint3, v3);
			SimulationDeltaTimeUtil.initDeltaTimeQuadImplDownward(iPoint1, v1, v2, iPoint3);
		}
		else if (orientation2) {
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
			
			SimulationDeltaTimeUtil.initDeltaTimeQuadImplUpward(v1, iPoint2, iPoint4, v0);
			SimulationDeltaTimeUtil.initDeltaTimeQuadImplDownward(iPoint2, v2, v3, iPoint4);
		}
    }
    
    /**
     * Fills a quad by rows like initDeltaTimeQuadImplDownward, but the rows run between points on
     * the edges v1→v0 and v2→v3, so sampling starts at the v1/v2 side. If either edge has zero
     * length it returns without adding a chunk.
     */
    public static void initDeltaTimeQuadImplUpward(Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
        double minWidth = Integer.MAX_VALUE;
    	Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean vEndReached = false;
        boolean hEndReached = false;
        Point3d currPoint = new Point3d();
        
        final double diameter = SimulationDeltaTimeUtil.gridSize;
        SimulationDeltaTimeUtil.radius = (float)diameter/2;
    	// Skip if either edge is degenerate.
    	Vector3d v1Dir = new Vector3d();
    	// Edge vectors point from v1 to v0 and from v2 to v3, which is why rows start at v1 and
    	// v2.
    	v1Dir.x = v0.x - v1.x;
    	v1Dir.y = v0.y - v1.y;
    	v1Dir.z = v0.z - v1.z;
    	Vector3d v2Dir = new Vector3d();
    	v2Dir.x = v3.x - v2.x;
    	v2Dir.y = v3.y - v2.y;
    	v2Dir.z = v3.z - v2.z;
        if ((v1Dir.length() == 0) || (v2Dir.length() == 0)) {
        	return;
        }
       
        List<Point3d> pointList = new ArrayList<Point3d>();
        TimeSurface timeSurface = new TimeSurface();
        timeSurface.setPoints(pointList);
        SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
        
    	double v1Length = v1Dir.length();
		double v1TStep = 1.0/(v1Length/diameter);
        double v1T = v1TStep*0.5;
        double v2Length = v2Dir.length();
		double v2TStep = 1.0/(v2Length/diameter);
        double v2T = v2TStep*0.5;
        start.x = v1.x + v1Dir.x*v1T;
        start.y = v1.y + v1Dir.y*v1T;
        start.z = v1.z + v1Dir.z*v1T;
        end.x = v2.x + v2Dir.x*v2T;
        end.y = v2.y + v2Dir.y*v2T;
        end.z = v2.z + v2Dir.z*v2T;

        while (!vEndReached) {
            // Used to detect if current grid point is first point of the row.
            boolean firstPass = true;

        	// horizontal direction vector
        	Vector3d hDir = new Vector3d(); 
        	hDir.x = end.x - start.x;
        	hDir.y = end.y - start.y;
        	hDir.z = end.z - start.z;
            
            // to avoid overlap
            if (hDir.length() == 0) {
                v1T += v1TStep;
                v2T += v2TStep;
                
                start.x = v1.x + v1Dir.x*v1T;
                start.y = v1.y + v1Dir.y*v1T;
                start.z = v1.z + v1Dir.z*v1T;
                end.x = v2.x + v2Dir.x*v2T;
                end.y = v2.y + v2Dir.y*v2T;
                end.z = v2.z + v2Dir.z*v2T;
                if ((v1T >= 1) && (v2T >= 1)) {
                    vEndReached = true;
                }
                continue;
            }
            double hLength = hDir.length();
            double hTStep = 1.0/(hLength/diameter);
            double hT = hTStep*0.5;
            
            // The narrowest row is remembered for the fallback below.
            if (hLength < minWidth) {
            	minWidth = hLength;
            }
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
                if (hT >= 1) {
                    hEndReached = true;
            		// A row narrower than one cell that produced no point gets one try at its
            		// midpoint.
            		if (noHPointFound && (hLength < diameter)) {
        				currPoint.x = (start.x + end.x)/2;
        				currPoint.y = (start.y + end.y)/2;
        				currPoint.z = (start.z + end.z)/2;
                    	if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
                    		if (pointList.size() > SimulationDeltaTimeUtil.deltaTimeComputePoints) {
                    			pointList = new ArrayList<Point3d>();
                                timeSurface = new TimeSurface();
                                timeSurface.setPoints(pointList);
                                SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
                    		}
                    		pointList.add(currPoint);
                    	}
            		}
                }
                else {
	            	if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
	                	if (pointList.size() > SimulationDeltaTimeUtil.deltaTimeComputePoints) {
	                		pointList = new ArrayList<Point3d>();
	                        timeSurface = new TimeSurface();
	                        timeSurface.setPoints(pointList);
	                        SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
	                	}
	            		pointList.add(currPoint);
	            		noHPointFound = false;
	        		}
                }
                
            }
            if ((v1T >= 1) && (v2T >= 1)) {
                vEndReached = true;
            }
            else {
                v1T += v1TStep;
                v2T += v2TStep;
                
                start.x = v1.x + v1Dir.x*v1T;
                start.y = v1.y + v1Dir.y*v1T;
                start.z = v1.z + v1Dir.z*v1T;
                end.x = v2.x + v2Dir.x*v2T;
                end.y = v2.y + v2Dir.y*v2T;
                end.z = v2.z + v2Dir.z*v2T;
            }
            hEndReached = false;
        }
    	// If nothing was sampled and the quad is thinner than a cell in any measured direction,
    	// its corner average is added as one point without an inside test. minWidth is first
    	// floored to one decimal: 0.97 becomes 0.9 and 1.04 becomes 1.0, so only the latter
    	// escapes the width test.
    	if (pointList.size() == 0) {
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
    	    		minWidth = minWidth * 10;
    	    		minWidth = Math.floor(minWidth);
    	    		minWidth = minWidth / 10;
    	    	}
    	    	if ((h1Dir.length() < SimulationDeltaTimeUtil.gridSize) || (h2Dir.length() < SimulationDeltaTimeUtil.gridSize) || (minWidth < SimulationDeltaTimeUtil.gridSize) ||
    	    		(v1Dir.length() < SimulationDeltaTimeUtil.gridSize) || (v2Dir.length() < SimulationDeltaTimeUtil.gridSize)) {
    	        	Point3d centerPt = new Point3d();
    	        	centerPt.x = (v0.x + v1.x + v2.x + v3.x)/4;
    	        	centerPt.y = (v0.y + v1.y + v2.y + v3.y)/4;
    	        	centerPt.z = (v0.z + v1.z + v2.z + v3.z)/4;
    	        	pointList.add(centerPt);
    	    	}
	    	}
	    	catch (Exception exc) {
	    		// Do nothing.
	    	}
    	}
    }
    
    /**
     * Samples the top of each activated stage by its type; other stage types add nothing. The
     * cancel flag is checked after every activated stage.
     */
    public static void initStageDeltaTimeGraph() {
        Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();        
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Stage stage = (Stage) entry.getValue();
            if (!stage.isActivated()) {
            	continue;
            }

            if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
                initSquareStageDeltaTimeGraph(stage);
            }
            else if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
                initCircleStageDeltaTimeGraph(stage);
            }
            if (isDeltaTimeCancelled) {
            	return;
            }
        }
    }

	public static void initSquareStageDeltaTimeGraph(Stage stage) {
		// Builds the stage box in its own frame, with the front edge at x = 0 and depth along -x.
		// The box is moved to the stage front and rotated about its centre. Then the stage's scene
		// transform is applied to the top face only, and that face, at height h, is filled.
		double l = Util.convertToDrawingUnit(stage.getDepth());
		double h = Util.convertToDrawingUnit(stage.getHeight());
		double w = Util.convertToDrawingUnit(stage.getWidth());
		
        //created non rot stage model 
        Point3d v0 = new Point3d(-l, -w / 2, h);
        Point3d v1 = new Point3d(0, -w / 2, h);
        Point3d v2 = new Point3d(0, w / 2, h);
        Point3d v3 = new Point3d(-l, w / 2, h);
        Point3d v4 = new Point3d(0, w / 2, 0);
        Point3d v5 = new Point3d(0, -w / 2, 0);
        Point3d v6 = new Point3d(-l, -w / 2, 0);
        Point3d v7 = new Point3d(-l, w / 2, 0);

        //move stage's front edge to the stage front position
        Vector3d stageFrontOffset = new Vector3d();
        stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
        stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
        Transform3D t = new Transform3D();
        t.setTranslation(stageFrontOffset);
        Matrix4d matrix = new Matrix4d();
        t.get(matrix);
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);
        Util.multiply(v3, matrix);
        Util.multiply(v4, matrix);
        Util.multiply(v5, matrix);
        Util.multiply(v6, matrix);
        Util.multiply(v7, matrix);
        
		Point3d centerPoint = new Point3d();
		// The centre averages all eight corners, so it sits at half the height. The Z rotation
		// does not depend on that height.
		centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x)/8;
		centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y)/8;
		centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z)/8;

        double rotationAngle = Math.toRadians(stage.getAngleInDegrees());
    	Transform3D rotationTransform = new Transform3D();
    	rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));	            	
    	Transform3D rTransform = new Transform3D();
    	rTransform.rotZ(rotationAngle);
    	rotationTransform.mul(rTransform);	            	
    	Transform3D viewInverseTranslation = new Transform3D();
    	viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));	                
    	rotationTransform.mul(viewInverseTranslation);	            	
    	Matrix4d vhMatrix = new Matrix4d();
    	rotationTransform.get(vhMatrix);
        
    	Util.multiply(v0, vhMatrix);
    	Util.multiply(v1, vhMatrix);
    	Util.multiply(v2, vhMatrix);
    	Util.multiply(v3, vhMatrix);
    	Util.multiply(v4, vhMatrix);
    	Util.multiply(v5, vhMatrix);
    	Util.multiply(v6, vhMatrix);
    	Util.multiply(v7, vhMatrix);
    	
    	// Without a scene transform registered for this stage name, the top face stays where it
    	// was computed.
    	TransformGroup stageTG = DesignCanvas.stageTGMap.get(stage.getName());            
        if (stageTG != null) {
            Matrix4d transformMatrix = new Matrix4d();
            transformMatrix.setIdentity();
            Transform3D transform = new Transform3D();
            stageTG.getTransform(transform);
            transform.get(transformMatrix);

            Util.multiply(v0, transformMatrix);
            Util.multiply(v1, transformMatrix);
            Util.multiply(v2, transformMatrix);
            Util.multiply(v3, transformMatrix);
        }
    	
        String refAxisName = stage.getRefAxisName();
    	Vector3d v1Dir = new Vector3d();
    	v1Dir.x = v1.x - v0.x;
    	v1Dir.y = v1.y - v0.y;
    	v1Dir.z = v1.z - v0.z;
    	Vector3d v2Dir = new Vector3d();
    	v2Dir.x = v2.x - v3.x;
    	v2Dir.y = v2.y - v3.y;
    	v2Dir.z = v2.z - v3.z;
        if ((v1Dir.length() == 0) && (v2Dir.length() == 0)) {
        	SimulationDeltaTimeUtil.processInitTimeSymmetryQuad(refAxisName, v0, v1, v2, v3);
        }
        else {
        	
            SimulationDeltaTimeUtil.initDeltaTimeQuadImplDownward(v0, v1, v2, v3);
        }
    }
    
    /**
     * Main quad filler. Rows run between matching points on edges v0→v1 and v3→v2; each row is
     * sampled at cell spacing and a point is kept if it passes pointInPolygon for the quad. Both
     * edge parameters advance by their own step, so for unequal edges the rows spread evenly.
     * Nearly collapsed quads go to the triangle filler, and an empty result can fall back to the
     * corner average.
     */
    public static void initDeltaTimeQuadImplDownward(Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
        double minWidth = Integer.MAX_VALUE;
    	Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean vEndReached = false;
        boolean hEndReached = false;
        Point3d currPoint = new Point3d();
        
        final double diameter = SimulationDeltaTimeUtil.gridSize;
        SimulationDeltaTimeUtil.radius = (float)diameter/2;
    	// check if it is triangle.
    	Vector3d v1Dir = new Vector3d();
    	v1Dir.x = v1.x - v0.x;
    	v1Dir.y = v1.y - v0.y;
    	v1Dir.z = v1.z - v0.z;
    	Vector3d v2Dir = new Vector3d();
    	v2Dir.x = v2.x - v3.x;
    	v2Dir.y = v2.y - v3.y;
    	v2Dir.z = v2.z - v3.z;
        // With both edges zero there is nothing to fill, and no chunk is added.
        if ((v1Dir.length() == 0) && (v2Dir.length() == 0)) {
        	return;
        }
        // An edge shorter than SimulationUtil.minSPLWidthAllowed turns the quad into a triangle,
        // so the other three corners are filled instead.
        if (v1Dir.length() < SimulationUtil.minSPLWidthAllowed) {
        	SimulationDeltaTimeUtil.initTimeTriSurfaceImpl(v1, v2, v3);
        	return;
        }
        if (v2Dir.length() < SimulationUtil.minSPLWidthAllowed) {
        	SimulationDeltaTimeUtil.initTimeTriSurfaceImpl(v0, v1, v2);
        	return;
        }

        List<Point3d> pointList = new ArrayList<Point3d>();
        TimeSurface timeSurface = new TimeSurface();
        timeSurface.setPoints(pointList);
        SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
        
    	double v1Length = v1Dir.length();
		// For example, an edge v0→v1 of length 5 with gridSize 1 gives a step of 0.2, rows at 0.1,
		// 0.3, 0.5, 0.7 and 0.9, and a last row at 1.1.
		double v1TStep = 1.0/(v1Length/diameter);
        double v1T = v1TStep*0.5;
        double v2Length = v2Dir.length();
		double v2TStep = 1.0/(v2Length/diameter);
        double v2T = v2TStep*0.5;
        start.x = v0.x + v1Dir.x*v1T;
        start.y = v0.y + v1Dir.y*v1T;
        start.z = v0.z + v1Dir.z*v1T;
        // end starts from v3, so each row runs from edge v0→v1 across to edge v3→v2.
        end.x = v3.x + v2Dir.x*v2T;
        end.y = v3.y + v2Dir.y*v2T;
        end.z = v3.z + v2Dir.z*v2T;

        while (!vEndReached) {
            // Used to detect if current grid point is first point of the row.
            boolean firstPass = true;

        	// horizontal direction vector
        	Vector3d hDir = new Vector3d(); 
        	hDir.x = end.x - start.x;
        	hDir.y = end.y - start.y;
        	hDir.z = end.z - start.z;
            
            // to avoid overlap
            if (hDir.length() == 0) {
                v1T += v1TStep;
                v2T += v2TStep;
                
                start.x = v0.x + v1Dir.x*v1T;
                start.y = v0.y + v1Dir.y*v1T;
                start.z = v0.z + v1Dir.z*v1T;
                end.x = v3.x + v2Dir.x*v2T;
                end.y = v3.y + v2Dir.y*v2T;
                end.z = v3.z + v2Dir.z*v2T;
                if ((v1T >= 1) && (v2T >= 1)) {
                    vEndReached = true;
                }
                continue;
            }
            double hLength = hDir.length();
            double hTStep = 1.0/(hLength/diameter);
            double hT = hTStep*0.5;
            
            if (hLength < minWidth) {
            	minWidth = hLength;
            }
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
                if (hT >= 1) {
                    hEndReached = true;
            		// A row narrower than one cell that produced no point is tried once at its
            		// midpoint, which keeps thin strips from staying empty.
            		if (noHPointFound && (hLength < diameter)) {
        				currPoint.x = (start.x + end.x)/2;
        				currPoint.y = (start.y + end.y)/2;
        				currPoint.z = (start.z + end.z)/2;
                    	if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
                    		if (pointList.size() > SimulationDeltaTimeUtil.deltaTimeComputePoints) {
                    			pointList = new ArrayList<Point3d>();
                                timeSurface = new TimeSurface();
                                timeSurface.setPoints(pointList);
                                SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
                    		}
                    		pointList.add(currPoint);
                    	}
            		}
                }
                else {
	            	if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
	                	if (pointList.size() > SimulationDeltaTimeUtil.deltaTimeComputePoints) {
	                		pointList = new ArrayList<Point3d>();
	                        timeSurface = new TimeSurface();
	                        timeSurface.setPoints(pointList);
	                        SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
	                	}
	            		pointList.add(currPoint);
	            		noHPointFound = false;
	        		}
                }
                
            }
            if ((v1T >= 1) && (v2T >= 1)) {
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
        }
    	// Same fallback as in the upward filler: an empty, thin quad gets its corner average as
    	// its only point.
    	if (pointList.size() == 0) {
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
    	    		minWidth = minWidth * 10;
    	    		minWidth = Math.floor(minWidth);
    	    		minWidth = minWidth / 10;
    	    	}
    	    	if ((h1Dir.length() < SimulationDeltaTimeUtil.gridSize) || (h2Dir.length() < SimulationDeltaTimeUtil.gridSize) || (minWidth < SimulationDeltaTimeUtil.gridSize) ||
    	    		(v1Dir.length() < SimulationDeltaTimeUtil.gridSize) || (v2Dir.length() < SimulationDeltaTimeUtil.gridSize)) {
    	        	Point3d centerPt = new Point3d();
    	        	centerPt.x = (v0.x + v1.x + v2.x + v3.x)/4;
    	        	centerPt.y = (v0.y + v1.y + v2.y + v3.y)/4;
    	        	centerPt.z = (v0.z + v1.z + v2.z + v3.z)/4;
    	        	pointList.add(centerPt);
    	    	}		    		
	    	}
	    	catch (Exception exc) {
	    		// Do nothing.
	    	}
    	}
    }
    
    /**
     * Triangle filler. Rows run between points on the edges v0→v1 and v0→v2 and narrow towards v0;
     * each is sampled like the quad filler, using pointInPolygon for the triangle. A triangle with
     * no points, and with a side, row or edge below one cell, gets its corner average as its
     * single point.
     */
    public static void initTimeTriSurfaceImpl(Point3d v0, Point3d v1, Point3d v2) {
        double minWidth = Integer.MAX_VALUE;
    	Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean vEndReached = false;
        boolean hEndReached = false;
        Point3d currPoint = new Point3d();
        
        final double diameter = SimulationDeltaTimeUtil.gridSize;
        SimulationDeltaTimeUtil.radius = (float)diameter/2;
    	// Skip if either edge is degenerate.
    	Vector3d v1Dir = new Vector3d();
    	v1Dir.x = v1.x - v0.x;
    	v1Dir.y = v1.y - v0.y;
    	v1Dir.z = v1.z - v0.z;
    	Vector3d v2Dir = new Vector3d();
    	v2Dir.x = v2.x - v0.x;
    	v2Dir.y = v2.y - v0.y;
    	v2Dir.z = v2.z - v0.z;
        // A zero-length edge returns before a chunk is added, so nothing is registered for it.
        if ((v1Dir.length() == 0) || (v2Dir.length() == 0)) {
        	return;
        }
        
        List<Point3d> pointList = new ArrayList<Point3d>();
        TimeSurface timeSurface = new TimeSurface();
        timeSurface.setPoints(pointList);
        SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
        
    	double v1Length = v1Dir.length();
		double v1TStep = 1.0/(v1Length/diameter);
        double v1T = v1TStep*0.5;
        double v2Length = v2Dir.length();
		double v2TStep = 1.0/(v2Length/diameter);
        double v2T = v2TStep*0.5;
        start.x = v0.x + v1Dir.x*v1T;
        start.y = v0.y + v1Dir.y*v1T;
        start.z = v0.z + v1Dir.z*v1T;
        end.x = v0.x + v2Dir.x*v2T;
        end.y = v0.y + v2Dir.y*v2T;
        end.z = v0.z + v2Dir.z*v2T;

        while (!vEndReached) {
            // Used to detect if current grid point is first point of the row.
            boolean firstPass = true;

        	// horizontal direction vector
        	Vector3d hDir = new Vector3d(); 
        	hDir.x = end.x - start.x;
        	hDir.y = end.y - start.y;
        	hDir.z = end.z - start.z;
            
            // to avoid overlap
            if (hDir.length() == 0) {
                v1T += v1TStep;
                v2T += v2TStep;
                
                start.x = v0.x + v1Dir.x*v1T;
                start.y = v0.y + v1Dir.y*v1T;
                start.z = v0.z + v1Dir.z*v1T;
                end.x = v0.x + v2Dir.x*v2T;
                end.y = v0.y + v2Dir.y*v2T;
                end.z = v0.z + v2Dir.z*v2T;
                if ((v1T >= 1) && (v2T >= 1)) {
                    vEndReached = true;
                }
                continue;
            }
            double hLength = hDir.length();
            double hTStep = 1.0/(hLength/diameter);
            double hT = hTStep*0.5;
            
            if (hLength < minWidth) {
            	minWidth = hLength;
            }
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
                
                if (hT >= 1) {
                    hEndReached = true;
            		if (noHPointFound && (hLength < diameter)) {
        				currPoint.x = (start.x + end.x)/2;
        				currPoint.y = (start.y + end.y)/2;
        				currPoint.z = (start.z + end.z)/2;
                    	if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
                    		if (pointList.size() > SimulationDeltaTimeUtil.deltaTimeComputePoints) {
                    			pointList = new ArrayList<Point3d>();
                                timeSurface = new TimeSurface();
                                timeSurface.setPoints(pointList);
                                SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
                    		}
                    		pointList.add(currPoint);
                    	}
            		}
                }
                else {
	            	if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
	                	if (pointList.size() > SimulationDeltaTimeUtil.deltaTimeComputePoints) {
	                		pointList = new ArrayList<Point3d>();
	                        timeSurface = new TimeSurface();
	                        timeSurface.setPoints(pointList);
	                        SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
	                	}
	            		pointList.add(currPoint);
	            		noHPointFound = false;
	        		}
                }
                
            }
            if ((v1T >= 1) && (v2T >= 1)) {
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
    	// The third side v1→v2 is measured only here, for the thinness test.
    	if (pointList.size() == 0) {
	    	try {
    	    	Vector3d hDir = new Vector3d();
    	    	hDir.x = v2.x - v1.x;
    	    	hDir.y = v2.y - v1.y;
    	    	hDir.z = v2.z - v1.z;
    	    	
    	    	if (minWidth != Integer.MAX_VALUE) {
    	    		minWidth = minWidth * 10;
    	    		minWidth = Math.floor(minWidth);
    	    		minWidth = minWidth / 10;
    	    	}
    	    	if ((hDir.length() < SimulationDeltaTimeUtil.gridSize) || (minWidth < SimulationDeltaTimeUtil.gridSize) ||
    	    			(v1Dir.length() < SimulationDeltaTimeUtil.gridSize) || (v2Dir.length() < SimulationDeltaTimeUtil.gridSize)) {
    	        	Point3d centerPt = new Point3d();
    	        	centerPt.x = (v0.x + v1.x + v2.x)/3;
    	        	centerPt.y = (v0.y + v1.y + v2.y)/3;
    	        	centerPt.z = (v0.z + v1.z + v2.z)/3;
    	        	pointList.add(centerPt);
    	    	}
	    	}
	    	catch (Exception exc) {
	    		// Do nothing.
	    	}	    	
    	}
    }
    
	/**
	 * Samples a circular stage top like a circle surface. The centre lies one radius behind the
	 * stage front along -x, both points are at stage height, and both are rotated by the reference
	 * axis angle. Unlike the surface version it rotates about Z only and applies the chunk size
	 * limit.
	 */
	public static void initCircleStageDeltaTimeGraph(Stage stage) {			
		Point3d startPoint = new Point3d();
		startPoint.x = Util.convertToDrawingUnit(stage.getFrontX());
		startPoint.y = Util.convertToDrawingUnit(stage.getFrontY());
		startPoint.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
		
		Point3d centerPoint = new Point3d();
		// The stage front is a rim point, so the centre lies one radius behind it along -x.
		centerPoint.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
		centerPoint.y = Util.convertToDrawingUnit(stage.getFrontY());
		centerPoint.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());            
        
        String refAxisName = stage.getRefAxisName();
    	RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        double ang = refAxis.getAngleInRadians();
    	Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
    	Transform3D trans = new Transform3D();
    	trans.setTranslation(new Vector3d(translate.x, translate.y, 0));
        
        Transform3D rotation = new Transform3D();
        rotation.rotZ(ang);
        trans.mul(rotation);
        
        Transform3D invTrans = new Transform3D();
        invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
        trans.mul(invTrans);
        
        // The last two translations cancel, so the matrix is T(axis origin)·Rz(angle): points
        // rotate about the world origin and are then shifted by the axis origin. For example,
        // angle 90 and origin (5,0) send (1,0) to (5,1).
        Transform3D translatT = new Transform3D();
        translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
        trans.mul(translatT);
        
    	Matrix4d refAxisMatrix = new Matrix4d();
    	trans.get(refAxisMatrix);

        Util.multiply(startPoint, refAxisMatrix);
        Util.multiply(centerPoint, refAxisMatrix);
        
    	
        final double diameter = SimulationDeltaTimeUtil.gridSize;
        SimulationDeltaTimeUtil.radius = (float)diameter/2;
        
		double x = centerPoint.distance(startPoint);
		double y = diameter;
		double angle = Math.toDegrees(Math.atan(y/x));
		
        List<Point3d> pointList = new ArrayList<Point3d>();
        TimeSurface timeSurface = new TimeSurface();
        timeSurface.setPoints(pointList);
        SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
        // For example, radius 10 and gridSize 1 give spokes about 5.71 degrees apart and 64 of
        // them.
        int divisions = (int)Math.floor(360/angle);
        
        pointList.add(centerPoint);

        for (int i = 0; i <= divisions; i++) {
			Point3d refPoint = new Point3d();   	
			refPoint.x = startPoint.x;
			refPoint.y = startPoint.y;
			refPoint.z = startPoint.z;

			Matrix4d transformMatrix = new Matrix4d();
        	Transform3D stageTranslation = new Transform3D();
        	stageTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));	                
        	// transform local to center point.
        	Transform3D transform = new Transform3D();
        	transform.rotZ(Math.toRadians(angle*i));
        	stageTranslation.mul(transform);
        	Transform3D inverseTranslation = new Transform3D();
        	inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));	                
        	stageTranslation.mul(inverseTranslation);        	
	                	
        	stageTranslation.get(transformMatrix);
        	
        	// transform refPoint to local frame.
			Util.multiply(refPoint, transformMatrix);
			
        	Vector3d dir = new Vector3d();
        	dir.x = refPoint.x - centerPoint.x;
        	dir.y = refPoint.y - centerPoint.y;
        	dir.z = refPoint.z - centerPoint.z;
        	
        	double vLength = dir.length();
			double tStep = 1.0/(vLength/diameter);
        	double t = tStep*0.5;
        	boolean firstPass = true;
            while (t < 1.0) {
            	if (firstPass) {
            		firstPass = false;
            	}
            	else {
            		t = t + tStep;
            	}
            	Point3d currPoint = new Point3d();
            	currPoint.x = centerPoint.x + (dir.x * t); 
        		currPoint.y = centerPoint.y + (dir.y * t);
        		currPoint.z = centerPoint.z + (dir.z * t);
        		if (currPoint.distance(centerPoint) < startPoint.distance(centerPoint)) {
                	// Unlike initTimeCircleSurface, a large stage is split into chunks of at most
                	// deltaTimeComputePoints + 1 points.
                	if (pointList.size() > SimulationDeltaTimeUtil.deltaTimeComputePoints) {
                		pointList = new ArrayList<Point3d>();
                        timeSurface = new TimeSurface();
                        timeSurface.setPoints(pointList);
                        SimulationDeltaTimeUtil.deltaTimeList.add(timeSurface);
                	}
                	pointList.add(currPoint);
        		}
        	}
		}
	}	
	
    /**
     * Requests a stop only while a run is active and reports whether it did. Work notices the flag
     * at its next check, not immediately.
     */
    public static boolean cancelDeltaTimeGraph() {
    	boolean val = false;
    	
    	if (SimulationDeltaTimeUtil.drawingDeltaTime) {	    	
	        try {
	        	SimulationDeltaTimeUtil.isDeltaTimeCancelled = true;
	        	val = true;
	        }
	        catch (Exception ex) {
	        }
    	}
        
        return val;
    }
    
    /**
     * Recolours every drawn marker in place from the stored values, using the current colour
     * rules. The appearance objects are reused, so no scene rebuild is needed.
     */
    public static void toggleClampDeltaTimeMax() {
		for (int i = 0; i < deltaTimeValueList.size(); i++) {
			Double timeValue = deltaTimeValueList.get(i);
			Double ampDiff = deltaAmpDiffList.get(i);
			Appearance app = deltaTimeGraphAppList.get(i);
    		Color3f color = SimulationDeltaTimeUtil.getDeltaTimeGraphColor(timeValue, ampDiff);
    		ColoringAttributes ca = new ColoringAttributes(color, ColoringAttributes.NICEST);
    		app.setColoringAttributes(ca);
		}
    }
    
    /**
     * Performs the same in-place recolouring pass as toggleClampDeltaTimeMax, from the three
     * aligned lists.
     */
    public static void rescaleDeltaTimeGraph() {
		for (int i = 0; i < deltaTimeValueList.size(); i++) {
			Double timeValue = deltaTimeValueList.get(i);
			Double ampDiff = deltaAmpDiffList.get(i);
			Appearance app = deltaTimeGraphAppList.get(i);
    		Color3f color = SimulationDeltaTimeUtil.getDeltaTimeGraphColor(timeValue, ampDiff);
    		ColoringAttributes ca = new ColoringAttributes(color, ColoringAttributes.NICEST);
    		app.setColoringAttributes(ca);
		}
    }
    
    /**
     * Maps a time to the bar graph's colour table, one entry per whole unit above
     * floor(deltaTimeMin). For example, deltaTimeMin 0.4 and value 3.6 give index 4 - 0 = 4. A
     * level difference above dbDiff, or an index below the table, gives blue; an index past the
     * end gives red. A -999 marker therefore comes out blue whenever deltaTimeMin is above -999.
     */
    public static Color3f getDeltaTimeGraphColor(double value, double ampDiff) {
		int graphMin = (int)Math.floor(deltaTimeMin);
		int colorIdx = (int)Math.round(value) - graphMin;
			
		// The level test comes before the range test, so a bypassed point is blue even if its
		// index would be in range.
		if (ampDiff > DesignDeltaTimePanel.dbDiff) {
			return Colors.blue;
		}
		if (colorIdx < 0) {
			return Colors.blue;
		}
		else if (colorIdx >= DeltaTimeBarGraphPanel.deltaTimeGraphColors.length) {
			return Colors.red;
		}
		
	    return DeltaTimeBarGraphPanel.deltaTimeGraphColors[colorIdx];
    }
    
    /**
     * Rebuilds the graph only when one exists and no run is in progress. drawDeltaTimeGraph also
     * removes the other overlays.
     */
    public static void updateDeltaTimeGraph() {
    	if (!drawingDeltaTime && deltaTimeDetachNode != null) {
	    	removeDeltaTimeGraph();
	    	drawDeltaTimeGraph();
    	}
    }
    
    /**
     * True while a detach node exists, from the first drawn marker until removeDeltaTimeGraph
     * runs.
     */
    public static boolean deltaTimeIsDrawn() {
    	if (deltaTimeDetachNode == null) {
    		return false;
    	}
    	else {
    		return true;
    	}
    }
}
