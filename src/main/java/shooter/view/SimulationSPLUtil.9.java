package shooter.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.SwingWorker;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.MsgHandler;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.SPLSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

public class SimulationSPLUtil {
    public static List<SPLSurface> splList = new ArrayList<SPLSurface>();
    public static double splMin = 0.0;
    public static double splMax = 0.0;
    public static double splSum = 0.0;
    public static int    splNumCount = 0;
    public static double progress = 0.0;
    public static double steps = 0.0;
    public static double minSPLWidth = 0.0;

    public static double gridSize = 1.5;
    public static float radius = 0.0f;
    
    // Steps across the quad between its two side edges in grid-sized rows
    // and keeps the narrowest row width in minSPLWidth.
    public static void adjustSPLQuadImplUpward(Point3d point1, Point3d point2, Point3d point3, Point3d point4) {
        Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean vEndReached = false;

        double diameter = gridSize;
        // Half the grid cell is kept in the shared radius field, e.g. gridSize 1.5 gives radius
        // 0.75.
        radius = (float)diameter/2;

        Vector3d v1Dir = new Vector3d();
        v1Dir.x = point1.x - point2.x;
        v1Dir.y = point1.y - point2.y;
        v1Dir.z = point1.z - point2.z;
        Vector3d v2Dir = new Vector3d();
        v2Dir.x = point4.x - point3.x;
        v2Dir.y = point4.y - point3.y;
        v2Dir.z = point4.z - point3.z;

        // A side edge of zero length gives no row spacing, so the quad is skipped and minSPLWidth
        // is left as it is.
        if ((v1Dir.length() == 0) || (v2Dir.length() == 0)) {
            return;
        }

        double v1Length = v1Dir.length();
        // Each side is split into grid-sized cells, and rows run through cell centres. For
        // example, a length of 6 with a diameter of 1.5 gives 4 cells, a step of 0.25, and a first
        // t of 0.125.
        double v1NumNodes = v1Length/diameter;
        double v1TStep = 1/v1NumNodes;
        double v1T = v1TStep*0.5;

        double v2Length = v2Dir.length();
        double v2NumNodes = v2Length/diameter;
        double v2TStep = 1/v2NumNodes;
        double v2T = v2TStep*0.5;

        start.x = point2.x + v1Dir.x*v1T;
        start.y = point2.y + v1Dir.y*v1T;
        start.z = point2.z + v1Dir.z*v1T;
        end.x = point3.x + v2Dir.x*v2T;
        end.y = point3.y + v2Dir.y*v2T;
        end.z = point3.z + v2Dir.z*v2T;

        // The t values are not clamped. Once one side reaches 1, its point keeps moving past its
        // edge until the other side also reaches 1. The last row is measured before the loop
        // stops.
        while(!vEndReached) {
            Vector3d hDir = new Vector3d();
            hDir.x = end.x - start.x;
            hDir.y = end.y - start.y;
            hDir.z = end.z - start.z;

            // A row whose two ends coincide has no width, so it is not counted toward the minimum.
            if (hDir.length() == 0) {
                v1T = v1T + v1TStep;
                v2T = v2T + v2TStep;
                start.x = point2.x + v1Dir.x*v1T;
                start.y = point2.y + v1Dir.y*v1T;
                start.z = point2.z + v1Dir.z*v1T;
                end.x = point3.x + v2Dir.x*v2T;
                end.y = point3.y + v2Dir.y*v2T;
                end.z = point3.z + v2Dir.z*v2T;
                if ((v1T >= 1) && (v2T >= 1)) {
                    vEndReached = true;
                }
            }
            else {
                double hLength = hDir.length();
                // This only ever lowers minSPLWidth, so the value it starts with before the call
                // sets the upper bound.
                if (hLength < minSPLWidth) {
                    minSPLWidth = hLength;
                }

                if ((v1T >= 1) && (v2T >= 1)) {
                    vEndReached = true;
                }
                else {
                    v1T = v1T + v1TStep;
                    v2T = v2T + v2TStep;
                    start.x = point2.x + v1Dir.x*v1T;
                    start.y = point2.y + v1Dir.y*v1T;
                    start.z = point2.z + v1Dir.z*v1T;
                    end.x = point3.x + v2Dir.x*v2T;
                    end.y = point3.y + v2Dir.y*v2T;
                    end.z = point3.z + v2Dir.z*v2T;
                }
            }
        }
    }
    
    /**
     * The first matching type wins, so a type that is a subclass of another listed type must be
     * tested before it. Any other surface type is ignored.
     */
    public static void adjustSurfaceSPLimpl(Surface sf) {
        if (sf instanceof RevolveSurface) {
            adjustSPLRevolveSurface((RevolveSurface)sf);
        }
        else if (sf instanceof ExtrudeSurface) {
            adjustSPLExtrudeSurface((ExtrudeSurface)sf);
        }
        else if (sf instanceof QuadSurface) {
            adjustSPLQuadSurface((QuadSurface)sf);
        }
        else if (sf instanceof ArcQuadSurface) {
            adjustSPLArcQuadSurface((ArcQuadSurface)sf);
        }
        else if (sf instanceof ArcTriSurface) {
            adjustSPLArcTriSurface((ArcTriSurface)sf);
        }
        else if (sf instanceof TriSurface) {
            adjustSPLTriSurface((TriSurface)sf);
        }
        else if (sf instanceof CircleSurface) {
            adjustSPLCircleSurface((CircleSurface)sf);
        }
    }

    public static void initSPL() {  
        adjustGridSize();
        splList.clear();
        
        // Stage surfaces are added to splList before floor surfaces. After a cancel, splList keeps
        // whatever was added so far.
        if (DesignRoomStagePanel.stageMap.size() > 0) {
            initStageSPL();
        }
        if (isSPLCancelled) {
            return;
        }
        
        Map<String,Floor> currentFloors = DesignRoomFloorPanel.floorMap;
        Iterator it = currentFloors.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry)it.next();
            Floor floor = (Floor)entry.getValue();
            
            List<Surface> surfaceList = floor.getSurfaceList();
            for (Surface surface : surfaceList) {
                if (surface.isActivated()) {
                    initSurfaceSPL(surface);
                }
                
                // Cancellation is checked after every surface, including inactive ones that were
                // skipped.
                if (isSPLCancelled) {
                    return;
                }
            }
        }
    }
    
    public static boolean drawing3dSPL = false;
    public static  boolean isSPLCancelled = false;
    public static void draw3DSPLImpl() {
        drawing3dSPL = true;
        isSPLCancelled = false;
        initSPL();

        if (isSPLCancelled) {
            splList.clear();
            drawing3dSPL = false;
        }
        else if (!isSPLCancelled) {
            
            final List<SwingWorker> threadList = new ArrayList<SwingWorker>();
            
            progress = 0;
            steps = 0;
            // Index 31 (after the +1) means 31 passes per surface instead of one. Hiding blocked
            // points adds one more pass per surface. For example, 10 surfaces with hiding on and a
            // single frequency give 100/20 = 5 per pass. With no surfaces, this double division
            // gives Infinity rather than throwing.
            int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex()+1;
            int nSurfaces = splList.size(); 
            
            if (MainPanelDisplay.hideBlockedPoint) {
                if (iFreqIdx != 31) {
                    steps = 100.0/(nSurfaces + nSurfaces);
                }
                else {
                    steps = 100.0/(nSurfaces*31 + nSurfaces);
                }
            }
            else {
                if (iFreqIdx != 31) {
                    steps = 100.0/nSurfaces;
                }
                else {
                    steps = 100.0/(nSurfaces*31);
                }
            }

            // Each surface gets its own worker, and a worker started after a cancel does no work.
            for (int i=0; i<splList.size(); i++) {
                final SPLSurface splSurface = splList.get(i);
                
                SwingWorker splThreadWorker = new SwingWorker<Object, Object>() {
                    @Override
                    public Object doInBackground() {
                        if (!isSPLCancelled) {
                            if (DesignSPLPanel.interf.isSelected()) {
                                computeSurfaceSPLInterf(splSurface);
                            }
                            else {
                                computeSurfaceSPL(splSurface);
                            }
                        }

                        return null;
                    }
                };
                threadList.add(splThreadWorker);
            }
            
            for (int i=0; i<threadList.size(); i++) {
                SwingWorker thread = threadList.get(i);
                thread.execute();
            }
            
            SwingWorker splThreadWorker = new SwingWorker<Object, Object>() {
                @Override
                public Object doInBackground() {

                    // This is a busy poll. It stops once every worker is done, or as soon as
                    // drawing3dSPL is cleared elsewhere.
                    while(drawing3dSPL) {
                        boolean allDone = true;
                        for (int i=0; i<threadList.size(); i++) {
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

                    // The min, max and sum must be recomputed from the finished amplitudes before
                    // drawing and reporting.
                    if (!isSPLCancelled) {
                        /***** Get spl min, max and sum over all points ******/
                        get_spl_min_max();

                        drawSPL();
                    }

                    if (isSPLCancelled) {
                        remove3DSPL();
                    }
                    else {
                        // A count of zero means no amplitudes were produced. In that case splMin
                        // and splMax still hold their sentinels, so only a message is printed.
                        if (splNumCount != 0) {
                            double splAvg = Util.getTwoPrecision(splSum/splNumCount);
                            DesignPanelDisplayUtil.appendToCommandLine("\n>SPL Drawn, min: " + Util.getTwoPrecision(splMin) + " dB, avg: " + splAvg  + " dB, max: " + Util.getTwoPrecision(splMax) + " dB");
                            print90PercentValues();
                            DesignPanelDisplayUtil.appendToCommandLine("\n>");
                        }
                        else {
                            DesignPanelDisplayUtil.appendToCommandLine("\n>No surface point could be initialized for computation.");
                        }
                        
                        MainPanelDisplay.progressBar.setValue(100);
                        MsgHandler.getHandler().drawSPLBarGraph(splMax);
                    }

                    // This is cleared last, so drawing3dSPL stays true until results are drawn or
                    // removed.
                    drawing3dSPL = false;

                    return null;
                }
            };
            splThreadWorker.execute();
        }
    }
    
    /**
     * Reports the span between the distinct amplitudes whose cumulative share is closest to 5% and
     * to 95%. For example, values 1,1,2,3 give cumulative shares of 50, 75 and 100. That picks 1
     * and 3 dB with a range of 50%. An empty splList makes the N lookup throw, so this is only
     * called after a non-zero splNumCount.
     */
    public static void print90PercentValues() {
        List<Double> totalValList = new ArrayList<Double>();
        for (SPLSurface splSurface : splList) {
            List<Double> flAmplitudes = splSurface.getAmplitudes();
            totalValList.addAll(flAmplitudes);
        }

        Collections.sort(totalValList); //sort values ascending

        List<Double> freqList = new ArrayList<Double>();
        List<Integer> iCount = new ArrayList<Integer>();
        List<Integer> cCount = new ArrayList<Integer>();
        List<Double> percentile = new ArrayList<Double>();
        for (int i=0; i<totalValList.size(); i++) {
            Double freq = totalValList.get(i);
            // Because the list is sorted, freqList ends up holding the distinct values in
            // ascending order.
            if (!freqList.contains(freq)) {
                freqList.add(new Double(freq));
            }
        }
        for (int i=0; i<freqList.size(); i++) {
            iCount.add(new Integer(0));
            cCount.add(new Integer(0));
            percentile.add(new Double(0));
        }

        int startSearchIdx = 0;
        // Equal values form consecutive runs in the sorted list. Each scan resumes at the first
        // value of the next run, and the final run ends without a break.
        for (int i=0; i<freqList.size(); i++) {
            Double freq = freqList.get(i);
            int count = 0;
            for (int j=startSearchIdx; j<totalValList.size(); j++) {
                Double val = totalValList.get(j);
                if (freq.doubleValue() != val) {
                    startSearchIdx = j;
                    break;
                }

                count++;
            }

            iCount.set(i, new Integer(count));
            if (i == 0) {
                cCount.set(0, new Integer(count));
            }
            else {
                int prevSum = cCount.get(i-1);
                int sum = prevSum + count;
                cCount.set(i, new Integer(sum));
            }
        }
        int N = cCount.get(freqList.size() - 1);

        for (int i=0; i<cCount.size(); i++) {
            int cf = cCount.get(i);
            double percent = (cf/(double)N)*100;
            percentile.set(i, new Double(percent));
        }

        double min = Integer.MAX_VALUE;
        int minIdx = 0;
        double minPercent = 0;
        for (int i=0; i<percentile.size(); i++) {
            double percent = percentile.get(i);
            double diff = Math.abs(percent - 5);
            // The strict comparison keeps the earliest index when two shares are equally close.
            if (diff < min) {
                min = diff;
                minIdx = i;
                minPercent = percent;
            }
        }

        min = Integer.MAX_VALUE;
        int maxIdx = 0;
        double maxPercent = 0;
        for (int i=0; i<percentile.size(); i++) {
            double percent = percentile.get(i);
            double diff = Math.abs(percent - 95);
            if (diff < min) {
                min = diff;
                maxIdx = i;
                maxPercent = percent;
            }
        }

        double minFreq = freqList.get(minIdx);
        double maxFreq = freqList.get(maxIdx);
        double percentRange = maxPercent - minPercent;
        DesignPanelDisplayUtil.appendToCommandLine("\n>" + Util.getOnePrecision(percentRange) + "% is within this dB range: " + Util.getOnePrecision(minFreq) + " to " + Util.getOnePrecision(maxFreq) + " dB");
    }
    
    public static void get_spl_min_max()
    {
       // The integer limits serve as sentinels and survive only when no amplitude exists.
       splMin = Integer.MAX_VALUE;
       splMax = Integer.MIN_VALUE;
       splSum = 0;
       splNumCount = 0;
       
       for (SPLSurface splSurface : splList) {
            List<Double> flAmplitudes = splSurface.getAmplitudes();
            for (int i=0; i<flAmplitudes.size(); i++) {
               Double flAmplitude = flAmplitudes.get(i);
               double amplitude = flAmplitude;
               if (amplitude < splMin) {
                   splMin = amplitude;
               }
               if (amplitude > splMax) {
                   splMax = amplitude;
               }
               splSum += amplitude;
               splNumCount++;
            }
        }
    }

}
