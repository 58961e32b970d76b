/*
 * Builds, computes, draws and manages saved sound-pressure-level captures for the 3D design view.
 * A capture stores copies of the reference axes, stages, floors and cabinet groups
 * (saveSPLCapture). Showing a capture that has no scene node runs initSPL, which samples every
 * active stage and floor surface into SPLSurface point grids in the shared splList. One background
 * worker per grid then fills its dB levels through calcPressureISO, and a final worker takes the
 * maximum, builds one coloured sphere or cube per point in drawSPL and attaches the result to the
 * canvas. splList, splMax, progress, steps, loadingCapture and currentSPLCaptureShown are static
 * state shared by these steps, so initSPL must run before the step count and the level
 * computations, and get_spl_max must run before drawSPL.
 */
package shooter.view;

import com.sun.j3d.utils.geometry.Box;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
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
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CircleSurface;
import shooter.model.Complex;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Line;
import shooter.model.P12Box;
import shooter.model.P15Box;
import shooter.model.P8Box;
import shooter.model.Point;
import shooter.model.Precision;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.ReferenceLocation;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.SPLSurface;
import shooter.model.SpeakerPointInfo;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.Surface;
import shooter.model.TriSurface;
import shooter.model.YArray;

/**
 * Every member is static, so splList, splMax, the progress fields and the shown-capture ID are
 * shared by every caller in the process; the recolouring methods edit the Appearance objects each
 * capture keeps, whose order matches its drawn nodes.
 */
public class CaptureUtil {

  /**
   * ID of the capture attached to the canvas, or null when none is; showSPLCapture sets it, while
   * hideSPLCapture and removeSPLCapture clear it when it names the capture they handle.
   */
  public static String currentSPLCaptureShown = null;

  /**
   * Sampling grids of the capture being computed; initSPL clears and refills it, the level
   * computations write each entry's amplitudes, and get_spl_max and drawSPL read it afterwards.
   * Its size also sets the progress step size.
   */
  public static List<SPLSurface> splList = new ArrayList<SPLSurface>();

  /**
   * Highest level in splList, written by get_spl_max and used by drawSPL as the top of the colour
   * scale unless a clamp value is set; it becomes Integer.MIN_VALUE when no amplitudes exist.
   */
  public static double splMax = 0.0;

  /**
   * Percentage accumulated by the level computations: each finished surface, or each surface-band
   * in sum mode, adds steps, and the floored value is pushed to the progress bar.
   */
  public static double progress = 0.0;
  /**
   * Percent added per progress tick: with 4 surfaces it is 25.0 for one band, or 100/(4·31) ≈
   * 0.806 in sum mode, so 124 ticks reach 100.
   */
  public static double steps = 0.0;

  /**
   * True from the start of produceDetachList until its final worker has drawn the capture; that
   * worker's waiting loop polls only while it is true.
   */
  public static boolean loadingCapture = false;

  /**
   * Has an empty body, so both it and removeCaptures change no state.
   */
  public static void removeSPLCaptures() {}

  public static void removeCaptures() {
    removeSPLCaptures();
  }

  /**
   * Recolours every stored capture in place. For each amplitude, the Appearance at the same index
   * gets new ColoringAttributes, computed against DesignSPLPanel.clampMaxVal when a clamp is set
   * and against the capture's own splMax otherwise, using the current dbRange. The drawn shapes
   * hold these same Appearance objects, so the scene changes colour without any nodes being
   * rebuilt.
   */
  public static void toggleClampSPLMax() {
    Iterator it = DesignSPLPanel.idCaptureMap.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry)it.next();
      SPLCapture capture = (SPLCapture)entry.getValue();
      List<Double> ampList = capture.getAmpList();
      List<Appearance> ampAppList = capture.getAppList();
      for (int i = 0; i < ampList.size(); i++) {
        Double amp = ampList.get(i);
        Appearance app = ampAppList.get(i);
        // dbRange is stored as text, so a non-numeric value makes parseInt throw
        // NumberFormatException here, part way through the recolouring.
        int range = Integer.parseInt(DesignSPLPanel.dbRange);
        Color3f color = SPLColor.getSPLColor(capture.getSplMax(), amp, range);
        // The clamp value replaces the capture maximum as the top of the colour scale, so every
        // capture is coloured against the same top level while the clamp is set.
        if (DesignSPLPanel.isClampMaxValSet) {
          color = SPLColor.getSPLColor(DesignSPLPanel.clampMaxVal, amp, range);
        }
        ColoringAttributes ca = new ColoringAttributes(color, ColoringAttributes.NICEST);
        app.setColoringAttributes(ca);
      }
    }
  }

  /**
   * Rebuilds every glyph of a capture with a fresh Appearance and keeps each position. For child i
   * it reads the translation from the child's first TransformGroup, colours by the capture's
   * splMax and the current dbRange (the clamp is not applied), replaces appList entry i, and puts
   * in a new BranchGroup holding a cube when hiRes is set, else a sphere. Child i must be a
   * BranchGroup over a TransformGroup, as drawSPL builds them, and ampList must have an entry per
   * child. Nothing happens when the capture has no detach node.
   */
  public static void redrawSPLCapture(SPLCapture capture) {
    BranchGroup detachNode = capture.getDetachNode();
    if (detachNode != null) {
      for (int i = 0; i < detachNode.numChildren(); i++) {
        BranchGroup bG = (BranchGroup)detachNode.getChild(i);
        // Detaching child i shifts the later children down by one, and insertChild at i below puts
        // the replacement back at the same index, so the loop index keeps matching ampList and
        // appList.
        bG.detach();
        TransformGroup tG = (TransformGroup)bG.getChild(0);
        Transform3D transform = new Transform3D();
        tG.getTransform(transform);
        Vector3d translate = new Vector3d();
        transform.get(translate);
        // Amplitude i belongs to child i because drawSPL appends to ampList only for points it
        // draws.
        double ampVal = capture.getAmpList().get(i);
        int range = Integer.parseInt(DesignSPLPanel.dbRange);
        Color3f color = SPLColor.getSPLColor(capture.getSplMax(), ampVal, range);
        Appearance app = SimulationUtil.createAppearance(color);
        capture.getAppList().set(i, app);
        BranchGroup captureBG = new BranchGroup();
        captureBG.setCapability(BranchGroup.ALLOW_DETACH);
        TransformGroup captureTG = new TransformGroup();
        Transform3D captureT = new Transform3D();
        captureT.setTranslation(new Vector3d(translate.x, translate.y, translate.z));
        captureTG.setTransform(captureT);
        boolean hiRes = capture.isHiRes();
        // Half the grid size, so a cube's edge or a sphere's diameter equals the sample spacing
        // and neighbouring glyphs just touch.
        float radius = (float)SimulationSPLUtil.gridSize / 2.0f;
        if (hiRes) {
          captureTG.addChild(new Box(radius, radius, radius, app));
        } else {
          captureTG.addChild(new Sphere(radius, 1, app));
        }
        captureBG.addChild(captureTG);
        detachNode.insertChild(captureBG, i);
      }
    }
  }

  /**
   * Computes and draws a capture asynchronously. initSPL rebuilds splList from the capture's
   * stored stages and floors, one SwingWorker per SPLSurface fills that surface's amplitudes, and
   * a last worker waits for them all, then finds splMax, builds the glyph tree, registers and
   * attaches it, shows the bar graph and hides myDialog. The method returns as soon as the workers
   * are started; completion shows only as loadingCapture turning false and the capture being
   * marked shown.
   */
  public static void produceDetachList(final SPLCapture capture) {
    // Set before any worker starts, so the waiting worker's loop condition already holds when that
    // worker runs.
    loadingCapture = true;
    initSPL(capture);
    // compute steps
    progress = 0;
    steps = 0;
    // The combo index is zero-based; adding 1 gives the band index 1..31 used as the frequency
    // key, and 31 selects the sum over all bands.
    int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;
    int nSurfaces = splList.size();
    if (iFreqIdx != 31) {
      // One tick per surface for a single band; the sum branch ticks once per band per surface,
      // hence the extra factor of 31.
      steps = 100.0 / nSurfaces;
    } else {
      steps = 100.0 / (nSurfaces * 31);
    }
    List<SwingWorker> threadList = new ArrayList<SwingWorker>();
    // Each worker captures its own final SPLSurface and so writes a separate amplitude list; all
    // of them add to the shared progress value and progress bar.
    for (int i = 0; i < splList.size(); i++) {
      final SPLSurface splSurface = splList.get(i);
      SwingWorker splThreadWorker = new SwingWorker() {
        @Override
        public Object doInBackground() {

          // Interference mode adds complex pressures before squaring; otherwise the squared
          // magnitudes of each source are added.
          if (DesignSPLPanel.interf.isSelected()) {
            computeSurfaceSPLInterf(splSurface, capture);
          } else {
            computeSurfaceSPL(splSurface, capture);
          }
          return null;
        }
      };
      threadList.add(splThreadWorker);
    }
    // SwingWorker.execute queues each worker on the SwingWorker thread pool, so several surfaces
    // can be computed at the same time.
    for (int i = 0; i < threadList.size(); i++) {
      SwingWorker thread = threadList.get(i);
      thread.execute();
    }
    // Waiting worker: it scans threadList until every worker reports isDone, then runs the steps
    // that need all amplitudes.
    SwingWorker splThreadWorker = new SwingWorker() {
      public Object doInBackground() {
        // The loop ends once all workers are done, or if loadingCapture is cleared elsewhere; in
        // both cases the drawing steps below run next.
        while (loadingCapture) {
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
        // The maximum needs every surface's amplitudes, which is why it is taken only after the
        // wait; drawSPL then colours against it.
        get_spl_max();
        capture.setSplMax(splMax);
        drawSPL(capture);

        // Stored under its ID and attached under DesignCanvas.root; setShown(true) lets
        // hideSPLCapture detach it later.
        DesignSPLPanel.idCaptureMap.put(capture.getID(), capture);
        DesignCanvas.root.addChild(capture.getDetachNode());
        capture.setShown(true);
        double splMax = capture.getSplMax();

        MsgHandler.getHandler().drawSPLBarGraph(splMax);
        currentSPLCaptureShown = capture.getID();
        MsgHandler.getHandler().getDesignCanvas().showCapture(capture);
        // Forces the bar to 100, since the floored sum of fractional ticks can stop just short of
        // it.
        MainPanelDisplay.progressBar.setValue(100);
        // Cleared before the dialog is hidden; myDialog is the shared dialog made visible by
        // showSPLCapture's worker.
        loadingCapture = false;
        myDialog.setVisible(false);
        return null;
      }
    };
    splThreadWorker.execute();
  }

  /**
   * Scans every amplitude of every surface in splList and keeps the largest in splMax. Starting
   * from Integer.MIN_VALUE lets any level, even a negative dB value, replace it; with no
   * amplitudes at all splMax stays at -2147483648. Points that drawSPL later skips near cabinets
   * are included in the scan.
   */
  public static void get_spl_max() {
    splMax = Integer.MIN_VALUE;
    for (int i = 0; i < splList.size(); i++) {
      SPLSurface splSurface = splList.get(i);
      List<Double> flAmplitudes = splSurface.getAmplitudes();
      for (int j = 0; j < flAmplitudes.size(); j++) {
        Double flAmplitude = flAmplitudes.get(j);
        double amplitude = flAmplitude.doubleValue();
        if (amplitude > splMax) {
          splMax = amplitude;
        }
      }
    }
  }

  /**
   * Turns splList into the capture's scene subtree. Each sample point that is not within half a
   * grid cell of an active cabinet (isPointNearArray) becomes a BranchGroup over a TransformGroup
   * translated to the point, holding a cube when hiRes is set or a sphere, coloured against splMax
   * or the clamp value. Only drawn points are appended to ampList and appList, so entry i of both
   * lists belongs to child i of the detach node, which the redraw, rescale and clamp code rely on.
   * When no point is drawn the detach node stays null.
   */
  public static void drawSPL(SPLCapture capture) {
    List<Double> ampList = new ArrayList<Double>();
    List<Appearance> ampAppList = new ArrayList<Appearance>();
    BranchGroup splDetachNode = null;
    for (SPLSurface splSurface : splList) {
      List<Point3d> flPoints = splSurface.getPoints();
      List<Double> flAmplitudes = splSurface.getAmplitudes();
      for (int i = 0; i < flPoints.size(); i++) {
        Point3d point = flPoints.get(i);
        BranchGroup bG = new BranchGroup();
        // ALLOW_DETACH lets redrawSPLCapture detach single glyphs; the pickable capabilities let
        // the pickable state be read and changed while the node is live.
        bG.setCapability(BranchGroup.ALLOW_DETACH);
        bG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
        bG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
        TransformGroup tG = new TransformGroup();
        // Read permission is needed because redrawSPLCapture reads this transform back to recover
        // the point's position.
        tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(point.x, point.y, point.z));
        tG.setTransform(transform);

        Double flAmplitude = flAmplitudes.get(i);
        // Parsed once per point, so the text in DesignSPLPanel.dbRange must be an integer.
        int range = Integer.parseInt(DesignSPLPanel.dbRange);
        Color3f color = SPLColor.getSPLColor(splMax, flAmplitude, range);
        if (DesignSPLPanel.isClampMaxValSet) {
          color = SPLColor.getSPLColor(DesignSPLPanel.clampMaxVal, flAmplitude, range);
        }

        Appearance app = SimulationUtil.createAppearance(color);
        // The colour is computed before the proximity test, but only points kept here get a glyph
        // and list entries.
        boolean isNear = isPointNearArray(point, capture);
        if (!isNear) {
          ampList.add(flAmplitude);
          ampAppList.add(app);
          float radius = (float)SimulationSPLUtil.gridSize / 2.0f;
          if (capture.isHiRes()) {
            Box shape = new Box(radius, radius, radius, app);
            shape.setCapability(64);
            // The shape name carries the rounded level: 93.6 dB gives the name SPL_Value = 94.
            shape.setName("SPL_Value = " + (int)Math.round(flAmplitude.doubleValue()));
            tG.addChild(shape);
          } else {
            Sphere shape = new Sphere(radius, Primitive.GENERATE_NORMALS, app);
            shape.setCapability(64);
            shape.setName("SPL_Value = " + (int)Math.round(flAmplitude.doubleValue()));
            tG.addChild(shape);
          }
          bG.addChild(tG);
          // Created on the first drawn point, which is why it stays null when every point is
          // skipped; CHILDREN_EXTEND lets redrawSPLCapture insert replacement children after the
          // node is live.
          if (splDetachNode == null) {
            splDetachNode = new BranchGroup();
            splDetachNode.setCapability(BranchGroup.ALLOW_DETACH);
            splDetachNode.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
          }
          splDetachNode.addChild(bG);
        }
      } // end for  each Point
    } // end for each surface

    // Replacing the lists, rather than appending to them, drops any amplitudes and appearances
    // left from an earlier build of this capture.
    capture.setAmpList(ampList);
    capture.setAppList(ampAppList);
    capture.setDetachNode(splDetachNode);
  }

  /**
   * Returns true when the sample point lies within half a grid cell of a key vertex of any active
   * cabinet in the capture. Subs and Y arrays test the two front base corners, rear base corner A
   * and the front and rear base midpoints of a single box: the last box when installation is
   * Flown, the first otherwise. Point cabinets of type P 8, P 12 or P 15 test every vertex of
   * their polygon and quad face tables. Vertices are placed by the ref-axis matrix and, for a
   * non-zero horizontal angle, rotated about reference 1 in drawing units.
   */
  public static boolean isPointNearArray(Point3d point, SPLCapture capture) {
    boolean isNear = false;
    float radius = (float)SimulationSPLUtil.gridSize / 2.0f;
    for (CabinetGroup cabinetGroup : capture.cabinetGroups) {
      String refAxisName = cabinetGroup.getRefAxisName();
      RefAxis refAxis = capture.getRefAxis(refAxisName);
      for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
        if (!cabinet.isActivated()) {
          continue;
        } else if (cabinet instanceof Sub) {
          Sub sub = (Sub)cabinet;
          // The non-world matrix places box geometry in drawing space; the world matrix only
          // locates reference 1 in model units before it is converted to drawing units and used as
          // the rotation pivot.
          Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, sub, false);
          Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, sub, true);
          Matrix4d transformMatrix = new Matrix4d();
          transformMatrix.setIdentity();
          // Starting from identity and multiplying gives a separate matrix, so the later
          // left-multiply by the view rotation leaves refAxisMatrix unchanged.
          transformMatrix.mul(refAxisMatrix);
          double hAngle = sub.getReferenceLocation().getHAngle();
          if (hAngle != 0) {
            Point3d worldRef1 = new Point3d();
            worldRef1.x = sub.getReference1().x;
            worldRef1.y = sub.getReference1().y;
            worldRef1.z = sub.getReference1().z;
            Util.multiply(worldRef1, worldRefAxisMatrix);
            Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
            Transform3D translation = new Transform3D();
            translation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
            Transform3D transform = new Transform3D();
            transform.rotZ(Math.toRadians(hAngle));
            translation.mul(transform);
            Transform3D inverseTranslation = new Transform3D();
            inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
            translation.mul(inverseTranslation);
            Matrix4d viewMatrix = new Matrix4d();
            translation.get(viewMatrix);
            // mul(view, transform) left-multiplies, so vertices get the ref-axis transform first
            // and then T(ref1)·Rz(h)·T(-ref1), which turns them by h degrees about reference 1.
            transformMatrix.mul(viewMatrix, transformMatrix);
          }

          List<shooter.model.Box> list = sub.getBoxes();
          shooter.model.Box box = null;
          // Flown cabinets use the last box in the list and all others the first; only that box's
          // base points are tested.
          if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
            box = list.get(list.size() - 1);
          } else {
            box = list.get(0);
          }

          //----------------------------- get Sub's box point list
          BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
          Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
          Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
          Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
          Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

          // Midpoints are taken before the transform; because the transform is affine, this equals
          // the midpoint of the transformed corners.
          Point3d frontMidPoint = new Point3d();
          frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x) / 2.0;
          frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y) / 2.0;
          frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z) / 2.0;

          Point3d rearMidPoint = new Point3d();
          rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x) / 2.0;
          rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y) / 2.0;
          rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z) / 2.0;

          Util.multiply(frontBasePointA, transformMatrix);
          Util.multiply(frontBasePointB, transformMatrix);
          Util.multiply(rearBasePointA, transformMatrix);
          Util.multiply(rearBasePointB, transformMatrix);
          Util.multiply(frontMidPoint, transformMatrix);
          Util.multiply(rearMidPoint, transformMatrix);
          // A hit sets isNear and breaks out of the cabinet loop; the group loop below then
          // returns at once.
          if (frontBasePointA.distance(point) < radius) {
            isNear = true;
            break;
          } else if (frontBasePointB.distance(point) < radius) {
            isNear = true;
            break;
          } else if (rearBasePointA.distance(point) < radius) {
            isNear = true;
            break;
          } else if (frontMidPoint.distance(point) < radius) {
            isNear = true;
            break;
          } else if (rearMidPoint.distance(point) < radius) {
            isNear = true;
            break;
          }
        } else if (cabinet instanceof Point) {
          ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
          Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, false);
          Matrix4d transformMatrix = new Matrix4d();
          transformMatrix.setIdentity();
          transformMatrix.mul(refAxisMatrix);
          double hAngle = referenceLocation.getHAngle();
          if (hAngle != 0) {
            Transform3D translation = new Transform3D();
            Point3d worldRef1 = new Point3d();
            worldRef1.x = ((Point)cabinet).getReference1().x;
            worldRef1.y = ((Point)cabinet).getReference1().y;
            worldRef1.z = ((Point)cabinet).getReference1().z;
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, true);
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
          // A Point cabinet has one box; the code reads the first 7 vertices of each polygon face
          // for P 8 and P 12, 8 for P 15, and 4 of each quad face.
          shooter.model.Box box = ((Point)cabinet).getBox();
          if (box.getType().equalsIgnoreCase("P 8")) {
            // computeCabinetPoint places each face-table vertex for this box before the cabinet
            // transform is applied.
            for (int i = 0; i < P8Box.polyFaces.size(); i++) {
              Point3d[] polyFace = P8Box.polyFaces.get(i);
              Point3d[] coords = new Point3d[7];
              coords[0] = Util.computeCabinetPoint(polyFace[0], box);
              coords[1] = Util.computeCabinetPoint(polyFace[1], box);
              coords[2] = Util.computeCabinetPoint(polyFace[2], box);
              coords[3] = Util.computeCabinetPoint(polyFace[3], box);
              coords[4] = Util.computeCabinetPoint(polyFace[4], box);
              coords[5] = Util.computeCabinetPoint(polyFace[5], box);
              coords[6] = Util.computeCabinetPoint(polyFace[6], box);
              Util.multiply(coords[0], transformMatrix);
              Util.multiply(coords[1], transformMatrix);
              Util.multiply(coords[2], transformMatrix);
              Util.multiply(coords[3], transformMatrix);
              Util.multiply(coords[4], transformMatrix);
              Util.multiply(coords[5], transformMatrix);
              Util.multiply(coords[6], transformMatrix);
              if (coords[0].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[1].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[2].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[3].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[4].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[5].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[6].distance(point) < radius) {
                isNear = true;
                break;
              }
            } // end for each poly face
            // The break above only leaves the face loop, so this second test is what ends the
            // cabinet loop after a hit.
            if (isNear) {
              break;
            }

            for (int i = 0; i < P8Box.quadFaces.size(); i++) {
              Point3d[] quadFace = P8Box.quadFaces.get(i);
              Point3d[] coords = new Point3d[4];
              coords[0] = Util.computeCabinetPoint(quadFace[0], box);
              coords[1] = Util.computeCabinetPoint(quadFace[1], box);
              coords[2] = Util.computeCabinetPoint(quadFace[2], box);
              coords[3] = Util.computeCabinetPoint(quadFace[3], box);
              Util.multiply(coords[0], transformMatrix);
              Util.multiply(coords[1], transformMatrix);
              Util.multiply(coords[2], transformMatrix);
              Util.multiply(coords[3], transformMatrix);
              if (coords[0].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[1].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[2].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[3].distance(point) < radius) {
                isNear = true;
                break;
              }
            }
            if (isNear) {
              break;
            }
          } else if (box.getType().equalsIgnoreCase("P 12")) {
            // Same vertex tests as the P 8 branch, using the P12Box tables.
            for (int i = 0; i < P12Box.polyFaces.size(); i++) {
              Point3d[] polyFace = P12Box.polyFaces.get(i);
              Point3d[] coords = new Point3d[7];
              coords[0] = Util.computeCabinetPoint(polyFace[0], box);
              coords[1] = Util.computeCabinetPoint(polyFace[1], box);
              coords[2] = Util.computeCabinetPoint(polyFace[2], box);
              coords[3] = Util.computeCabinetPoint(polyFace[3], box);
              coords[4] = Util.computeCabinetPoint(polyFace[4], box);
              coords[5] = Util.computeCabinetPoint(polyFace[5], box);
              coords[6] = Util.computeCabinetPoint(polyFace[6], box);
              Util.multiply(coords[0], transformMatrix);
              Util.multiply(coords[1], transformMatrix);
              Util.multiply(coords[2], transformMatrix);
              Util.multiply(coords[3], transformMatrix);
              Util.multiply(coords[4], transformMatrix);
              Util.multiply(coords[5], transformMatrix);
              Util.multiply(coords[6], transformMatrix);
              if (coords[0].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[1].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[2].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[3].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[4].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[5].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[6].distance(point) < radius) {
                isNear = true;
                break;
              }
            } // end for each poly face
            if (isNear) {
              break;
            }

            for (int i = 0; i < P12Box.quadFaces.size(); i++) {
              Point3d[] quadFace = P12Box.quadFaces.get(i);
              Point3d[] coords = new Point3d[4];
              coords[0] = Util.computeCabinetPoint(quadFace[0], box);
              coords[1] = Util.computeCabinetPoint(quadFace[1], box);
              coords[2] = Util.computeCabinetPoint(quadFace[2], box);
              coords[3] = Util.computeCabinetPoint(quadFace[3], box);
              Util.multiply(coords[0], transformMatrix);
              Util.multiply(coords[1], transformMatrix);
              Util.multiply(coords[2], transformMatrix);
              Util.multiply(coords[3], transformMatrix);
              if (coords[0].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[1].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[2].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[3].distance(point) < radius) {
                isNear = true;
                break;
              }
            }
            if (isNear) {
              break;
            }

          } else if (box.getType().equalsIgnoreCase("P 15")) {
            // P 15 polygon faces are read with 8 vertices each; the quad faces follow as for the
            // other types.
            for (int i = 0; i < P15Box.polyFaces.size(); i++) {
              Point3d[] polyFace = P15Box.polyFaces.get(i);
              Point3d[] coords = new Point3d[8];
              coords[0] = Util.computeCabinetPoint(polyFace[0], box);
              coords[1] = Util.computeCabinetPoint(polyFace[1], box);
              coords[2] = Util.computeCabinetPoint(polyFace[2], box);
              coords[3] = Util.computeCabinetPoint(polyFace[3], box);
              coords[4] = Util.computeCabinetPoint(polyFace[4], box);
              coords[5] = Util.computeCabinetPoint(polyFace[5], box);
              coords[6] = Util.computeCabinetPoint(polyFace[6], box);
              coords[7] = Util.computeCabinetPoint(polyFace[7], box);
              Util.multiply(coords[0], transformMatrix);
              Util.multiply(coords[1], transformMatrix);
              Util.multiply(coords[2], transformMatrix);
              Util.multiply(coords[3], transformMatrix);
              Util.multiply(coords[4], transformMatrix);
              Util.multiply(coords[5], transformMatrix);
              Util.multiply(coords[6], transformMatrix);
              Util.multiply(coords[7], transformMatrix);
              if (coords[0].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[1].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[2].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[3].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[4].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[5].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[6].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[7].distance(point) < radius) {
                isNear = true;
                break;
              }
            } // end for each poly face
            if (isNear) {
              break;
            }

            for (int i = 0; i < P15Box.quadFaces.size(); i++) {
              Point3d[] quadFace = P15Box.quadFaces.get(i);
              Point3d[] coords = new Point3d[4];
              coords[0] = Util.computeCabinetPoint(quadFace[0], box);
              coords[1] = Util.computeCabinetPoint(quadFace[1], box);
              coords[2] = Util.computeCabinetPoint(quadFace[2], box);
              coords[3] = Util.computeCabinetPoint(quadFace[3], box);
              Util.multiply(coords[0], transformMatrix);
              Util.multiply(coords[1], transformMatrix);
              Util.multiply(coords[2], transformMatrix);
              Util.multiply(coords[3], transformMatrix);
              if (coords[0].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[1].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[2].distance(point) < radius) {
                isNear = true;
                break;
              } else if (coords[3].distance(point) < radius) {
                isNear = true;
                break;
              }
            }
            if (isNear) {
              break;
            }
          }
        } else if (cabinet instanceof YArray) {
          // Same geometry as the Sub branch, with the box taken from the YArray's list.
          ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
          Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, false);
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
            Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, true);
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

          List<shooter.model.Box> list = ((YArray)cabinet).getBoxes();
          shooter.model.Box box = null;
          if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
            box = list.get(list.size() - 1);
          } else {
            box = list.get(0);
          }

          //----------------------------- get YArray's box point list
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

          Util.multiply(frontBasePointA, transformMatrix);
          Util.multiply(frontBasePointB, transformMatrix);
          Util.multiply(rearBasePointA, transformMatrix);
          Util.multiply(rearBasePointB, transformMatrix);
          Util.multiply(frontMidPoint, transformMatrix);
          Util.multiply(rearMidPoint, transformMatrix);
          if (frontBasePointA.distance(point) < radius) {
            isNear = true;
            break;
          } else if (frontBasePointB.distance(point) < radius) {
            isNear = true;
            break;
          } else if (rearBasePointA.distance(point) < radius) {
            isNear = true;
            break;
          } else if (frontMidPoint.distance(point) < radius) {
            isNear = true;
            break;
          } else if (rearMidPoint.distance(point) < radius) {
            isNear = true;
            break;
          }
        }
      }
      // Stops at the first cabinet group that contains a hit; otherwise the result stays false
      // after all groups are checked.
      if (isNear) {
        return isNear;
      }
    }
    return isNear;
  }

  /**
   * Resets progress and sets the tick size from the current surface count and band selection; it
   * must run after initSPL so that splList.size() counts this capture's surfaces. Example: 5
   * surfaces give 20.0 for one band, and 100/(5·31) ≈ 0.645 when band 31 (the sum) is chosen,
   * because the sum branch ticks once per band per surface.
   */
  public static void computeSPLSteps() {
    // compute steps
    progress = 0;
    steps = 0;
    int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;
    int nSurfaces = splList.size();
    if (iFreqIdx != 31) {
      steps = 100.0 / nSurfaces;
    } else {
      steps = 100.0 / (nSurfaces * 31);
    }
  }

  /**
   * Sequential form of the per-surface work in produceDetachList: it fills every SPLSurface in
   * splList on the calling thread and reads the interference checkbox again for each surface.
   */
  public static void computeSPL(SPLCapture capture) {
    for (SPLSurface splSurface : splList) {
      if (DesignSPLPanel.interf.isSelected()) {
        computeSurfaceSPLInterf(splSurface, capture);
      } else {
        computeSurfaceSPL(splSurface, capture);
      }
    } // end for each surface
  }

  /**
   * Fills splSurface's amplitudes with coherent levels. For each point, the complex pressures of
   * every active cabinet are added, with each sub of a SubArray counted separately, and the
   * weighted squared magnitude of that sum is turned into dB. Phase therefore matters: two equal
   * in-phase sources give 4 times one source's power (about +6 dB), and two opposite ones cancel.
   * Band 31 repeats this for bands 1..31, adds the weighted powers per point and converts to dB
   * once at the end.
   */
  public static void computeSurfaceSPLInterf(SPLSurface splSurface, SPLCapture capture) {

    List<Point3d> pointList = splSurface.getPoints();
    int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;
    // Trimmed weighting label, passed to AcousticData.getWeightFreqCoef as the weighting name.
    String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();

    if (iFreqIdx != 31) {
      List<Double> amplitudes = new ArrayList<Double>();
      splSurface.setAmplitudes(amplitudes);
      // Frequency keys are the band index as text, so band 12 becomes "12"; the same key is used
      // for every AcousticData and BoxSpec lookup.
      String freqIndex = "" + iFreqIdx;
      for (int i = 0; i < pointList.size(); i++) {
        Point3d point = pointList.get(i);
        Complex temp = new Complex(0.0, 0.0);
        // - get the pressure for all the enabled cabinets
        for (CabinetGroup cabinetGroup : capture.cabinetGroups) {
          String refAxisName = cabinetGroup.getRefAxisName();
          RefAxis refAxis = capture.getRefAxis(refAxisName);
          for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
            if (cabinet == null || !cabinet.isActivated()) {
              continue;
            }
            if (cabinet instanceof SubArray) {
              for (Sub sub : ((SubArray)cabinet).getSubList()) {
                // calcPressureISO reads the ray vector of tilted points and tilted stacked subs,
                // so it is computed here first when it is missing.
                setMissingRayVec(cabinetGroup, refAxis, sub);
                Complex result = calcPressureISO(point, freqIndex, refAxis, sub);
                temp = Complex.add(temp, result);
              } // end for each sub in this cabinet
            } else {
              setMissingRayVec(cabinetGroup, refAxis, cabinet);
              Complex result = calcPressureISO(point, freqIndex, refAxis, cabinet);
              temp = Complex.add(temp, result);
            }
          } // end for each cabinet
        } // end for each cabinet group
        // The weighting scales the power, the squared magnitude of the summed pressure, not the
        // pressure itself.
        double amplitude = AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(temp), 2);
        // Example: a weighted power of 4e-6 gives 10·log10(4e-6/4e-10) = 10·log10(1e4) = 40 dB. A
        // power of zero, as when no cabinet is active, gives negative infinity.
        amplitude = 10 * Math.log10(amplitude / 4e-10);
        if (MainPanelDisplay.splAvgMode) {
          // The offset is applied after the logarithm, so it shifts every level by 12 dB without
          // changing the differences between them.
          amplitude = amplitude - 12.0;
        }
        amplitudes.add(new Double(amplitude));
      } // end for each Point
      // One tick per surface in single-band mode.
      progress += steps;
      MainPanelDisplay.progressBar.setValue((int)Math.floor(progress));
    } else {
      List<Double> amplitudes = new ArrayList<Double>();
      splSurface.setAmplitudes(amplitudes);
      for (int i = 1; i <= 31; i++) {
        String freqIndex = "" + i;
        for (int idx = 0; idx < pointList.size(); idx++) {
          Point3d point = pointList.get(idx);
          Double savedVal = null;
          // During band 1 the list is still shorter than the point list, so a 0.0 slot is added
          // for each point; from band 2 on, the running sum stored there is read back.
          if (amplitudes.size() != pointList.size()) {
            savedVal = new Double(0.0);
            amplitudes.add(savedVal);
          } else {
            savedVal = amplitudes.get(idx);
          }
          Complex temp = new Complex(0.0, 0.0);
          // - get the pressure for all the enabled cabinets
          for (CabinetGroup cabinetGroup : capture.cabinetGroups) {
            String refAxisName = cabinetGroup.getRefAxisName();
            RefAxis refAxis = capture.getRefAxis(refAxisName);
            for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
              if (cabinet == null || !cabinet.isActivated()) {
                continue;
              }
              if (cabinet instanceof SubArray) {
                for (Sub sub : ((SubArray)cabinet).getSubList()) {
                  setMissingRayVec(cabinetGroup, refAxis, sub);
                  Complex result = calcPressureISO(point, freqIndex, refAxis, sub);
                  temp = Complex.add(temp, result);
                } // end for each sub in this cabinet
              } else {
                setMissingRayVec(cabinetGroup, refAxis, cabinet);
                Complex result = calcPressureISO(point, freqIndex, refAxis, cabinet);
                temp = Complex.add(temp, result);
              }
            } // end for each cabinet
          } // end for each cabinet group
          // Bands are added as powers, without phase, so bands combine as energy while sources
          // within one band still interfere.
          double amplitude = savedVal.doubleValue() + (AcousticData.getWeightFreqCoef(weightingType, freqIndex) *
              Math.pow(Util.getModulusComplex(temp), 2));
          savedVal = amplitude;
          amplitudes.set(idx, savedVal);
        } // end for each Point
        // Ticks once per band, which is why the sum mode divides by 31 when computing the step
        // size.
        progress += steps;
        MainPanelDisplay.progressBar.setValue((int)Math.floor(progress));
      } // end for each freq

      // The dB conversion waits until all 31 bands are summed, so powers are added rather than
      // decibel values.
      for (int idx = 0; idx < amplitudes.size(); idx++) {
        Double value = amplitudes.get(idx);
        double finalValue = 10.0 * Math.log10(value / 4e-10);
        if (MainPanelDisplay.splAvgMode) {
          finalValue = finalValue - 12.0;
        }
        amplitudes.set(idx, new Double(finalValue));
      }
    }
  }

  /**
   * Fills splSurface's amplitudes with power-summed levels. Each active cabinet, or each sub of a
   * SubArray, is computed alone and its weighted squared magnitude is added, so phase differences
   * between sources are ignored: two equal sources give twice one source's power (+3 dB) whatever
   * their delays. Ray vectors are set first where calcPressureISO needs them, under the same
   * conditions as setMissingRayVec. Band 31 sums bands 1..31 per point before a single dB
   * conversion.
   */
  public static void computeSurfaceSPL(SPLSurface splSurface, SPLCapture capture) {

    List<Point3d> pointList = splSurface.getPoints();
    int iFreqIdx = MainPanelDisplay.freq1ComboBox.getSelectedIndex() + 1;
    String weightingType = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();

    if (iFreqIdx != 31) {
      List<Double> amplitudes = new ArrayList<Double>();
      splSurface.setAmplitudes(amplitudes);
      String freqIndex = "" + iFreqIdx;
      for (int i = 0; i < pointList.size(); i++) {
        Point3d point = pointList.get(i);
        double amplitude = 0;
        // - get the pressure for all the enabled cabinets
        for (CabinetGroup cabinetGroup : capture.cabinetGroups) {
          String refAxisName = cabinetGroup.getRefAxisName();
          RefAxis refAxis = capture.getRefAxis(refAxisName);
          for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
            if (cabinet == null || !cabinet.isActivated()) {
              continue;
            }
            if (cabinet instanceof SubArray) {
              for (Sub sub : ((SubArray)cabinet).getSubList()) {
                // Subs of an array need a ray vector when tilted and installed as Stack, the case
                // in which calcPressureISO reads it; it is computed once and then kept on the sub.
                if (sub.getReferenceLocation().getSAngle().doubleValue() != 0 && sub.getInstallationType().equals("Stack")) {
                  Vector3d cabinetRayVec = sub.getRayVec();
                  if (cabinetRayVec == null) {
                    setRayVecSub(cabinetGroup, refAxis, sub);
                  }
                }
                amplitude += AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, refAxis, sub)), 2);
              } // end for each sub in this cabinet
            } else {
              if (cabinet instanceof Point) {
                Point pointSpeaker = ((Point)cabinet);
                // Point cabinets need it whenever sAngle is non-zero, whatever their installation
                // type.
                if (pointSpeaker.getReferenceLocation().getSAngle().doubleValue() != 0) {
                  Vector3d cabinetRayVec = pointSpeaker.getRayVec();
                  if (cabinetRayVec == null) {
                    setRayVecPoint(cabinetGroup, refAxis, pointSpeaker);
                  }
                }
              } else if (cabinet instanceof Sub) {
                Sub subSpeaker = ((Sub)cabinet);
                if (subSpeaker.getReferenceLocation().getSAngle().doubleValue() != 0 && subSpeaker.getInstallationType().equals("Stack")) {
                  Vector3d cabinetRayVec = subSpeaker.getRayVec();
                  if (cabinetRayVec == null) {
                    setRayVecSub(cabinetGroup, refAxis, subSpeaker);
                  }
                }
              }
              amplitude += AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, refAxis, cabinet)), 2);
            }
          } // end for each cabinet
        } // end for each cabinet group
        // Example: two cabinets that each give a weighted power of 2e-6 sum to 4e-6, which is 40
        // dB, 3 dB above either one alone.
        amplitude = 10 * Math.log10(amplitude / 4e-10);
        if (MainPanelDisplay.splAvgMode) {
          amplitude = amplitude - 12.0;
        }
        amplitudes.add(new Double(amplitude));
      } // end for each Point
      progress += steps;
      MainPanelDisplay.progressBar.setValue((int)Math.floor(progress));
    } else // SUM band
    {
      List<Double> amplitudes = new ArrayList<Double>();
      splSurface.setAmplitudes(amplitudes);
      for (int i = 1; i <= 31; i++) {
        String freqIndex = "" + i;
        for (int idx = 0; idx < pointList.size(); idx++) {
          Point3d point = pointList.get(idx);
          Double savedVal = null;
          // Slots are matched by point index, so the point list must keep its size and order
          // across all 31 bands.
          if (amplitudes.size() != pointList.size()) {
            savedVal = new Double(0.0);
            amplitudes.add(savedVal);
          } else {
            savedVal = amplitudes.get(idx);
          }
          double amplitude = 0;
          // - get the pressure for all the enabled cabinets
          for (CabinetGroup cabinetGroup : capture.cabinetGroups) {
            String refAxisName = cabinetGroup.getRefAxisName();
            RefAxis refAxis = capture.getRefAxis(refAxisName);
            for (Cabinet cabinet : cabinetGroup.getCabinetList()) {
              if (cabinet == null || !cabinet.isActivated()) {
                continue;
              }
              if (cabinet instanceof SubArray) {
                for (Sub sub : ((SubArray)cabinet).getSubList()) {
                  if (sub.getReferenceLocation().getSAngle().doubleValue() != 0 && sub.getInstallationType().equals("Stack")) {
                    Vector3d cabinetRayVec = sub.getRayVec();
                    if (cabinetRayVec == null) {
                      setRayVecSub(cabinetGroup, refAxis, sub);
                    }
                  }
                  amplitude += AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, refAxis, sub)), 2);
                } // end for each sub in this cabinet
              } else {
                if (cabinet instanceof Point) {
                  Point pointSpeaker = ((Point)cabinet);
                  if (pointSpeaker.getReferenceLocation().getSAngle().doubleValue() != 0) {
                    Vector3d cabinetRayVec = pointSpeaker.getRayVec();
                    if (cabinetRayVec == null) {
                      setRayVecPoint(cabinetGroup, refAxis, pointSpeaker);
                    }
                  }
                } else if (cabinet instanceof Sub) {
                  Sub subSpeaker = ((Sub)cabinet);
                  if (subSpeaker.getReferenceLocation().getSAngle().doubleValue() != 0 && subSpeaker.getInstallationType().equals("Stack")) {
                    Vector3d cabinetRayVec = subSpeaker.getRayVec();
                    if (cabinetRayVec == null) {
                      setRayVecSub(cabinetGroup, refAxis, subSpeaker);
                    }
                  }
                }
                amplitude += AcousticData.getWeightFreqCoef(weightingType, freqIndex) * Math.pow(Util.getModulusComplex(calcPressureISO(point, freqIndex, refAxis, cabinet)), 2);
              }
            } // end for each cabinet
          } // end for each cabinet group
          // This band's power at the point is added to the running sum held in the list.
          amplitude = savedVal.doubleValue() + amplitude;
          savedVal = amplitude;
          amplitudes.set(idx, savedVal);
        } // end for each Point
        progress += steps;
        MainPanelDisplay.progressBar.setValue((int)Math.floor(progress));
      } // end for each freq

      // After the last band, every running sum is converted to dB once and then offset in average
      // mode.
      for (int idx = 0; idx < amplitudes.size(); idx++) {
        Double value = amplitudes.get(idx);
        double finalValue = 10.0 * Math.log10(value / 4e-10);
        if (MainPanelDisplay.splAvgMode) {
          finalValue = finalValue - 12.0;
        }
        amplitudes.set(idx, new Double(finalValue));
      }
    }
  }

  /**
   * Computes the ray vector that calcPressureISO reads, when it is needed and not yet present.
   */
  private static void setMissingRayVec(CabinetGroup cabinetGroup, RefAxis refAxis, Cabinet cabinet) {
    // Point cabinets qualify on a non-zero sAngle alone, while subs also need installation type
    // Stack, matching the branches of calcPressureISO that read getRayVec. Other cabinet types are
    // left unchanged.
    if (cabinet instanceof Point) {
      Point pointSpeaker = (Point)cabinet;
      if (pointSpeaker.getReferenceLocation().getSAngle().doubleValue() != 0 && pointSpeaker.getRayVec() == null) {
        setRayVecPoint(cabinetGroup, refAxis, pointSpeaker);
      }
    } else if (cabinet instanceof Sub) {
      Sub subSpeaker = (Sub)cabinet;
      if (subSpeaker.getReferenceLocation().getSAngle().doubleValue() != 0 && subSpeaker.getInstallationType().equals("Stack") && subSpeaker.getRayVec() == null) {
        setRayVecSub(cabinetGroup, refAxis, subSpeaker);
      }
    }
  }

  /**
   * Computes the aiming direction of a sub and of each of its boxes. When the sub has a horizontal
   * angle, or is a tilted Stack, the ref-axis transform is combined with a rotation about
   * reference 1. Each box's ray then runs from the centre of its rear face to the centre of its
   * front face after that transform. The first box's ray is also stored on the sub, where
   * calcPressureISO reads it, and in the rotated case the world positions of references 1 and 2
   * are stored on the sub.
   */
  public static void setRayVecSub(CabinetGroup cabinetGroup, RefAxis refAxis, Sub sub) {
    Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, sub, false);
    Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, sub, true);
    ReferenceLocation referenceLocation = sub.getReferenceLocation();
    double hAngle = referenceLocation.getHAngle();
    double sAngle = referenceLocation.getSAngle();
    Matrix4d transformMatrix = new Matrix4d();
    transformMatrix.setIdentity();
    transformMatrix.mul(refAxisMatrix);
    Matrix4d worldTransformMatrix = new Matrix4d();
    worldTransformMatrix.setIdentity();
    worldTransformMatrix.mul(worldRefAxisMatrix);
    Point3d viewRef1 = new Point3d();
    // The pivot rotation is built twice, in model units (world) and in drawing units (view),
    // because the stored reference points use the first and the box rays use the second.
    if (hAngle != 0 || (sAngle != 0 && sub.getInstallationType().equals("Stack"))) {
      Transform3D viewTranslation = new Transform3D();
      Transform3D worldTranslation = new Transform3D();
      Point3d worldRef1 = new Point3d();
      worldRef1.x = sub.getReference1().x;
      worldRef1.y = sub.getReference1().y;
      worldRef1.z = sub.getReference1().z;
      Util.multiply(worldRef1, worldRefAxisMatrix);
      viewRef1 = Util.convertToDrawingUnit(worldRef1);
      worldTranslation.setTranslation(new Vector3d(worldRef1.getX(), worldRef1.getY(), worldRef1.getZ()));
      viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
      // After both optional steps the product is T(ref)·Rx(s)·Rz(h)·T(-ref), so points turn by h
      // about z first and then by s about x, both around reference 1.
      if (sAngle != 0 && sub.getInstallationType().equals("Stack")) {
        Transform3D transform = new Transform3D();
        transform.rotX(Math.toRadians(sAngle));
        worldTranslation.mul(transform);
        viewTranslation.mul(transform);
      }
      if (hAngle != 0) {
        Transform3D transform = new Transform3D();
        transform.rotZ(Math.toRadians(hAngle));
        worldTranslation.mul(transform);
        viewTranslation.mul(transform);
      }
      Transform3D inverseTranslation = new Transform3D();
      inverseTranslation.setTranslation(new Vector3d(-worldRef1.getX(), -worldRef1.getY(), -worldRef1.getZ()));
      worldTranslation.mul(inverseTranslation);
      Matrix4d whMatrix = new Matrix4d();
      worldTranslation.get(whMatrix);
      Transform3D viewInverseTranslation = new Transform3D();
      viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
      viewTranslation.mul(viewInverseTranslation);
      Matrix4d vhMatrix = new Matrix4d();
      viewTranslation.get(vhMatrix);
      Point3d worldReference1 = new Point3d();
      Point3d worldReference2 = new Point3d();
      worldReference1.x = sub.getReference1().x;
      worldReference1.y = sub.getReference1().y;
      worldReference1.z = sub.getReference1().z;
      worldReference2.x = sub.getReference2().x;
      worldReference2.y = sub.getReference2().y;
      worldReference2.z = sub.getReference2().z;
      // Left-multiplying applies the ref-axis world transform before the rotation; the result
      // places references 1 and 2 for setWorldReference1 and setWorldReference2.
      worldTransformMatrix.mul(whMatrix, worldTransformMatrix);
      Util.multiply(worldReference1, worldTransformMatrix);
      Util.multiply(worldReference2, worldTransformMatrix);
      sub.setWorldReference1(worldReference1);
      sub.setWorldReference2(worldReference2);
      // The same order for the drawing-unit matrix, which places the box rays below.
      transformMatrix.mul(vhMatrix, transformMatrix);
    }

    // Every box gets its own ray, and only index 0 also sets the sub's ray.
    List<shooter.model.Box> list = sub.getBoxes();
    for (int i = 0; i < list.size(); i++) {
      shooter.model.Box box = list.get(i);
      BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
      Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
      Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
      Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
      Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
      Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
      Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
      Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
      Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

      double start_top_A_x = rearTopPointA.x;
      double start_top_A_y = rearTopPointA.y;
      double start_top_A_z = rearTopPointA.z;
      double start_top_B_x = rearTopPointB.x;
      double start_top_B_y = rearTopPointB.y;
      double start_top_B_z = rearTopPointB.z;
      double start_base_A_x = rearBasePointA.x;
      double start_base_A_y = rearBasePointA.y;
      double start_base_A_z = rearBasePointA.z;
      double start_base_B_x = rearBasePointB.x;
      double start_base_B_y = rearBasePointB.y;
      double start_base_B_z = rearBasePointB.z;

      double end_top_A_x = frontTopPointA.x;
      double end_top_A_y = frontTopPointA.y;
      double end_top_A_z = frontTopPointA.z;
      double end_top_B_x = frontTopPointB.x;
      double end_top_B_y = frontTopPointB.y;
      double end_top_B_z = frontTopPointB.z;
      double end_base_A_x = frontBasePointA.x;
      double end_base_A_y = frontBasePointA.y;
      double end_base_A_z = frontBasePointA.z;
      double end_base_B_x = frontBasePointB.x;
      double end_base_B_y = frontBasePointB.y;
      double end_base_B_z = frontBasePointB.z;

      Point3d backEnd = new Point3d();
      Point3d frontEnd = new Point3d();
      Point3d rearTopMidPt = new Point3d();
      Point3d rearBottomMidPt = new Point3d();
      // Averaging the two rear top corners, then the two rear base corners, then those two
      // midpoints gives the centre of the four rear corners: corners (0,±1,0) and (0,±1,2) give
      // (0,0,1).
      rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2.0;
      rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2.0;
      rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2.0;
      rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2.0;
      rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2.0;
      rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2.0;
      backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2.0;
      backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2.0;
      backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2.0;

      Point3d frontTopMidPt = new Point3d();
      Point3d frontBottomMidPt = new Point3d();
      frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2.0;
      frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2.0;
      frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2.0;
      frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2.0;
      frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2.0;
      frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2.0;
      frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2.0;
      frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2.0;
      frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2.0;
      //------------------------------------- ray vector
      Point3d drawnBackEnd = new Point3d();
      drawnBackEnd.x = backEnd.x;
      drawnBackEnd.y = backEnd.y;
      drawnBackEnd.z = backEnd.z;
      Point3d drawnFrontEnd = new Point3d();
      drawnFrontEnd.x = frontEnd.x;
      drawnFrontEnd.y = frontEnd.y;
      drawnFrontEnd.z = frontEnd.z;
      // Both ends go through the same affine transform, so the translation parts cancel in the
      // difference and only rotation and scale shape the ray.
      Util.multiply(drawnBackEnd, transformMatrix);
      Util.multiply(drawnFrontEnd, transformMatrix);
      Vector3d ray = new Vector3d();
      ray.x = (drawnFrontEnd.x - drawnBackEnd.x);
      ray.y = (drawnFrontEnd.y - drawnBackEnd.y);
      ray.z = (drawnFrontEnd.z - drawnBackEnd.z);
      // Separate vector objects go to the box and the sub, so changing one does not alter the
      // other.
      box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
      if (i == 0) {
        sub.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
      }
    } // end for each box
  }

  /**
   * Single-box form of setRayVecSub for Point cabinets. It applies the rotation whenever hAngle or
   * sAngle is non-zero, with no installation-type test, stores world references 1 and 2 in that
   * case, and sets the same rear-centre-to-front-centre ray on both the box and the cabinet.
   */
  public static void setRayVecPoint(CabinetGroup cabinetGroup, RefAxis refAxis, Point point) {
    Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, point, false);
    Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, point, true);
    Matrix4d transformMatrix = new Matrix4d();
    transformMatrix.setIdentity();
    transformMatrix.mul(refAxisMatrix);
    Matrix4d worldTransformMatrix = new Matrix4d();
    worldTransformMatrix.setIdentity();
    worldTransformMatrix.mul(worldRefAxisMatrix);
    Point3d viewRef1 = new Point3d();

    ReferenceLocation referenceLocation = point.getReferenceLocation();
    double hAngle = referenceLocation.getHAngle();
    double sAngle = referenceLocation.getSAngle();

    // With both angles zero, the transform is the ref-axis matrix alone and the world references
    // are not written.
    if (hAngle != 0 || sAngle != 0) {
      Transform3D viewTranslation = new Transform3D();
      Transform3D worldTranslation = new Transform3D();
      Point3d worldRef1 = new Point3d();
      worldRef1.x = point.getReference1().x;
      worldRef1.y = point.getReference1().y;
      worldRef1.z = point.getReference1().z;
      Util.multiply(worldRef1, worldRefAxisMatrix);
      viewRef1 = Util.convertToDrawingUnit(worldRef1);
      worldTranslation.setTranslation(new Vector3d(worldRef1.getX(), worldRef1.getY(), worldRef1.getZ()));
      viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
      // Same product order as for subs: the z rotation by h acts first, then the x rotation by s,
      // both about reference 1.
      if (sAngle != 0) {
        Transform3D transform = new Transform3D();
        transform.rotX(Math.toRadians(sAngle));
        worldTranslation.mul(transform);
        viewTranslation.mul(transform);
      }
      if (hAngle != 0) {
        Transform3D transform = new Transform3D();
        transform.rotZ(Math.toRadians(hAngle));
        worldTranslation.mul(transform);
        viewTranslation.mul(transform);
      }
      Transform3D inverseTranslation = new Transform3D();
      inverseTranslation.setTranslation(new Vector3d(-worldRef1.getX(), -worldRef1.getY(), -worldRef1.getZ()));
      worldTranslation.mul(inverseTranslation);
      Matrix4d whMatrix = new Matrix4d();
      worldTranslation.get(whMatrix);
      Transform3D viewInverseTranslation = new Transform3D();
      viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
      viewTranslation.mul(viewInverseTranslation);
      Matrix4d vhMatrix = new Matrix4d();
      viewTranslation.get(vhMatrix);
      Point3d worldReference1 = new Point3d();
      Point3d worldReference2 = new Point3d();
      worldReference1.x = point.getReference1().x;
      worldReference1.y = point.getReference1().y;
      worldReference1.z = point.getReference1().z;
      worldReference2.x = point.getReference2().x;
      worldReference2.y = point.getReference2().y;
      worldReference2.z = point.getReference2().z;
      worldTransformMatrix.mul(whMatrix, worldTransformMatrix);
      Util.multiply(worldReference1, worldTransformMatrix);
      Util.multiply(worldReference2, worldTransformMatrix);
      point.setWorldReference1(worldReference1);
      point.setWorldReference2(worldReference2);
      transformMatrix.mul(vhMatrix, transformMatrix);
    }

    shooter.model.Box box = point.getBox();
    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
    Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
    Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
    Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
    Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
    Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
    Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
    Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
    Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

    double start_top_A_x = rearTopPointA.x;
    double start_top_A_y = rearTopPointA.y;
    double start_top_A_z = rearTopPointA.z;
    double start_top_B_x = rearTopPointB.x;
    double start_top_B_y = rearTopPointB.y;
    double start_top_B_z = rearTopPointB.z;
    double start_base_A_x = rearBasePointA.x;
    double start_base_A_y = rearBasePointA.y;
    double start_base_A_z = rearBasePointA.z;
    double start_base_B_x = rearBasePointB.x;
    double start_base_B_y = rearBasePointB.y;
    double start_base_B_z = rearBasePointB.z;

    double end_top_A_x = frontTopPointA.x;
    double end_top_A_y = frontTopPointA.y;
    double end_top_A_z = frontTopPointA.z;
    double end_top_B_x = frontTopPointB.x;
    double end_top_B_y = frontTopPointB.y;
    double end_top_B_z = frontTopPointB.z;
    double end_base_A_x = frontBasePointA.x;
    double end_base_A_y = frontBasePointA.y;
    double end_base_A_z = frontBasePointA.z;
    double end_base_B_x = frontBasePointB.x;
    double end_base_B_y = frontBasePointB.y;
    double end_base_B_z = frontBasePointB.z;

    Point3d backEnd = new Point3d();
    Point3d frontEnd = new Point3d();
    Point3d rearTopMidPt = new Point3d();
    Point3d rearBottomMidPt = new Point3d();
    rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2.0;
    rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2.0;
    rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2.0;
    rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2.0;
    rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2.0;
    rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2.0;
    backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2.0;
    backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2.0;
    backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2.0;

    Point3d frontTopMidPt = new Point3d();
    Point3d frontBottomMidPt = new Point3d();
    frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2.0;
    frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2.0;
    frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2.0;
    frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2.0;
    frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2.0;
    frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2.0;
    frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2.0;
    frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2.0;
    frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2.0;
    //------------------------------------- ray vector
    Point3d worldBackEnd = new Point3d();
    worldBackEnd.x = backEnd.x;
    worldBackEnd.y = backEnd.y;
    worldBackEnd.z = backEnd.z;
    Point3d worldFrontEnd = new Point3d();
    worldFrontEnd.x = frontEnd.x;
    worldFrontEnd.y = frontEnd.y;
    worldFrontEnd.z = frontEnd.z;
    // These points are transformed by the drawing-unit matrix, like the sub rays, so rays of both
    // cabinet kinds are in the same space.
    Util.multiply(worldBackEnd, transformMatrix);
    Util.multiply(worldFrontEnd, transformMatrix);
    Vector3d ray = new Vector3d();
    ray.x = (worldFrontEnd.x - worldBackEnd.x);
    ray.y = (worldFrontEnd.y - worldBackEnd.y);
    ray.z = (worldFrontEnd.z - worldBackEnd.z);
    box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
    point.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
  }

  /**
   * Returns the complex pressure one cabinet produces at a sample point for band freqIdx. Each box
   * gives a real magnitude: meter pressure times vertical and horizontal directivity, divided by
   * distance r, times exp(alpha·r) and the box filter value. That magnitude is multiplied by
   * Util.getExp of -k·r, by -1 when polarity is set, and by Util.getExp of the delay term. Box
   * contributions of Y arrays and subs are added, and the sum is scaled by 10^(mainGain/20).
   * Tilted points and tilted stacked subs must already have a ray vector.
   */
  public static Complex calcPressureISO(Point3d point, String freqIdx, RefAxis refAxis, Cabinet cabinet) {

    Complex result = new Complex(0.0, 0.0);
    Complex h = new Complex(0.0, 0.0);
    // The k value for this band is looked up by the band key; it scales both the distance term and
    // the delay term in the exponents below.
    double k = AcousticData.getK().get(freqIdx).doubleValue();
    // Constant -1, used to invert polarity.
    Complex temp = new Complex(-1.0, 0.0);
    double hAngle = cabinet.getReferenceLocation().getHAngle();
    double refAxisAngle = refAxis.getAngleInDegrees();
    // The horizontal aiming angle is the ref-axis angle plus the cabinet's own angle, e.g. 30° +
    // 15° = 45°, unless a ray vector replaces it below.
    hAngle = refAxisAngle + hAngle;

    if (cabinet instanceof Point) {
      double sAngle = cabinet.getReferenceLocation().getSAngle();
      if (sAngle != 0) {
        Vector2d xDir = new Vector2d(1.0, 0.0);
        Vector3d cabinetRayVec = ((Point)cabinet).getRayVec();
        Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);
        // Vector2d.angle gives an unsigned angle between 0 and 180°, so the sign is restored from
        // y: a ray (1,-1) gives 45° and then -45°.
        hAngle = Math.toDegrees(xDir.angle(rayVec));
        // A ray with no x or y part has no horizontal direction and is given 0°.
        if (rayVec.x == 0 && rayVec.y == 0) // central view
        {
          hAngle = 0;
        } else if (rayVec.y < 0) // left side of view
        {
          hAngle = -hAngle;
        }
      }
      shooter.model.Box box = ((Point)cabinet).getBox();
      String boxType = box.getType();
      String boxPreset = box.getPreset();
      BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

      Point3d boxRefPoint = new Point3d();
      Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, false);
      boxRefPoint.x = box.getReferencePoint().x;
      boxRefPoint.y = box.getReferencePoint().y;
      boxRefPoint.z = box.getReferencePoint().z;
      Util.multiply(boxRefPoint, refAxisMatrix);
      // Without tilt, the vertical angle is the box's angle sum.
      double vAngle = box.getAngle().getSum();
      if (sAngle != 0) {
        Vector3d cabinetRayVec = Util.getCopyVector(((Point)cabinet).getRayVec());
        Transform3D transform = new Transform3D();
        // Rotating the ray by -hAngle about z removes its horizontal turn, so its elevation can be
        // read in the x–z plane: ray (1,1,1) has hAngle 45°, becomes (√2,0,1), and makes about
        // 35.3° with (√2,0).
        AxisAngle4d rotateAxisAngle = new AxisAngle4d(0.0, 0.0, 1.0, Math.toRadians(-hAngle));
        transform.set(rotateAxisAngle);
        Matrix4d rotationMatrix = new Matrix4d();
        transform.get(rotationMatrix);
        Util.multiply(cabinetRayVec, rotationMatrix);
        Vector2d xDir = new Vector2d(cabinetRayVec.x, 0.0);
        Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.z);
        vAngle = Math.toDegrees(xDir.angle(rayVec));
        // With no x part left after the turn, the ray is vertical, so ±90° is taken from the sign
        // of z instead of an angle to a zero vector.
        if (xDir.x == 0) {
          if (cabinetRayVec.z < 0) {
            vAngle = -90.0;
          } else {
            vAngle = 90.0;
          }
        } else {
          // The unsigned angle takes the sign of z, so rays pointing down give a negative
          // elevation.
          if (cabinetRayVec.z < 0) {
            vAngle = -vAngle;
          }
        }
      }

      // getDirectivityParameter supplies r, theta and phi of the point relative to the box
      // reference point in drawing units; they feed the distance and directivity terms below.
      SpeakerPointInfo directivityParameter =
          SimulationUtil.getDirectivityParameter(hAngle, vAngle, Util.convertToDrawingUnit(boxRefPoint), point);
      // The box filter is evaluated at the band's value from AcousticData.getfTiersOctaveMap().
      double filterCoef = Util.getFilterVal(boxSpec.getFilter(),
                                            AcousticData.getfTiersOctaveMap().get(freqIdx).doubleValue());
      double hval = boxSpec.getMeterPressure() *
          SimulationUtil.getPointVerticalDirectivity(boxSpec, directivityParameter.getPhi(), freqIdx);
      h.setReal(hval);
      h.setReal(h.getReal() / directivityParameter.getR()); // 1/r
      h.setReal(h.getReal() * Math.exp(AcousticData.getAlphaAirLoss().get(freqIdx) *
                                       directivityParameter.getR())); // e**(alpha r)
      h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(), freqIdx) *
                filterCoef); // Directivity
      // h stays purely real; any imaginary part comes from the Util.getExp factors multiplied in
      // below.
      h.setImaginary(0.0);

      Complex expo = Util.getExp(-k * directivityParameter.getR());

      Complex pressure = Complex.multiply(h, expo);

      // -1 * polarity
      if (box.getPolarity()) {
        pressure = Complex.multiply(pressure, temp);
      }

      // cab delay
      double val = -k * AcousticData.getSpeed() * (cabinet.getMainDelay() / 1000.0);
      // The delay term is -k times the speed times the cabinet delay in seconds: a 2 ms delay
      // gives -k·speed·0.002, the same form as -k·r with r replaced by the distance sound travels
      // in that time.
      Complex T = Util.getExp(val);

      pressure = Complex.multiply(pressure, T);

      result = Complex.add(result, pressure);
    } else if (cabinet instanceof YArray) {
      List<shooter.model.Box> boxList = ((YArray)cabinet).getBoxes();
      for (int i = 0; i < boxList.size(); i++) {
        shooter.model.Box box = boxList.get(i);
        String boxType = box.getType();
        String boxPreset = box.getPreset();
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
        // exp(ln10·gain/20) equals 10^(gain/20), so a box gain of 6 gives a factor of about 1.995
        // and a gain of -6 about 0.501.
        double expression = (Math.log(10.0) * box.getGain()) / 20.0;
        double attenuationPressure = Math.exp(expression);
        Point3d boxRefPoint = new Point3d();
        Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, false);
        boxRefPoint.x = box.getReferencePoint().x;
        boxRefPoint.y = box.getReferencePoint().y;
        boxRefPoint.z = box.getReferencePoint().z;
        // Box reference points are moved by the ref-axis transform in model units and converted to
        // drawing units at the directivity call.
        Util.multiply(boxRefPoint, refAxisMatrix);

        // Y array boxes use the cabinet's summed hAngle and their own angle sum; no ray vector is
        // read for them.
        SpeakerPointInfo directivityParameter =
            SimulationUtil.getDirectivityParameter(hAngle, box.getAngle().getSum(),
                                                   Util.convertToDrawingUnit(boxRefPoint), point);

        double filterCoef = Util.getFilterVal(boxSpec.getFilter(),
                                              AcousticData.getfTiersOctaveMap().get(freqIdx).doubleValue());
        // Curved boxes use the curved-wavefront coefficient; others use sin(U)/U with U = vertical
        // argument × sin(phi).
        if (boxSpec.isCurved()) {
          double val = attenuationPressure * boxSpec.getMeterPressure() *
              Util.getCurvedWavefrontDirectivityCoef(boxSpec,
                                                     boxSpec.getVerticalDirectivityArgMap().get(freqIdx).
                                                     doubleValue(), directivityParameter.getPhi());
          h.setReal(val);
        } else {
          double U = boxSpec.getVerticalDirectivityArgMap().get(freqIdx).doubleValue() *
              Math.sin(directivityParameter.getPhi());
          // U = 0 (on axis) takes the limit 1 of sin(U)/U instead of dividing 0 by 0.
          double val = attenuationPressure * boxSpec.getMeterPressure() * (U == 0.0 ? 1.0 : Math.sin(U) / U);
          h.setReal(val);
        }
        h.setReal(h.getReal() / directivityParameter.getR()); // 1/r
        h.setReal(h.getReal() * Math.exp(AcousticData.getAlphaAirLoss().get(freqIdx) *
                                         directivityParameter.getR())); // e**(alpha r)
        h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(),
            freqIdx) * filterCoef); // Directivity
        h.setImaginary(0.0);
        Complex expo = Util.getExp(-k * directivityParameter.getR());
        Complex pressure = Complex.multiply(h, expo);

        // -1 * polarity
        if (box.getPolarity()) {
          pressure = Complex.multiply(pressure, temp);
        }

        // cab delay
        double val = -k * AcousticData.getSpeed() * (cabinet.getMainDelay() / 1000.0);
        Complex T = Util.getExp(val);

        pressure = Complex.multiply(pressure, T);

        result = Complex.add(result, pressure);
      }
    } else if (cabinet instanceof Sub) {
      double sAngle = cabinet.getReferenceLocation().getSAngle();
      // Subs use the ray vector only when tilted and installed as Stack; otherwise the summed
      // hAngle and each box's angle sum are used.
      if (sAngle != 0 && cabinet.getInstallationType().equals("Stack")) {
        Vector2d xDir = new Vector2d(1.0, 0.0);
        Vector3d cabinetRayVec = ((Sub)cabinet).getRayVec();
        Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);
        hAngle = Math.toDegrees(xDir.angle(rayVec));
        if (rayVec.x == 0 && rayVec.y == 0) // central view
        {
          hAngle = 0;
        } else if (rayVec.y < 0) // left side of view
        {
          hAngle = -hAngle;
        }
      }
      List<shooter.model.Box> boxList = ((Sub)cabinet).getBoxes();
      for (int i = 0; i < boxList.size(); i++) {
        shooter.model.Box box = boxList.get(i);
        String boxType = box.getType();
        String boxPreset = box.getPreset();
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
        double expression = (Math.log(10.0) * box.getGain()) / 20.0;
        double attenuationPressure = Math.exp(expression);
        Point3d boxRefPoint = new Point3d();
        Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(refAxis, cabinet, false);
        boxRefPoint.x = box.getReferencePoint().x;
        boxRefPoint.y = box.getReferencePoint().y;
        boxRefPoint.z = box.getReferencePoint().z;
        Util.multiply(boxRefPoint, refAxisMatrix);
        // Each box's vertical angle starts from its angle sum and, for tilted stacks, is replaced
        // by the ray elevation, derived the same way as for Point cabinets.
        double vAngle = box.getAngle().getSum();
        if (sAngle != 0 && cabinet.getInstallationType().equals("Stack")) {
          Vector3d cabinetRayVec = Util.getCopyVector(((Sub)cabinet).getRayVec());
          Transform3D transform = new Transform3D();
          AxisAngle4d rotateAxisAngle = new AxisAngle4d(0.0, 0.0, 1.0, Math.toRadians(-hAngle));
          transform.set(rotateAxisAngle);
          Matrix4d rotationMatrix = new Matrix4d();
          transform.get(rotationMatrix);
          Util.multiply(cabinetRayVec, rotationMatrix);
          Vector2d xDir = new Vector2d(cabinetRayVec.x, 0.0);
          Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.z);
          vAngle = Math.toDegrees(xDir.angle(rayVec));
          if (xDir.x == 0) {
            if (cabinetRayVec.z < 0) {
              vAngle = -90.0;
            } else {
              vAngle = 90.0;
            }
          } else {
            if (cabinetRayVec.z < 0) {
              vAngle = -vAngle;
            }
          }
        }
        SpeakerPointInfo directivityParameter =
            SimulationUtil.getDirectivityParameter(hAngle, vAngle, Util.convertToDrawingUnit(boxRefPoint), point);
        double filterCoef = Util.getFilterVal(boxSpec.getFilter(),
                                              AcousticData.getfTiersOctaveMap().get(freqIdx).doubleValue());
        if (boxSpec.isCurved()) {
          double val = attenuationPressure * boxSpec.getMeterPressure() *
              Util.getCurvedWavefrontDirectivityCoef(boxSpec,
                                                     boxSpec.getVerticalDirectivityArgMap().get(freqIdx).
                                                     doubleValue(), directivityParameter.getPhi());
          h.setReal(val);
        } else {
          double U = boxSpec.getVerticalDirectivityArgMap().get(freqIdx).doubleValue() *
              Math.sin(directivityParameter.getPhi());
          double val = attenuationPressure * boxSpec.getMeterPressure() * (U == 0.0 ? 1.0 : Math.sin(U) / U);
          h.setReal(val);
        }
        h.setReal(h.getReal() / directivityParameter.getR()); // 1/r
        h.setReal(h.getReal() * Math.exp(AcousticData.getAlphaAirLoss().get(freqIdx) *
                                         directivityParameter.getR())); // e**(alpha r)
        h.setReal(h.getReal() * SimulationUtil.getHorizontalDirectivity(boxSpec, directivityParameter.getTheta(),
            freqIdx) * filterCoef); // Directivity
        h.setImaginary(0.0);
        Complex expo = Util.getExp(-k * directivityParameter.getR());
        Complex pressure = Complex.multiply(h, expo);

        // -1 * polarity
        if (box.getPolarity()) {
          pressure = Complex.multiply(pressure, temp);
        }

        // Cab delay + Box delay
        double val = -k * AcousticData.getSpeed() *
            ((cabinet.getMainDelay() + box.getDelay()) / 1000.0);
        // Subs add the per-box delay to the cabinet delay before converting to seconds: 3 ms plus
        // 1.5 ms gives 0.0045 s in the exponent.
        Complex T = Util.getExp(val);

        pressure = Complex.multiply(pressure, T);

        result = Complex.add(result, pressure);
      }
    }
    // The main gain in dB scales the whole sum by 10^(gain/20): -6 gives about 0.501 and 0 leaves
    // it unchanged. A cabinet type that matches no branch returns zero.
    double pow = cabinet.getMainGain() / 20.0;
    double mainAttCoef = Math.pow(10.0, pow);
    Complex att = new Complex(mainAttCoef, 0.0);
    result = Complex.multiply(result, att);
    return result;
  }

  /**
   * Rebuilds splList for a capture: stages first when any exist, then each activated surface of
   * every floor, each placed by the reference axis its stage or floor names. Each init routine
   * appends one or more SPLSurface entries, so the list holds stage grids followed by floor grids
   * in iteration order.
   */
  public static void initSPL(SPLCapture capture) {
    // Clearing first keeps a previous capture's grids out of the step count, the level
    // computations and the drawing.
    splList.clear();
    if (capture.getStages().size() > 0) {
      initStageSPL(capture);
    }
    // Each surface uses its floor's reference axis, and a surface that is not activated adds no
    // grid.
    for (Floor floor : capture.getFloors()) {
      String refAxisName = floor.getRefAxisName();
      RefAxis refAxis = capture.getRefAxis(refAxisName);
      List<Surface> surfaceList = floor.getSurfaceList();
      for (Surface surface : surfaceList) {
        if (!surface.isActivated()) {
          continue;
        } else {
          initSurfaceSPL(refAxis, surface);
        }
      } // for each surface
    } // for each floor
  }

  /**
   * Dispatches by runtime type; the first matching instanceof wins, so a type that matches several
   * branches takes the earliest. Unlisted types add nothing.
   */
  public static void initSurfaceSPL(RefAxis refAxis, Surface surface) {
    if (surface instanceof RevolveSurface) {
      initSPLRevolveSurface(refAxis, (RevolveSurface)surface);
    } else if (surface instanceof ExtrudeSurface) {
      initSPLExtrudeSurface(refAxis, (ExtrudeSurface)surface);
    } else if (surface instanceof QuadSurface) {
      initSPLQuadSurface(refAxis, (QuadSurface)surface);
    } else if (surface instanceof ArcQuadSurface) {
      initSPLArcQuadSurface(refAxis, (ArcQuadSurface)surface);
    } else if (surface instanceof ArcTriSurface) {
      initSPLArcTriSurface(refAxis, (ArcTriSurface)surface);
    } else if (surface instanceof TriSurface) {
      initSPLTriSurface(refAxis, (TriSurface)surface);
    } else if (surface instanceof CircleSurface) {
      initSPLCircleSurface(refAxis, (CircleSurface)surface);
    }
  }

  /**
   * Samples a disc. Point 0 of the surface is the centre and point 1 a rim point; both are raised
   * by the seating or standing height and placed by the floor transform. The rim point is rotated
   * about the surface axis through the centre in equal steps, each spoke from the centre is
   * sampled at grid spacing, and only points strictly inside the radius are kept. The centre is
   * added once.
   */
  public static void initSPLCircleSurface(RefAxis refAxis, CircleSurface surface) {

    double zOffset = 0;
    // Seated areas are sampled at seating height and all others at standing height, added to the z
    // of both points in drawing units.
    if (surface.isSeating()) {
      zOffset = Audience.seatingHeight;
    } else {
      zOffset = Audience.standingHeight;
    }

    // The distance between these two points after placement is the disc radius used below.
    Point3d centerPoint = Util.convertToDrawingUnit(surface.getPointList().get(0));
    Point3d startPoint = Util.convertToDrawingUnit(surface.getPointList().get(1));
    centerPoint.z = centerPoint.z + Util.convertToDrawingUnit(zOffset);
    startPoint.z = startPoint.z + Util.convertToDrawingUnit(zOffset);

    Matrix4d matrix = getFloorTransformMatrix(refAxis);

    Util.multiply(startPoint, matrix);
    Util.multiply(centerPoint, matrix);

    double diameter = SimulationSPLUtil.gridSize;
    // determine the angle subtending the base hypotenuse
    double x = centerPoint.distance(startPoint);
    double y = diameter;
    // The angular step puts neighbouring spokes about one grid cell apart at the rim: radius 10
    // and grid 1 give atan(0.1) ≈ 5.71°, so 360/5.71 floors to 63 divisions.
    double angle = Math.toDegrees(Math.atan(y / x));

    List<Point3d> pointList = new ArrayList<Point3d>();
    SPLSurface splSurface = new SPLSurface();
    splSurface.setPoints(pointList);
    splList.add(splSurface);

    int divisions = (int)Math.floor(360.0 / angle);

    pointList.add(centerPoint);
    // i runs up to divisions inclusive, giving 64 spokes in the example; spoke 63 sits at about
    // 359.8°, beside spoke 0.
    for (int i = 0; i <= divisions; i++) {
      Point3d refPoint = new Point3d();
      refPoint.x = startPoint.x;
      refPoint.y = startPoint.y;
      refPoint.z = startPoint.z;
      // The rotation is T(centre)·R(axis, angle·i)·T(-centre), which turns the rim point about the
      // centre.
      Matrix4d transformMatrix = new Matrix4d();
      Transform3D stageTranslation = new Transform3D();
      stageTranslation.setTranslation(new Vector3d(centerPoint.x,
                                                   centerPoint.y,
                                                   centerPoint.z));
      Vector3d axis = surface.getAxis();
      Transform3D transform = new Transform3D();
      AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z,
          Math.toRadians(angle * i));
      transform.set(rotateAxisAngle);
      stageTranslation.mul(transform);
      Transform3D inverseTranslation = new Transform3D();
      inverseTranslation.setTranslation(new Vector3d( -centerPoint.x,
          -centerPoint.y,
          -centerPoint.z));
      stageTranslation.mul(inverseTranslation);
      stageTranslation.get(transformMatrix);
      Util.multiply(refPoint, transformMatrix);
      // draw line from centerPoint to startPoint
      Vector3d dir = new Vector3d();
      dir.x = refPoint.x - centerPoint.x;
      dir.y = refPoint.y - centerPoint.y;
      dir.z = refPoint.z - centerPoint.z;
      double vLength = dir.length();
      // tStep is grid/length, so samples fall at half-step offsets: length 10 and grid 1 give t =
      // 0.05, 0.15, … 0.95, and the next t = 1.05 lies beyond the rim and is dropped by the
      // distance test.
      double tStep = 1.0 / (vLength / diameter);
      double t = tStep * 0.5;
      boolean firstPass = true;
      while (t < 1.0) {
        if (firstPass) {
          firstPass = false;
        } else {
          t += tStep;
        }
        Point3d currPoint = new Point3d();
        currPoint.x = centerPoint.x + (dir.x * t);
        currPoint.y = centerPoint.y + (dir.y * t);
        currPoint.z = centerPoint.z + (dir.z * t);
        // Strict comparison with the rim distance excludes the rim itself and anything beyond it.
        if (currPoint.distance(centerPoint) < startPoint.distance(centerPoint)) {
          pointList.add(currPoint);
        }
      }
    }
  }

  /**
   * Samples an arc-bounded quad in several SPLSurface pieces, using arc points 0–11 of each of its
   * two point lists. When both radii are negative, paired arc points, with list 2 walked
   * backwards, form a strip of quads. When only radius 1 is negative, list 1 is split into two
   * fans aimed at the ends of edge v2–v3 with a quad between them, and list 2 fans to that edge's
   * midpoint; radius 2 alone is the mirror case with v0–v1. Otherwise the straight quad is
   * sampled, and each NaN-free list fans to its edge midpoint.
   */
  public static void initSPLArcQuadSurface(RefAxis refAxis, ArcQuadSurface surface) {
    Matrix4d matrix = getFloorTransformMatrix(refAxis);
    // Refreshes both point lists from the surface's current shape before they are read.
    surface.computeArcPointList();
    if ((surface.getArcRadius1() < 0) && (surface.getArcRadius2() < 0)) {
      if (!Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2())) {
        // revIdx starts at the last index of list 2 and moves down while i moves up, pairing list
        // 1 segment i→i+1 with list 2 segment revIdx-1→revIdx.
        int revIdx = surface.getPointList2().size() - 1;
        for (int i = 0; i < surface.getPointList1().size() - 1; i++) {
          Point3d v0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
          Point3d v1 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));
          Point3d v2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx - 1));
          Point3d v3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));
          Util.multiply(v0, matrix);
          Util.multiply(v1, matrix);
          Util.multiply(v2, matrix);
          Util.multiply(v3, matrix);
          // Each strip quad is split along the reference-axis line when that line crosses it;
          // otherwise it is sampled whole.
          if (!processInitSPLSymmetryQuad(refAxis, v0, v1, v2, v3)) {
            initSPLQuadImplDownward(v0, v1, v2, v3);
          }
          revIdx--;
        } // end for size -1
      }
      return;
    } else if ((surface.getArcRadius1() < 0)) {
      Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
      Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
      Util.multiply(v2, matrix);
      Util.multiply(v3, matrix);
      // Default pairing: the first fan aims at v3 and the second at v2; the check below swaps them
      // when that puts each arc end nearer its target.
      Point3d referencePt1 = v3;
      Point3d referencePt2 = v2;
      // build pointList
      Point3d point;
      List<Point3d> pointList1 = new ArrayList<Point3d>();
      // Any exception while copying stops the copy silently and keeps the points gathered so far.
      try {
        for (int i = 0; i < surface.getPointList1().size(); i++) {
          point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
          Util.multiply(point, matrix);
          pointList1.add(point);
        }
      } catch (Exception exc) {}
      List<Point3d> pointList2 = new ArrayList<Point3d>();
      try {
        for (int i = 0; i < surface.getPointList2().size(); i++) {
          point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
          Util.multiply(point, matrix);
          pointList2.add(point);
        }
      } catch (Exception exc) {}
      // determine the endpoint located farther away from v3 and establish it as the reference point
      Point3d firstPt = null;
      Point3d lastPt = null;
      try {
        firstPt = pointList1.get(0);
        // When arc point 11 is nearer v3 than arc point 0 is, the references swap, so the fan
        // containing point 0 goes to v2 and the fan containing point 11 goes to v3; each half of
        // the arc then fans to the nearer end of v2–v3.
        lastPt = pointList1.get(11);
        if (lastPt.distance(v3) < firstPt.distance(v3)) {
          referencePt1 = v2;
          referencePt2 = v3;
        }
      } catch (Exception exc) {}
      // draw pointList1 fan
      if (!Util.containsNaN(pointList1)) {
        // from 0 to range/2 +1
        int i = 0;
        // Segments 0–1 to 4–5 fan to the first reference and 6–7 to 10–11 to the second; segment
        // 5–6 is left for the quad below.
        for (i = 0; i < 5; i++) {
          Point3d point1 = pointList1.get(i);
          Point3d point2 = pointList1.get(i + 1);
          initSPLArcTriSurfaceImpl(point1, referencePt1, point2);
        }
        // from range/2 to range
        for (i = 6; i < 11; i++) {
          Point3d point1 = pointList1.get(i);
          Point3d point2 = pointList1.get(i + 1);
          initSPLArcTriSurfaceImpl(point1, referencePt2, point2);
        }
        // process quad between 2 fans
        Point3d p0 = referencePt1;
        Point3d p1 = pointList1.get(5);
        Point3d p2 = pointList1.get(6);
        Point3d p3 = referencePt2;
        if (!processInitSPLSymmetryQuad(refAxis, p0, p1, p2, p3)) {
          initSPLQuadImplDownward(p0, p1, p2, p3);
        }
      }
      // draw pointList2 fan
      if (!Util.containsNaN(pointList2)) {
        // The other arc fans to the midpoint of v2–v3 rather than to a corner.
        Point3d midPoint2 = new Point3d();
        midPoint2.x = (v2.x + v3.x) / 2.0;
        midPoint2.y = (v2.y + v3.y) / 2.0;
        midPoint2.z = (v2.z + v3.z) / 2.0;
        for (int i = 0; i < 11; i++) {
          Point3d point1 = pointList2.get(i);
          Point3d point2 = pointList2.get(i + 1);
          initSPLArcTriSurfaceImpl(point1, midPoint2, point2);
        }
      }
      return;
    } else if ((surface.getArcRadius2() < 0)) {
      // Mirror of the previous branch, with the two lists and the edges v0–v1 and v2–v3 exchanged.
      Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
      Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
      Util.multiply(v0, matrix);
      Util.multiply(v1, matrix);
      Point3d referencePt1 = v0;
      Point3d referencePt2 = v1;
      // build pointList
      Point3d point;
      List<Point3d> pointList1 = new ArrayList<Point3d>();
      try {
        for (int i = 0; i < surface.getPointList1().size(); i++) {
          point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
          Util.multiply(point, matrix);
          pointList1.add(point);
        }
      } catch (Exception exc) {}
      List<Point3d> pointList2 = new ArrayList<Point3d>();
      try {
        for (int i = 0; i < surface.getPointList2().size(); i++) {
          point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
          Util.multiply(point, matrix);
          pointList2.add(point);
        }
      } catch (Exception exc) {}
      // determine the endpoint located farther away from v0 and establish it as the reference point
      Point3d firstPt = null;
      Point3d lastPt = null;
      try {
        firstPt = pointList2.get(0);
        lastPt = pointList2.get(11);
        if (lastPt.distance(v0) < firstPt.distance(v0)) {
          referencePt1 = v1;
          referencePt2 = v0;
        }
      } catch (Exception exc) {}
      // draw pointList2 fan
      if (!Util.containsNaN(pointList2)) {
        // from 0 to range/2 +1
        int i = 0;
        for (i = 0; i < 5; i++) {
          Point3d point1 = pointList2.get(i);
          Point3d point2 = pointList2.get(i + 1);
          initSPLArcTriSurfaceImpl(point1, referencePt1, point2);
        }
        // from range/2 to range
        for (i = 6; i < 11; i++) {
          Point3d point1 = pointList2.get(i);
          Point3d point2 = pointList2.get(i + 1);
          initSPLArcTriSurfaceImpl(point1, referencePt2, point2);
        }
        // process quad between 2 fans
        Point3d p0 = referencePt1;
        Point3d p1 = referencePt2;
        Point3d p2 = pointList2.get(6);
        Point3d p3 = pointList2.get(5);
        if (!processInitSPLSymmetryQuad(refAxis, p0, p1, p2, p3)) {
          initSPLQuadImplDownward(p0, p1, p2, p3);
        }
      }
      // draw pointList1 fan
      if (!Util.containsNaN(pointList1)) {
        Point3d midPoint1 = new Point3d();
        midPoint1.x = (v0.x + v1.x) / 2.0;
        midPoint1.y = (v0.y + v1.y) / 2.0;
        midPoint1.z = (v0.z + v1.z) / 2.0;
        for (int i = 0; i < 11; i++) {
          Point3d point1 = pointList1.get(i);
          Point3d point2 = pointList1.get(i + 1);
          initSPLArcTriSurfaceImpl(point1, midPoint1, point2);
        }
      }
      return;
    }

    // Neither radius is negative: the straight quad is sampled, then each arc side with NaN-free
    // points adds a fan.
    Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
    Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
    Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
    Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
    Util.multiply(v0, matrix);
    Util.multiply(v1, matrix);
    Util.multiply(v2, matrix);
    Util.multiply(v3, matrix);
    if (!processInitSPLSymmetryQuad(refAxis, v0, v1, v2, v3)) {
      initSPLQuadImplDownward(v0, v1, v2, v3);
    }
    if (!Util.containsNaN(surface.getPointList1())) {
      Point3d midPoint1 = new Point3d();
      midPoint1.x = (v0.x + v1.x) / 2.0;
      midPoint1.y = (v0.y + v1.y) / 2.0;
      midPoint1.z = (v0.z + v1.z) / 2.0;
      for (int i = 0; i < 11; i++) {
        Point3d point1 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
        Point3d point2 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        // Here the midpoint is passed first, as the fan apex from which initSPLArcTriSurfaceImpl
        // walks toward the other two vertices.
        initSPLArcTriSurfaceImpl(midPoint1, point1, point2);
      }
    }
    if (!Util.containsNaN(surface.getPointList2())) {
      Point3d midPoint2 = new Point3d();
      midPoint2.x = (v2.x + v3.x) / 2.0;
      midPoint2.y = (v2.y + v3.y) / 2.0;
      midPoint2.z = (v2.z + v3.z) / 2.0;
      for (int i = 0; i < 11; i++) {
        Point3d point1 = Util.convertToDrawingUnit(surface.getPointList2().get(i));
        Point3d point2 = Util.convertToDrawingUnit(surface.getPointList2().get(i + 1));
        Util.multiply(point1, matrix);
        Util.multiply(point2, matrix);
        initSPLArcTriSurfaceImpl(midPoint2, point1, point2);
      }
    }
  }

  /**
   * Samples a triangle with one arc side. A negative radius fans v0 across the 11 segments between
   * the 12 arc points. Otherwise the straight triangle v0–v1–v2 is sampled and, when the arc
   * points are NaN-free, a fan from the v1–v2 midpoint along the arc is added. Arc points are
   * converted to drawing units coordinate by coordinate, then placed by the floor transform.
   */
  public static void initSPLArcTriSurface(RefAxis refAxis, ArcTriSurface surface) {
    surface.computeArcPointList();
    if ( (surface.getArcRadius() < 0)) {
      List<Point3d> pointList = surface.getPointList();
      // NaN arc points leave this triangle with no grid at all.
      if (!Util.containsNaN(pointList)) {
        Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
        Matrix4d matrix = getFloorTransformMatrix(refAxis);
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
          initSPLArcTriSurfaceImpl(v0, point1, point2);
        }
      }
    } else {
      List<Point3d> pointList = surface.getPointList();
      Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
      Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
      Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
      Matrix4d matrix = getFloorTransformMatrix(refAxis);
      Util.multiply(v0, matrix);
      Util.multiply(v1, matrix);
      Util.multiply(v2, matrix);
      initSPLTriSurfaceImpl(v0, v1, v2);

      if (!Util.containsNaN(pointList)) {
        Point3d midPoint = new Point3d();
        midPoint.x = (v1.x + v2.x) / 2.0;
        midPoint.y = (v1.y + v2.y) / 2.0;
        midPoint.z = (v1.z + v2.z) / 2.0;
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
          initSPLArcTriSurfaceImpl(midPoint, point1, point2);
        }
      }
    }
  }

  /**
   * Samples a triangle with apex v0 row by row: start walks from v0 toward v1 and end from v0
   * toward v2 in grid-sized steps, and each row between them is sampled at grid spacing. Unlike
   * initSPLTriSurfaceImpl, it also tests the row end points themselves, which adds samples along
   * both walked edges. Every point must pass Util.pointInPolygon with tolerance 0.04. The
   * SPLSurface is added to splList before the degenerate-edge check, so a zero-length edge leaves
   * an empty entry that still counts toward the progress steps.
   */
  public static void initSPLArcTriSurfaceImpl(Point3d v0, Point3d v1, Point3d v2) {

    Point3d start;
    Point3d end;
    boolean vEndReached = false;
    boolean hEndReached = false;
    Point3d currPoint = new Point3d();
    start = new Point3d();
    end = new Point3d();
    double diameter = SimulationSPLUtil.gridSize;

    // get vectors
    Vector3d v1Dir = new Vector3d();
    v1Dir.x = (v1.x - v0.x);
    v1Dir.y = (v1.y - v0.y);
    v1Dir.z = (v1.z - v0.z);
    Vector3d v2Dir = new Vector3d();
    v2Dir.x = (v2.x - v0.x);
    v2Dir.y = (v2.y - v0.y);
    v2Dir.z = (v2.z - v0.z);
    List<Point3d> pointList = new ArrayList<Point3d>();
    SPLSurface splSurface = new SPLSurface();
    splSurface.setPoints(pointList);
    splList.add(splSurface);
    // A single check, not a loop: it returns when either edge has zero length, where the step
    // formula below would become infinite.
    while (true) {
      if ( (v1Dir.length() == 0) || (v2Dir.length() == 0)) {
        return;
      } else {
        break;
      }
    }
    double v1Length = v1Dir.length();
    // Each edge gets its own step, e.g. lengths 10 and 5 with grid 1 give 0.1 and 0.2, so rows are
    // one grid cell apart along each edge; rows whose ends overshoot the shorter edge are trimmed
    // by the polygon test.
    double v1TStep = 1.0 / (v1Length / diameter);
    double v1T = v1TStep * 0.5;
    double v2Length = v2Dir.length();
    double v2TStep = 1.0 / (v2Length / diameter);
    double v2T = v2TStep * 0.5;
    start.x = v0.x + (v1Dir.x * v1T);
    start.y = v0.y + (v1Dir.y * v1T);
    start.z = v0.z + (v1Dir.z * v1T);
    end.x = v0.x + (v2Dir.x * v2T);
    end.y = v0.y + (v2Dir.y * v2T);
    end.z = v0.z + (v2Dir.z * v2T);
    while (!vEndReached) {
      boolean firstPass = true;
      // get horizontal vector
      Vector3d hDir = new Vector3d();
      hDir.x = end.x - start.x;
      hDir.y = end.y - start.y;
      hDir.z = end.z - start.z;
      // A zero-length row (start equals end) is skipped by advancing both edges, since its row
      // step would otherwise be infinite.
      if (hDir.length() == 0) {
        v1T = v1T + v1TStep;
        v2T = v2T + v2TStep;
        start.x = v0.x + (v1Dir.x * v1T);
        start.y = v0.y + (v1Dir.y * v1T);
        start.z = v0.z + (v1Dir.z * v1T);
        end.x = v0.x + (v2Dir.x * v2T);
        end.y = v0.y + (v2Dir.y * v2T);
        end.z = v0.z + (v2Dir.z * v2T);
        if ( (v1T >= 1.0) && (v2T >= 1.0)) {
          vEndReached = true;
        }
        continue;
      }
      currPoint = new Point3d();
      currPoint.x = start.x;
      currPoint.y = start.y;
      currPoint.z = start.z;
      if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
        pointList.add(currPoint);
      }
      currPoint = new Point3d();
      currPoint.x = end.x;
      currPoint.y = end.y;
      currPoint.z = end.z;
      if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
        pointList.add(currPoint);
      }
      double hLength = hDir.length();
      double hTStep = 1.0 / (hLength / diameter);
      double hT = hTStep * 0.5;
      while (!hEndReached) {
        currPoint = new Point3d();
        if (firstPass) {
          firstPass = false;
        } else {
          hT = hT + hTStep;
        }
        currPoint.x = start.x + (hDir.x * hT);
        currPoint.y = start.y + (hDir.y * hT);
        currPoint.z = start.z + (hDir.z * hT);
        // The row ends once hT reaches 1: row length 3 with grid 1 samples hT = 1/6, 1/2 and 5/6,
        // then stops at 7/6 without adding that point.
        if (hT >= 1.0) {
          hEndReached = true;
          continue;
        }
        if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
          pointList.add(currPoint);
        }
      } // end while horizontal
      // Rows continue until both edge parameters have reached 1, so the row at that position is
      // still sampled before the loop stops.
      if ( (v1T >= 1.0) && (v2T >= 1.0)) {
        vEndReached = true;
        continue;
      }
      v1T = v1T + v1TStep;
      v2T = v2T + v2TStep;
      start.x = v0.x + (v1Dir.x * v1T);
      start.y = v0.y + (v1Dir.y * v1T);
      start.z = v0.z + (v1Dir.z * v1T);
      end.x = v0.x + (v2Dir.x * v2T);
      end.y = v0.y + (v2Dir.y * v2T);
      end.z = v0.z + (v2Dir.z * v2T);
      // Reset so the inner loop runs for the next row.
      hEndReached = false;
    } // end while vertical
  }

  /**
   * Converts the three vertices to drawing units, places them by the floor transform and samples
   * the triangle with apex v0.
   */
  public static void initSPLTriSurface(RefAxis refAxis, TriSurface surface) {
    Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
    Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
    Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

    Matrix4d matrix = getFloorTransformMatrix(refAxis);

    Util.multiply(v0, matrix);
    Util.multiply(v1, matrix);
    Util.multiply(v2, matrix);

    initSPLTriSurfaceImpl(v0, v1, v2);
  }

  /**
   * Row sampler for a triangle with apex v0, stepping as initSPLArcTriSurfaceImpl does but testing
   * only the interior samples of each row, never the row ends. One SPLSurface is appended per
   * call; it stays empty if v0 coincides with v1 or v2.
   */
  public static void initSPLTriSurfaceImpl(Point3d v0, Point3d v1, Point3d v2) {

    Point3d start;
    Point3d end;
    boolean vEndReached = false;
    boolean hEndReached = false;
    Point3d currPoint = new Point3d();
    start = new Point3d();
    end = new Point3d();
    double diameter = SimulationSPLUtil.gridSize;

    // get vectors
    Vector3d v1Dir = new Vector3d();
    v1Dir.x = (v1.x - v0.x);
    v1Dir.y = (v1.y - v0.y);
    v1Dir.z = (v1.z - v0.z);
    Vector3d v2Dir = new Vector3d();
    v2Dir.x = (v2.x - v0.x);
    v2Dir.y = (v2.y - v0.y);
    v2Dir.z = (v2.z - v0.z);
    List<Point3d> pointList = new ArrayList<Point3d>();
    SPLSurface splSurface = new SPLSurface();
    splSurface.setPoints(pointList);
    splList.add(splSurface);
    // Returns early on a zero-length edge; the surface already added stays empty.
    while (true) {
      if ( (v1Dir.length() == 0) || (v2Dir.length() == 0)) {
        return;
      } else {
        break;
      }
    }
    double v1Length = v1Dir.length();
    double v1TStep = 1.0 / (v1Length / diameter);
    double v1T = v1TStep * 0.5;
    double v2Length = v2Dir.length();
    double v2TStep = 1.0 / (v2Length / diameter);
    double v2T = v2TStep * 0.5;
    start.x = v0.x + (v1Dir.x * v1T);
    start.y = v0.y + (v1Dir.y * v1T);
    start.z = v0.z + (v1Dir.z * v1T);
    end.x = v0.x + (v2Dir.x * v2T);
    end.y = v0.y + (v2Dir.y * v2T);
    end.z = v0.z + (v2Dir.z * v2T);
    while (!vEndReached) {
      boolean firstPass = true;
      // get horizontal vector
      Vector3d hDir = new Vector3d();
      hDir.x = end.x - start.x;
      hDir.y = end.y - start.y;
      hDir.z = end.z - start.z;
      if (hDir.length() == 0) {
        v1T = v1T + v1TStep;
        v2T = v2T + v2TStep;
        start.x = v0.x + (v1Dir.x * v1T);
        start.y = v0.y + (v1Dir.y * v1T);
        start.z = v0.z + (v1Dir.z * v1T);
        end.x = v0.x + (v2Dir.x * v2T);
        end.y = v0.y + (v2Dir.y * v2T);
        end.z = v0.z + (v2Dir.z * v2T);
        if ( (v1T >= 1.0) && (v2T >= 1.0)) {
          vEndReached = true;
        }
        continue;
      }
      double hLength = hDir.length();
      // Example: a 4-unit row with grid 1 gets hTStep 0.25 and samples at 0.125, 0.375, 0.625 and
      // 0.875.
      double hTStep = 1.0 / (hLength / diameter);
      double hT = hTStep * 0.5;
      while (!hEndReached) {
        currPoint = new Point3d();
        if (firstPass) {
          firstPass = false;
        } else {
          hT = hT + hTStep;
        }
        currPoint.x = start.x + (hDir.x * hT);
        currPoint.y = start.y + (hDir.y * hT);
        currPoint.z = start.z + (hDir.z * hT);
        if (hT >= 1.0) {
          hEndReached = true;
          continue;
        }
        if (Util.pointInPolygon(currPoint, v0, v1, v2, 0.04)) {
          pointList.add(currPoint);
        }
      } // end while horizontal
      // Stopping only when both edges are done lets the longer edge keep adding rows past the end
      // of the shorter one.
      if ( (v1T >= 1.0) && (v2T >= 1.0)) {
        vEndReached = true;
        continue;
      }
      v1T = v1T + v1TStep;
      v2T = v2T + v2TStep;
      start.x = v0.x + (v1Dir.x * v1T);
      start.y = v0.y + (v1Dir.y * v1T);
      start.z = v0.z + (v1Dir.z * v1T);
      end.x = v0.x + (v2Dir.x * v2T);
      end.y = v0.y + (v2Dir.y * v2T);
      end.z = v0.z + (v2Dir.z * v2T);
      hEndReached = false;
    } // end while vertical
  }

  /**
   * Places a straight quad by the floor transform and samples it, split along the reference-axis
   * line when that line crosses a pair of opposite edges.
   */
  public static void initSPLQuadSurface(RefAxis refAxis, QuadSurface surface) {
    Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
    Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
    Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
    Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

    Matrix4d matrix = getFloorTransformMatrix(refAxis);

    Util.multiply(v0, matrix);
    Util.multiply(v1, matrix);
    Util.multiply(v2, matrix);
    Util.multiply(v3, matrix);

    if (!processInitSPLSymmetryQuad(refAxis, v0, v1, v2, v3)) {
      initSPLQuadImplDownward(v0, v1, v2, v3);
    }
  }

  /**
   * Returns the matrix that places floor geometry for a reference axis: T(p)·Rz(a)·T(-p)·T(p),
   * where p is the axis position in drawing units with z = 0 and a is its angle. The last two
   * factors cancel, so points are rotated about the origin by a and then shifted by p: a = 90° and
   * p = (5,0) move (1,0,0) to (5,1,0). On any exception the identity matrix is returned and a
   * message is printed.
   */
  public static Matrix4d getFloorTransformMatrix(RefAxis refAxis) {

    Matrix4d transformMatrix = new Matrix4d();
    transformMatrix.setIdentity();

    try {
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
      double angle = refAxis.getAngleInRadians();
      translate = Util.convertToDrawingUnit(translate);
      Transform3D transform = new Transform3D();
      transform.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
      Transform3D rotation = new Transform3D();
      rotation.rotZ(angle);
      transform.mul(rotation);
      Transform3D invTrans = new Transform3D();
      invTrans.setTranslation(new Vector3d( -translate.x, -translate.y, 0.0));
      transform.mul(invTrans);
      Transform3D translatT = new Transform3D();
      translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
      transform.mul(translatT);

      transform.get(transformMatrix);
    } catch (Exception ex) {
      System.out.println("Error in getFloorTransformMatrix()");
    }
    return transformMatrix;
  }

  /**
   * Samples each MicroSurface quad of an extruded surface, converting each coordinate to drawing
   * units and applying the floor transform; each quad yields one or two SPLSurface entries.
   */
  public static void initSPLExtrudeSurface(RefAxis refAxis, ExtrudeSurface surface) {

    Matrix4d matrix = getFloorTransformMatrix(refAxis);

    // draw quad surfaces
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

      if (!processInitSPLSymmetryQuad(refAxis, v0, v1, v2, v3)) {
        initSPLQuadImplDownward(v0, v1, v2, v3);
      }
    }
  }

  /**
   * Gathers the micro-surfaces of all revolve micro-surfaces into one list, then samples each quad
   * as initSPLExtrudeSurface does.
   */
  public static void initSPLRevolveSurface(RefAxis refAxis, RevolveSurface surface) {

    Matrix4d matrix = getFloorTransformMatrix(refAxis);

    // Level I get the microSurfaces
    List<MicroSurface> msList = new ArrayList<MicroSurface>();
    for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
      msList.addAll(revMS.getSurfaceList());
    }

    // draw quad surfaces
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

      if (!processInitSPLSymmetryQuad(refAxis, v0, v1, v2, v3)) {
        initSPLQuadImplDownward(v0, v1, v2, v3);
      }
    }
  }

  /**
   * Adds grids for each activated stage by its type: square stages sample their top face and
   * circle stages a disc at stage height. Stage types other than SQUARE and CIRCLE add nothing.
   */
  public static void initStageSPL(SPLCapture capture) {
    for (Stage stage : capture.getStages()) {
      if (!stage.isActivated()) {
        continue;
      }
      String refAxisName = stage.getRefAxisName();
      RefAxis refAxis = capture.getRefAxis(refAxisName);
      if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
        initSquareStageSPL(refAxis, stage);
      } else if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
        initCircleStageSPL(refAxis, stage);
      }
    }
  }

  /**
   * Samples the top of a circular stage. The rim start point is the stage front at stage height,
   * and the centre lies one radius behind it in x; both are placed by the reference-axis
   * transform. Spokes rotated about z through the centre are then sampled as in
   * initSPLCircleSurface.
   */
  public static void initCircleStageSPL(RefAxis refAxis, Stage stage) {
    double diameter = SimulationSPLUtil.gridSize;
    Point3d startPoint = new Point3d();
    startPoint.x = Util.convertToDrawingUnit(stage.getFrontX());
    startPoint.y = Util.convertToDrawingUnit(stage.getFrontY());
    startPoint.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
    Point3d centerPoint = new Point3d();
    centerPoint.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
    centerPoint.y = Util.convertToDrawingUnit(stage.getFrontY());
    centerPoint.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

    // get stage Positioning matrix
    double ang = refAxis.getAngleInRadians();
    // Reduces to T(p)·Rz(angle), as in getFloorTransformMatrix, with p converted to drawing
    // units.
    Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
    translate = Util.convertToDrawingUnit(translate);
    Transform3D trans = new Transform3D();
    trans.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
    Transform3D rotation = new Transform3D();
    rotation.rotZ(ang);
    trans.mul(rotation);
    Transform3D invTrans = new Transform3D();
    invTrans.setTranslation(new Vector3d( -translate.x,
                                         -translate.y, 0.0));
    trans.mul(invTrans);
    Transform3D translatT = new Transform3D();
    translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
    trans.mul(translatT);
    Matrix4d refAxisMatrix = new Matrix4d();
    trans.get(refAxisMatrix);
    Util.multiply(startPoint, refAxisMatrix);
    Util.multiply(centerPoint, refAxisMatrix);

    // determine the angle subtending the base hypotenuse
    double x = centerPoint.distance(startPoint);
    double y = diameter;
    // Same spoke-spacing rule: radius 8 and grid 2 give atan(0.25) ≈ 14.04°, hence 25 divisions
    // and 26 spokes.
    double angle = Math.toDegrees(Math.atan(y / x));

    List<Point3d> pointList = new ArrayList<Point3d>();
    SPLSurface splSurface = new SPLSurface();
    splSurface.setPoints(pointList);
    splList.add(splSurface);

    int divisions = (int)Math.floor(360.0 / angle);

    pointList.add(centerPoint);
    for (int i = 0; i <= divisions; i++) {
      Point3d refPoint = new Point3d();
      refPoint.x = startPoint.x;
      refPoint.y = startPoint.y;
      refPoint.z = startPoint.z;

      Matrix4d transformMatrix = new Matrix4d();
      Transform3D stageTranslation = new Transform3D();
      stageTranslation.setTranslation(new Vector3d(centerPoint.x,
                                                   centerPoint.y,
                                                   centerPoint.z));
      Transform3D transform = new Transform3D();
      transform.rotZ(Math.toRadians(angle * i));
      stageTranslation.mul(transform);
      Transform3D inverseTranslation = new Transform3D();
      inverseTranslation.setTranslation(new Vector3d( -centerPoint.x,
          -centerPoint.y,
          -centerPoint.z));
      stageTranslation.mul(inverseTranslation);
      stageTranslation.get(transformMatrix);
      Util.multiply(refPoint, transformMatrix);

      // draw line from centerPoint to startPoint
      Vector3d dir = new Vector3d();
      dir.x = refPoint.x - centerPoint.x;
      dir.y = refPoint.y - centerPoint.y;
      dir.z = refPoint.z - centerPoint.z;
      double vLength = dir.length();
      double tStep = 1.0 / (vLength / diameter);
      double t = tStep * 0.5;
      boolean firstPass = true;
      while (t < 1.0) {
        if (firstPass) {
          firstPass = false;
        } else {
          t = t + tStep;
        }
        Point3d currPoint = new Point3d();
        currPoint.x = centerPoint.x + (dir.x * t);
        currPoint.y = centerPoint.y + (dir.y * t);
        currPoint.z = centerPoint.z + (dir.z * t);
        // Only points strictly inside the rim distance are kept, so the t that overshoots 1 on the
        // last step is dropped here.
        if (currPoint.distance(centerPoint) < startPoint.distance(centerPoint)) {
          pointList.add(currPoint);
        }
      } // end while
    } // end for i
  }

  /**
   * Samples the top of a box stage. Corners are built in stage coordinates (x from -depth to 0, y
   * ±width/2, z 0 or height), shifted by the stage front offset and turned about their centroid by
   * the stage angle. The four top corners v0–v3 (z = height) are then placed by
   * getStageTransformMatrix before the quad sampler runs; v4–v7 serve only in the centroid.
   */
  public static void initSquareStageSPL(RefAxis refAxis, Stage stage) {
    double l = Util.convertToDrawingUnit(stage.getDepth());
    double h = Util.convertToDrawingUnit(stage.getHeight());
    double w = Util.convertToDrawingUnit(stage.getWidth());

    Point3d v0 = new Point3d( -l, w / 2.0, h);
    Point3d v1 = new Point3d( -l, -w / 2.0, h);
    Point3d v2 = new Point3d(0.0, -w / 2.0, h);
    Point3d v3 = new Point3d(0.0, w / 2.0, h);
    Point3d v4 = new Point3d(0.0, w / 2.0, 0.0);
    Point3d v5 = new Point3d(0.0, -w / 2.0, 0.0);
    Point3d v6 = new Point3d( -l, -w / 2.0, 0.0);
    Point3d v7 = new Point3d( -l, w / 2.0, 0.0);

    // build stages Front matrix
    Vector3d stageFrontOffset = new Vector3d();
    // The front offset moves x = 0 of the stage coordinates to the stage front position; z is not
    // offset.
    stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
    stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
    Transform3D t = new Transform3D();
    t.setTranslation(stageFrontOffset);
    Matrix4d matrix = new Matrix4d();
    t.get(matrix);

    // transform stage front
    Util.multiply(v0, matrix);
    Util.multiply(v1, matrix);
    Util.multiply(v2, matrix);
    Util.multiply(v3, matrix);
    Util.multiply(v4, matrix);
    Util.multiply(v5, matrix);
    Util.multiply(v6, matrix);
    Util.multiply(v7, matrix);

    Point3d centerPoint = new Point3d();
    // The centroid of all eight corners is the pivot, so the stage turns about its own centre:
    // depth 4, width 6 and front offset (10,0) put the pivot at (8, 0, height/2).
    centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8.0;
    centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8.0;
    centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8.0;
    // The rotation is T(c)·Rz(angle)·T(-c) about the centroid c, applied to all eight corners.
    double rotationAngle = Math.toRadians(stage.getAngleInDegrees());
    Transform3D rotationTransform = new Transform3D();
    rotationTransform.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));
    Transform3D rTransform = new Transform3D();
    rTransform.rotZ(rotationAngle);
    rotationTransform.mul(rTransform);
    Transform3D viewInverseTranslation = new Transform3D();
    viewInverseTranslation.setTranslation(new Vector3d( -centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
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

    // transform stage world
    Matrix4d transformMatrix = getStageTransformMatrix(refAxis, stage);
    // Only the top corners v0–v3 go through the world matrix, since only they are sampled.
    if (transformMatrix != null) {
      Util.multiply(v0, transformMatrix);
      Util.multiply(v1, transformMatrix);
      Util.multiply(v2, transformMatrix);
      Util.multiply(v3, transformMatrix);
    }
    if (!processInitSPLSymmetryQuad(refAxis, v0, v1, v2, v3)) {
      initSPLQuadImplDownward(v0, v1, v2, v3);
    }
  }

  /**
   * Builds a stage's world matrix from its reference axis. For SQUARE it is T(p)·Rz(a)·T(-p)·T(p),
   * which reduces to rotating about the origin and shifting by p, as for floors. For CIRCLE that
   * product is further multiplied by a translation to the stage centre (front x minus radius,
   * front y, half height) and a 90° rotation about x. The identity is returned for other types or
   * on an exception.
   */
  public static Matrix4d getStageTransformMatrix(RefAxis refAxis, Stage stage) {
    Matrix4d transformMatrix = new Matrix4d();
    transformMatrix.setIdentity();
    try {
      Point3d tr = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
      double angle = refAxis.getAngleInRadians();
      if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {
        // build stages Front matrix
        Transform3D frontTransform = new Transform3D();
        Vector3d stageFrontOffset = new Vector3d();
        stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
        stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
        frontTransform.setTranslation(stageFrontOffset);
        Matrix4d matrix = new Matrix4d();
        frontTransform.get(matrix);

        Point3d translate = Util.convertToDrawingUnit(tr);
        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
        Transform3D rotation = new Transform3D();
        rotation.rotZ(angle);
        transform.mul(rotation);
        Transform3D invTrans = new Transform3D();
        invTrans.setTranslation(new Vector3d( -translate.x, -translate.y, 0.0));
        transform.mul(invTrans);
        Transform3D translatT = new Transform3D();
        translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
        transform.mul(translatT);
        transform.get(transformMatrix);
      } else if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {
        // build stages Front matrix
        Transform3D frontOffsetTansform = new Transform3D();
        Vector3d stageOffset = new Vector3d();
        stageOffset.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
        stageOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
        stageOffset.z = Util.convertToDrawingUnit(stage.getHeight() / 2.0);
        frontOffsetTansform.setTranslation(stageOffset);
        Transform3D rotate = new Transform3D();
        rotate.rotX(Math.toRadians(90.0));
        frontOffsetTansform.mul(rotate);

        Transform3D transform = new Transform3D();
        Point3d translate = Util.convertToDrawingUnit(tr);
        transform.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
        Transform3D rotation = new Transform3D();
        rotation.rotZ(angle);
        transform.mul(rotation);
        Transform3D invTrans = new Transform3D();
        invTrans.setTranslation(new Vector3d( -translate.x, -translate.y, 0.0));
        transform.mul(invTrans);
        Transform3D translatT = new Transform3D();
        translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
        transform.mul(translatT);
        transform.mul(frontOffsetTansform);
        transform.get(transformMatrix);
      }
    } catch (Exception ex) {
      System.out.println("Error int getStageTransformMatrix()");
    }
    return transformMatrix;
  }

  /**
   * Splits a quad along the line through the reference-axis position in its direction when, in the
   * x–y plane, that line crosses a pair of opposite edges, and samples each half so that rows
   * start at the cut. It returns true when it has sampled the quad and false when the line misses
   * both edge pairs, leaving the caller to sample the quad whole. Edges v0–v1 with v2–v3 are tried
   * first, then v1–v2 with v3–v0.
   */
  public static boolean processInitSPLSymmetryQuad(RefAxis refAxis, Point3d v0, Point3d v1, Point3d v2, Point3d v3) {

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

    // The direction length is 50 in metric units and its feet equivalent in English units; the
    // unit name is compared ignoring case.
    double length = 50.0;
    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
      length = Util.convertMetersToFeet(length, Precision.NO_PRECISION);
    }
    Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(), 0.0);
    double radian = refAxis.getAngleInRadians();
    // The end point starts 50 units along +x from the axis position and is rotated about that
    // position by the axis angle, so the difference below points along the axis.
    Point3d endPoint = new Point3d(startPoint.x + length, refAxis.getY(), 0.0);
    Transform3D rtransform = new Transform3D();
    rtransform.setTranslation(new Vector3d(startPoint.x, startPoint.y, 0.0));
    Transform3D rotation = new Transform3D();
    rotation.rotZ(radian);
    rtransform.mul(rotation);
    Transform3D translate = new Transform3D();
    translate.setTranslation(new Vector3d( -startPoint.x, -startPoint.y, 0.0));
    rtransform.mul(translate);
    Matrix4d rmatrix = new Matrix4d();
    rtransform.get(rmatrix);
    Util.multiply(endPoint, rmatrix);

    Vector3d dir = new Vector3d();
    dir.x = endPoint.x - startPoint.x;
    dir.y = endPoint.y - startPoint.y;
    dir.z = endPoint.z - startPoint.z;
    Line ray = new Line();
    // Extending 500 direction-lengths each way gives a segment reaching 25000 units (500 × 50) on
    // each side of the axis position.
    ray.X1 = startPoint.x - 500.0 * dir.x;
    ray.Y1 = startPoint.y - 500.0 * dir.y;
    ray.X2 = startPoint.x + 500.0 * dir.x;
    ray.Y2 = startPoint.y + 500.0 * dir.y;
    // A null result from Util.get2DIntersection is read as no crossing with that edge.
    Point3d iPoint1 = Util.get2DIntersection(ray, line1);
    Point3d iPoint2 = Util.get2DIntersection(ray, line2);
    Point3d iPoint3 = Util.get2DIntersection(ray, line3);
    Point3d iPoint4 = Util.get2DIntersection(ray, line4);

    boolean orientation1 = false; // 13
    boolean orientation2 = false; // 24
    if ( (iPoint1 != null) && (iPoint3 != null)) {
      orientation1 = true;
    } else if ( (iPoint2 != null) && (iPoint4 != null)) {
      orientation2 = true;
    } else {
      return false;
    }

    // compute z
    if (orientation1) {
      double t = 0.0;
      // The crossing's edge parameter is taken from x unless the edge spans 0.01 or less in x, in
      // which case y is used, and its z is interpolated along the edge: a crossing at x = 3 on an
      // edge from x = 1 (z 0) to x = 5 (z 2) gives t = 0.5 and z = 1.
      if (Math.abs(v1.x - v0.x) > 0.01) {
        t = (iPoint1.x - v0.x) / (v1.x - v0.x);
      } else {
        t = (iPoint1.y - v0.y) / (v1.y - v0.y);
      }
      iPoint1.z = v0.z + t * (v1.z - v0.z);

      t = 0.0;
      if (Math.abs(v3.x - v2.x) > 0.01) {
        t = (iPoint3.x - v2.x) / (v3.x - v2.x);
      } else {
        t = (iPoint3.y - v2.y) / (v3.y - v2.y);
      }
      iPoint3.z = v2.z + t * (v3.z - v2.z);

      // Both halves start at the cut iPoint1–iPoint3: the upward sampler walks from the cut toward
      // v0 and v3, and the downward one from the cut toward v1 and v2, so rows on each side are
      // laid out from the same line.
      initSPLQuadImplUpward(v0, iPoint1, iPoint3, v3);
      initSPLQuadImplDownward(iPoint1, v1, v2, iPoint3);
    } else if (orientation2) {
      double t = 0.0;
      if (Math.abs(v2.x - v1.x) > 0.01) {
        t = (iPoint2.x - v1.x) / (v2.x - v1.x);
      } else {
        t = (iPoint2.y - v1.y) / (v2.y - v1.y);
      }
      iPoint2.z = v1.z + t * (v2.z - v1.z);

      t = 0.0;
      if (Math.abs(v3.x - v0.x) > 0.01) {
        // Here t runs from v3 toward v0, following the direction of line4.
        t = (iPoint4.x - v3.x) / (v0.x - v3.x);
      } else {
        t = (iPoint4.y - v3.y) / (v0.y - v3.y);
      }
      iPoint4.z = v3.z + t * (v0.z - v3.z);

      // Same split for the other edge pair: both halves start at the cut iPoint2–iPoint4, one
      // walking toward v1 and v0, the other toward v2 and v3.
      initSPLQuadImplUpward(v1, iPoint2, iPoint4, v0);
      initSPLQuadImplDownward(iPoint2, v2, v3, iPoint4);
    }
    return true;
  }

  /**
   * Row sampler whose rows run between edge v1→v0 and edge v2→v3: start begins at v1 and end at
   * v2, each stepping one grid cell along its edge from a half-step offset, and each row is
   * sampled at grid spacing. Points must pass Util.pointInPolygon over all four corners with
   * tolerance 0.04. One SPLSurface is appended to splList; it stays empty when either walked edge
   * has zero length.
   */
  public static void initSPLQuadImplUpward(Point3d v0, Point3d v1, Point3d v2, Point3d v3) {

    Point3d start;
    Point3d end;
    boolean vEndReached = false;
    boolean hEndReached = false;
    Point3d currPoint = new Point3d();
    start = new Point3d();
    end = new Point3d();
    double diameter = SimulationSPLUtil.gridSize;

    // get vectors
    Vector3d v1Dir = new Vector3d();
    v1Dir.x = (v0.x - v1.x);
    v1Dir.y = (v0.y - v1.y);
    v1Dir.z = (v0.z - v1.z);
    Vector3d v2Dir = new Vector3d();
    v2Dir.x = (v3.x - v2.x);
    v2Dir.y = (v3.y - v2.y);
    v2Dir.z = (v3.z - v2.z);

    List<Point3d> pointList = new ArrayList<Point3d>();
    SPLSurface splSurface = new SPLSurface();
    splSurface.setPoints(pointList);
    splList.add(splSurface);

    while (true) {
      if ( (v1Dir.length() == 0) || (v2Dir.length() == 0)) {
        return;
      } else {
        break;
      }
    }

    double v1Length = v1Dir.length();
    double v1TStep = 1.0 / (v1Length / diameter);
    double v1T = v1TStep * 0.5;
    double v2Length = v2Dir.length();
    double v2TStep = 1.0 / (v2Length / diameter);
    double v2T = v2TStep * 0.5;
    start.x = v1.x + (v1Dir.x * v1T);
    start.y = v1.y + (v1Dir.y * v1T);
    start.z = v1.z + (v1Dir.z * v1T);
    end.x = v2.x + (v2Dir.x * v2T);
    end.y = v2.y + (v2Dir.y * v2T);
    end.z = v2.z + (v2Dir.z * v2T);

    while (!vEndReached) {
      boolean firstPass = true;
      // get horizontal vector
      Vector3d hDir = new Vector3d();
      hDir.x = end.x - start.x;
      hDir.y = end.y - start.y;
      hDir.z = end.z - start.z;
      if (hDir.length() == 0) {
        v1T = v1T + v1TStep;
        v2T = v2T + v2TStep;

        start.x = v1.x + (v1Dir.x * v1T);
        start.y = v1.y + (v1Dir.y * v1T);
        start.z = v1.z + (v1Dir.z * v1T);
        end.x = v2.x + (v2Dir.x * v2T);
        end.y = v2.y + (v2Dir.y * v2T);
        end.z = v2.z + (v2Dir.z * v2T);
        if ( (v1T >= 1.0) && (v2T >= 1.0)) {
          vEndReached = true;
        }
        continue;
      }
      double hLength = hDir.length();
      double hTStep = 1.0 / (hLength / diameter);
      double hT = hTStep * 0.5;
      while (!hEndReached) {
        currPoint = new Point3d();

        if (firstPass) {
          firstPass = false;
        } else {
          hT = hT + hTStep;
        }
        currPoint.x = start.x + (hDir.x * hT);
        currPoint.y = start.y + (hDir.y * hT);
        currPoint.z = start.z + (hDir.z * hT);

        if (hT >= 1.0) {
          hEndReached = true;
          continue;
        }
        if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
          pointList.add(currPoint);
        }

      } // end while horizontal

      if ( (v1T >= 1.0) && (v2T >= 1.0)) {
        vEndReached = true;
        continue;
      }

      v1T = v1T + v1TStep;
      v2T = v2T + v2TStep;

      start.x = v1.x + (v1Dir.x * v1T);
      start.y = v1.y + (v1Dir.y * v1T);
      start.z = v1.z + (v1Dir.z * v1T);
      end.x = v2.x + (v2Dir.x * v2T);
      end.y = v2.y + (v2Dir.y * v2T);
      end.z = v2.z + (v2Dir.z * v2T);

      hEndReached = false;

    } // end while vertical
  }

  /**
   * Same sampler with the opposite walk: start moves from v0 toward v1 and end from v3 toward v2,
   * so rows begin at edge v0–v3. It samples whole quads and one half of each split quad.
   */
  public static void initSPLQuadImplDownward(Point3d v0, Point3d v1, Point3d v2, Point3d v3) {

    Point3d start;
    Point3d end;
    boolean vEndReached = false;
    boolean hEndReached = false;
    Point3d currPoint = new Point3d();
    start = new Point3d();
    end = new Point3d();
    double diameter = SimulationSPLUtil.gridSize;

    // get vectors
    Vector3d v1Dir = new Vector3d();
    v1Dir.x = (v1.x - v0.x);
    v1Dir.y = (v1.y - v0.y);
    v1Dir.z = (v1.z - v0.z);
    Vector3d v2Dir = new Vector3d();
    v2Dir.x = (v2.x - v3.x);
    v2Dir.y = (v2.y - v3.y);
    v2Dir.z = (v2.z - v3.z);
    List<Point3d> pointList = new ArrayList<Point3d>();
    SPLSurface splSurface = new SPLSurface();
    splSurface.setPoints(pointList);
    splList.add(splSurface);
    while (true) {
      if ( (v1Dir.length() == 0) || (v2Dir.length() == 0)) {
        return;
      } else {
        break;
      }
    }
    double v1Length = v1Dir.length();
    double v1TStep = 1.0 / (v1Length / diameter);
    // Example: edges of length 6 and 3 with grid 1 start at t = 1/12 and 1/6, so the first row
    // joins points half a cell in from v0 and from v3.
    double v1T = v1TStep * 0.5;
    double v2Length = v2Dir.length();
    double v2TStep = 1.0 / (v2Length / diameter);
    double v2T = v2TStep * 0.5;
    start.x = v0.x + (v1Dir.x * v1T);
    start.y = v0.y + (v1Dir.y * v1T);
    start.z = v0.z + (v1Dir.z * v1T);
    end.x = v3.x + (v2Dir.x * v2T);
    end.y = v3.y + (v2Dir.y * v2T);
    end.z = v3.z + (v2Dir.z * v2T);
    while (!vEndReached) {
      boolean firstPass = true;
      // get horizontal vector
      Vector3d hDir = new Vector3d();
      hDir.x = end.x - start.x;
      hDir.y = end.y - start.y;
      hDir.z = end.z - start.z;
      if (hDir.length() == 0) {
        v1T = v1T + v1TStep;
        v2T = v2T + v2TStep;
        start.x = v0.x + (v1Dir.x * v1T);
        start.y = v0.y + (v1Dir.y * v1T);
        start.z = v0.z + (v1Dir.z * v1T);
        end.x = v3.x + (v2Dir.x * v2T);
        end.y = v3.y + (v2Dir.y * v2T);
        end.z = v3.z + (v2Dir.z * v2T);
        if ( (v1T >= 1.0) && (v2T >= 1.0)) {
          vEndReached = true;
        }
        continue;
      }

      double hLength = hDir.length();
      double hTStep = 1.0 / (hLength / diameter);
      double hT = hTStep * 0.5;
      while (!hEndReached) {
        currPoint = new Point3d();

        if (firstPass) {
          firstPass = false;
        } else {
          hT = hT + hTStep;
        }
        currPoint.x = start.x + (hDir.x * hT);
        currPoint.y = start.y + (hDir.y * hT);
        currPoint.z = start.z + (hDir.z * hT);

        if (hT >= 1.0) {
          hEndReached = true;
          continue;
        }
        if (Util.pointInPolygon(currPoint, v0, v1, v2, v3, 0.04)) {
          pointList.add(currPoint);
        }
      } // end while horizontal

      // Stops after the row at which both edges have passed their ends; rows beyond the end of the
      // shorter edge are still sampled and then filtered by the polygon test.
      if ( (v1T >= 1.0) && (v2T >= 1.0)) {
        vEndReached = true;
        continue;
      }

      v1T = v1T + v1TStep;
      v2T = v2T + v2TStep;

      start.x = v0.x + (v1Dir.x * v1T);
      start.y = v0.y + (v1Dir.y * v1T);
      start.z = v0.z + (v1Dir.z * v1T);
      end.x = v3.x + (v2Dir.x * v2T);
      end.y = v3.y + (v2Dir.y * v2T);
      end.z = v3.z + (v2Dir.z * v2T);

      hEndReached = false;
    } // end while vertical
  }

  /**
   * Creates and shows a named capture from the current live simulation. Settings come from
   * SimulationSPLUtil and the panels, and copies of every reference axis, stage, floor and cabinet
   * group are stored with the capture. One glyph is rebuilt for each child of
   * SimulationSPLUtil.splDetachNode, using the amplitude at the same index of
   * SimulationSPLUtil.ampList, so that node must exist and its children must align with ampList.
   * Any map entry with the same name is replaced, and the design is marked modified.
   */
  public static void saveSPLCapture(String captureName) {
    SPLCapture capture = new SPLCapture(captureName);
    capture.setDbRange(DesignSPLPanel.dbRange);
    capture.setGridSize(SimulationSPLUtil.gridSize);
    capture.setHiRes(SimulationSPLUtil.hiRes);
    capture.setSplMax(SimulationSPLUtil.splMax);

    // Frequency and weighting labels are stored on the capture as text; the level computations in
    // this class read the combo boxes directly.
    String strFreq1 = MainPanelDisplay.freq1ComboBox.getSelectedItem().toString().trim();
    String weighting = MainPanelDisplay.weightingComboBox.getSelectedItem().toString().trim();
    capture.setStrFreq1(strFreq1);
    capture.setWeighting(weighting);
    capture.setShowInterf(DesignSPLPanel.interf.isSelected());

    // initSPL and the level computations later read these stored axes, stages, floors and cabinet
    // groups through the capture, not the live panel maps.
    saveRefAxes(capture);
    saveStages(capture);
    saveFloors(capture);
    saveCabinets(capture);

    BranchGroup captureDetachNode = null;
    BranchGroup splDetachNode = SimulationSPLUtil.splDetachNode;
    for (int i = 0; i < splDetachNode.numChildren(); i++) {
      BranchGroup bG = (BranchGroup)splDetachNode.getChild(i);
      // Each child must be a BranchGroup over a TransformGroup, as drawSPL builds them; the
      // translation read back is the sample position.
      TransformGroup tG = (TransformGroup)bG.getChild(0);
      Transform3D transform = new Transform3D();
      tG.getTransform(transform);
      Vector3d translate = new Vector3d();
      transform.get(translate);
      Double amp = SimulationSPLUtil.ampList.get(i);
      double ampVal = amp.doubleValue();
      capture.addAmp(new Double(ampVal));

      int range = Integer.parseInt(DesignSPLPanel.dbRange);
      Color3f color = SPLColor.getSPLColor(capture.getSplMax(), ampVal, range);
      if (DesignSPLPanel.isClampMaxValSet) {
        color = SPLColor.getSPLColor(DesignSPLPanel.clampMaxVal, amp, range);
      }
      Appearance app = SimulationUtil.createAppearance(color);
      capture.addApp(app);

      BranchGroup captureBG = new BranchGroup();
      captureBG.setCapability(BranchGroup.ALLOW_DETACH);
      TransformGroup captureTG = new TransformGroup();
      Transform3D captureT = new Transform3D();
      captureT.setTranslation(new Vector3d(translate.x, translate.y, translate.z));
      captureTG.setTransform(captureT);
      boolean hiRes = capture.isHiRes();
      float radius = (float)SimulationSPLUtil.gridSize / 2.0f;
      if (hiRes) {
        captureTG.addChild(new Box(radius, radius, radius, app));
      } else {
        captureTG.addChild(new Sphere(radius, Primitive.GENERATE_NORMALS, app));
      }
      captureBG.addChild(captureTG);
      // Created on the first child; with no children the capture keeps no detach node, and
      // showSPLCapture will compute it instead.
      if (captureDetachNode == null) {
        captureDetachNode = new BranchGroup();
        captureDetachNode.setCapability(BranchGroup.ALLOW_DETACH);
      }
      captureDetachNode.addChild(captureBG);
    } // for each point

    if (captureDetachNode != null) {
      capture.setDetachNode(captureDetachNode);
    }
    DesignSPLPanel.idCaptureMap.put(captureName, capture);
    // Showing hides any other current capture and attaches this capture's node.
    showSPLCapture(capture);

    // set program modified
    Main.designModified = true;
    DesignPanelDisplayUtil.addCLMsg("Save SPL Capture");
  }

  /**
   * True when a capture is stored under exactly this name in idCaptureMap.
   */
  public static boolean splCaptureExists(String captureName) {
    SPLCapture capture = DesignSPLPanel.idCaptureMap.get(captureName);
    if (capture == null) {
      return false;
    }
    return true;
  }

  /**
   * Deletes a stored capture: its amplitude and appearance lists are cleared, its node is detached
   * when shown, and the current ID is cleared when it matches the name ignoring case. The name
   * must be stored; otherwise capture is null and getAmpList throws NullPointerException.
   */
  public static void removeSPLCapture(String captureName) {
    SPLCapture capture = DesignSPLPanel.idCaptureMap.get(captureName);
    capture.getAmpList().clear();
    capture.getAppList().clear();
    if (capture.isShown()) {
      BranchGroup captureDetachNode = capture.getDetachNode();
      if (captureDetachNode != null) {
        try {
          // Exceptions from detaching, such as a capability that is not set, are ignored.
          captureDetachNode.detach();
          captureDetachNode = null;
        } catch (Exception exc) {}
      }
    }
    if (currentSPLCaptureShown != null) {
      if (currentSPLCaptureShown.equalsIgnoreCase(captureName)) {
        currentSPLCaptureShown = null;
      }
    }
    DesignSPLPanel.idCaptureMap.remove(captureName);
  }

  /**
   * Applies a new dB range to the current capture when it is shown: the range text is stored on
   * the capture, and every stored Appearance gets new ColoringAttributes from the capture maximum,
   * or from the clamp value when one is set. No nodes are rebuilt, since the shapes hold these
   * Appearance objects; non-numeric range text makes parseInt throw.
   */
  public static void rescaleSPL(String strDBRange) {
    SPLCapture capture = getCurrentSPLCapture();
    if (capture != null) {
      if (capture.isShown()) {

        capture.setDbRange(strDBRange);
        List<Double> ampList = capture.getAmpList();
        List<Appearance> ampAppList = capture.getAppList();
        double splMax = capture.getSplMax();

        int range = Integer.parseInt(strDBRange);
        for (int i = 0; i < ampList.size(); i++) {
          Double amp = ampList.get(i);
          Appearance app = ampAppList.get(i);
          Color3f color = SPLColor.getSPLColor(splMax, amp, range);
          if (DesignSPLPanel.isClampMaxValSet) {
            color = SPLColor.getSPLColor(DesignSPLPanel.clampMaxVal, amp, range);
          }
          ColoringAttributes ca = new ColoringAttributes(color, ColoringAttributes.NICEST);
          app.setColoringAttributes(ca);
        }
      }
    }
  }

  /**
   * Detaches a shown capture's node, marks the capture hidden, and clears the current ID if it was
   * this capture; null and hidden captures are ignored. The node stays on the capture, so showing
   * it again reattaches it without recomputation.
   */
  public static void hideSPLCapture(SPLCapture capture) {
    if (capture != null) {
      if (capture.isShown()) {
        BranchGroup captureDetach = capture.getDetachNode();
        try {
          captureDetach.detach();
        } catch (Exception exc) {}
        capture.setShown(false);
        if (capture.getID().equals(currentSPLCaptureShown)) {
          currentSPLCaptureShown = null;
        }
      }
    }
  }

  /**
   * Looks up the capture stored under currentSPLCaptureShown; the result is null when none is
   * stored under that ID.
   */
  public static SPLCapture getCurrentSPLCapture() {
    SPLCapture capture = DesignSPLPanel.idCaptureMap.get(currentSPLCaptureShown);
    return capture;
  }

  /**
   * Forces a full recompute of the current capture: hiding it detaches the node and clears the
   * current ID, and dropping the node sends showSPLCapture down the computing path through
   * produceDetachList, which rebuilds grids and levels from the capture's stored data.
   */
  public static void recomputeSPLCapture() {
    SPLCapture capture = getCurrentSPLCapture();
    if (capture != null) {
      hideSPLCapture(capture);
      capture.setDetachNode(null);
      showSPLCapture(capture);
    }
  }
  /**
   * Shared wait dialog: showSPLCapture's worker makes it visible, and the final worker of
   * produceDetachList hides it.
   */
  static JDialog myDialog = new JDialog();

  /**
   * Makes the given capture the displayed one. Another current capture is hidden first. A hidden
   * capture with a stored node is reattached at once, one without a node is computed in the
   * background while myDialog is shown, and an already shown capture only refreshes the bar graph
   * and canvas. With null, the 3D graphs are cleared and the current capture, if any, is hidden.
   */
  public static void showSPLCapture(SPLCapture capture) {
    if (capture != null) {
      SimulationUtil.clear3DGraphs();
      String captureName = capture.getID();
      if (currentSPLCaptureShown != null) {
        if (!currentSPLCaptureShown.equals(captureName)) {
          hideSPLCapture(getCurrentSPLCapture());
        }
      }
      if (!capture.isShown()) // "CurrentSPLCapt. shown" and '"NewlyAddedSPLCapture' is not shown
      {
        BranchGroup captureDetachNode = capture.getDetachNode();
        if (captureDetachNode == null) {
          try {
            // First remove currently displayed graph.
            SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                DesignPanelDisplay.closeGraphDialog(true);
              }
            });
            // Final copy, so the anonymous worker below can use it.
            final SPLCapture selectedCapture = capture;
            myDialog.setTitle("Capture");
            myDialog.setLayout(new BorderLayout());
            JPanel msgPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
            msgPanel.add(new JLabel("Loading Capture - Please Wait"));
            myDialog.add(msgPanel,BorderLayout.CENTER);
            myDialog.setAlwaysOnTop(true);
            
            myDialog.pack();
            myDialog.setLocationRelativeTo(Main.frame);
            
            // The worker makes the dialog visible and starts produceDetachList, which itself
            // returns right after starting its own workers.
            SwingWorker newWorker = new SwingWorker() {
              protected Object doInBackground() throws Exception {
                myDialog.setVisible(true);
                produceDetachList(selectedCapture);
                return null;
              }
            };
            newWorker.execute();
           
          } catch (Exception exc) {}
        } else {
          BranchGroup rootBG = new BranchGroup();
          rootBG.setCapability(BranchGroup.ALLOW_DETACH);
          rootBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
          // A node kept from an earlier build is reattached as it is, so its glyphs and colours
          // are the ones last set.
          DesignCanvas.root.addChild(capture.getDetachNode());
          capture.setShown(true);
          double splMax = capture.getSplMax();
          MsgHandler.getHandler().drawSPLBarGraph(splMax);
          currentSPLCaptureShown = capture.getID();
          MsgHandler.getHandler().getDesignCanvas().showCapture(capture);
        }
      }
      else // "CurrentSPLCapt. shown" and '"NewlyAddedSPLCapture'is also shown
      {
        // Already attached: only the bar graph, the current ID and the canvas display are
        // refreshed.
        double splMax = capture.getSplMax();
        MsgHandler.getHandler().drawSPLBarGraph(splMax);
        currentSPLCaptureShown = captureName;
        MsgHandler.getHandler().getDesignCanvas().showCapture(capture);
      }
    } else if ( (capture == null) && (currentSPLCaptureShown != null)) {
      // A null capture while one is still current: the graphs and the canvas capture display are
      // cleared and the current capture is detached.
      SimulationUtil.clear3DGraphs();
      MsgHandler.getHandler().getDesignCanvas().removeCapture();
      hideSPLCapture(getCurrentSPLCapture());
    }
  }

  /**
   * Adds a copy (Util.getCopyRefAxis) of every reference axis in DesignRoomRefAxisPanel.refAxisMap
   * to the capture; the init routines and the level computations later find these by name through
   * capture.getRefAxis.
   */
  public static void saveRefAxes(SPLCapture capture) {
    // save ref axes
    Map<String, RefAxis> refAxisMap = DesignRoomRefAxisPanel.refAxisMap;
    Iterator it = refAxisMap.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry)it.next();
      RefAxis refAxis = (RefAxis)entry.getValue();
      RefAxis copy = Util.getCopyRefAxis(refAxis);
      capture.addRefAxis(copy);
    }
  }

  /**
   * Each stage of DesignRoomStagePanel.stageMap whose name is not in
   * DesignRoomStageUtil.savedStages is copied into the capture; initStageSPL later samples these
   * copies.
   */
  public static void saveStages(SPLCapture capture) {
    // save stages
    // clear array to insure clean start
    DesignRoomStageUtil.clearSavedStageList();
    Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry)it.next();
      Stage stage = (Stage)entry.getValue();
      if (!DesignRoomStageUtil.savedStages.contains(stage.getName())) {
        Stage copy = DesignRoomStageUtil.getCopyStage(stage);
        capture.addStage(copy);
      }
    }
  }

  /**
   * Copies every floor of DesignRoomFloorPanel.floorMap into the capture; initSPL reads their
   * activated surfaces from these copies.
   */
  public static void saveFloors(SPLCapture capture) {
    // save floors
    Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
    Iterator it = floorMap.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry)it.next();
      Floor floor = (Floor)entry.getValue();
      Floor copy = DesignRoomFloorUtil.getCopyFloor(floor);
      capture.addFloor(copy);
    }
  }

  /**
   * Copies every cabinet group of DesignCabinetConfigPanel.cabinetGroupMap into the capture; the
   * level computations and isPointNearArray iterate capture.cabinetGroups, so only the groups
   * present at save time take part.
   */
  public static void saveCabinets(SPLCapture capture) {
    // save cabinets
    Map<String, CabinetGroup> cabinetGroupMap = DesignCabinetConfigPanel.cabinetGroupMap;
    Iterator it = cabinetGroupMap.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry)it.next();
      CabinetGroup group = (CabinetGroup)entry.getValue();
      CabinetGroup copy = CabinetConfigUtil.getCopyCabinetGroup(group);
      capture.addCabinetGroup(copy);
    }
  }
}
