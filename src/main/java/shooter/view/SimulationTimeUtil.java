/*
 * Builds a 3D map of sound arrival times. It samples activated stages and floor surfaces into grid
 * points, computes when sound from the activated cabinets reaches each point, and draws each point
 * as a colored sphere or cube on the design canvas. drawTimeGraph clears other result overlays,
 * and initTimeGraph fills timeList with TimeSurface chunks of sample points. drawTimeGraphImpl
 * then starts one SwingWorker per chunk running computeSurfaceTimeGraph, plus a monitor worker
 * that waits for them, sets the time range, refreshes the bar graph and calls draw3DTimeGraph. All
 * state is static and shared: drawingTime and isTimeCancelled coordinate the workers, progress and
 * steps drive the progress bar, radius is written by the samplers and read when drawing, and
 * timeValueList with timeGraphAppList lets markers be recolored without a redraw.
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

public class SimulationTimeUtil {
    /**
     * True from the start of drawTimeGraphImpl until its monitor worker finishes. While it is set,
     * updateGridSize, updateHiRes and updateTimeGraph skip their redraw and cancelTimeGraph can
     * act, and the monitor keeps polling only while it stays true.
     */
    public static boolean drawingTime = false;
    /**
     * Cancellation flag raised by cancelTimeGraph and cleared at the start of each draw. The
     * surface samplers, each compute worker, the monitor and draw3DTimeGraph poll it and stop
     * early; the monitor then calls removeTimeGraph.
     */
    public static boolean isTimeCancelled = false;
    /**
     * Sample chunks for the current draw, rebuilt by initTimeGraph. Each TimeSurface gets its own
     * compute worker, which fills in its time values; computeTimeMinMax and draw3DTimeGraph read
     * them afterwards.
     */
    public static List<TimeSurface> timeList = new ArrayList<TimeSurface>();
    /**
     * Progress-bar percentage shared by all compute workers. Each adds steps per unit of work, so
     * the value climbs toward 100 as the last worker finishes.
     */
    public static double progress = 0;
    /**
     * While computeTimeGraphSteps runs, this holds the total count of work units; afterwards it
     * holds the share of 100 each unit is worth. drawTimeGraphImpl zeroes it before the sum
     * starts.
     */
    public static double steps = 0;
    /**
     * Smallest valid time over all chunks, set by computeTimeMinMax; the -999 marker is excluded.
     */
    public static double timeMin = 0;
    /**
     * Largest valid time over all chunks, excluding the -999 marker. getTimeGraphColor anchors the
     * top of its color scale to the ceiling of this value unless a clamp value is set.
     */
    public static double timeMax = 0;
    /**
     * Chunk limit. A sampler starts a new TimeSurface only when the current list already holds
     * more than this, so a chunk can reach 1001 points, and each chunk is computed by its own
     * worker.
     */
    public static final int timeComputePoints = 1000;
    /**
     * Root branch group of all drawn markers, created lazily by draw3DTimeGraph. A non-null value
     * is what timeIsDrawn and the redraw guards take to mean a graph exists.
     */
    public static BranchGroup timeDetachNode = null;
    /**
     * Time value of each drawn marker, in creation order. Index i matches index i of
     * timeGraphAppList, so a marker can be recolored in place from its saved value.
     */
    public static List<Double> timeValueList = new ArrayList<Double>();
    /**
     * Appearance of each drawn marker, parallel to timeValueList; toggleClampTimeMax and
     * rescaleTimeGraph replace their coloring attributes.
     */
    public static List<Appearance> timeGraphAppList = new ArrayList<Appearance>();
    /**
     * Spacing between sample points in drawing units. The samplers use it as the step length along
     * every edge, row and spoke, and half of it becomes the marker radius.
     */
    public static double gridSize = 1;
    /**
     * Chooses cube markers when true and sphere markers when false; only the primitive changes,
     * not the sampling.
     */
    public static boolean hiRes = false;
    /**
     * Half of gridSize. Every sampling routine writes it, and isPointNearArray and draw3DTimeGraph
     * read it later, so it reflects the grid size of the last sampling pass; it stays 0 until a
     * sampler has run.
     */
    public static float radius = 0f;

    /**
     * Stores a new grid spacing. The graph is rebuilt only when the value really changed, a graph
     * is shown and no draw is running; otherwise the value waits for the next draw. Setting the
     * same value does nothing at all.
     */
    public static void updateGridSize(double val) {
        if (gridSize != val) {
            gridSize = val;

            if (!drawingTime && timeDetachNode != null) {
                //remove time graph
                removeTimeGraph();

                //draw time graph
                drawTimeGraph();
            }
        }
    }

    /**
     * Same guard as updateGridSize, applied to the marker shape: a change rebuilds an existing,
     * idle graph so the markers switch between cubes and spheres, and an equal value is ignored.
     */
    public static void updateHiRes(boolean val) {
        if (hiRes != val) {
            hiRes = val;

            if (!drawingTime && timeDetachNode != null) {
                //remove time graph
                removeTimeGraph();

                //draw time graph
                drawTimeGraph();
            }
        }
    }

    /**
     * Public entry point for a time graph. It first removes any SPL, directivity or delta-time
     * overlay that is present, then hands over to drawTimeGraphImpl.
     */
    public static void drawTimeGraph() {
        //remove 3D SPL graph
        if (SimulationSPLUtil.splDetachNode != null) {
            SimulationSPLUtil.remove3DSPL();
        }

        //remove directivity results
        if (SimulationDIRUtil.dirDetachNode != null) {
            SimulationDIRUtil.removeDirectivity();
        }

        //remove delta time results
        if (SimulationDeltaTimeUtil.deltaTimeDetachNode != null) {
            SimulationDeltaTimeUtil.removeDeltaTimeGraph();
        }

        drawTimeGraphImpl();
    }

    /**
     * Runs the whole pipeline: it clears an old graph, samples the surfaces on the calling thread,
     * queues one background computation per chunk, and returns at once while a monitor worker
     * waits for them and draws the result. Sampling must finish before computeTimeGraphSteps and
     * the worker list are built, since both read timeList.
     */
    public static void drawTimeGraphImpl() {
        //remove time graph
        if (timeDetachNode != null) {
            // Removing the old graph also empties timeValueList and timeGraphAppList, which
            // draw3DTimeGraph appends to, so the marker and color lists start empty and aligned.
            removeTimeGraph();
        }

        // Both flags are set before sampling, so a cancel that arrives during initTimeGraph is
        // seen, and a cancel left over from an earlier run cannot stop this one.
        drawingTime = true;
        isTimeCancelled = false;

        // Sampling runs on the calling thread and fills timeList; as a side effect every sampler
        // sets radius.
        initTimeGraph();

        // A cancel during sampling drops the partial chunks and ends the draw before any worker
        // exists, so nothing needs removing.
        if (isTimeCancelled) {
            timeList.clear();
            drawingTime = false;

            return;
        }

        // Counters must be zeroed here because, in single-band mode, computeTimeGraphSteps adds to
        // steps instead of assigning it.
        progress = 0;
        steps = 0;

        int nActivated = 0;

        //compute time graph
        final List<Cabinet> cabinetList = new ArrayList<Cabinet>();

        // Gathers the activated cabinets of every group into one list that all workers share and
        // only read; nActivated equals its size and scales the progress total.
        Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry entry = (Map.Entry) it.next();
            final CabinetGroup group = (CabinetGroup) entry.getValue();

            for (final Cabinet cabinet : group.getCabinetList()) {
                if (cabinet.isActivated()) {
                    cabinetList.add(cabinet);
                    nActivated++;
                }
            }
        }

        // Turns the work total into a per-unit progress share; see computeTimeGraphSteps for both
        // band modes.
        computeTimeGraphSteps(nActivated);

        final List<SwingWorker> threadList = new ArrayList<SwingWorker>();

        // One worker per chunk, so each chunk of up to timeComputePoints + 1 points is computed on
        // its own and each worker writes only its own TimeSurface.
        for (int i = 0; i < timeList.size(); i++) {
            final TimeSurface timeSurface = timeList.get(i);

            final SwingWorker splThreadWorker = new SwingWorker<Object, Object>() {

                @Override
                public Object doInBackground() {
                    // A worker that starts after a cancel does nothing, so its chunk gets no time
                    // values; the monitor removes the graph in that case anyway.
                    if (!isTimeCancelled) {
                        computeSurfaceTimeGraph(timeSurface, cabinetList);
                    }

                    return null;
                }
            };

            threadList.add(splThreadWorker);
        }

        // Workers are started only after the list is complete, so the monitor below always polls
        // the full set.
        for (int i = 0; i < threadList.size(); i++) {
            SwingWorker thread = threadList.get(i);

            thread.execute();
        }

        // The monitor worker waits for all chunk workers, then computes the time range, updates
        // the bar graph panel and builds the 3D markers. It clears drawingTime at its end, which
        // is what lets later redraws and the update guards run again.
        final SwingWorker timeThreadWorker = new SwingWorker<Object, Object>() {

            @Override
            public Object doInBackground() {
                // Polls isDone of every worker in a tight loop without sleeping. The loop ends
                // when all workers report done, or early if drawingTime is cleared elsewhere.
                while (drawingTime) {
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

                // computeTimeMinMax has to run before draw3DTimeGraph because marker colors are
                // derived from timeMax.
                if (!isTimeCancelled) {
                    //compute range for time bar graph
                    computeTimeMinMax();

                    //update range dropdowns
                    TimeBarGraphPanel.setRange();

                    //refresh time graph
                    MsgHandler.getHandler().getSimulationPanel().timePanel.refreshTimeBarGraph();

                    //draw time graph
                    draw3DTimeGraph();
                }

                //clear time bar graph if cancelled or done
                if (isTimeCancelled) {
                    // A cancel at any point, including one during draw3DTimeGraph, ends here. The
                    // partially built node is detached or dropped, and the progress bar returns to
                    // 0.
                    removeTimeGraph();
                } else {
                    // On success the bar is forced to 100, because progress is floored before
                    // display and its floating-point sum may stop just short of it.
                    MainPanelDisplay.progressBar.setValue(100);
                }

                drawingTime = false;

                return null;
            }
        };

        timeThreadWorker.execute();
    }

    /**
     * Scans every time value of every chunk for the overall range. Both bounds start at the
     * opposite integer extreme, so if no valid value exists timeMax stays Integer.MIN_VALUE and
     * timeMin stays Integer.MAX_VALUE.
     */
    public static void computeTimeMinMax() {
        timeMax = Integer.MIN_VALUE;
        timeMin = Integer.MAX_VALUE;

        for (TimeSurface timeSurface : timeList) {
            for (Double timeVal : timeSurface.getTimeValues()) {
                // Entries equal to -999 are points discarded for low level in
                // computeSurfaceTimeGraph; they are left out of both bounds.
                if (timeVal != -999) {
                    if (timeVal > timeMax) {
                        timeMax = timeVal;
                    }

                    if (timeVal < timeMin) {
                        timeMin = timeVal;
                    }
                }
            }
        }
    }

    /**
     * Reports whether a sample point lies within radius of an activated cabinet, so
     * draw3DTimeGraph can leave out markers sitting inside a speaker. For each Sub, Point or
     * YArray cabinet it rebuilds the cabinet's placement, picks one box and compares the point
     * with five transformed points of that box: front corners A and B, rear corner A, and the
     * front and rear midpoints. The first hit returns true; cabinets matching none of the three
     * checks are skipped.
     */
    public static boolean isPointNearArray(Point3d point) {
        boolean isNear = false;

        // Groups are walked in map order, and a hit in any group returns at once through the check
        // after the inner loop.
        Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            CabinetGroup cabinetGroup = (CabinetGroup) entry.getValue();

            for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
                if (!cabinet.isActivated()) {
                    continue;
                }


                // Sub placement applies the ref-axis matrix first, then an optional rotation about
                // the sub's first reference point.
                if (cabinet instanceof Sub) {
                    Sub sub = (Sub) cabinet;

                    // The matrix from getRefAxisMatrix(sub, false) transforms the box points. The
                    // one from getRefAxisMatrix(sub, true) is applied only to the first reference
                    // point, to find the rotation pivot.
                    Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
                    Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
                    // Identity times refAxisMatrix yields a copy of the ref-axis matrix, which the
                    // optional rotation below then pre-multiplies.
                    Matrix4d transformMatrix = new Matrix4d();
                    transformMatrix.setIdentity();
                    transformMatrix.mul(refAxisMatrix);

                    double hAngle = sub.getReferenceLocation().getHAngle();
                    double sAngle = sub.getReferenceLocation().getSAngle();

                    // Java gives && higher precedence than ||. The branch therefore runs when
                    // hAngle is non-zero, or when sAngle is non-zero and the installation is
                    // exactly "Stack"; that equals test is case-sensitive, unlike the Flown test
                    // below.
                    if (hAngle != 0 || sAngle != 0 && sub.getInstallationType().equals("Stack")) {
                        Point3d worldRef1 = new Point3d();
                        worldRef1.x = sub.getReference1().x;
                        worldRef1.y = sub.getReference1().y;
                        worldRef1.z = sub.getReference1().z;
                        // The pivot is the first reference point mapped by the world matrix and
                        // converted to drawing units, the same units as the sample points.
                        Util.multiply(worldRef1, worldRefAxisMatrix);

                        Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);

                        // The rotation is built as translate to pivot, rotate, translate back, so
                        // the cabinet turns about its converted reference point instead of the
                        // origin.
                        Transform3D translation = new Transform3D();
                        translation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

                        // The X tilt applies only to stacked subs and is multiplied in before the
                        // Z rotation, so the composed matrix is T·Rx·Rz·T⁻¹.
                        if (sAngle != 0 && sub.getInstallationType().equals("Stack")) {
                            Transform3D transform = new Transform3D();
                            transform.rotX(Math.toRadians(sAngle));

                            translation.mul(transform);
                        }
                        if (hAngle != 0) {
                            Transform3D transform = new Transform3D();
                            transform.rotZ(Math.toRadians(hAngle));

                            // mul(translation, transform) has the same effect as
                            // translation.mul(transform); both post-multiply.
                            translation.mul(translation, transform);
                        }

                        // Translating back by the negated pivot completes the rotation about the
                        // pivot.
                        Transform3D inverseTranslation = new Transform3D();
                        inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));

                        translation.mul(inverseTranslation);

                        Matrix4d viewMatrix = new Matrix4d();
                        translation.get(viewMatrix);

                        // mul(viewMatrix, transformMatrix) pre-multiplies, giving view × refAxis.
                        // The ref-axis placement therefore acts on box points first and the pivot
                        // rotation after it.
                        transformMatrix.mul(viewMatrix, transformMatrix);
                    }

                    //get a box for each surface displays
                    Box box = null;

                    List<Box> list = sub.getBoxes();

                    // A flown cabinet is tested with its last box and any other cabinet with its
                    // first; equalsIgnoreCase makes the Flown check case-insensitive. An empty box
                    // list would throw at get.
                    if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
                        box = list.get(list.size() - 1);
                    } else {
                        box = list.get(0);
                    }

                    // The spec supplies the box dimensions the corner helpers need. Their results
                    // are converted with Util.convertToDrawingUnit before transforming, to match
                    // the drawing units of the sample points.
                    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

                    Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
                    Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
                    Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
                    Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

                    // Midpoints are averaged before the transform. Because the transform only
                    // translates and rotates, this equals the midpoint of the transformed corners.
                    Point3d frontMidPoint = new Point3d();
                    frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x) / 2.0;
                    frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y) / 2.0;
                    frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z) / 2.0;

                    Point3d rearMidPoint = new Point3d();
                    rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x) / 2.0;
                    rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y) / 2.0;
                    rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z) / 2.0;

                    //apply transform
                    Util.multiply(frontBasePointA, transformMatrix);
                    Util.multiply(frontBasePointB, transformMatrix);
                    Util.multiply(rearBasePointA, transformMatrix);
                    Util.multiply(rearBasePointB, transformMatrix);
                    Util.multiply(frontMidPoint, transformMatrix);
                    Util.multiply(rearMidPoint, transformMatrix);

                    // Any of the five checks within radius is a hit. Example: with gridSize 1 the
                    // radius is 0.5, so a sample 0.4 from the front midpoint is treated as near
                    // and gets no marker.
                    if (frontBasePointA.distance(point) < radius) {
                        isNear = true;
                    } else if (frontBasePointB.distance(point) < radius) {
                        isNear = true;
                    } else if (rearBasePointA.distance(point) < radius) {
                        isNear = true;
                    } else if (frontMidPoint.distance(point) < radius) {
                        isNear = true;
                    } else if (rearMidPoint.distance(point) < radius) {
                        isNear = true;
                    } else if (!isNear) {
                        continue;
                    }

                    //report
                    break;
                } else if (cabinet instanceof Point) {
                    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();

                    // As for subs, the world matrix is fetched below, only when a rotation is
                    // needed, to place the pivot.
                    Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);

                    Matrix4d transformMatrix = new Matrix4d();
                    transformMatrix.setIdentity();
                    transformMatrix.mul(refAxisMatrix);

                    double hAngle = referenceLocation.getHAngle();
                    double sAngle = referenceLocation.getSAngle();

                    // Unlike the Sub branch, a non-zero sAngle alone triggers the rotation here.
                    if (hAngle != 0 || sAngle != 0) {
                        Transform3D translation = new Transform3D();

                        Point3d worldRef1 = new Point3d();
                        worldRef1.x = ((Point) cabinet).getReference1().x;
                        worldRef1.y = ((Point) cabinet).getReference1().y;
                        worldRef1.z = ((Point) cabinet).getReference1().z;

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

                            translation.mul(translation, transform);
                        }

                        Transform3D inverseTranslation = new Transform3D();
                        inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));

                        translation.mul(inverseTranslation);

                        Matrix4d viewMatrix = new Matrix4d();
                        translation.get(viewMatrix);

                        transformMatrix.mul(viewMatrix, transformMatrix);
                    }

                    //get a box for each surface displays
                    Box box = ((Point) cabinet).getBox();

                    // Same corner helpers and five-point comparison as for subs, applied to the
                    // Point's only box.
                    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

                    Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
                    Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
                    Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
                    Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

                    Point3d frontMidPoint = new Point3d();
                    frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x) / 2.0;
                    frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y) / 2.0;
                    frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z) / 2.0;

                    Point3d rearMidPoint = new Point3d();
                    rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x) / 2.0;
                    rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y) / 2.0;
                    rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z) / 2.0;

                    // apply transforms
                    Util.multiply(frontBasePointA, transformMatrix);
                    Util.multiply(frontBasePointB, transformMatrix);
                    Util.multiply(rearBasePointA, transformMatrix);
                    Util.multiply(rearBasePointB, transformMatrix);

                    Util.multiply(frontMidPoint, transformMatrix);
                    Util.multiply(rearMidPoint, transformMatrix);

                    if (frontBasePointA.distance(point) < radius) {
                        isNear = true;
                    } else if (frontBasePointB.distance(point) < radius) {
                        isNear = true;
                    } else if (rearBasePointA.distance(point) < radius) {
                        isNear = true;
                    } else if (frontMidPoint.distance(point) < radius) {
                        isNear = true;
                    } else if (rearMidPoint.distance(point) < radius) {
                        isNear = true;
                    } else if (!isNear) {
                        continue;
                    }

                    //report
                    break;
                } else if (cabinet instanceof YArray) {
                    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
                    Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);

                    Matrix4d transformMatrix = new Matrix4d();
                    transformMatrix.setIdentity();
                    transformMatrix.mul(refAxisMatrix);

                    double hAngle = referenceLocation.getHAngle();

                    // With hAngle 0 the transform stays the plain ref-axis matrix.
                    if (hAngle != 0) {
                        Transform3D translation = new Transform3D();

                        Point3d worldRef1 = new Point3d();
                        worldRef1.x = ((YArray) cabinet).getReference1().x;
                        worldRef1.y = ((YArray) cabinet).getReference1().y;
                        worldRef1.z = ((YArray) cabinet).getReference1().z;

                        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
                        Util.multiply(worldRef1, worldRefAxisMatrix);

                        Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);

                        translation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

                        Transform3D transform = new Transform3D();
                        transform.rotZ(Math.toRadians(hAngle));

                        translation.mul(translation, transform);

                        Transform3D inverseTranslation = new Transform3D();
                        inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));

                        translation.mul(inverseTranslation);

                        Matrix4d viewMatrix = new Matrix4d();
                        translation.get(viewMatrix);

                        transformMatrix.mul(viewMatrix, transformMatrix);
                    }

                    Box box = null;//get a box for each surface displays

                    List<Box> list = ((YArray) cabinet).getBoxes();

                    // Same box choice as for subs: the last box when flown, the first otherwise.
                    if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
                        box = list.get(list.size() - 1);
                    } else {
                        box = list.get(0);
                    }

                    // The remaining steps repeat the corner, midpoint and distance test used for
                    // the other types.
                    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

                    Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
                    Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
                    Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
                    Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

                    Point3d frontMidPoint = new Point3d();
                    frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x) / 2.0;
                    frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y) / 2.0;
                    frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z) / 2.0;

                    Point3d rearMidPoint = new Point3d();
                    rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x) / 2.0;
                    rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y) / 2.0;
                    rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z) / 2.0;

                    //apply transform
                    Util.multiply(frontBasePointA, transformMatrix);
                    Util.multiply(frontBasePointB, transformMatrix);
                    Util.multiply(rearBasePointA, transformMatrix);
                    Util.multiply(rearBasePointB, transformMatrix);
                    Util.multiply(frontMidPoint, transformMatrix);
                    Util.multiply(rearMidPoint, transformMatrix);

                    if (frontBasePointA.distance(point) < radius) {
                        isNear = true;
                    } else if (frontBasePointB.distance(point) < radius) {
                        isNear = true;
                    } else if (rearBasePointA.distance(point) < radius) {
                        isNear = true;
                    } else if (frontMidPoint.distance(point) < radius) {
                        isNear = true;
                    } else if (rearMidPoint.distance(point) < radius) {
                        isNear = true;
                    } else if (!isNear) {
                        continue;
                    }

                    //report
                    break;
                }
            }

            // The inner loop only breaks on a hit, so this returns true as soon as any group
            // contains a near cabinet.
            if (isNear) {
                return isNear;
            }
        }

        // Reached only when no cabinet in any group was near, so the result is false.
        return isNear;
    }

    /**
     * Creates one marker per sample point that is not within radius of a cabinet. Each marker is
     * placed at its point, colored by its time value and collected under timeDetachNode, which is
     * attached to the canvas root only after all chunks are processed. Each marker's value and
     * appearance are appended to the two parallel lists in the same order.
     */
    public static void draw3DTimeGraph() {
        for (TimeSurface timeSurface : timeList) {
            List<Point3d> flPoints = timeSurface.getPoints();
            List<Double> flTimeValues = timeSurface.getTimeValues();

            for (int i = 0; i < flPoints.size(); i++) {
                Point3d point = flPoints.get(i);

                //discard these points near cabinet
                boolean isNear = isPointNearArray(point);
                // A skipped point gets no entry in timeValueList or timeGraphAppList, so those
                // lists are indexed by marker, not by sample point.
                if (isNear) {
                    continue;
                }

                // Each marker sits in its own branch group with detach and pickable read/write
                // capabilities set.
                BranchGroup bG = new BranchGroup();
                bG.setCapability(BranchGroup.ALLOW_DETACH);
                bG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                bG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);

                TransformGroup tG = new TransformGroup();

                Transform3D t3d = new Transform3D();
                // Markers sit on the sample point itself; the points were already placed in
                // drawing coordinates during sampling.
                t3d.setTranslation(new Vector3d(point.x, point.y, point.z));
                tG.setTransform(t3d);

                // The value may be -999. getTimeGraphColor then computes a negative index and
                // returns blue.
                Double flTimeValue = flTimeValues.get(i);
                Color3f color = getTimeGraphColor(flTimeValue);
                Appearance app = SimulationUtil.createAppearance(color);

                //save refs
                timeValueList.add(flTimeValue);
                timeGraphAppList.add(app);

                // hiRes only chooses the primitive: a Box built with radius for all three
                // dimensions, or a Sphere of that radius with normals generated. Both use the same
                // appearance.
                if (hiRes) {
                    com.sun.j3d.utils.geometry.Box shape = new com.sun.j3d.utils.geometry.Box(radius, radius,
                            radius, app);

                    // Discarded points get no name. Every other marker carries its rounded time,
                    // for example 12.6 becomes "Time_Value = 13".
                    if (flTimeValue != -999) {
                        shape.setName("Time_Value = " + (int) Math.round(flTimeValue));
                    }

                    tG.addChild(shape);
                } else {
                    Sphere sphere = new Sphere(radius, Primitive.GENERATE_NORMALS, app);

                    if (flTimeValue != -999) {
                        sphere.setName("Time_Value = " + (int) Math.round(flTimeValue));
                    }

                    tG.addChild(sphere);
                }

                bG.addChild(tG);

                // Created lazily for the first kept marker. ALLOW_CHILDREN_EXTEND is set so
                // markers can be added, and ALLOW_DETACH is what removeTimeGraph's detach call
                // needs once the node is live.
                if (timeDetachNode == null) {
                    timeDetachNode = new BranchGroup();
                    timeDetachNode.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                    timeDetachNode.setCapability(BranchGroup.ALLOW_DETACH);
                }

                // After each marker the cancel flag is checked. A cancel leaves the node
                // unattached; the monitor's call to removeTimeGraph then simply forgets it.
                timeDetachNode.addChild(bG);

                //if 3d time graph was cancelled
                if (isTimeCancelled) {
                    //detaching is handled by removeTimeGraph
                    return;
                }
            }
        }

        // The node is attached once, after the loop, so the scene receives the complete set. If
        // every point was skipped, the node stays null and nothing is attached.
        if (timeDetachNode != null) {
            DesignCanvas.root.addChild(timeDetachNode);
        }
    }

    /**
     * Maps a time value to one color of TimeBarGraphPanel.timeGraphColors per whole time unit. The
     * scale ends at the ceiling of timeMax, or of clampMaxVal when a clamp is set, and starts
     * range units below that. Example: timeMax 42.3 and range 20 give graphMin 43 − 20 = 23, so
     * 30.4 rounds to 30 and takes index 7. Values below 23 are blue, and any value whose index
     * reaches the array length is red.
     */
    public static Color3f getTimeGraphColor(double value) {
        int graphMin = (int) Math.ceil(timeMax) - TimeBarGraphPanel.range;

        //check if max clamp will be used
        if (DesignTimePanel.isClampMaxValSet) {
            // With a clamp, the top of the scale follows clampMaxVal instead of the data maximum,
            // so times far enough above it fall off the array and show red.
            graphMin = (int) Math.ceil(DesignTimePanel.clampMaxVal) - TimeBarGraphPanel.range;
        }

        // Math.round rounds halves up, so 22.5 becomes 23 and maps to index 0 in the example
        // above.
        int colorIdx = (int) Math.round(value) - graphMin;

        if (colorIdx < 0) {
            return Colors.blue;
        }

        if (colorIdx >= TimeBarGraphPanel.timeGraphColors.length) {
            return Colors.red;
        }

        return TimeBarGraphPanel.timeGraphColors[colorIdx];
    }

    /**
     * Tears down the drawn graph and its bookkeeping. It clears canvas texts and the selected
     * reading, detaches the node if it is live, forgets the node, empties the parallel marker
     * lists and zeroes the progress bar. It can be called when no graph exists; only the
     * null-guarded detach is skipped then.
     */
    public static void removeTimeGraph() {
        //clear texts
        DesignCanvasMouseListener.clearTexts();

        //deselect the selected readings
        DesignCanvasMouseMotionListener.resetSelectedReading();

        //detach the time graph model
        if (timeDetachNode != null) {
            // A node that was built but never attached, as after a cancelled draw, is not live and
            // is simply dropped.
            if (timeDetachNode.isLive()) {
                timeDetachNode.detach();
            }

            timeDetachNode = null;
        }

        //clear list of time values
        timeValueList.clear();
        timeGraphAppList.clear();

        //reset progress bar
        MainPanelDisplay.progressBar.setValue(0);
        // updateComponentTreeUI re-runs updateUI on the bar, so the reset value is repainted.
        SwingUtilities.updateComponentTreeUI(MainPanelDisplay.progressBar);
    }

    /**
     * Converts the total work into the progress share per unit. In single-band mode a unit is one
     * point for one cabinet, so the total is all chunk points times activated cabinets. In
     * all-band mode (index 31) a unit is one band for one cabinet, so the total is chunks × 31 ×
     * cabinets. Example: chunks of 500 and 300 points with 3 cabinets give 2400 units and steps ≈
     * 0.0417; in all-band mode, 2 × 31 × 3 = 186 units give steps ≈ 0.538.
     */
    public static void computeTimeGraphSteps(int nActivated) {
        //based on frequency, compute progress steps
        int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;

        if (iFreqIdx != 31) {
            for (TimeSurface surface : timeList) {
                // Adds onto what steps already holds, which is why drawTimeGraphImpl zeroes it
                // first.
                steps += surface.getPoints().size();
            }
        } else {
            //freq = 31
            steps = (timeList.size() * 31);
        }

        steps *= nActivated;
        steps = (100) / steps;
    }

    /**
     * Rebuilds timeList from scratch: stages first, then each activated surface on each floor,
     * stopping as soon as a cancel is seen. Chunks are appended in that order, which is also the
     * order in which their markers are drawn.
     */
    public static void initTimeGraph() {
        timeList.clear();

        //stage
        if (DesignRoomStagePanel.stageMap.size() > 0) {
            // Called only when at least one stage exists; inactive stages are filtered inside.
            initStageTimeGraph();
        }

        if (isTimeCancelled) {
            return;
        }

        //surface
        Map<String, Floor> currentFloors = DesignRoomFloorPanel.floorMap;

        // Floors are walked in the map's iteration order.
        Iterator it = currentFloors.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Floor floor = (Floor) entry.getValue();

            List<Surface> surfaceList = floor.getSurfaceList();
            for (Surface surface : surfaceList) {
                //process only activated surfaces
                if (surface.isActivated()) {
                    // Inactive surfaces add no chunks.
                    initSurfaceTime(surface);
                }

                //if time graph was cancelled
                if (isTimeCancelled) {
                    // Breaking both loops stops further sampling; drawTimeGraphImpl then discards
                    // the chunks already made.
                    break;
                }
            }

            //if time graph was cancelled
            if (isTimeCancelled) {
                break;
            }
        }
    }

    /**
     * Dispatches to the sampler for the surface's runtime type. The first matching instanceof
     * wins, so if one of these types extends another, the earlier test takes it; ArcTriSurface,
     * for example, is tested before TriSurface. A surface of any other type adds nothing.
     */
    public static void initSurfaceTime(Surface sf) {
        if (sf instanceof RevolveSurface) {
            initTimeRevolveSurface((RevolveSurface) sf);
        } else if (sf instanceof ExtrudeSurface) {
            initTimeExtrudeSurface((ExtrudeSurface) sf);
        } else if (sf instanceof QuadSurface) {
            initTimeQuadSurface((QuadSurface) sf);
        } else if (sf instanceof ArcQuadSurface) {
            initTimeArcQuadSurface((ArcQuadSurface) sf);
        } else if (sf instanceof ArcTriSurface) {
            initTimeArcTriSurface((ArcTriSurface) sf);
        } else if (sf instanceof TriSurface) {
            initTimeTriSurface((TriSurface) sf);
        } else if (sf instanceof CircleSurface) {
            initTimeCircleSurface((CircleSurface) sf);
        }
    }

    /**
     * Samples an arc-bounded quad by splitting it into quads and triangle fans in the surface's
     * placed coordinates. The signs of the two arc radii choose the split. If both are negative,
     * the two arc point lists are walked as a strip of quads. If only the first is negative, the
     * first arc is fanned to v2/v3 and the second arc to their midpoint. If only the second is
     * negative, the same is done with v0/v1. If neither is, the inner quad v0–v3 is sampled and
     * each arc is fanned from the midpoint of its chord.
     */
    public static void initTimeArcQuadSurface(ArcQuadSurface surface) {
        // retrieve transform and matrix
        String floorName = surface.getFloorName();
        // The surface's placement is read from its TransformGroup in the canvas, so the sampled
        // points land where the surface is drawn.
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        //get floor ref axis
        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
        // The floor's ref axis is needed only for the degenerate-quad split in
        // processInitTimeSymmetryQuad.
        String refAxisName = floor.getRefAxisName();

        //check if one of the ref surface is arc
        if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {
            // Both lists are paired as a strip: list1 is walked forward and list2 backward from
            // its last index. For n points in list2, i = 0 gives the quad list1[0], list1[1],
            // list2[n−2], list2[n−1]. The walk expects list2 to have at least as many points as
            // list1, and a NaN in either list skips the whole strip.
            if (!Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2())) {
                int revIdx = surface.getPointList2().size() - 1;

                for (int i = 0; i < surface.getPointList1().size() - 1; i++) {
                    Point3d v0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
                    Point3d v1 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));
                    // The quad's sides are therefore list1[i]→list1[i+1] and
                    // list2[revIdx]→list2[revIdx−1], so matching ends of the two arcs are joined.
                    Point3d v2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx - 1));
                    Point3d v3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));

                    //multiply with matrix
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

                    // A quad goes to the symmetry split only when both side edges, v0→v1 and
                    // v3→v2, have zero length; otherwise it is sampled directly. The same test
                    // recurs for every quad in this class.
                    if (v1Dir.length() == 0 && v2Dir.length() == 0) {
                        processInitTimeSymmetryQuad(refAxisName, v0, v1, v2, v3);
                    } else {
                        initTimeQuadImplDownward(v0, v1, v2, v3);
                    }

                    // revIdx steps down once per quad, so list2 is consumed from its end.
                    revIdx--;
                }
            }
        } else if (surface.getArcRadius1() < 0) {
            // v2 and v3 become the two anchors for the fans over the first arc's point list; they
            // are placed with the same surface matrix as the arc points.
            Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
            Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

            //multiply matrix: note here that we have to treat v2 and v3 as regular vertices
            Util.multiply(v2, matrix);
            Util.multiply(v3, matrix);

            Point3d referencePt1 = v3;
            Point3d referencePt2 = v2;

            //convert point.list1 and point.list2 in drawing unit
            List<Point3d> pointList1 = new ArrayList<Point3d>();
            // Conversion failures are swallowed, leaving pointList1 with only the points converted
            // before the failure.
            try {
                for (int i = 0; i < surface.getPointList1().size(); i++) {
                    Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
                    Util.multiply(point, matrix);
                    pointList1.add(point);
                }
            } catch (Exception exc) {
            }

            // The second list is converted and placed in the same way.
            List<Point3d> pointList2 = new ArrayList<Point3d>();
            try {
                for (int i = 0; i < surface.getPointList2().size(); i++) {
                    Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
                    Util.multiply(point, matrix);
                    pointList2.add(point);
                }
            } catch (Exception exc) {
            }

            //check if one of the arc bound is reversed
            Point3d firstPt = null;
            Point3d lastPt = null;
            // Decides which half of the first arc fans to which anchor. By default points 0–5 go
            // to v3; if point 11 is closer to v3 than point 0 is, the anchors swap. Reading index
            // 11 means this branch expects twelve arc points; with a shorter list the exception is
            // swallowed and the default pairing stays.
            try {
                firstPt = pointList1.get(0);
                lastPt = pointList1.get(11);

                if (lastPt.distance(v3) < firstPt.distance(v3)) {
                    referencePt1 = v2;
                    referencePt2 = v3;
                }
            } catch (Exception exc) {
            }

            if (!Util.containsNaN(pointList1)) {
                // Points 0–5 form five triangles with the first anchor and points 6–11 five with
                // the second. The gap between points 5 and 6 is covered by the quad below.
                for (int i = 0; i < 5; i++) {
                    Point3d point1 = pointList1.get(i);
                    Point3d point2 = pointList1.get(i + 1);

                    // process time of triangle
                    initTimeArcTriSurfaceImpl(point1, referencePt1, point2);
                }

                for (int i = 6; i < 11; i++) {
                    Point3d point1 = pointList1.get(i);
                    Point3d point2 = pointList1.get(i + 1);

                    // process time of triangle
                    initTimeArcTriSurfaceImpl(point1, referencePt2, point2);
                }

                //process time of quad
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

                if (p1Dir.length() == 0 && p2Dir.length() == 0) {
                    processInitTimeSymmetryQuad(refAxisName, p0, p1, p2, p3);
                } else {
                    initTimeQuadImplDownward(p0, p1, p2, p3);
                }
            }

            // The second arc is fanned from the midpoint of v2 and v3, giving eleven triangles
            // over its twelve points.
            if (!Util.containsNaN(pointList2)) {
                // use the midpoint of point2 as the reference point for building the triangle
                Point3d midPoint2 = new Point3d();

                midPoint2.x = (v2.x + v3.x) / 2.0;
                midPoint2.y = (v2.y + v3.y) / 2.0;
                midPoint2.z = (v2.z + v3.z) / 2.0;

                // now build a list of points connected
                for (int i = 0; i < 11; i++) {
                    Point3d point1 = pointList2.get(i);
                    Point3d point2 = pointList2.get(i + 1);

                    // process time for triangle
                    initTimeArcTriSurfaceImpl(point1, midPoint2, point2);
                }
            }
        } else if (surface.getArcRadius2() < 0) {
            // get v0 and v1
            Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
            Point3d v1 = Util.convertToDrawingUnit(surface.getV1());

            // multiply matrix: note here that we have to treat v0 and v1 as regular vertices
            Util.multiply(v0, matrix);
            Util.multiply(v1, matrix);

            Point3d referencePt1 = v0;
            Point3d referencePt2 = v1;

            //convert point.list1 and point.list2 in drawing unit
            List<Point3d> pointList1 = new ArrayList<Point3d>();
            try {
                for (int i = 0; i < surface.getPointList1().size(); i++) {
                    Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
                    Util.multiply(point, matrix);
                    pointList1.add(point);
                }
            } catch (Exception exc) {
            }

            List<Point3d> pointList2 = new ArrayList<Point3d>();
            try {
                for (int i = 0; i < surface.getPointList2().size(); i++) {
                    Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
                    Util.multiply(point, matrix);
                    pointList2.add(point);
                }
            } catch (Exception exc) {
            }

            //check if one of the arc bound is reversed
            Point3d firstPt = null;
            Point3d lastPt = null;
            try {
                // Same reversal test, done against v0 with the second arc's list.
                firstPt = pointList2.get(0);
                lastPt = pointList2.get(11);

                if (lastPt.distance(v0) < firstPt.distance(v0)) {
                    referencePt1 = v1;
                    referencePt2 = v0;
                }
            } catch (Exception exc) {
            }

            if (!Util.containsNaN(pointList2)) {
                for (int i = 0; i < 5; i++) {
                    Point3d point1 = pointList2.get(i);
                    Point3d point2 = pointList2.get(i + 1);

                    // process time of triangle
                    initTimeArcTriSurfaceImpl(point1, referencePt1, point2);
                }

                for (int i = 6; i < 11; i++) {
                    Point3d point1 = pointList2.get(i);
                    Point3d point2 = pointList2.get(i + 1);

                    // process time of triangle
                    initTimeArcTriSurfaceImpl(point1, referencePt2, point2);
                }

                //process time of quad
                Point3d p0 = referencePt1;
                // Here the quad order is anchor1, anchor2, point 6, point 5, so its v0→v1 edge
                // runs between the two anchors.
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

                if (p1Dir.length() == 0 && p2Dir.length() == 0) {
                    processInitTimeSymmetryQuad(refAxisName, p0, p1, p2, p3);
                } else {
                    initTimeQuadImplDownward(p0, p1, p2, p3);
                }
            }

            if (!Util.containsNaN(pointList1)) {
                // use the midpoint of point1 as the reference point for building the triangle
                Point3d midPoint1 = new Point3d();

                midPoint1.x = (v0.x + v1.x) / 2.0;
                midPoint1.y = (v0.y + v1.y) / 2.0;
                midPoint1.z = (v0.z + v1.z) / 2.0;

                // now build a list of points connected
                for (int i = 0; i < 11; i++) {
                    Point3d point1 = pointList1.get(i);
                    Point3d point2 = pointList1.get(i + 1);

                    // process time for triangle
                    initTimeArcTriSurfaceImpl(point1, midPoint1, point2);
                }
            }
        } else {
            // Neither radius is negative. The inner quad v0–v3 is sampled first, then each arc is
            // fanned from the midpoint of its chord: v0–v1 for the first list and v2–v3 for the
            // second.
            List<Point3d> pointList1 = surface.getPointList1();

            // get v0 - v3
            Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
            Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
            Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
            Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

            //multiply with matrix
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

            // process time of the inner quad
            if (v1Dir.length() == 0 && v2Dir.length() == 0) {
                processInitTimeSymmetryQuad(refAxisName, v0, v1, v2, v3);
            } else {
                initTimeQuadImplDownward(v0, v1, v2, v3);
            }

            if (!Util.containsNaN(pointList1)) {
                // use the midpoint of point1 as the reference point for building the triangle
                Point3d midPoint1 = new Point3d();
                midPoint1.x = (v0.x + v1.x) / 2.0;
                midPoint1.y = (v0.y + v1.y) / 2.0;
                midPoint1.z = (v0.z + v1.z) / 2.0;

                // now build a list of points connected
                for (int i = 0; i < 11; i++) {
                    Point3d point1 = new Point3d();
                    // This branch converts and places the raw list points one coordinate at a time
                    // inside the loop instead of building converted lists first.
                    point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
                    point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
                    point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);

                    Point3d point2 = new Point3d();
                    point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
                    point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
                    point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);

                    // The midpoint is passed as the first argument, making it the apex from which
                    // initTimeArcTriSurfaceImpl sweeps its rows.
                    Util.multiply(point1, matrix);
                    Util.multiply(point2, matrix);

                    // process time for triangle
                    initTimeArcTriSurfaceImpl(midPoint1, point1, point2);
                }
            }

            List<Point3d> pointList2 = surface.getPointList2();

            if (!Util.containsNaN(pointList2)) {
                // use the midpoint of point2 as the reference point for building the triangle
                Point3d midPoint2 = new Point3d();
                midPoint2.x = (v2.x + v3.x) / 2.0;
                midPoint2.y = (v2.y + v3.y) / 2.0;
                midPoint2.z = (v2.z + v3.z) / 2.0;

                // now build a list of points connected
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

                    // process time for triangle
                    initTimeArcTriSurfaceImpl(midPoint2, point1, point2);
                }
            }
        }
    }

    /**
     * Samples a triangle whose third side may be an arc. With a negative arc radius, the whole
     * shape is a fan from v0 over the eleven segments of its point list. Otherwise the straight
     * triangle v0, v1, v2 is sampled and the arc's points are fanned from the midpoint of v1 and
     * v2.
     */
    public static void initTimeArcTriSurface(ArcTriSurface surface) {
        // retrieve transform and matrix
        String floorName = surface.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        if (surface.getArcRadius() < 0) {
            List<Point3d> pointList = surface.getPointList();

            // A NaN anywhere in the point list skips the fan entirely; v0 is placed before being
            // used as the fan apex.
            if (!Util.containsNaN(pointList)) {
                // use the first vertex as the reference point for building the triangle
                Point3d v0 = Util.convertToDrawingUnit(surface.getV0());

                // multiply with matrix
                Util.multiply(v0, matrix);

                // now build a list of points connected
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

                    // process time for triangle
                    initTimeArcTriSurfaceImpl(v0, point1, point2);
                }
            }
        } else {
            List<Point3d> pointList = surface.getPointList();

            // get v0, v1, and v2
            Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
            Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
            Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

            // multiply with matrix
            Util.multiply(v0, matrix);
            Util.multiply(v1, matrix);
            Util.multiply(v2, matrix);

            initTimeTriSurfaceImpl(v0, v1, v2);

            // In this branch a NaN skips only the arc fan; the straight triangle above has already
            // been sampled.
            if (!Util.containsNaN(pointList)) {
                // use the midpoint of arc as the reference point for building the triangle
                Point3d midPoint = new Point3d();
                midPoint.x = (v1.x + v2.x) / 2.0;
                midPoint.y = (v1.y + v2.y) / 2.0;
                midPoint.z = (v1.z + v2.z) / 2.0;

                // now build a list of points connected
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

                    // process time for triangle
                    initTimeArcTriSurfaceImpl(midPoint, point1, point2);
                }
            }
        }
    }

    /**
     * Samples one triangle on a grid of spacing gridSize into a new chunk. Rows run from a point
     * on edge v0→v1 to a point on edge v0→v2, each edge parameter starting at half a step and
     * growing by gridSize/length. Along each row, both end points and interior points at half-step
     * offsets are kept when Util.pointInPolygon accepts them with tolerance 0.04. Unlike
     * initTimeTriSurfaceImpl, it tests row end points and has no midpoint or centroid fallback.
     */
    public static void initTimeArcTriSurfaceImpl(Point3d v0, Point3d v1, Point3d v2) {
        Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean vEndReached = false;
        boolean hEndReached = false;
        Point3d currPoint = new Point3d();
        double diameter = gridSize;
        // Every sampler rewrites the shared radius, so draw3DTimeGraph and isPointNearArray use
        // half the grid size that was in force at sampling time.
        radius = (float) diameter / 2.0f;

        Vector3d v1Dir = new Vector3d();
        v1Dir.x = v1.x - v0.x;
        v1Dir.y = v1.y - v0.y;
        v1Dir.z = v1.z - v0.z;

        Vector3d v2Dir = new Vector3d();
        v2Dir.x = v2.x - v0.x;
        v2Dir.y = v2.y - v0.y;
        v2Dir.z = v2.z - v0.z;

        // A zero-length edge would make its step 1/(0/diameter), which is infinite in double
        // arithmetic, so the triangle is skipped before any chunk is created.
        if (v1Dir.length() == 0 || v2Dir.length() == 0) {
            return;
        }

        List<Point3d> pointList = new ArrayList<Point3d>();
        // The chunk is registered in timeList before any point is added, so a triangle whose
        // samples all fall outside still leaves an empty chunk.
        TimeSurface timeSurface = new TimeSurface();
        timeSurface.setPoints(pointList);
        timeList.add(timeSurface);

        // both lengths are non-zero, so both steps can be computed
        double v1Length = v1Dir.length();
        // The parameter step is gridSize / edge length, and starting at half a step centers the
        // samples in their cells. Example: a 10-unit edge with gridSize 1 gives step 0.1 and rows
        // at t = 0.05, 0.15, … 1.05. Rows continue until both parameters reach 1, so late rows can
        // lie past the shorter edge's end; their samples are kept only where pointInPolygon
        // accepts them.
        double v1TStep = 1.0 / (v1Length / diameter);
        double v1T = 0.5 * v1TStep;

        double v2Length = v2Dir.length();
        double v2TStep = 1.0 / (v2Length / diameter);
        double v2T = 0.5 * v2TStep;

        // Row 0 starts half a step along each edge from the apex, so v0 itself is never a row end.
        start.x = v0.x + v1Dir.x * v1T;
        start.y = v0.y + v1Dir.y * v1T;
        start.z = v0.z + v1Dir.z * v1T;

        end.x = v0.x + v2Dir.x * v2T;
        end.y = v0.y + v2Dir.y * v2T;
        end.z = v0.z + v2Dir.z * v2T;

        while (!vEndReached) {
            //hDir: horizontal direction from start to end
            boolean firstPass = true;
            Vector3d hDir = new Vector3d();
            // A zero-length row, where start and end coincide, has no direction to step along, so
            // it is skipped and the next row is set up.
            hDir.x = end.x - start.x;
            hDir.y = end.y - start.y;
            hDir.z = end.z - start.z;

            //process horizontal line
            if (hDir.length() == 0) {
                //move to the next vertical line
                v1T = v1T + v1TStep;
                v2T = v2T + v2TStep;

                start.x = v0.x + v1Dir.x * v1T;
                start.y = v0.y + v1Dir.y * v1T;
                start.z = v0.z + v1Dir.z * v1T;

                end.x = v0.x + v2Dir.x * v2T;
                end.y = v0.y + v2Dir.y * v2T;
                end.z = v0.z + v2Dir.z * v2T;

                //vertical end is reached
                if (v1T >= 1 && v2T >= 1) {
                    vEndReached = true;
                }

                continue;
            }

            //check if start point is on triangle
            currPoint = new Point3d();
            currPoint.x = start.x;
            currPoint.y = start.y;
            currPoint.z = start.z;
            // Row end points are tested here, in addition to the interior samples below.
            if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
                // if we exceed 1000 compute points
                if (pointList.size() > timeComputePoints) {
                    // reset point list
                    pointList = new ArrayList<Point3d>();
                    // The new chunk replaces only the local list and is appended to timeList,
                    // while the full chunk stays there unchanged. Because the test is size >
                    // timeComputePoints, a chunk can hold 1001 points.
                    timeSurface = new TimeSurface();
                    timeSurface.setPoints(pointList);
                    timeList.add(timeSurface);
                }

                pointList.add(currPoint);
            }

            //check if end point is on triangle
            currPoint = new Point3d();
            currPoint.x = end.x;
            currPoint.y = end.y;
            currPoint.z = end.z;
            if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
                // if we exceed 1000 compute points
                if (pointList.size() > timeComputePoints) {
                    // reset point list
                    pointList = new ArrayList<Point3d>();
                    timeSurface = new TimeSurface();
                    timeSurface.setPoints(pointList);
                    timeList.add(timeSurface);
                }

                pointList.add(currPoint);
            }

            double hLength = hDir.length();
            double hTStep = 1.0 / (hLength / diameter);
            // Interior samples start half a step in. If the row is no longer than half of
            // gridSize, hT starts at 1 or more and the row contributes only its end points.
            double hT = 0.5 * hTStep;

            while (!hEndReached) {
                currPoint = new Point3d();

                // The first pass uses the initial hT; later passes step first, so each row's
                // samples sit at half-step offsets.
                if (firstPass) {
                    firstPass = false;
                } else {
                    hT = hT + hTStep;
                }

                currPoint.x = start.x + hDir.x * hT;
                currPoint.y = start.y + hDir.y * hT;
                currPoint.z = start.z + hDir.z * hT;

                // The point computed with hT ≥ 1 is discarded, and the loop exits through the
                // flag.
                if (hT >= 1) {
                    hEndReached = true;

                    continue;
                }

                if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
                    // if we exceed 1000 compute points
                    if (pointList.size() > timeComputePoints) {
                        // reset point list
                        pointList = new ArrayList<Point3d>();
                        timeSurface = new TimeSurface();
                        timeSurface.setPoints(pointList);
                        timeList.add(timeSurface);
                    }

                    pointList.add(currPoint);
                }

            }
            //if vertical end is reached
            if (v1T >= 1 && v2T >= 1) {
                // Rows continue until both edge parameters have reached 1; otherwise both advance
                // together and the next row's ends are recomputed.
                vEndReached = true;
            } else {
                //vertical end is not yet reached, moving to the next vertical line
                v1T = v1T + v1TStep;
                v2T = v2T + v2TStep;

                start.x = v0.x + v1Dir.x * v1T;
                start.y = v0.y + v1Dir.y * v1T;
                start.z = v0.z + v1Dir.z * v1T;

                end.x = v0.x + v2Dir.x * v2T;
                end.y = v0.y + v2Dir.y * v2T;
                end.z = v0.z + v2Dir.z * v2T;
            }

            // Reset for the next row, since the inner loop exits only by setting this flag.
            hEndReached = false;
        }
    }

    /**
     * Samples a circular surface along spokes from its center. Point 0 of the list serves as the
     * center and point 1 as the start on the rim. Both are raised to the seating or standing
     * height and placed with the surface transform. The start point is then rotated about the
     * surface axis in equal angle steps, and each spoke is sampled at gridSize spacing. All points
     * go into a single chunk.
     */
    public static void initTimeCircleSurface(CircleSurface surface) {
        //get seating or standing layer
        double zOffset = 0;

        // The audience layer height depends on the seating flag; it is added to z before the
        // surface transform is applied.
        if (surface.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }

        //get bound point0
        Point3d centerPoint = Util.convertToDrawingUnit(surface.getPointList().get(0));

        //get bound point1
        Point3d startPoint = Util.convertToDrawingUnit(surface.getPointList().get(1));

        // raise the two vertices to the audience layer
        centerPoint.z += Util.convertToDrawingUnit(zOffset);
        startPoint.z += Util.convertToDrawingUnit(zOffset);

        // retrieve transform and matrix
        String floorName = surface.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D refAxisTransform = new Transform3D();
        tG.getTransform(refAxisTransform);
        Matrix4d matrix = new Matrix4d();
        refAxisTransform.get(matrix);

        // multiply with matrix
        Util.multiply(startPoint, matrix);
        Util.multiply(centerPoint, matrix);

        double diameter = gridSize;
        radius = (float) diameter / 2.0f;

        // let's rotate around Z axis which has at least (2pi/radius_pixel) angle of resolution
        double x = centerPoint.distance(startPoint);
        double y = diameter;

        // here we try to rotate around E
        /*
                     D
                   /  |
                 /    |
              /       |
            / E       |
          /           |
         /- - - - - - F  <--- the focal point of the spot
        -----------------
                 C

            x is E to F
            y is C to D
        */
        double angle = Math.toDegrees(Math.atan(y / x));

        // spin it around
        List<Point3d> pointList = new ArrayList<Point3d>();
        TimeSurface timeSurface = new TimeSurface();
        timeSurface.setPoints(pointList);
        timeList.add(timeSurface);

        // The spoke angle is atan(gridSize / circle radius), so neighboring spokes are about one
        // grid step apart at the rim. Example: radius 10 and gridSize 1 give atan(0.1) ≈ 5.71°,
        // divisions = floor(360 / 5.71) = 63, and spokes i = 0..63, 64 in all.
        int divisions = (int) Math.floor(360.0 / angle);

        //do the center point
        pointList.add(centerPoint);

        for (int i = 0; i <= divisions; i++) {
            Point3d refPoint = new Point3d();
            refPoint.x = startPoint.x;
            refPoint.y = startPoint.y;
            refPoint.z = startPoint.z;

            Matrix4d transformMatrix = new Matrix4d();

            // The rotation is translate to center, rotate by angle·i, translate back, so the spoke
            // turns about the center point.
            Transform3D stageTranslation = new Transform3D();
            stageTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));

            // The rotation axis is the surface's own axis, not Z, so the spoke stays in the
            // surface's plane as that axis defines it.
            Vector3d axis = surface.getAxis();
            Transform3D transform = new Transform3D();
            AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, Math.toRadians(angle * i));
            transform.set(rotateAxisAngle);

            stageTranslation.mul(stageTranslation, transform);

            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));

            stageTranslation.mul(inverseTranslation);

            stageTranslation.get(transformMatrix);

            // rotate it to the desired amount
            Util.multiply(refPoint, transformMatrix);

            //imagine we are in 2D, review the following line, you will see
            //the pattern of a stop light.
            Vector3d dir = new Vector3d();
            dir.x = refPoint.x - centerPoint.x;
            dir.y = refPoint.y - centerPoint.y;
            dir.z = refPoint.z - centerPoint.z;
            double vLength = dir.length();

            // Samples along the spoke at half-step offsets. The loop tests t before stepping, so
            // its last sample can land at t ≥ 1 and is rejected by the distance check below.
            // Example: spoke length 10 and gridSize 1 keep t = 0.05 … 0.95 and drop 1.05.
            double tStep = 1.0 / (vLength / diameter);
            double t = 0.5 * tStep;

            boolean firstPass = true;

            while (t < 1.0f) {
                if (firstPass) {
                    firstPass = false;
                } else {
                    t = t + tStep;
                }

                Point3d currPoint = new Point3d();
                currPoint.x = centerPoint.x + dir.x * t;
                currPoint.y = centerPoint.y + dir.y * t;
                currPoint.z = centerPoint.z + dir.z * t;

                // Keeps only points strictly inside the circle; the center itself was added once,
                // before the spokes.
                if (currPoint.distance(centerPoint) < startPoint.distance(centerPoint)) {
                    pointList.add(currPoint);
                }
            } // while (t < 1.0f)
        } // for (int i=0; i<=divisions; i++)
    }

    /**
     * Converts the three vertices to drawing units, places them with the surface's canvas
     * transform and samples the triangle.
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

        // retrieve transform and matrix
        String floorName = surface.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        //multiply with the matrix
        Util.multiply(v0, matrix);
        Util.multiply(v1, matrix);
        Util.multiply(v2, matrix);

        initTimeTriSurfaceImpl(v0, v1, v2);
    }

    /**
     * Samples a straight triangle on the gridSize grid into a new chunk. Rows span from edge v0→v1
     * to edge v0→v2 as in initTimeArcTriSurfaceImpl, but only interior half-step samples are
     * tested. A row too narrow to keep any sample falls back to its midpoint, and a triangle that
     * yields nothing at all can fall back to its centroid.
     */
    public static void initTimeTriSurfaceImpl(Point3d v0, Point3d v1, Point3d v2) {
        // Narrowest non-zero row length seen, used by the final fallback; Integer.MAX_VALUE means
        // no row was measured.
        double minWidth = Integer.MAX_VALUE;

        Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean vEndReached = false;
        boolean hEndReached = false;
        Point3d currPoint = new Point3d();
        double diameter = gridSize;
        radius = (float) diameter / 2.0f;

        Vector3d v1Dir = new Vector3d();
        v1Dir.x = v1.x - v0.x;
        v1Dir.y = v1.y - v0.y;
        v1Dir.z = v1.z - v0.z;

        Vector3d v2Dir = new Vector3d();
        v2Dir.x = v2.x - v0.x;
        v2Dir.y = v2.y - v0.y;
        v2Dir.z = v2.z - v0.z;

        // Either zero-length edge skips the triangle before a chunk is created.
        if (v1Dir.length() == 0 || v2Dir.length() == 0) {
            return;
        }

        List<Point3d> pointList = new ArrayList<Point3d>();
        TimeSurface timeSurface = new TimeSurface();
        timeSurface.setPoints(pointList);
        timeList.add(timeSurface);

        // both lengths are non-zero, so both steps can be computed
        double v1Length = v1Dir.length();
        double v1TStep = 1.0 / (v1Length / diameter);
        double v1T = 0.5 * v1TStep;

        double v2Length = v2Dir.length();
        double v2TStep = 1.0 / (v2Length / diameter);
        double v2T = 0.5 * v2TStep;

        // As in the arc variant, the first row starts half a step from v0 along both edges.
        start.x = v0.x + v1Dir.x * v1T;
        start.y = v0.y + v1Dir.y * v1T;
        start.z = v0.z + v1Dir.z * v1T;

        end.x = v0.x + v2Dir.x * v2T;
        end.y = v0.y + v2Dir.y * v2T;
        end.z = v0.z + v2Dir.z * v2T;

        while (!vEndReached) {
            //hDir: horizontal direction from start to end
            boolean firstPass = true;
            Vector3d hDir = new Vector3d();
            hDir.x = end.x - start.x;
            hDir.y = end.y - start.y;
            hDir.z = end.z - start.z;

            //process horizontal line
            if (hDir.length() == 0) {
                //move to the next vertical line
                v1T = v1T + v1TStep;
                v2T = v2T + v2TStep;

                start.x = v0.x + v1Dir.x * v1T;
                start.y = v0.y + v1Dir.y * v1T;
                start.z = v0.z + v1Dir.z * v1T;

                end.x = v0.x + v2Dir.x * v2T;
                end.y = v0.y + v2Dir.y * v2T;
                end.z = v0.z + v2Dir.z * v2T;

                //vertical end is reached
                if (v1T >= 1 && v2T >= 1) {
                    vEndReached = true;
                }

                continue;
            }

            double hLength = hDir.length();
            double hTStep = 1.0 / (hLength / diameter);
            double hT = 0.5 * hTStep;

            if (hLength < minWidth) {
                minWidth = hLength;
            }

            // Records whether this row kept any interior sample, for the narrow-row fallback.
            boolean noHPointFound = true;

            while (!hEndReached) {
                currPoint = new Point3d();

                if (firstPass) {
                    firstPass = false;
                } else {
                    hT = hT + hTStep;
                }

                currPoint.x = start.x + hDir.x * hT;
                currPoint.y = start.y + hDir.y * hT;
                currPoint.z = start.z + hDir.z * hT;

                if (hT >= 1) {
                    hEndReached = true;

                    //narrow line without any point: use its midpoint
                    if (noHPointFound) {
                        // A row shorter than gridSize that kept nothing contributes its midpoint
                        // if the midpoint is inside. Example: with gridSize 1, a row 0.8 long
                        // starts at hT 0.625 and the next step, 1.875, ends the row. Only the
                        // sample at 0.625 was tested, so if it missed, the midpoint gets a chance.
                        if (hLength < diameter) {
                            currPoint.x = (start.x + end.x) / 2.0;
                            currPoint.y = (start.y + end.y) / 2.0;
                            currPoint.z = (start.z + end.z) / 2.0;

                            if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
                                if (pointList.size() > timeComputePoints) {
                                    pointList = new ArrayList<Point3d>();
                                    timeSurface = new TimeSurface();
                                    timeSurface.setPoints(pointList);
                                    timeList.add(timeSurface);
                                }

                                pointList.add(currPoint);
                            }
                        }
                    }

                    continue;
                }

                if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
                    // if we exceed 1000 compute points
                    if (pointList.size() > timeComputePoints) {
                        // reset point list
                        pointList = new ArrayList<Point3d>();
                        timeSurface = new TimeSurface();
                        timeSurface.setPoints(pointList);
                        timeList.add(timeSurface);
                    }

                    pointList.add(currPoint);
                    // Marks the row as covered, so its midpoint is not added.
                    noHPointFound = false;
                }

            }
            //if vertical end is reached
            if (v1T >= 1 && v2T >= 1) {
                vEndReached = true;
            } else {
                //vertical end is not yet reached, moving to the next vertical line
                v1T = v1T + v1TStep;
                v2T = v2T + v2TStep;

                start.x = v0.x + v1Dir.x * v1T;
                start.y = v0.y + v1Dir.y * v1T;
                start.z = v0.z + v1Dir.z * v1T;

                end.x = v0.x + v2Dir.x * v2T;
                end.y = v0.y + v2Dir.y * v2T;
                end.z = v0.z + v2Dir.z * v2T;
            }

            hEndReached = false;
        }

        // Fallback for a triangle that produced no point. minWidth is first truncated to one
        // decimal, so 0.87 becomes 0.8. Then, if any of the three sides or the narrowest row is
        // shorter than gridSize, the centroid is added without an inside test, so a small triangle
        // still gets one marker. Exceptions in this block are swallowed.
        if (pointList.size() == 0) {
            try {
                Vector3d hDir = new Vector3d();
                hDir.x = v2.x - v1.x;
                hDir.y = v2.y - v1.y;
                hDir.z = v2.z - v1.z;

                if (minWidth != Integer.MAX_VALUE) {
                    minWidth = minWidth * 10.0;
                    minWidth = Math.floor(minWidth);
                    minWidth = minWidth / 10.0;
                }

                if (hDir.length() < gridSize || minWidth < gridSize || v1Dir.length() < gridSize || v2Dir.length() < gridSize) {
                    Point3d centerPt = new Point3d();
                    centerPt.x = (v0.x + v1.x + v2.x) / 3.0;
                    centerPt.y = (v0.y + v1.y + v2.y) / 3.0;
                    centerPt.z = (v0.z + v1.z + v2.z) / 3.0;
                    pointList.add(centerPt);
                }
            } catch (Exception exc) {
            }
        }
    }

    /**
     * Samples a revolved surface. The micro-surfaces of all its revolve segments are flattened
     * into one list, and each is sampled as a placed quad with the same degenerate-edge choice as
     * quad surfaces.
     */
    public static void initTimeRevolveSurface(RevolveSurface surface) {
        // retrieve transform and matrix
        String floorName = surface.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        //get floor ref axis
        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
        String refAxisName = floor.getRefAxisName();

        //delegate the job to the micro surfaces
        List<MicroSurface> msList = new ArrayList<MicroSurface>();

        // Segments are flattened in list order, so chunks follow the segment order.
        for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
            msList.addAll(revMS.getSurfaceList());
        }

        for (int i = 0; i < msList.size(); i++) {
            MicroSurface ms = msList.get(i);

            //gather v0-v3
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

            //multiply with matrix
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

            if (v1Dir.length() == 0 && v2Dir.length() == 0) {
                processInitTimeSymmetryQuad(refAxisName, v0, v1, v2, v3);
            } else {
                initTimeQuadImplDownward(v0, v1, v2, v3);
            }
        }
    }

    /**
     * Same as initTimeRevolveSurface for an extruded surface, whose micro-surfaces come straight
     * from getSurfaceList.
     */
    public static void initTimeExtrudeSurface(ExtrudeSurface surface) {
        // retrieve transform and matrix
        String floorName = surface.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        TransformGroup tG = surfaceMap.get(surface.getID());
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Matrix4d matrix = new Matrix4d();
        transform.get(matrix);

        //get floor ref axis
        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
        String refAxisName = floor.getRefAxisName();

        for (int i = 0; i < surface.getSurfaceList().size(); i++) {
            MicroSurface ms = surface.getSurfaceList().get(i);

            //gather v0-v3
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

            //multiply with matrix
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

            if (v1Dir.length() == 0 && v2Dir.length() == 0) {
                processInitTimeSymmetryQuad(refAxisName, v0, v1, v2, v3);
            } else {
                initTimeQuadImplDownward(v0, v1, v2, v3);
            }
        }
    }

    /**
     * Converts the four vertices, places them with the surface transform and samples the quad.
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

        //multiply with the matrix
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

        // Edges v0→v1 and v3→v2 decide the path: both zero-length send the quad to the axis split,
        // anything else to the direct sampler.
        if (v1Dir.length() == 0 && v2Dir.length() == 0) {
            processInitTimeSymmetryQuad(refAxisName, v0, v1, v2, v3);
        } else {
            initTimeQuadImplDownward(v0, v1, v2, v3);
        }
    }

    /**
     * Splits a quad along its reference axis and samples each side separately. The quad's edges
     * are projected to XY lines and the axis becomes a long ray through its origin at its angle.
     * If the ray crosses edges v0v1 and v2v3, or failing that v1v2 and v3v0, the two crossing
     * points get z by linear interpolation along their edges. One side is then sampled with
     * initTimeQuadImplUpward and the other with initTimeQuadImplDownward; if neither pair is
     * crossed, nothing is sampled.
     */
    public static void processInitTimeSymmetryQuad(String refAxisName,
                                                   Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
        // Only x and y are copied, so the intersection tests work on the quad's projection onto
        // the XY plane.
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

        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

        // The axis direction comes from a segment 50 long, converted with convertMetersToFeet when
        // the program unit is English. The ray below extends 500 times that segment each way,
        // 25,000 units in meters.
        double length = 50;//meters

        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            length = Util.convertMetersToFeet(length, Precision.NO_PRECISION);
        }

        // The axis origin is taken from the RefAxis's own x and y at z 0.
        Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(), 0);
        double radian = refAxis.getAngleInRadians();
        // The end point starts along +x from the axis origin and is rotated about that origin by
        // the axis angle, so end − start gives the axis direction.
        Point3d endPoint = new Point3d(startPoint.x + length, refAxis.getY(), 0);

        //type transformation to get end point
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

        //apply the transform matrix
        Util.multiply(endPoint, rmatrix);

        Vector3d dir = new Vector3d();

        dir.x = endPoint.x - startPoint.x;
        dir.y = endPoint.y - startPoint.y;
        dir.z = endPoint.z - startPoint.z;

        // The ray runs through the axis origin in both directions, far enough to span the quad in
        // either direction.
        Line ray = new Line();
        ray.X1 = startPoint.x - 500 * dir.x;
        ray.Y1 = startPoint.y - 500 * dir.y;
        ray.X2 = startPoint.x + 500 * dir.x;
        ray.Y2 = startPoint.y + 500 * dir.y;

        // The null checks below treat a null result as no crossing with that edge.
        Point3d iPoint1 = Util.get2DIntersection(ray, line1);
        Point3d iPoint2 = Util.get2DIntersection(ray, line2);
        Point3d iPoint3 = Util.get2DIntersection(ray, line3);
        Point3d iPoint4 = Util.get2DIntersection(ray, line4);

        boolean orientation1 = false;
        boolean orientation2 = false;

        // Edges 1 and 3 are tested first; edges 2 and 4 are used only when that pair is not both
        // crossed.
        if (iPoint1 != null && iPoint3 != null) {
            orientation1 = true;
        } else if (iPoint2 != null && iPoint4 != null) {
            orientation2 = true;
        }

        // Orientation 1 gives upward the corners v0, the crossing on v0v1, the crossing on v2v3
        // and v3, and gives downward the crossings together with v1 and v2, so each piece keeps
        // the corners on its own side.
        if (orientation1) {
            //get z for iPoint1
            double t = 0;

            // z is interpolated by the parameter along the edge, computed from x unless the edge's
            // x span is 0.01 or less, in which case y is used. Example: v0.x 0, v1.x 10 and a
            // crossing at x 4 give t 0.4 and z = v0.z + 0.4·(v1.z − v0.z).
            if (Math.abs(v1.x - v0.x) > 0.01) {
                t = (iPoint1.x - v0.x) / (v1.x - v0.x);
            } else {
                t = (iPoint1.y - v0.y) / (v1.y - v0.y);
            }

            iPoint1.z = v0.z + t * (v1.z - v0.z);

            //get z for iPoint3
            t = 0;

            if (Math.abs(v3.x - v2.x) > 0.01) {
                t = (iPoint3.x - v2.x) / (v3.x - v2.x);
            } else {
                t = (iPoint3.y - v2.y) / (v3.y - v2.y);
            }

            iPoint3.z = v2.z + t * (v3.z - v2.z);

            //report upwards curve to parent model
            initTimeQuadImplUpward(v0, iPoint1, iPoint3, v3);

            //report downward curve to parent model
            initTimeQuadImplDownward(iPoint1, v1, v2, iPoint3);
        } else if (orientation2) {
            //get z for iPoint2
            double t = 0;

            // Orientation 2 uses the other pair: upward gets v1, the crossing on v1v2, the
            // crossing on v3v0 and v0, and downward gets the crossings with v2 and v3.
            if (Math.abs(v2.x - v1.x) > 0.01) {
                t = (iPoint2.x - v1.x) / (v2.x - v1.x);
            } else {
                t = (iPoint2.y - v1.y) / (v2.y - v1.y);
            }

            iPoint2.z = v1.z + t * (v2.z - v1.z);

            //get z for iPoint4
            t = 0;

            if (Math.abs(v3.x - v0.x) > 0.01) {
                t = (iPoint4.x - v3.x) / (v0.x - v3.x);
            } else {
                t = (iPoint4.y - v3.y) / (v0.y - v3.y);
            }

            iPoint4.z = v3.z + t * (v0.z - v3.z);

            //report upwards curve to parent model
            initTimeQuadImplUpward(v1, iPoint2, iPoint4, v0);

            //report downward curve to parent model
            initTimeQuadImplDownward(iPoint2, v2, v3, iPoint4);
        }
    }

    /**
     * Samples a quad like initTimeQuadImplDownward but with its edges reversed. Rows run from
     * points on v1→v0 to points on v2→v3, so sampling starts at the v1–v2 side; in a symmetry
     * split, those are the crossing points on the axis. A zero-length edge skips the quad, and the
     * same narrow-row and centroid fallbacks apply.
     */
    public static void initTimeQuadImplUpward(Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
        double minWidth = Integer.MAX_VALUE;

        Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean vEndReached = false;
        boolean hEndReached = false;
        Point3d currPoint = new Point3d();
        double diameter = gridSize;
        radius = (float) diameter / 2.0f;

        Vector3d v1Dir = new Vector3d();
        // Edge directions point from v1 back to v0 and from v2 toward v3, the reverse of the
        // downward sampler.
        v1Dir.x = v0.x - v1.x;
        v1Dir.y = v0.y - v1.y;
        v1Dir.z = v0.z - v1.z;

        Vector3d v2Dir = new Vector3d();
        v2Dir.x = v3.x - v2.x;
        v2Dir.y = v3.y - v2.y;
        v2Dir.z = v3.z - v2.z;

        // Unlike the downward variant, either zero-length edge skips the quad.
        if (v1Dir.length() == 0 || v2Dir.length() == 0) {
            return;
        }

        List<Point3d> pointList = new ArrayList<Point3d>();
        TimeSurface timeSurface = new TimeSurface();
        timeSurface.setPoints(pointList);
        timeList.add(timeSurface);

        // both lengths are non-zero, so both steps can be computed
        double v1Length = v1Dir.length();
        double v1TStep = 1.0 / (v1Length / diameter);
        double v1T = 0.5 * v1TStep;

        double v2Length = v2Dir.length();
        double v2TStep = 1.0 / (v2Length / diameter);
        double v2T = 0.5 * v2TStep;

        // Row ends are measured from v1 and v2, half a step in.
        start.x = v1.x + v1Dir.x * v1T;
        start.y = v1.y + v1Dir.y * v1T;
        start.z = v1.z + v1Dir.z * v1T;

        end.x = v2.x + v2Dir.x * v2T;
        end.y = v2.y + v2Dir.y * v2T;
        end.z = v2.z + v2Dir.z * v2T;

        while (!vEndReached) {
            //hDir: horizontal direction from start to end
            boolean firstPass = true;
            Vector3d hDir = new Vector3d();
            hDir.x = end.x - start.x;
            hDir.y = end.y - start.y;
            hDir.z = end.z - start.z;

            //process horizontal line
            if (hDir.length() == 0) {
                //move to the next vertical line
                v1T = v1T + v1TStep;
                v2T = v2T + v2TStep;

                start.x = v1.x + v1Dir.x * v1T;
                start.y = v1.y + v1Dir.y * v1T;
                start.z = v1.z + v1Dir.z * v1T;

                end.x = v2.x + v2Dir.x * v2T;
                end.y = v2.y + v2Dir.y * v2T;
                end.z = v2.z + v2Dir.z * v2T;

                //vertical end is reached
                if (v1T >= 1 && v2T >= 1) {
                    vEndReached = true;
                }
                continue;
            }

            double hLength = hDir.length();
            double hTStep = 1.0 / (hLength / diameter);
            double hT = 0.5 * hTStep;

            if (hLength < minWidth) {
                minWidth = hLength;
            }

            boolean noHPointFound = true;

            while (!hEndReached) {
                currPoint = new Point3d();

                if (firstPass) {
                    firstPass = false;
                } else {
                    hT = hT + hTStep;
                }

                currPoint.x = start.x + hDir.x * hT;
                currPoint.y = start.y + hDir.y * hT;
                currPoint.z = start.z + hDir.z * hT;

                if (hT >= 1) {
                    hEndReached = true;

                    //narrow line without any point: use its midpoint
                    if (noHPointFound) {
                        if (hLength < diameter) {
                            currPoint.x = (start.x + end.x) / 2.0;
                            currPoint.y = (start.y + end.y) / 2.0;
                            currPoint.z = (start.z + end.z) / 2.0;

                            if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
                                if (pointList.size() > timeComputePoints) {
                                    pointList = new ArrayList<Point3d>();
                                    timeSurface = new TimeSurface();
                                    timeSurface.setPoints(pointList);
                                    timeList.add(timeSurface);
                                }

                                pointList.add(currPoint);
                            }
                        }
                    }

                    continue;
                }

                if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
                    // if we exceed 1000 compute points
                    if (pointList.size() > timeComputePoints) {
                        // reset point list
                        pointList = new ArrayList<Point3d>();
                        timeSurface = new TimeSurface();
                        timeSurface.setPoints(pointList);
                        timeList.add(timeSurface);
                    }

                    pointList.add(currPoint);
                    noHPointFound = false;
                }

            }
            //if vertical end is reached
            if (v1T >= 1 && v2T >= 1) {
                vEndReached = true;
            } else {
                //vertical end is not yet reached, moving to the next vertical line
                v1T = v1T + v1TStep;
                v2T = v2T + v2TStep;

                start.x = v1.x + v1Dir.x * v1T;
                start.y = v1.y + v1Dir.y * v1T;
                start.z = v1.z + v1Dir.z * v1T;

                end.x = v2.x + v2Dir.x * v2T;
                end.y = v2.y + v2Dir.y * v2T;
                end.z = v2.z + v2Dir.z * v2T;
            }

            hEndReached = false;
        }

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
                    minWidth = minWidth * 10.0;
                    minWidth = Math.floor(minWidth);
                    minWidth = minWidth / 10.0;
                }

                if (h1Dir.length() < gridSize || h2Dir.length() < gridSize ||
                        minWidth < gridSize || v1Dir.length() < gridSize || v2Dir.length() < gridSize) {
                    Point3d centerPt = new Point3d();
                    centerPt.x = (v0.x + v1.x + v2.x + v3.x) / 4.0;
                    centerPt.y = (v0.y + v1.y + v2.y + v3.y) / 4.0;
                    centerPt.z = (v0.z + v1.z + v2.z + v3.z) / 4.0;
                    pointList.add(centerPt);
                }
            } catch (Exception exc) {
            }
        }
    }

    /**
     * Samples a quad on the gridSize grid into a new chunk. Rows span from a point on v0→v1 to a
     * point on v3→v2, each starting half a step in, and interior samples are kept when
     * Util.pointInPolygon accepts them with tolerance 0.04. A side edge shorter than
     * SimulationUtil.minSPLWidthAllowed turns the quad into a triangle, and narrow rows or a quad
     * that yields nothing fall back to midpoints or the centroid.
     */
    public static void initTimeQuadImplDownward(Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
        double minWidth = Integer.MAX_VALUE;

        Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean vEndReached = false;
        boolean hEndReached = false;
        Point3d currPoint = new Point3d();
        double diameter = gridSize;
        radius = (float) diameter / 2.0f;

        Vector3d v1Dir = new Vector3d();
        v1Dir.x = v1.x - v0.x;
        v1Dir.y = v1.y - v0.y;
        v1Dir.z = v1.z - v0.z;

        Vector3d v2Dir = new Vector3d();
        // The second side is measured from v3 toward v2, so each row joins matching fractions of
        // the two sides.
        v2Dir.x = v2.x - v3.x;
        v2Dir.y = v2.y - v3.y;
        v2Dir.z = v2.z - v3.z;

        // The quad is skipped only when both side edges vanish; a single short edge is handled by
        // the width checks below.
        if (v1Dir.length() == 0 && v2Dir.length() == 0) {
            return;
        }

        // A v0→v1 edge shorter than the minimum width treats v0 as merged with v1 and samples
        // triangle v1, v2, v3. A short v3→v2 edge likewise samples v0, v1, v2.
        if (v1Dir.length() < SimulationUtil.minSPLWidthAllowed) {
            initTimeTriSurfaceImpl(v1, v2, v3);

            return;
        }

        if (v2Dir.length() < SimulationUtil.minSPLWidthAllowed) {
            initTimeTriSurfaceImpl(v0, v1, v2);

            return;
        }

        List<Point3d> pointList = new ArrayList<Point3d>();
        TimeSurface timeSurface = new TimeSurface();
        timeSurface.setPoints(pointList);
        timeList.add(timeSurface);

        // both lengths are non-zero, so both steps can be computed
        double v1Length = v1Dir.length();
        // Example: side edges of 10 and 5 with gridSize 1 give steps 0.1 and 0.2. Rows stop only
        // when both parameters reach 1, so there are 11 rows, set by the longer edge. On the
        // shorter side the parameter runs on to 2.1, putting row ends beyond v2, where
        // pointInPolygon filters the samples.
        double v1TStep = 1.0 / (v1Length / diameter);
        double v1T = 0.5 * v1TStep;

        double v2Length = v2Dir.length();
        double v2TStep = 1.0 / (v2Length / diameter);
        double v2T = 0.5 * v2TStep;

        start.x = v0.x + v1Dir.x * v1T;
        start.y = v0.y + v1Dir.y * v1T;
        start.z = v0.z + v1Dir.z * v1T;

        // Rows end on the v3→v2 edge, measured from v3.
        end.x = v3.x + v2Dir.x * v2T;
        end.y = v3.y + v2Dir.y * v2T;
        end.z = v3.z + v2Dir.z * v2T;

        while (!vEndReached) {
            //hDir: horizontal direction from start to end
            boolean firstPass = true;
            Vector3d hDir = new Vector3d();
            hDir.x = end.x - start.x;
            hDir.y = end.y - start.y;
            hDir.z = end.z - start.z;

            //process horizontal line
            if (hDir.length() == 0) {
                //move to the next vertical line
                v1T = v1T + v1TStep;
                v2T = v2T + v2TStep;

                start.x = v0.x + v1Dir.x * v1T;
                start.y = v0.y + v1Dir.y * v1T;
                start.z = v0.z + v1Dir.z * v1T;

                end.x = v3.x + v2Dir.x * v2T;
                end.y = v3.y + v2Dir.y * v2T;
                end.z = v3.z + v2Dir.z * v2T;

                //vertical end is reached
                if (v1T >= 1 && v2T >= 1) {
                    vEndReached = true;
                }
                continue;
            }

            double hLength = hDir.length();
            double hTStep = 1.0 / (hLength / diameter);
            double hT = 0.5 * hTStep;

            if (hLength < minWidth) {
                minWidth = hLength;
            }

            boolean noHPointFound = true;

            while (!hEndReached) {
                currPoint = new Point3d();

                if (firstPass) {
                    firstPass = false;
                } else {
                    hT = hT + hTStep;
                }

                currPoint.x = start.x + hDir.x * hT;
                currPoint.y = start.y + hDir.y * hT;
                currPoint.z = start.z + hDir.z * hT;

                if (hT >= 1) {
                    hEndReached = true;

                    //narrow line without any point: use its midpoint
                    if (noHPointFound) {
                        // Same narrow-row midpoint fallback as in initTimeTriSurfaceImpl, but
                        // tested against the quad.
                        if (hLength < diameter) {
                            currPoint.x = (start.x + end.x) / 2.0;
                            currPoint.y = (start.y + end.y) / 2.0;
                            currPoint.z = (start.z + end.z) / 2.0;

                            if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
                                if (pointList.size() > timeComputePoints) {
                                    pointList = new ArrayList<Point3d>();
                                    timeSurface = new TimeSurface();
                                    timeSurface.setPoints(pointList);
                                    timeList.add(timeSurface);
                                }

                                pointList.add(currPoint);
                            }
                        }
                    }

                    continue;
                }

                if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
                    // if we exceed 1000 compute points
                    if (pointList.size() > timeComputePoints) {
                        // reset point list
                        pointList = new ArrayList<Point3d>();
                        timeSurface = new TimeSurface();
                        timeSurface.setPoints(pointList);
                        timeList.add(timeSurface);
                    }

                    pointList.add(currPoint);
                    noHPointFound = false;
                }
            }
            //if vertical end is reached
            if (v1T >= 1 && v2T >= 1) {
                vEndReached = true;
            } else {
                //vertical end is not yet reached, moving to the next vertical line
                v1T = v1T + v1TStep;
                v2T = v2T + v2TStep;

                start.x = v0.x + v1Dir.x * v1T;
                start.y = v0.y + v1Dir.y * v1T;
                start.z = v0.z + v1Dir.z * v1T;

                end.x = v3.x + v2Dir.x * v2T;
                end.y = v3.y + v2Dir.y * v2T;
                end.z = v3.z + v2Dir.z * v2T;
            }

            hEndReached = false;
        }

        // Centroid fallback. When no sample was kept and either end edge (v0–v3 or v1–v2), either
        // side edge or the truncated narrowest row is shorter than gridSize, the average of the
        // four corners is added without an inside test.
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
                    minWidth = minWidth * 10.0;
                    minWidth = Math.floor(minWidth);
                    minWidth = minWidth / 10.0;
                }

                if (h1Dir.length() < gridSize || h2Dir.length() < gridSize ||
                        minWidth < gridSize || v1Dir.length() < gridSize || v2Dir.length() < gridSize) {
                    Point3d centerPt = new Point3d();
                    centerPt.x = (v0.x + v1.x + v2.x + v3.x) / 4.0;
                    centerPt.y = (v0.y + v1.y + v2.y + v3.y) / 4.0;
                    centerPt.z = (v0.z + v1.z + v2.z + v3.z) / 4.0;
                    pointList.add(centerPt);
                }
            } catch (Exception exc) {
            }
        }
    }

    /**
     * Samples every activated stage, choosing square or circle sampling by its type string
     * (case-insensitive). Stages of other types add nothing, and a cancel stops the walk.
     */
    public static void initStageTimeGraph() {
        Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Stage stage = (Stage) entry.getValue();

            //do not process hidden stage
            if (!stage.isActivated()) {
                continue;
            }

            //process square stage
            if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
                initSquareStageTimeGraph(stage);
            } //process circular stage
            else if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
                initCircleStageTimeGraph(stage);
            }

            //if time graph calculation was cancelled
            if (isTimeCancelled) {
                break;
            }
        }
    }

    /**
     * Samples the top face of a rectangular stage. The eight corners of a box of depth l, width w
     * and height h are built with the front edge on x = 0 and the body toward negative x. They are
     * shifted to the stage front and rotated about Z around the box center by the stage angle; the
     * four top corners are then moved by the stage's canvas transform when one exists. The top
     * quad v0–v3 is sampled.
     */
    public static void initSquareStageTimeGraph(Stage stage) {
        double l = Util.convertToDrawingUnit(stage.getDepth());
        double h = Util.convertToDrawingUnit(stage.getHeight());
        double w = Util.convertToDrawingUnit(stage.getWidth());

        // Example: depth 4, width 6 and height 1 give top corners (−4, −3, 1), (0, −3, 1), (0, 3,
        // 1) and (−4, 3, 1) before the front shift.
        Point3d v0 = new Point3d(-l, -w / 2.0, h);
        Point3d v1 = new Point3d(0.0, -w / 2.0, h);
        Point3d v2 = new Point3d(0.0, w / 2.0, h);
        Point3d v3 = new Point3d(-l, w / 2.0, h);
        Point3d v4 = new Point3d(0.0, w / 2.0, 0);
        Point3d v5 = new Point3d(0.0, -w / 2.0, 0);
        Point3d v6 = new Point3d(-l, -w / 2.0, 0);
        Point3d v7 = new Point3d(-l, w / 2.0, 0);

        // translate the vertices to the stage front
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

        //center point
        Point3d centerPoint = new Point3d();

        // The bottom corners only pull the center down to half height. A Z rotation about the
        // center ignores the center's z, so only its x and y affect the result.
        centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8.0;
        centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8.0;
        centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8.0;
        double rotationAngle = Math.toRadians(stage.getAngleInDegrees());

        Transform3D rotationTransform = new Transform3D();
        rotationTransform.setTranslation(new Vector3d(
                centerPoint.getX(),
                centerPoint.getY(),
                centerPoint.getZ()));

        Transform3D rTransform = new Transform3D();
        rTransform.rotZ(rotationAngle);
        rotationTransform.mul(rTransform);

        Transform3D viewInverseTranslation = new Transform3D();
        viewInverseTranslation.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));

        rotationTransform.mul(viewInverseTranslation);

        Matrix4d vhMatrix = new Matrix4d();
        rotationTransform.get(vhMatrix);

        //multiply with the matrix
        Util.multiply(v0, vhMatrix);
        Util.multiply(v1, vhMatrix);
        Util.multiply(v2, vhMatrix);
        Util.multiply(v3, vhMatrix);

        Util.multiply(v4, vhMatrix);
        Util.multiply(v5, vhMatrix);
        Util.multiply(v6, vhMatrix);
        Util.multiply(v7, vhMatrix);

        // Only the top corners take the canvas transform, since only they are sampled.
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

        //get stage ref axis
        String refAxisName = stage.getRefAxisName();

        Vector3d v1Dir = new Vector3d();
        v1Dir.x = v1.x - v0.x;
        v1Dir.y = v1.y - v0.y;
        v1Dir.z = v1.z - v0.z;

        Vector3d v2Dir = new Vector3d();
        v2Dir.x = v2.x - v3.x;
        v2Dir.y = v2.y - v3.y;
        v2Dir.z = v2.z - v3.z;

        if (v1Dir.length() == 0 && v2Dir.length() == 0) {
            processInitTimeSymmetryQuad(refAxisName, v0, v1, v2, v3);
        } else {
            initTimeQuadImplDownward(v0, v1, v2, v3);
        }
    }

    /**
     * Samples a circular stage top. The front point, and a center one radius behind it in x, both
     * at front z plus height, are placed by the stage's ref axis and sampled along spokes about Z
     * as initTimeCircleSurface does. Unlike that method, the points here are split into chunks.
     */
    public static void initCircleStageTimeGraph(Stage stage) {
        Point3d startPoint = new Point3d();
        startPoint.x = Util.convertToDrawingUnit(stage.getFrontX());
        startPoint.y = Util.convertToDrawingUnit(stage.getFrontY());
        startPoint.z = Util.convertToDrawingUnit(stage.getFrontZ()) +
                Util.convertToDrawingUnit(stage.getHeight());

        Point3d centerPoint = new Point3d();
        centerPoint.x = Util.convertToDrawingUnit(stage.getFrontX()) -
                Util.convertToDrawingUnit(stage.getRadius());
        centerPoint.y = Util.convertToDrawingUnit(stage.getFrontY());
        centerPoint.z = Util.convertToDrawingUnit(stage.getFrontZ()) +
                Util.convertToDrawingUnit(stage.getHeight());

        //get stage ref axis
        String refAxisName = stage.getRefAxisName();

        //rotate the two vertices based on stage ref axis
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
        double ang = refAxis.getAngleInRadians();
        Point3d translate = Util.convertToDrawingUnit(new Point3d(refAxis.getX(), refAxis.getY(), 0));

        // The composed transform is T(a)·Rz·T(−a)·T(a). The last two factors cancel, so points are
        // rotated about the drawing origin by the axis angle and then shifted by the converted
        // axis origin.
        Transform3D trans = new Transform3D();
        trans.setTranslation(new Vector3d(translate.x, translate.y, 0));

        Transform3D rotation = new Transform3D();
        rotation.rotZ(ang);

        trans.mul(rotation);

        Transform3D invTrans = new Transform3D();
        invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));

        trans.mul(invTrans);

        Transform3D translatT = new Transform3D();
        translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));

        trans.mul(translatT);

        Matrix4d refAxisMatrix = new Matrix4d();
        trans.get(refAxisMatrix);

        Util.multiply(startPoint, refAxisMatrix);
        Util.multiply(centerPoint, refAxisMatrix);

        double diameter = gridSize;
        radius = (float) diameter / 2.0f;

        // let's rotate around Z axis which has at least 2pi/radius_pixel angle of resolution
        double x = centerPoint.distance(startPoint);
        double y = diameter;

        // here we try to rotate around E
        /*
                     D
                   /  |
                 /    |
              /       |
            / E       |
          /           |
         /- - - - - - F  <--- the focal point of the spot
        -----------------
                 C

            x is E to F
            y is C to D
        */
        double angle = Math.toDegrees(Math.atan(y / x));

        //spin it around
        List<Point3d> pointList = new ArrayList<Point3d>();
        TimeSurface timeSurface = new TimeSurface();
        timeSurface.setPoints(pointList);
        timeList.add(timeSurface);

        // Spoke spacing follows the same atan(gridSize / radius) rule as initTimeCircleSurface,
        // e.g. 64 spokes for radius 10 and gridSize 1.
        int divisions = (int) Math.floor(360.0 / angle);

        //do the center point
        pointList.add(centerPoint);

        for (int i = 0; i <= divisions; i++) {
            Point3d refPoint = new Point3d();
            refPoint.x = startPoint.x;
            refPoint.y = startPoint.y;
            refPoint.z = startPoint.z;

            Matrix4d transformMatrix = new Matrix4d();

            Transform3D stageTranslation = new Transform3D();
            stageTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));

            Transform3D transform = new Transform3D();
            // Spokes here turn about Z, not about a surface axis.
            transform.rotZ(Math.toRadians(angle * (double) i));

            stageTranslation.mul(stageTranslation, transform);

            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));

            stageTranslation.mul(inverseTranslation);

            stageTranslation.get(transformMatrix);

            // rotate it to the desired amount
            Util.multiply(refPoint, transformMatrix);

            //imagine we are in 2D, review the following line, you will see
            //the pattern of a stop light.
            Vector3d dir = new Vector3d();
            dir.x = refPoint.x - centerPoint.x;
            dir.y = refPoint.y - centerPoint.y;
            dir.z = refPoint.z - centerPoint.z;
            double vLength = dir.length();

            double tStep = 1.0 / (vLength / diameter);
            double t = 0.5 * tStep;

            boolean firstPass = true;

            while (t < 1.0f) {
                if (firstPass) {
                    firstPass = false;
                } else {
                    t = t + tStep;
                }

                Point3d currPoint = new Point3d();
                currPoint.x = centerPoint.x + dir.x * t;
                currPoint.y = centerPoint.y + dir.y * t;
                currPoint.z = centerPoint.z + dir.z * t;

                // Only points strictly inside the stage radius are kept, and a new chunk is
                // started once the current list passes timeComputePoints.
                if (currPoint.distance(centerPoint) < startPoint.distance(centerPoint)) {
                    // if we exceed 1000 compute points
                    if (pointList.size() > timeComputePoints) {
                        // reset point list
                        pointList = new ArrayList<Point3d>();
                        timeSurface = new TimeSurface();
                        timeSurface.setPoints(pointList);
                        timeList.add(timeSurface);
                    }

                    pointList.add(currPoint);
                }
            }
        }

    }

    /**
     * Computes a time value for each point of one chunk. For every cabinet it records, per point,
     * the arrival time in milliseconds and a weighted level, either in one band or summed over all
     * 31. It then takes each point's earliest arrival, replaces it with a later arrival that is at
     * least dbDiff louder, and marks points too far below the chunk's loudest as -999. It runs on
     * a worker thread and writes only its own chunk, but shares progress and the progress bar with
     * the other workers.
     */
    public static void computeSurfaceTimeGraph(TimeSurface timeSurface,
                                               List<Cabinet> cabinetList) {

        //based on frequency, process the surface
        int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;

        // based on weighting type, process the surface
        String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();

        // The three lists below are parallel and indexed by cabinet: per-point times, per-point dB
        // levels and per-point linear levels. They are typed List<Object> and cast back to
        // List<Double> when combined.
        List<String> cabinetNameList = new ArrayList<String>();

        List<Object> timeValuesList = new ArrayList<Object>();

        List<Object> ampValuesList = new ArrayList<Object>();

        List<Object> totalAmpsList = new ArrayList<Object>();

        List<Point3d> pointList = timeSurface.getPoints();
        if (iFreqIdx != 31) {
            // The band key is turned into a string, the form the acoustic tables and
            // calcPressureISO take.
            String freqIndex = "" + (iFreqIdx);

            //process each cabinet
            for (Cabinet cabinet : cabinetList) {
                cabinetNameList.add(cabinet.getName());
                List<Double> timeValues = new ArrayList<Double>();
                timeValuesList.add(timeValues);

                List<Double> ampValues = new ArrayList<Double>();
                ampValuesList.add(ampValues);

                List<Double> totalAmps = new ArrayList<Double>();
                totalAmpsList.add(totalAmps);

                // Speed of sound divided by 1000 is the distance travelled per millisecond, so
                // dist / metersPerMilliSecond is the travel time in ms. Example: speed 343 gives
                // 0.343 per ms, and a point 10 units away is reached after about 29.15 ms.
                double metersPerMilliSecond = AcousticData.getSpeed() / 1000.0;
                for (int i = 0; i < pointList.size(); i++) {
                    Point3d point = pointList.get(i);

                    // compute time value
                    double timeVal = 0;

                    // A SubArray's time is built per sub: the mean over its boxes of travel time
                    // plus box delay, plus the sub's main delay. These per-sub values are summed
                    // and divided by getNumColumns. Example: two subs at 30 and 34 ms with two
                    // columns give 32 ms.
                    if (cabinet instanceof SubArray) {
                        for (Sub sub : ((SubArray) cabinet).getSubList()) {
                            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
                            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
                            Matrix4d transformMatrix = new Matrix4d();
                            transformMatrix.setIdentity();
                            transformMatrix.mul(refAxisMatrix);

                            ReferenceLocation referenceLocation = sub.getReferenceLocation();
                            double hAngle = referenceLocation.getHAngle();

                            // Subs inside an array are turned only by hAngle, about their own
                            // first reference point.
                            if (hAngle != 0) {
                                Transform3D viewTranslation = new Transform3D();

                                Point3d worldRef1 = new Point3d();
                                worldRef1.x = sub.getReference1().x;
                                worldRef1.y = sub.getReference1().y;
                                worldRef1.z = sub.getReference1().z;

                                Util.multiply(worldRef1, worldRefAxisMatrix);

                                Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);

                                viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

                                Transform3D transform = new Transform3D();
                                transform.rotZ(Math.toRadians(hAngle));

                                viewTranslation.mul(viewTranslation, transform);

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

                                // Each box is represented by its center of gravity, converted and
                                // placed before the distance is measured.
                                Point3d centerPoint = Util.convertToDrawingUnit(box.getCenterOfGravity());

                                //apply translation, rotation & scaling of a cabinet
                                Util.multiply(centerPoint, transformMatrix);

                                double dist = centerPoint.distance(point);
                                timeValEachCol += (dist / metersPerMilliSecond) + box.getDelay();
                            }

                            timeValEachCol = timeValEachCol / (double) nBoxes;

                            double mainDelay = 0;

                            // A failure in getMainDelay is swallowed and leaves the delay at 0.
                            try {
                                mainDelay = sub.getMainDelay();
                            } catch (Exception ex) {
                            }

                            timeValEachCol += mainDelay;

                            timeVal += timeValEachCol;
                        }

                        // The summed per-sub times are divided by getNumColumns rather than by the
                        // number of subs iterated.
                        timeVal = timeVal / (double) ((SubArray) cabinet).getNumColumns();

                        timeValues.add(new Double(timeVal));
                    } else if (cabinet instanceof YArray) {
                        YArray yArray = (YArray) cabinet;
                        Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, false);
                        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, true);
                        Matrix4d transformMatrix = new Matrix4d();
                        transformMatrix.setIdentity();
                        transformMatrix.mul(refAxisMatrix);

                        ReferenceLocation referenceLocation = yArray.getReferenceLocation();
                        double hAngle = referenceLocation.getHAngle();

                        if (hAngle != 0) {
                            Transform3D viewTranslation = new Transform3D();

                            Point3d worldRef1 = new Point3d();
                            worldRef1.x = yArray.getReference1().x;
                            worldRef1.y = yArray.getReference1().y;
                            worldRef1.z = yArray.getReference1().z;

                            Util.multiply(worldRef1, worldRefAxisMatrix);

                            Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);

                            viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

                            Transform3D transform = new Transform3D();
                            transform.rotZ(Math.toRadians(hAngle));

                            viewTranslation.mul(viewTranslation, transform);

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

                            //apply translation, rotation & scaling of a cabinet
                            Util.multiply(centerPoint, transformMatrix);

                            double dist = centerPoint.distance(point);

                            timeVal += (dist / metersPerMilliSecond);
                        }

                        // Dividing by nBoxes gives the mean over the array's boxes.
                        timeVal = timeVal / (double) nBoxes;

                        double mainDelay = 0;

                        try {
                            mainDelay = yArray.getMainDelay();
                        } catch (Exception ex) {
                        }

                        timeVal += mainDelay;

                        timeValues.add(new Double(timeVal));
                    } else if (cabinet instanceof Sub) {
                        Sub sub = (Sub) cabinet;
                        Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
                        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
                        Matrix4d transformMatrix = new Matrix4d();
                        transformMatrix.setIdentity();
                        transformMatrix.mul(refAxisMatrix);

                        ReferenceLocation referenceLocation = sub.getReferenceLocation();
                        double hAngle = referenceLocation.getHAngle();
                        double sAngle = referenceLocation.getSAngle();

                        if (hAngle != 0 || sAngle != 0 && sub.getInstallationType().equals("Stack")) {
                            Transform3D viewTranslation = new Transform3D();

                            Point3d worldRef1 = new Point3d();
                            worldRef1.x = sub.getReference1().x;
                            worldRef1.y = sub.getReference1().y;
                            worldRef1.z = sub.getReference1().z;

                            Util.multiply(worldRef1, worldRefAxisMatrix);

                            Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);

                            viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

                            if (sAngle != 0 && cabinet.getInstallationType().equals("Stack")) {
                                Transform3D transform = new Transform3D();
                                transform.rotX(Math.toRadians(sAngle));

                                viewTranslation.mul(transform);
                            }
                            if (hAngle != 0) {
                                Transform3D transform = new Transform3D();
                                transform.rotZ(Math.toRadians(hAngle));

                                viewTranslation.mul(viewTranslation, transform);
                            }

                            Transform3D inverseTranslation = new Transform3D();
                            inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));

                            viewTranslation.mul(inverseTranslation);

                            Matrix4d vhMatrix = new Matrix4d();
                            viewTranslation.get(vhMatrix);

                            transformMatrix.mul(vhMatrix, transformMatrix);
                        }

                        int nBoxes = sub.getNumBoxes();
                        for (int j = 0; j < nBoxes; j++) {
                            Box box = sub.getBoxes().get(j);

                            Point3d centerPoint = Util.convertToDrawingUnit(box.getCenterOfGravity());

                            //apply translation, rotation & scaling of a cabinet
                            Util.multiply(centerPoint, transformMatrix);

                            double dist = centerPoint.distance(point);
                            timeVal += (dist / metersPerMilliSecond) + box.getDelay();
                        }

                        timeVal = timeVal / (double) nBoxes;

                        double mainDelay = 0;

                        try {
                            mainDelay = sub.getMainDelay();
                        } catch (Exception ex) {
                        }

                        timeVal += mainDelay;

                        timeValues.add(new Double(timeVal));
                    } else if (cabinet instanceof Point) {
                        Point pointSerie = (Point) cabinet;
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

                                viewTranslation.mul(viewTranslation, transform);
                            }

                            Transform3D inverseTranslation = new Transform3D();
                            inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));

                            viewTranslation.mul(inverseTranslation);

                            Matrix4d vhMatrix = new Matrix4d();
                            viewTranslation.get(vhMatrix);

                            transformMatrix.mul(vhMatrix, transformMatrix);
                        }

                        // A Point has one box, so no averaging is needed.
                        Box box = pointSerie.getBox();
                        Point3d centerPoint = Util.convertToDrawingUnit(box.getCenterOfGravity());

                        //apply translation, rotation & scaling of a cabinet
                        Util.multiply(centerPoint, transformMatrix);

                        double dist = centerPoint.distance(point);
                        timeVal += (dist / metersPerMilliSecond) + box.getDelay();

                        double mainDelay = 0;

                        try {
                            mainDelay = pointSerie.getMainDelay();
                        } catch (Exception ex) {
                        }

                        timeVal += mainDelay;

                        timeValues.add(new Double(timeVal));
                    }

                    // Level in this band: the band weighting coefficient times the squared
                    // magnitude of the complex pressure, summed over subs for a SubArray.
                    double amplitude = 0;

                    if (cabinet instanceof SubArray) {
                        for (Sub sub : ((SubArray) cabinet).getSubList()) {
                            amplitude += AcousticData.getWeightFreqCoef(weightingType, freqIndex) *
                                    Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, sub)), 2);
                        }
                    } else {
                        amplitude = AcousticData.getWeightFreqCoef(weightingType, freqIndex) *
                                Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, cabinet)), 2);
                    }

                    // The linear value is kept for the per-point total across cabinets. Its dB
                    // form, 10·log10(amp / 4.0e-10), is used in the louder-arrival comparison.
                    // Example: amp 4.0e-6 gives 40 dB.
                    totalAmps.add(new Double(amplitude));

                    amplitude = 10.0 * Math.log10(amplitude / 4.0e-10);

                    ampValues.add(new Double(amplitude));

                    // A cancel stops this chunk at once: the bar is zeroed and the chunk's time
                    // values are never set.
                    if (isTimeCancelled) {
                        MainPanelDisplay.progressBar.setValue(0);
                        SwingUtilities.updateComponentTreeUI(MainPanelDisplay.progressBar);

                        return;
                    }

                    // One progress unit per point per cabinet, matching computeTimeGraphSteps'
                    // single-band total.
                    progress += steps;

                    MainPanelDisplay.progressBar.setValue((int) Math.floor(progress));
                }

            } // for (Cabinet cabinet : cabinetList)
        } else {
            //freq = 31

            //process each cabinet
            for (Cabinet cabinet : cabinetList) {
                cabinetNameList.add(cabinet.getName());

                List<Double> timeValues = new ArrayList<Double>();
                timeValuesList.add(timeValues);

                List<Double> ampValues = new ArrayList<Double>();
                ampValuesList.add(ampValues);

                List<Double> totalAmps = new ArrayList<Double>();
                totalAmpsList.add(totalAmps);

                double metersPerMilliSecond = AcousticData.getSpeed() / 1000.0;
                // All-band mode: in each band pass, every point's weighted linear level is
                // accumulated. Arrival times are computed only in the pass for band 15, so each
                // point gets exactly one time per cabinet.
                for (int i = 1; i <= 31; i++) {
                    String freqIndex = "" + (i);

                    //process each point to accumulate amplitude
                    for (int idx = 0; idx < pointList.size(); idx++) {
                        Point3d point = pointList.get(idx);

                        //compute time value only once, at frequency index 15
                        if (i == 15) {
                            // compute time value
                            double timeVal = 0;

                            // The time formulas in this pass repeat the single-band branch case
                            // for case.
                            if (cabinet instanceof SubArray) {
                                for (Sub sub : ((SubArray) cabinet).getSubList()) {
                                    Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
                                    Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
                                    Matrix4d transformMatrix = new Matrix4d();
                                    transformMatrix.setIdentity();
                                    transformMatrix.mul(refAxisMatrix);

                                    ReferenceLocation referenceLocation = sub.getReferenceLocation();
                                    double hAngle = referenceLocation.getHAngle();

                                    if (hAngle != 0) {
                                        Transform3D viewTranslation = new Transform3D();

                                        Point3d worldRef1 = new Point3d();
                                        worldRef1.x = sub.getReference1().x;
                                        worldRef1.y = sub.getReference1().y;
                                        worldRef1.z = sub.getReference1().z;

                                        Util.multiply(worldRef1, worldRefAxisMatrix);

                                        Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);

                                        viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

                                        Transform3D transform = new Transform3D();
                                        transform.rotZ(Math.toRadians(hAngle));

                                        viewTranslation.mul(viewTranslation, transform);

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

                                        //apply translation, rotation & scaling of a cabinet
                                        Util.multiply(centerPoint, transformMatrix);

                                        double dist = centerPoint.distance(point);
                                        timeValEachCol += (dist / metersPerMilliSecond) + box.getDelay();
                                    }

                                    timeValEachCol = timeValEachCol / (double) nBoxes;

                                    double mainDelay = 0;

                                    try {
                                        mainDelay = sub.getMainDelay();
                                    } catch (Exception ex) {
                                    }

                                    timeValEachCol += mainDelay;

                                    timeVal += timeValEachCol;
                                }

                                timeVal = timeVal / (double) ((SubArray) cabinet).getNumColumns();

                                timeValues.add(new Double(timeVal));
                            } else if (cabinet instanceof YArray) {
                                YArray yArray = (YArray) cabinet;
                                Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, false);
                                Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(yArray, true);
                                Matrix4d transformMatrix = new Matrix4d();
                                transformMatrix.setIdentity();
                                transformMatrix.mul(refAxisMatrix);

                                ReferenceLocation referenceLocation = yArray.getReferenceLocation();
                                double hAngle = referenceLocation.getHAngle();

                                if (hAngle != 0) {
                                    Transform3D viewTranslation = new Transform3D();

                                    Point3d worldRef1 = new Point3d();
                                    worldRef1.x = yArray.getReference1().x;
                                    worldRef1.y = yArray.getReference1().y;
                                    worldRef1.z = yArray.getReference1().z;

                                    Util.multiply(worldRef1, worldRefAxisMatrix);

                                    Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);

                                    viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

                                    Transform3D transform = new Transform3D();
                                    transform.rotZ(Math.toRadians(hAngle));

                                    viewTranslation.mul(viewTranslation, transform);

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

                                    //apply translation, rotation & scaling of a cabinet
                                    Util.multiply(centerPoint, transformMatrix);

                                    double dist = centerPoint.distance(point);

                                    timeVal += (dist / metersPerMilliSecond);
                                }

                                timeVal = timeVal / (double) nBoxes;

                                double mainDelay = 0;

                                try {
                                    mainDelay = yArray.getMainDelay();
                                } catch (Exception ex) {
                                }

                                timeVal += mainDelay;

                                timeValues.add(new Double(timeVal));
                            } else if (cabinet instanceof Sub) {
                                Sub sub = (Sub) cabinet;
                                Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
                                Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
                                Matrix4d transformMatrix = new Matrix4d();
                                transformMatrix.setIdentity();
                                transformMatrix.mul(refAxisMatrix);

                                ReferenceLocation referenceLocation = sub.getReferenceLocation();
                                double hAngle = referenceLocation.getHAngle();
                                double sAngle = referenceLocation.getSAngle();

                                if (hAngle != 0 || sAngle != 0 && sub.getInstallationType().equals("Stack")) {
                                    Transform3D viewTranslation = new Transform3D();

                                    Point3d worldRef1 = new Point3d();
                                    worldRef1.x = sub.getReference1().x;
                                    worldRef1.y = sub.getReference1().y;
                                    worldRef1.z = sub.getReference1().z;

                                    Util.multiply(worldRef1, worldRefAxisMatrix);

                                    Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);

                                    viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

                                    if (sAngle != 0 && cabinet.getInstallationType().equals("Stack")) {
                                        Transform3D transform = new Transform3D();
                                        transform.rotX(Math.toRadians(sAngle));

                                        viewTranslation.mul(transform);
                                    }
                                    if (hAngle != 0) {
                                        Transform3D transform = new Transform3D();
                                        transform.rotZ(Math.toRadians(hAngle));

                                        viewTranslation.mul(viewTranslation, transform);
                                    }

                                    Transform3D inverseTranslation = new Transform3D();
                                    inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));

                                    viewTranslation.mul(inverseTranslation);

                                    Matrix4d vhMatrix = new Matrix4d();
                                    viewTranslation.get(vhMatrix);

                                    transformMatrix.mul(vhMatrix, transformMatrix);
                                }

                                int nBoxes = sub.getNumBoxes();
                                for (int j = 0; j < nBoxes; j++) {
                                    Box box = sub.getBoxes().get(j);

                                    Point3d centerPoint = Util.convertToDrawingUnit(box.getCenterOfGravity());

                                    //apply translation, rotation & scaling of a cabinet
                                    Util.multiply(centerPoint, transformMatrix);

                                    double dist = centerPoint.distance(point);
                                    timeVal += (dist / metersPerMilliSecond) + box.getDelay();
                                }

                                timeVal = timeVal / (double) nBoxes;

                                double mainDelay = 0;

                                try {
                                    mainDelay = sub.getMainDelay();
                                } catch (Exception ex) {
                                }

                                timeVal += mainDelay;

                                timeValues.add(new Double(timeVal));
                            } else if (cabinet instanceof Point) {
                                Point pointSerie = (Point) cabinet;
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

                                        viewTranslation.mul(viewTranslation, transform);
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

                                //apply translation, rotation & scaling of a cabinet
                                Util.multiply(centerPoint, transformMatrix);

                                double dist = centerPoint.distance(point);
                                timeVal += (dist / metersPerMilliSecond) + box.getDelay();

                                double mainDelay = 0;

                                try {
                                    mainDelay = pointSerie.getMainDelay();
                                } catch (Exception ex) {
                                }

                                timeVal += mainDelay;

                                timeValues.add(new Double(timeVal));
                            }
                        }

                        //get existing accumulated amplitude for this point
                        Double savedVal = null;

                        //first process
                        if (ampValues.size() != pointList.size()) {
                            // In the first band pass ampValues has fewer entries than points, so a
                            // zero entry is appended for this index. In later passes the entry at
                            // idx is read back and overwritten with the running sum.
                            savedVal = new Double(0);
                            ampValues.add(savedVal);
                        } else {
                            savedVal = ampValues.get(idx);
                        }

                        double amplitude = 0;

                        //accumulate amplitude
                        if (cabinet instanceof SubArray) {
                            for (Sub sub : ((SubArray) cabinet).getSubList()) {
                                amplitude += AcousticData.getWeightFreqCoef(weightingType, freqIndex) *
                                        Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, sub)), 2);
                            }
                        } else {
                            amplitude += AcousticData.getWeightFreqCoef(weightingType, freqIndex) *
                                    Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, cabinet)), 2);
                        }

                        // The sum stays linear across bands; conversion to dB happens once, after
                        // all 31 passes.
                        amplitude = savedVal + amplitude;

                        savedVal = new Double(amplitude);

                        ampValues.set(idx, savedVal);
                    }

                    if (isTimeCancelled) {
                        MainPanelDisplay.progressBar.setValue(0);
                        SwingUtilities.updateComponentTreeUI(MainPanelDisplay.progressBar);

                        return;
                    }

                    // One progress unit per band per cabinet, matching the all-band total in
                    // computeTimeGraphSteps.
                    progress += steps;

                    MainPanelDisplay.progressBar.setValue((int) Math.floor(progress));
                }

                //second step: convert the amplitude at each point to dB
                for (int idx = 0; idx < ampValues.size(); idx++) {
                    // After all bands, the linear sums are copied to totalAmps, and ampValues is
                    // rewritten in dB with the same formula as the single-band branch.
                    Double value = ampValues.get(idx);
                    totalAmps.add(value);
                    double finalValue = 10.0 * Math.log10(value / 4.0e-10);
                    ampValues.set(idx, new Double(finalValue));
                }

            } // for (Cabinet cabinet : cabinetList)
        } // if (iFreqIdx!=31)

        //at this point, we have totalAmp, timeValuesPerCabinet, and ampValuesPerCabinet

        //convert total amp to dB & get max dB
        List<Double> totalAmpVals = new ArrayList<Double>();

        // maxVal is the loudest total level in this chunk. It is the reference for the low-level
        // cut below, so that cut is relative to the chunk, not to the whole graph.
        double maxVal = Integer.MIN_VALUE;

        // Total level per point: the linear levels of all cabinets are summed, then converted to
        // dB. Example: two cabinets each at 4.0e-6 sum to 8.0e-6, about 43 dB.
        for (int i = 0; i < pointList.size(); i++) {
            //accumulate Amp for this point
            double value = 0;

            for (int j = 0; j < totalAmpsList.size(); j++) {
                List<Double> totalAmps = (List<Double>) totalAmpsList.get(j);

                value += totalAmps.get(i);
            }

            double finalValue = 10.0 * Math.log10(value / 4.0e-10);
            totalAmpVals.add(finalValue);

            if (finalValue > maxVal) {
                maxVal = finalValue;
            }
        }

        //calculate final time value for each point
        List<Double> timeValues = new ArrayList<Double>();

        for (int i = 0; i < pointList.size(); i++) {
            // Earliest arrival over all cabinets; the strict comparison keeps the first cabinet on
            // ties.
            double firstArrivalTime = Integer.MAX_VALUE;
            int firstArrivalTimeIdx = -1;

            //get first arrival time for this point
            for (int j = 0; j < timeValuesList.size(); j++) {
                List<Double> timeValuesPerCabinet = (List<Double>) timeValuesList.get(j);
                Double timeVal = timeValuesPerCabinet.get(i);

                if (firstArrivalTime > timeVal) {
                    firstArrivalTime = timeVal;
                    firstArrivalTimeIdx = j;
                }
            }

            //second timepoints from other cabinets
            if (timeValuesList.size() > 1) {
                // With two or more cabinets, a later arrival replaces the first when its cabinet
                // is at least dbDiff louder at this point than the first-arriving cabinet; among
                // such candidates the earliest wins. Example: A arrives at 20 ms with 90 dB and B
                // at 25 ms with 100 dB, and dbDiff is 6. B is 10 dB louder, so the point's time
                // becomes 25 ms.
                double secondArrivalTime = Integer.MAX_VALUE;
                int secondArrivalTimeIdx = -1;

                //get dB for cabinet 1
                List<Double> ampValuesForCab1 = (List<Double>) ampValuesList.get(firstArrivalTimeIdx);
                double amp1 = ampValuesForCab1.get(i);

                for (int j = 0; j < timeValuesList.size(); j++) {
                    List<Double> timeValuesPerCabinet = (List<Double>) timeValuesList.get(j);
                    List<Double> ampValuesPerCabinet = (List<Double>) ampValuesList.get(j);

                    Double timeVal = timeValuesPerCabinet.get(i);
                    Double ampVal = ampValuesPerCabinet.get(i);

                    if (j != firstArrivalTimeIdx && secondArrivalTime > timeVal) {
                        if (ampVal - amp1 >= DesignTimePanel.dbDiff) {
                            if (timeVal < secondArrivalTime) {
                                secondArrivalTime = timeVal;
                                secondArrivalTimeIdx = j;
                            }
                        }
                    }
                }

                //if second arrival time index is found, assign it to firstArrivalTime
                if (secondArrivalTimeIdx != -1) {
                    firstArrivalTime = secondArrivalTime;
                }

                //discard points with dB values below the specified range
                double dbVal = totalAmpVals.get(i);

                // A point whose total level is more than lowDBRange below the chunk's loudest
                // point gets -999, which later draws blue and gives its marker no name. Example:
                // maxVal 110 and lowDBRange 30 discard points under 80 dB. Like the replacement
                // above, this test sits inside the multi-cabinet block.
                if (dbVal < maxVal - DesignTimePanel.lowDBRange) {
                    firstArrivalTime = -999;
                }
            } // compute time for the second arrival time

            timeValues.add(new Double(firstArrivalTime));
        }

        //update the surface with computed time values
        timeSurface.setTimeValues(timeValues);
    }

    /**
     * Returns the complex pressure one cabinet produces at a point in one band. A Point uses its
     * single box; a YArray or Sub sums over all its boxes. Each box term is a meter pressure
     * shaped by vertical and horizontal directivity and a filter coefficient, divided by the
     * distance R and scaled by exp(alpha·R) with the band's air-loss value. It is then multiplied
     * by Util.getExp(−k·R), negated when getPolarity() is true, and multiplied by a delay term.
     * The sum is finally scaled by the cabinet's main gain.
     */
    public static Complex calcPressureISO(Point3d point, String freqIdx, Cabinet cabinet) {
        Complex resultPressure = new Complex(0.0, 0.0);
        Complex h = new Complex(0.0, 0.0);
        double k = AcousticData.getK().get(freqIdx);
        Complex temp = new Complex(-1.0, 0.0);
        double vAngle;

        // The aiming angle starts as the cabinet's hAngle plus its group's ref-axis angle, both in
        // degrees.
        double hAngle = cabinet.getReferenceLocation().getHAngle();

        //get cabinet group name
        String groupName = cabinet.getGroupName();

        //get cabinet group
        CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);

        //get cabinet group ref axis
        String refAxisName = group.getRefAxisName();
        RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

        //get cabinet group ref axis angle
        double refAxisAngle = refAxis.getAngleInDegrees();

        //compute total angle
        hAngle = refAxisAngle + hAngle;

        if (cabinet instanceof Point) {
            double sAngle = cabinet.getReferenceLocation().getSAngle();

            //compute horizontal angle from the ray vector
            if (sAngle != 0) {
                // When the Point is tilted, the heading comes from its ray vector instead: the XY
                // angle from +x, negated when y < 0, because Vector2d.angle returns 0 to π. A ray
                // with no XY component gives 0. Example: a ray (0, −1, z) gives 90°, which becomes
                // −90°.
                Vector2d xDir = new Vector2d(1, 0);
                Vector3d cabinetRayVec = ((Point) cabinet).getRayVec();

                Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);

                hAngle = Math.toDegrees(xDir.angle(rayVec));

                if (rayVec.x == 0 && rayVec.y == 0) {
                    hAngle = 0;
                } else {
                    if (rayVec.y < 0) {
                        hAngle = -hAngle;
                    }
                }
            }

            Box box = ((Point) cabinet).getBox();
            String boxType = box.getType();
            String boxPreset = box.getPreset();

            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);

            // The box reference point is placed with the cabinet's ref-axis matrix only; the
            // angles are passed separately to getDirectivityParameter.
            Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());

            Util.multiply(boxRefPoint, refAxisMatrix);

            // By default the elevation is the sum of the box angles.
            vAngle = box.getAngle().getSum();

            if (sAngle != 0) {
                //vAngle = elevation angle
                Vector3d cabinetRayVec = Util.getCopyVector(((Point) cabinet).getRayVec());

                //rotate the ray vector to align with X ray
                Transform3D transform = new Transform3D();
                // For a tilted Point the elevation is recomputed. The ray is turned by −hAngle
                // about Z so its heading lies along +x, and the angle between (x, 0) and (x, z)
                // gives the elevation, signed by z and set to ±90° when x is 0. Example: a turned
                // ray (1, 0, −1) gives 45°, which becomes −45°.
                AxisAngle4d rotateAxisAngle = new AxisAngle4d(0.0, 0.0, 1.0, Math.toRadians(-hAngle));
                transform.set(rotateAxisAngle);

                Matrix4d rotationMatrix = new Matrix4d();
                transform.get(rotationMatrix);

                Util.multiply(cabinetRayVec, rotationMatrix);

                Vector2d xDir = new Vector2d(cabinetRayVec.x, 0);

                Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.z);

                vAngle = Math.toDegrees(xDir.angle(rayVec));

                if (xDir.x == 0) {
                    if (cabinetRayVec.z < 0) {
                        vAngle = -90;
                    } else {
                        vAngle = 90;
                    }
                } else {
                    if (cabinetRayVec.z < 0) {
                        vAngle = -vAngle;
                    }
                }
            }

            SpeakerPointInfo directivityParameter =
                    SimulationUtil.getDirectivityParameter(hAngle, vAngle,
                            boxRefPoint, point);

            // Filter coefficient at the frequency that getfTiersOctaveMap gives for this band key.
            double filterCoef = Util.getFilterVal(boxSpec.getFilter(), AcousticData.getfTiersOctaveMap().get(freqIdx));

            // Point cabinets take their vertical directivity from
            // SimulationUtil.getPointVerticalDirectivity at the elevation phi; the other types
            // compute it inline below.
            double hval = boxSpec.getMeterPressure() *
                    SimulationUtil.getPointVerticalDirectivity(boxSpec,
                            directivityParameter.getPhi(), freqIdx);

            h.setReal(hval);
            h.setReal(h.getReal() / directivityParameter.getR());
            h.setReal(h.getReal() * Math.exp((AcousticData.getAlphaAirLoss().get(freqIdx) * directivityParameter.getR())));
            h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec,
                    directivityParameter.getTheta(), freqIdx) * filterCoef);

            h.setImaginary(0.0);

            Complex expo = Util.getExp(-k * directivityParameter.getR());

            Complex pressure = Complex.multiply(h, expo);

            if (box.getPolarity()) {
                pressure = Complex.multiply(pressure, temp);
            }

            // speed × delay / 1000 is the distance sound travels during the main delay in ms, so
            // the delay enters in the same getExp(−k·distance) form as the path. Example: 343 and
            // 10 ms give 3.43 units.
            double val = -k * AcousticData.getSpeed() * ((double) cabinet.getMainDelay() / 1000.0);

            Complex T = Util.getExp(val);

            pressure = Complex.multiply(pressure, T);

            resultPressure = Complex.add(resultPressure, pressure);
        } else if (cabinet instanceof YArray) {
            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);

            List<Box> boxList = ((YArray) cabinet).getBoxes();

            for (int i = 0; i < boxList.size(); i++) {
                Box box = boxList.get(i);
                String boxType = box.getType();
                String boxPreset = box.getPreset();

                BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

                // Box gain in dB becomes a linear pressure factor: exp(ln 10 · gain / 20) equals
                // 10^(gain/20). Example: −6 dB gives about 0.501.
                double expression = Math.log(10) * box.getGain() / 20.0;
                double attenuationPressure = Math.exp(expression);

                Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());

                Util.multiply(boxRefPoint, refAxisMatrix);

                SpeakerPointInfo directivityParameter =
                        SimulationUtil.getDirectivityParameter(hAngle,
                                box.getAngle().getSum(), boxRefPoint, point);

                double filterCoef = Util.getFilterVal(boxSpec.getFilter(),
                        AcousticData.getfTiersOctaveMap().get(freqIdx));

                double hval;
                // Curved boxes use Util.getCurvedWavefrontDirectivityCoef. Straight boxes use
                // sin(U)/U with U = arg·sin(phi), taking its limit of 1 when U is 0.
                if (boxSpec.isCurved()) {
                    hval = attenuationPressure * boxSpec.getMeterPressure() * Util.getCurvedWavefrontDirectivityCoef(boxSpec,
                            boxSpec.getVerticalDirectivityArgMap().get(freqIdx), directivityParameter.getPhi());
                    h.setReal(hval);
                } else {
                    double U = boxSpec.getVerticalDirectivityArgMap().get(freqIdx) * Math.sin(directivityParameter.getPhi());
                    hval = attenuationPressure * boxSpec.getMeterPressure() * (U == 0 ? 1.0 : Math.sin(U) / U);
                    h.setReal(hval);
                }

                h.setReal(h.getReal() / directivityParameter.getR());
                h.setReal(h.getReal() * Math.exp((AcousticData.getAlphaAirLoss().get(freqIdx) * directivityParameter.getR())));
                h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec,
                        directivityParameter.getTheta(), freqIdx) * filterCoef);

                h.setImaginary(0.0);
                Complex expo = Util.getExp(-k * directivityParameter.getR());

                Complex pressure = Complex.multiply(h, expo);

                if (box.getPolarity()) {
                    pressure = Complex.multiply(pressure, temp);
                }
                // YArray boxes are delayed by the main delay only; Sub boxes below add their own
                // box delay as well.
                double val = -k * AcousticData.getSpeed() * ((double) cabinet.getMainDelay() / 1000.0);

                Complex T = Util.getExp(val);

                pressure = Complex.multiply(pressure, T);

                resultPressure = Complex.add(resultPressure, pressure);
            }
        } else if (cabinet instanceof Sub) {
            // Sub aiming follows the Point rules, but only for a tilted Stack installation, and
            // the elevation is taken from each box's own ray vector.
            double sAngle = cabinet.getReferenceLocation().getSAngle();

            //compute horizontal angle from the ray vector
            if (sAngle != 0 && cabinet.getInstallationType().equals("Stack")) {
                Vector2d xDir = new Vector2d(1, 0);
                Vector3d cabinetRayVec = ((Sub) cabinet).getRayVec();

                Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);

                hAngle = Math.toDegrees(xDir.angle(rayVec));

                if (rayVec.x == 0 && rayVec.y == 0) {
                    hAngle = 0;
                } else {
                    if (rayVec.y < 0) {
                        hAngle = -hAngle;
                    }
                }
            }

            // As for Point and YArray, only the ref-axis matrix places the box reference points.
            Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);

            List<Box> boxList = ((Sub) cabinet).getBoxes();

            for (int i = 0; i < boxList.size(); i++) {
                Box box = boxList.get(i);
                String boxType = box.getType();
                String boxPreset = box.getPreset();

                BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

                double expression = Math.log(10) * box.getGain() / 20.0;
                double attenuationPressure = Math.exp(expression);

                Point3d boxRefPoint = Util.convertToDrawingUnit(box.getReferencePoint());

                Util.multiply(boxRefPoint, refAxisMatrix);

                vAngle = box.getAngle().getSum();

                if (sAngle != 0 && cabinet.getInstallationType().equals("Stack")) {
                    //vAngle = elevation angle
                    Vector3d boxRayVec = Util.getCopyVector(box.getRayVec());

                    //rotate the ray vector to align with X ray
                    Transform3D transform = new Transform3D();
                    AxisAngle4d rotateAxisAngle = new AxisAngle4d(0.0, 0.0, 1.0, Math.toRadians(-hAngle));
                    transform.set(rotateAxisAngle);

                    Matrix4d rotationMatrix = new Matrix4d();

                    transform.get(rotationMatrix);

                    Util.multiply(boxRayVec, rotationMatrix);

                    Vector2d xDir = new Vector2d(boxRayVec.x, 0);

                    Vector2d rayVec = new Vector2d(boxRayVec.x, boxRayVec.z);

                    vAngle = Math.toDegrees(xDir.angle(rayVec));

                    if (xDir.x == 0) {
                        if (boxRayVec.z < 0) {
                            vAngle = -90;
                        } else {
                            vAngle = 90;
                        }
                    } else {
                        if (boxRayVec.z < 0) {
                            vAngle = -vAngle;
                        }
                    }
                }

                SpeakerPointInfo directivityParameter =
                        SimulationUtil.getDirectivityParameter(hAngle, vAngle, boxRefPoint, point);

                double filterCoef = Util.getFilterVal(boxSpec.getFilter(),
                        AcousticData.getfTiersOctaveMap().get(freqIdx));

                double hval;

                if (boxSpec.isCurved()) {
                    hval = attenuationPressure * boxSpec.getMeterPressure() * Util.getCurvedWavefrontDirectivityCoef(boxSpec,
                            boxSpec.getVerticalDirectivityArgMap().get(freqIdx), directivityParameter.getPhi());
                    h.setReal(hval);
                } else {
                    double U = boxSpec.getVerticalDirectivityArgMap().get(freqIdx) * Math.sin(directivityParameter.getPhi());
                    hval = attenuationPressure * boxSpec.getMeterPressure() * (U == 0 ? 1.0 : Math.sin(U) / U);
                    h.setReal(hval);
                }

                h.setReal(h.getReal() / directivityParameter.getR());
                h.setReal(h.getReal() * Math.exp((AcousticData.getAlphaAirLoss().get(freqIdx) * directivityParameter.getR())));
                h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec,
                        directivityParameter.getTheta(), freqIdx) * filterCoef);

                h.setImaginary(0.0);
                Complex expo = Util.getExp(-k * directivityParameter.getR());
                Complex pressure = Complex.multiply(h, expo);

                if (box.getPolarity()) {
                    pressure = Complex.multiply(pressure, temp);
                }
                // The delay term here adds the main delay and this box's delay, both in ms, before
                // the same conversion to distance.
                double val = -k * AcousticData.getSpeed() *
                        (((double) cabinet.getMainDelay() +
                                (double) box.getDelay()) / 1000.0);

                Complex T = Util.getExp(val);
                pressure = Complex.multiply(pressure, T);
                resultPressure = Complex.add(resultPressure, pressure);
            }
        }

        // Main gain in dB scales the summed pressure by 10^(gain/20); for example, 6 dB gives
        // about 1.995.
        double pow = cabinet.getMainGain() / 20.0;
        double mainAttCoef = Math.pow(10, pow);
        Complex att = new Complex(mainAttCoef, 0.0);
        resultPressure = Complex.multiply(resultPressure, att);

        return resultPressure;
    }

    /**
     * True while a marker root exists, from the first kept marker of a draw until removeTimeGraph
     * runs. It can be true before the node is attached to the canvas.
     */
    public static boolean timeIsDrawn() {
        if (timeDetachNode == null) {
            return false;
        }

        return true;
    }

    /**
     * Requests a stop only while a draw is running and reports whether it did. The flag is acted
     * on later by the samplers, workers and monitor, and the monitor then removes the partial
     * graph.
     */
    public static boolean cancelTimeGraph() {
        if (drawingTime) {
            try {
                isTimeCancelled = true;
            } catch (Exception ex) {
                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Recolors every marker in place from its saved time value, so a clamp change takes effect
     * without resampling. It relies on index i of both lists referring to the same marker.
     */
    public static void toggleClampTimeMax() {
        for (int i = 0; i < timeValueList.size(); i++) {
            Double timeValue = timeValueList.get(i);
            Appearance app = timeGraphAppList.get(i);

            Color3f color = getTimeGraphColor(timeValue);
            ColoringAttributes ca = new ColoringAttributes(color, ColoringAttributes.NICEST);
            app.setColoringAttributes(ca);
        }
    }

    /**
     * Same effect as toggleClampTimeMax: each saved value is recolored with the current range and
     * clamp settings.
     */
    public static void rescaleTimeGraph() {
        for (int i = 0; i < timeValueList.size(); i++) {
            Double timeValue = timeValueList.get(i);
            Appearance app = timeGraphAppList.get(i);

            Color3f color = getTimeGraphColor(timeValue);
            ColoringAttributes ca = new ColoringAttributes(color, ColoringAttributes.NICEST);
            app.setColoringAttributes(ca);
        }
    }

    /**
     * Redraws only when a graph exists and no draw is running.
     */
    public static void updateTimeGraph() {
        // Same guard as updateGridSize: a running draw is left alone, and nothing happens when no
        // graph is shown.
        if (!drawingTime && timeDetachNode != null) {
            removeTimeGraph();

            drawTimeGraph();
        }
    }
}
