package shooter.view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.SwingUtilities;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadSurface;
import shooter.model.Floor;
import shooter.model.RefAxis;
import shooter.model.SPLSurface;
import shooter.model.Stage;
import shooter.model.ArcTriSurface;
import shooter.model.TriSurface;
import javax.vecmath.AxisAngle4d;
import shooter.Main;
import shooter.Unit;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Line;
import shooter.model.Precision;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import java.util.HashMap;
import java.util.Iterator;
import shooter.model.AcousticData;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Complex;
import shooter.model.Point;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;
import javax.swing.JOptionPane;
import shooter.controller.MsgHandler;
import shooter.model.StageType;
import java.util.Collections;
import javax.swing.SwingWorker;
import com.sun.j3d.utils.geometry.Sphere;
import shooter.model.ReferenceLocation;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Stripifier;
import javax.media.j3d.GeometryArray;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import javax.vecmath.Vector2d;
import shooter.model.SpeakerPointInfo;

public class SimulationSPLUtil {

	/**
	 * initCircleStageSPL only appends here and never clears the list.
	 */
	public static List<SPLSurface> splList = new ArrayList<SPLSurface>();
	public static BranchGroup splDetachNode = null;
	public static double splMin = 0d;
	public static double splMax = 0d;

	public static double splSum = 0d;
	public static int splNumCount = 0;

	public static double progress = 0d;
	public static double steps = 0d;

	public static List<Double> ampList = new ArrayList<Double>();
	public static List<Appearance> ampAppList = new ArrayList<Appearance>();

	public static boolean drawing3dSPL = false;
	public static boolean isSPLCancelled = false;
	public static double minSPLWidth = 0d;
	public static double gridSize = 1.5d;
	public static boolean hiRes = false;
	public static float radius = 0f;

	public static void updateGridSize(double val) {
		if (gridSize != val) {
			gridSize = val;
			// A redraw happens only when a surface already exists and no draw is in progress.
			// Otherwise the new value waits for the next draw.
			if (!drawing3dSPL && splDetachNode != null) {
				remove3DSPL();
				draw3DSPL();
			}
		}
	}

	public static void updateHiRes(boolean val) {
		if (hiRes != val) {
			hiRes = val;
			if (!drawing3dSPL && splDetachNode != null) {
				remove3DSPL();
				draw3DSPL();
			}
		}
	}

	public static void updateInterference() {
		if (splDetachNode != null) {
			remove3DSPL();
			draw3DSPL();
		}
	}

	public static void updateSPL() {
		if (!drawing3dSPL && splDetachNode != null) {
			remove3DSPL();
			// The old surface is removed at once, but the redraw is queued on the Swing event
			// thread. The other update methods redraw synchronously.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					draw3DSPL();
				}
			});
		}
	}

	public static void toggleClampSPLMax() {
		try {
			int range = Integer.parseInt(DesignSPLPanel.dbRange);
			// ampList and ampAppList are parallel lists: the amplitude at index i colours the
			// appearance at the same index.
			for (int i = 0; i < ampList.size(); i++) {
				Double amp = ampList.get(i);
				Appearance app = ampAppList.get(i);
				Color3f color = SPLColor.getSPLColor(splMax, amp, range);
				// A set clamp value replaces splMax as the top of the colour scale.
				if (DesignSPLPanel.isClampMaxValSet)
					color = SPLColor.getSPLColor(DesignSPLPanel.clampMaxVal, amp, range);
				ColoringAttributes ca = new ColoringAttributes(color, ColoringAttributes.NICEST);
				app.setColoringAttributes(ca);
			}
		} catch (Exception ex) {
			// must have not been set to a valid value
		}
	}

	public static void rescaleSPL(String newDBRangeStr) {
		// Unlike toggleClampSPLMax, a non-numeric range throws NumberFormatException to the
		// caller.
		int range = Integer.parseInt(newDBRangeStr);
		for (int i = 0; i < ampList.size(); i++) {
			Double amp = ampList.get(i);
			Appearance app = ampAppList.get(i);
			Color3f color = SPLColor.getSPLColor(splMax, amp, range);
			if (DesignSPLPanel.isClampMaxValSet)
				color = SPLColor.getSPLColor(DesignSPLPanel.clampMaxVal, amp, range);
			ColoringAttributes ca = new ColoringAttributes(color, ColoringAttributes.NICEST);
			app.setColoringAttributes(ca);
		}
	}

	public static void initCircleStageSPL(Stage stage) {

		// 1: get origin point,
		// 2: generate a point based on given step_ang, add origin point to it

		Point3d startPoint = new Point3d();
		startPoint.x = Util.convertToDrawingUnit(stage.getFrontX());
		startPoint.y = Util.convertToDrawingUnit(stage.getFrontY());
		startPoint.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

		Point3d centerPoint = new Point3d();
		// The center lies one stage radius behind the front point along X. Both points are lifted
		// to the top of the stage by its height.
		centerPoint.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
		centerPoint.y = Util.convertToDrawingUnit(stage.getFrontY());
		centerPoint.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());

		// position and orientation should be superimposed by reference axis
		String refAxisName = stage.getRefAxisName();
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

		// refAxisMap must hold the stage's axis name, or this call throws NullPointerException.
		double ang = refAxis.getAngleInRadians();
		Point3d translate = Util.convertToDrawingUnit(new Point3d(refAxis.getX(), refAxis.getY(), 0d));

		Transform3D trans = new Transform3D();
		trans.setTranslation(new Vector3d(translate.x, translate.y, 0d));

		Transform3D rotation = new Transform3D();
		rotation.rotZ(ang);

		// The chain T·R·T⁻¹·T reduces to T·R. Points are rotated about the origin by the axis
		// angle, then shifted by the axis X/Y offset.
		trans.mul(rotation);

		Transform3D invTrans = new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0d));

		trans.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0d));

		trans.mul(translatT);

		Matrix4d refAxisMatrix = new Matrix4d();

		trans.get(refAxisMatrix);
		Util.multiply(startPoint, refAxisMatrix);
		Util.multiply(centerPoint, refAxisMatrix);

		double diameter = gridSize;
		// radius is shared state set to half the grid size, so 0.75 for the default 1.5.
		radius = (float) diameter / 2f;

		double x = centerPoint.distance(startPoint);
		double y = diameter;
		// This is the angular step, in degrees, at which neighbouring rays sit about one grid cell
		// apart at the rim.
		double angle = Math.toDegrees(Math.atan(y / x));

		List<Point3d> pointList = new ArrayList<Point3d>();
		SPLSurface splSurface = new SPLSurface();
		splSurface.setPoints(pointList);
		splList.add(splSurface);

		// 360 is an int, but dividing it by the double angle gives a double. With a 1.5 grid and a
		// 10-unit radius, angle ≈ 8.53°, so this is floor(42.2) = 42. The loop below uses i <=
		// divisions, so it casts 43 rays.
		int divisions = (int) Math.floor(360 / angle);

		// The center point is added once, ahead of all ray samples.
		pointList.add(centerPoint);

		for (int i = 0; i <= divisions; i++) {

			// start from 0
			// rotate by angle * i from start point
			// draw vector from center to the point
			// get list of point along the vector
			// check radius

			Point3d refPoint = new Point3d();
			refPoint.x = startPoint.x;
			refPoint.y = startPoint.y;
			refPoint.z = startPoint.z;

			Matrix4d transformMatrix = new Matrix4d();

			Transform3D stageTranslation = new Transform3D();
			stageTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));

			// This rotates the start point about centerPoint rather than the origin: translate to
			// the center, rotate, then translate back.
			Transform3D transform = new Transform3D();
			transform.rotZ(Math.toRadians(angle * i));

			stageTranslation.mul(transform);

			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));

			stageTranslation.mul(inverseTranslation);
			stageTranslation.get(transformMatrix);

			Util.multiply(refPoint, transformMatrix);

			// get vector from centerPoint to refPoint
			Vector3d dir = new Vector3d();
			dir.x = refPoint.x - centerPoint.x;
			dir.y = refPoint.y - centerPoint.y;
			dir.z = refPoint.z - centerPoint.z;

			double vLength = dir.length();
			// The step is diameter / vLength in the ray's 0..1 parameter. For example, vLength 10
			// and diameter 1.5 give tStep 0.15, and the first sample sits half a step out, at t =
			// 0.075.
			double tStep = 1d / (vLength / diameter);

			double t = tStep * 0.5d;

			boolean firstPass = true;

			// t is tested before the increment, so the last sample can land past the rim. The
			// distance check below drops any point not strictly inside the stage radius.
			while (t < 1) {

				if (firstPass)
					firstPass = false;
				else
					t += tStep;

				Point3d currPoint = new Point3d();
				currPoint.x = centerPoint.x + (dir.x * t);
				currPoint.y = centerPoint.y + (dir.y * t);
				currPoint.z = centerPoint.z + (dir.z * t);

				if (currPoint.distance(centerPoint) < startPoint.distance(centerPoint)) {
					// add to SPLSurface
					if (pointList.size() > SimulationUtil.maxComputePoints) {
						pointList = new ArrayList<Point3d>();
						splSurface = new SPLSurface();
						splSurface.setPoints(pointList);
						splList.add(splSurface);
					}
					pointList.add(currPoint);
				}

			}

		}

	}

	public static void initSPLArcQuadSurface(ArcQuadSurface surface) {
		String floorName = surface.getFloorName();
		// Every point is first converted to drawing units and then moved by this surface's
		// TransformGroup transform. The floor and surface ID must both be present in surfaceTGMap.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// a negative radius marks a side without an arc
		if (surface.getArcRadius1() < 0 || surface.getArcRadius2() < 0) {

			// 0-1
			// 3-2

			if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {

				if (Util.containsNaN(surface.getPointList1())) {
					// do nothing

				} else if (Util.containsNaN(surface.getPointList2())) {
					// do nothing

				} else {

					// pointList2 is walked in reverse against pointList1
					int revIdx = surface.getPointList2().size() - 1;
					// pointList2 is read from the end while pointList1 is read from the start, so
					// pointList2 needs at least as many points as pointList1. Each step adds one
					// quad between the two strips.
					for (int i = 0; i < surface.getPointList1().size() - 1; i++) {

						Point3d v0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
						Point3d v1 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));
						Point3d v2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx - 1));
						Point3d v3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));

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

						// When both opposite edges have zero length, the quad collapses. It is
						// then handed to the symmetry routine with the floor's reference axis.
						if (v1Dir.length() == 0d && v2Dir.length() == 0d) {

							// degenerate quad: handle it through the floor's reference axis
							Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
							String refAxisName = floor.getRefAxisName();
							processInitSPLSymmetryQuad(refAxisName, v0, v1, v2, v3, floorName, surface.getID());

						} else {

							initSPLQuadImplDownward(v0, v1, v2, v3, surface.getFloorName(), surface.getID());
						}

						revIdx--;

					}

				}

				return;
			}

			// radius1 is the row having no arc
			if (surface.getArcRadius1() < 0) {
				// use v3 and v2 as reference points, swapped if
				// pointList1 runs the other way

				Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
				Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);

				Point3d referencePt1 = v3;
				Point3d referencePt2 = v2;

				List<Point3d> pointList1 = new ArrayList<Point3d>();
				// If a conversion fails partway, the list keeps only the points converted so far.
				try {
					for (int i = 0; i < surface.getPointList1().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
						Util.multiply(point, matrix);
						pointList1.add(point);
					}
				} catch (Exception exc) {
					// ignore
				}

				List<Point3d> pointList2 = new ArrayList<Point3d>();
				try {
					for (int i = 0; i < surface.getPointList2().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
						Util.multiply(point, matrix);
						pointList2.add(point);
					}
				} catch (Exception exc) {
					// ignore
				}

				Point3d firstPt = null;
				Point3d lastPt = null;

				try {
					firstPt = pointList1.get(0);
					// Index 11 is the last of the 12 arc points the loops below use. If the list
					// is shorter, the direction check is skipped and the default reference points
					// are kept.
					lastPt = pointList1.get(11);

					// If the arc's last point is nearer v3 than its first point, the arc runs the
					// other way, so the reference corners are swapped.
					if (lastPt.distance(v3) < firstPt.distance(v3)) {
						referencePt1 = v2;
						referencePt2 = v3;
					}
				} catch (Exception exc) {
					// supress IndexOutOfBounds
				}

				if (Util.containsNaN(pointList1)) {
					// do nothing

				} else {

					// referencePt1 can be v2 or v3 depending on the reverse condition

					for (int i = 0; i < 5; i++) {

						Point3d point1 = pointList1.get(i);
						Point3d point2 = pointList1.get(i + 1);

						initSPLArcTriSurfaceImpl(point1, referencePt1, point2, surface.getFloorName(), surface.getID());

					}

					for (int i = 6; i < 11; i++) {

						Point3d point1 = pointList1.get(i);
						Point3d point2 = pointList1.get(i + 1);

						initSPLArcTriSurfaceImpl(point1, referencePt2, point2, surface.getFloorName(), surface.getID());

					}

					// referencePt1 -> 5
					// referencePt2 -> 6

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

					if (p1Dir.length() == 0d && p2Dir.length() == 0d) {

						Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
						String refAxisName = floor.getRefAxisName();
						processInitSPLSymmetryQuad(refAxisName, p0, p1, p2, p3, floorName, surface.getID());

					} else {

						initSPLQuadImplDownward(p0, p1, p2, p3, surface.getFloorName(), surface.getID());
					}

				}

				if (Util.containsNaN(pointList2)) {
					// do nothing

				} else {

					// The arc on the v2–v3 side is filled as a fan of 11 triangles from the
					// midpoint of that edge.
					Point3d midPoint2 = new Point3d();
					midPoint2.x = (v2.x + v3.x) / 2d;
					midPoint2.y = (v2.y + v3.y) / 2d;
					midPoint2.z = (v2.z + v3.z) / 2d;

					for (int i = 0; i < 11; i++) {

						Point3d point1 = pointList2.get(i);
						Point3d point2 = pointList2.get(i + 1);

						initSPLArcTriSurfaceImpl(point1, midPoint2, point2, surface.getFloorName(), surface.getID());

					}

				}

				return;
			}

			if (surface.getArcRadius2() < 0) {
				// use v0 and v1 as reference points, swapped if
				// pointList2 runs the other way

				Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
				Point3d v1 = Util.convertToDrawingUnit(surface.getV1());

				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);

				Point3d referencePt1 = v0;
				Point3d referencePt2 = v1;

				List<Point3d> pointList1 = new ArrayList<Point3d>();
				try {
					for (int i = 0; i < surface.getPointList1().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
						Util.multiply(point, matrix);
						pointList1.add(point);
					}
				} catch (Exception exc) {
					// ignore
				}

				List<Point3d> pointList2 = new ArrayList<Point3d>();
				try {
					for (int i = 0; i < surface.getPointList2().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
						Util.multiply(point, matrix);
						pointList2.add(point);
					}
				} catch (Exception exc) {
					// ignore
				}

				Point3d firstPt = null;
				Point3d lastPt = null;

				try {
					firstPt = pointList2.get(0);
					lastPt = pointList2.get(11);

					// This is the same direction test as the radius1 branch, measured from v0
					// along pointList2.
					if (lastPt.distance(v0) < firstPt.distance(v0)) {
						referencePt1 = v1;
						referencePt2 = v0;
					}

				} catch (Exception exc) {
					// surpress exception
				}

				if (Util.containsNaN(pointList2)) {
					// do nothing

				} else {

					for (int i = 0; i < 5; i++) {

						Point3d point1 = pointList2.get(i);
						Point3d point2 = pointList2.get(i + 1);

						initSPLArcTriSurfaceImpl(point1, referencePt1, point2, surface.getFloorName(), surface.getID());

					}

					for (int i = 6; i < 11; i++) {

						Point3d point1 = pointList2.get(i);
						Point3d point2 = pointList2.get(i + 1);

						initSPLArcTriSurfaceImpl(point1, referencePt2, point2, surface.getFloorName(), surface.getID());

					}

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

					if (p1Dir.length() == 0d && p2Dir.length() == 0d) {

						Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
						String refAxisName = floor.getRefAxisName();
						processInitSPLSymmetryQuad(refAxisName, p0, p1, p2, p3, floorName, surface.getID());

					} else {

						initSPLQuadImplDownward(p0, p1, p2, p3, surface.getFloorName(), surface.getID());
					}

				}

				if (Util.containsNaN(pointList1)) {
					// do nothing

				} else {

					Point3d midPoint1 = new Point3d();
					midPoint1.x = (v0.x + v1.x) / 2d;
					midPoint1.y = (v0.y + v1.y) / 2d;
					midPoint1.z = (v0.z + v1.z) / 2d;

					for (int i = 0; i < 11; i++) {

						Point3d point1 = pointList1.get(i);
						Point3d point2 = pointList1.get(i + 1);

						initSPLArcTriSurfaceImpl(point1, midPoint1, point2, surface.getFloorName(), surface.getID());

					}

				}

				return;

			}

			return;
		}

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

		if (v1Dir.length() == 0d && v2Dir.length() == 0d) {

			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
			String refAxisName = floor.getRefAxisName();
			processInitSPLSymmetryQuad(refAxisName, v0, v1, v2, v3, floorName, surface.getID());

		} else {

			initSPLQuadImplDownward(v0, v1, v2, v3, surface.getFloorName(), surface.getID());

		}

		// posible to have NaN
		List<Point3d> pointList1 = surface.getPointList1();

		if (Util.containsNaN(pointList1)) {
			// do nothing

		} else {

			Point3d midPoint1 = new Point3d();
			midPoint1.x = (v0.x + v1.x) / 2d;
			midPoint1.y = (v0.y + v1.y) / 2d;
			midPoint1.z = (v0.z + v1.z) / 2d;

			for (int i = 0; i < 11; i++) {
				Point3d point1 = new Point3d();
				Point3d point2 = new Point3d();

				point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
				point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
				point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);

				point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
				point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
				point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z);

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				initSPLArcTriSurfaceImpl(midPoint1, point1, point2, surface.getFloorName(), surface.getID());

			}

		}

		// posible to have NaN
		List<Point3d> pointList2 = surface.getPointList2();

		if (Util.containsNaN(pointList2)) {
			// do nothing

		} else {

			Point3d midPoint2 = new Point3d();
			midPoint2.x = (v2.x + v3.x) / 2d;
			midPoint2.y = (v2.y + v3.y) / 2d;
			midPoint2.z = (v2.z + v3.z) / 2d;

			for (int i = 0; i < 11; i++) {
				Point3d point1 = new Point3d();
				Point3d point2 = new Point3d();

				point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
				point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
				point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);

				point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
				point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
				point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z);

				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);

				initSPLArcTriSurfaceImpl(midPoint2, point1, point2, surface.getFloorName(), surface.getID());

			}

		}

	}


    /**
     * The floor and ID must already be in DesignCanvas.surfaceTGMap, or the lookups below throw a
     * NullPointerException. Points are converted to drawing units and then moved by the surface's
     * current transform.
     */
    public static void initSPLArcTriSurface (ArcTriSurface arcTriSurface) {
        String floor = arcTriSurface.getFloorName();
        Map<Integer,TransformGroup> tmpTGMap
            = DesignCanvas.surfaceTGMap.get(floor);
        TransformGroup thisTG
            = tmpTGMap.get(arcTriSurface.getID());
        Transform3D t3DO = new Transform3D();
        thisTG.getTransform(t3DO);
        Matrix4d mO = new Matrix4d();
        t3DO.get(mO);
        // With a negative radius the whole surface is a fan from V0 to consecutive key points.
        if (arcTriSurface.getArcRadius() < 0) {
            List<Point3d> keyPoints
                = arcTriSurface.getPointList();
            // Key points containing NaN are skipped entirely. In the else branch the flat triangle
            // is still sampled.
            if (!Util.containsNaN (keyPoints)) {
                Point3d tmpV0 = Util.
                    convertToDrawingUnit(arcTriSurface.getV0());
                Util.multiply(tmpV0, mO);
                // Eleven segments read indices 0 to 11, so the point list needs at least 12
                // entries.
                for (int i = 0; i < 11; i++) {
                    Point3d tmpV1 = new Point3d();
                    tmpV1.x = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i).x);
                    tmpV1.y = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i).y);
                    tmpV1.z = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i).z);
                    Point3d tmpV2 = new Point3d();
                    tmpV2.x = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i + 1).x);
                    tmpV2.y = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i + 1).y);
                    tmpV2.z = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i + 1).z);
                    Util.multiply(tmpV1, mO);
                    Util.multiply(tmpV2, mO);
                    initSPLArcTriSurfaceImpl (tmpV0, tmpV1, tmpV2,
                        arcTriSurface.getFloorName(), arcTriSurface.getID());
                }
            }
        } else {
            Point3d tmpV0
                = Util.
                    convertToDrawingUnit(arcTriSurface.getV0());
            Point3d tmpV1
                = Util.
                    convertToDrawingUnit(arcTriSurface.getV1());
            Point3d tmpV2
                = Util.
                    convertToDrawingUnit(arcTriSurface.getV2());
            Util.multiply(tmpV0, mO);
            Util.multiply(tmpV1, mO);
            Util.multiply(tmpV2, mO);
            // The flat triangle V0-V1-V2 is sampled first. The arc area beyond it is sampled below
            // as a fan.
            initSPLTriSurfaceImpl (tmpV0, tmpV1, tmpV2,
                arcTriSurface.getFloorName(), arcTriSurface.getID());
            List<Point3d> keyPoints
                = arcTriSurface.getPointList();
            if (!Util.containsNaN (keyPoints)) {
                // This is the midpoint of the already transformed V1 and V2, so it needs no
                // further multiply.
                Point3d tmpV01 = new Point3d();
                tmpV01.x = (tmpV1.x + tmpV2.x) / 2;
                tmpV01.y = (tmpV1.y + tmpV2.y) / 2;
                tmpV01.z = (tmpV1.z + tmpV2.z) / 2;
                for (int i = 0; i < 11; i++) {
                    Point3d tmpV1k = new Point3d();
                    tmpV1k.x = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i).x);
                    tmpV1k.y = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i).y);
                    tmpV1k.z = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i).z);
                    Point3d tmpV2k = new Point3d();
                    tmpV2k.x = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i + 1).x);
                    tmpV2k.y = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i + 1).y);
                    tmpV2k.z = Util.
                        convertToDrawingUnit(
                            keyPoints.get(i + 1).z);
                    Util.multiply(tmpV1k, mO);
                    Util.multiply(tmpV2k, mO);
                    initSPLArcTriSurfaceImpl (tmpV01, tmpV1k, tmpV2k,
                        arcTriSurface.getFloorName(), arcTriSurface.getID());
                } // for
            }
        }
    }

    /**
     * Sweeps rows from the edge V0-V1 to the edge V0-V2. Each row, including both of its end
     * points, is sampled at half-cell offsets, and only points inside the triangle (tolerance
     * 0.04) are kept.
     */
    public static void initSPLArcTriSurfaceImpl (Point3d tmpV0,
        Point3d tmpV1, Point3d tmpV2, String floor, Integer surfaceID) {
        Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean mainEnd = false;
        boolean iterateEnd = false;
        Point3d crtPnt = new Point3d();
        double eachD = gridSize;
        radius = (float) eachD / 2;
        Vector3d mainVector = new Vector3d();
        mainVector.x = tmpV1.x - tmpV0.x;
        mainVector.y = tmpV1.y - tmpV0.y;
        mainVector.z = tmpV1.z - tmpV0.z;
        Vector3d iterateVector = new Vector3d();
        iterateVector.x = tmpV2.x - tmpV0.x;
        iterateVector.y = tmpV2.y - tmpV0.y;
        iterateVector.z = tmpV2.z - tmpV0.z;
        // A zero-length edge would divide by zero in the step below. Such a triangle registers no
        // SPLSurface.
        if (mainVector.length() == 0 || iterateVector.length() == 0) {
            return;
        }
        List<Point3d> pointList = new ArrayList<Point3d>();
        SPLSurface splSurface = new SPLSurface();
        splSurface.setFloorName(floor);
        splSurface.setSurfaceID(surfaceID);
        splSurface.setPoints(pointList);
        // The surface is registered before any point is found, so it can stay empty.
        splList.add(splSurface);
        // The step is a fraction of the edge. A 6-unit edge with a 1.5 grid gives step 0.25, so
        // rows sit at 0.125, 0.375, 0.625, 0.875 and 1.125.
        double mainVectorStep = 1 / (mainVector.length() / eachD);
        double mainVectorScale = 0.5 * mainVectorStep;
        double iterateVectorStep = 1 / (iterateVector.length() / eachD);
        double iterateVectorScale = 0.5 * iterateVectorStep;
        start.x = tmpV0.x + mainVector.x * mainVectorScale;
        start.y = tmpV0.y + mainVector.y * mainVectorScale;
        start.z = tmpV0.z + mainVector.z * mainVectorScale;
        end.x = tmpV0.x + iterateVector.x * iterateVectorScale;
        end.y = tmpV0.y + iterateVector.y * iterateVectorScale;
        end.z = tmpV0.z + iterateVector.z * iterateVectorScale;
        while (!mainEnd) {
            boolean inited = true;
            Vector3d iterateMatrix = new Vector3d();
            iterateMatrix.x = end.x - start.x;
            iterateMatrix.y = end.y - start.y;
            iterateMatrix.z = end.z - start.z;
            // A zero-length row has no direction to sample along. It only advances to the next
            // row.
            if (iterateMatrix.length() == 0) {
                mainVectorScale = mainVectorScale + mainVectorStep;
                iterateVectorScale = iterateVectorScale
                    + iterateVectorStep;
                start.x = tmpV0.x + mainVector.x * mainVectorScale;
                start.y = tmpV0.y + mainVector.y * mainVectorScale;
                start.z = tmpV0.z + mainVector.z * mainVectorScale;
                end.x = tmpV0.x + iterateVector.x * iterateVectorScale;
                end.y = tmpV0.y + iterateVector.y * iterateVectorScale;
                end.z = tmpV0.z + iterateVector.z * iterateVectorScale;
                if (mainVectorScale >= 1 && iterateVectorScale >= 1) {
                    mainEnd = true;
                }
                continue;
            }
            crtPnt = new Point3d();
            crtPnt.x = start.x;
            crtPnt.y = start.y;
            crtPnt.z = start.z;
            // The row end points themselves are tested here. The Tri variant does not do this.
            if (Util.pointInPolygon(crtPnt, tmpV0, tmpV1, tmpV2, 0.04)) {
                if (pointList.size() > SimulationUtil.maxComputePoints) {
                    pointList = new ArrayList<Point3d>();
                    splSurface = new SPLSurface();
                    splSurface.setFloorName(floor);
                    splSurface.setSurfaceID(surfaceID);
                    splSurface.setPoints(pointList);
                    splList.add(splSurface);
                }
                pointList.add(crtPnt);
            }
            crtPnt = new Point3d();
            crtPnt.x = end.x;
            crtPnt.y = end.y;
            crtPnt.z = end.z;
            if (Util.pointInPolygon(crtPnt, tmpV0, tmpV1, tmpV2, 0.04)) {
                if (pointList.size() > SimulationUtil.maxComputePoints) {
                    pointList = new ArrayList<Point3d>();
                    splSurface = new SPLSurface();
                    splSurface.setFloorName(floor);
                    splSurface.setSurfaceID(surfaceID);
                    splSurface.setPoints(pointList);
                    splList.add(splSurface);
                }
                pointList.add(crtPnt);
            }
            double iterateMatrixLength = iterateMatrix.length();
            // A 3-unit row gives step 0.5, so samples fall at ratios 0.25 and 0.75. The value 1.25
            // ends the row.
            double temp_stepL = 1 / (iterateMatrixLength / eachD);
            double temp_ratio = 0.5 * temp_stepL;
            while (!iterateEnd) {
                crtPnt = new Point3d();
                if (inited) {
                    inited = false;
                } else {
                    temp_ratio = temp_ratio + temp_stepL;
                }
                crtPnt.x = start.x + iterateMatrix.x
                    * temp_ratio;
                crtPnt.y = start.y + iterateMatrix.y
                    * temp_ratio;
                crtPnt.z = start.z + iterateMatrix.z
                    * temp_ratio;
                // A sample at or past the far end of the row is dropped, not tested.
                if (temp_ratio >= 1) {
                    iterateEnd = true;
                    continue;
                }
                if (Util.pointInPolygon(crtPnt, tmpV0, tmpV1, tmpV2, 0.04)) {
                    if (pointList.size() > SimulationUtil.maxComputePoints) {
                        pointList = new ArrayList<Point3d>();
                        splSurface = new SPLSurface();
                        splSurface.setFloorName(floor);
                        splSurface.setSurfaceID(surfaceID);
                        splSurface.setPoints(pointList);
                        splList.add(splSurface);
                    }
                    pointList.add(crtPnt);
                }
            } // while iterateEnd
            // The sweep stops only when both edges reach 1. The shorter edge overshoots past 1,
            // and pointInPolygon discards the rows that lie outside.
            if (mainVectorScale >= 1 && iterateVectorScale >= 1) {
                mainEnd = true;
            } else {
                mainVectorScale = mainVectorScale + mainVectorStep;
                iterateVectorScale = iterateVectorScale
                    + iterateVectorStep;
                start.x = tmpV0.x + mainVector.x * mainVectorScale;
                start.y = tmpV0.y + mainVector.y * mainVectorScale;
                start.z = tmpV0.z + mainVector.z * mainVectorScale;
                end.x = tmpV0.x + iterateVector.x * iterateVectorScale;
                end.y = tmpV0.y + iterateVector.y * iterateVectorScale;
                end.z = tmpV0.z + iterateVector.z * iterateVectorScale;
            }
            // iterateEnd is declared outside the row loop. Without this reset, every row after the
            // first would skip its inner loop.
            iterateEnd = false;
        }
    }

    /**
     * Same surface-map precondition as initSPLArcTriSurface. Each vertex is converted per
     * component before the transform is applied.
     */
    public static void initSPLTriSurface (TriSurface triSurface) {
        Point3d tmpV0 = new Point3d();
        Point3d tmpV1 = new Point3d();
        Point3d tmpV2 = new Point3d();
        tmpV0.x = Util.convertToDrawingUnit(triSurface.getV0().x);
        tmpV0.y = Util.convertToDrawingUnit(triSurface.getV0().y);
        tmpV0.z = Util.convertToDrawingUnit(triSurface.getV0().z);
        tmpV1.x = Util.convertToDrawingUnit(triSurface.getV1().x);
        tmpV1.y = Util.convertToDrawingUnit(triSurface.getV1().y);
        tmpV1.z = Util.convertToDrawingUnit(triSurface.getV1().z);
        tmpV2.x = Util.convertToDrawingUnit(triSurface.getV2().x);
        tmpV2.y = Util.convertToDrawingUnit(triSurface.getV2().y);
        tmpV2.z = Util.convertToDrawingUnit(triSurface.getV2().z);

        String floor = triSurface.getFloorName();
        Map<Integer,TransformGroup> tmpTGMap
            = DesignCanvas.surfaceTGMap.get(floor);
        TransformGroup thisTG = tmpTGMap.get(triSurface.getID());
        Transform3D t3DO = new Transform3D();
        thisTG.getTransform(t3DO);
        Matrix4d mO = new Matrix4d();
        t3DO.get(mO);
        Util.multiply(tmpV0, mO);
        Util.multiply(tmpV1, mO);
        Util.multiply(tmpV2, mO);
        initSPLTriSurfaceImpl (tmpV0, tmpV1, tmpV2,
            triSurface.getFloorName(), triSurface.getID());
    }

    /**
     * Same sweep as initSPLArcTriSurfaceImpl, with three differences: row end points are not
     * sampled, a narrow empty row gets its midpoint, and a triangle left with no points can get
     * its centroid.
     */
    public static void initSPLTriSurfaceImpl (Point3d arcV0,
        Point3d arcV1, Point3d arcV2, String floor, Integer surfaceID) {
        // Sentinel value. It stays in place only if every row had zero length.
        double minWidth = Integer.MAX_VALUE;
        Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean mainEnd = false;
        boolean iterateEnd = false;
        Point3d crtPnt = new Point3d();

        double eachD = gridSize;
        radius = (float) eachD / 2;

        Vector3d mainVector = new Vector3d();
        mainVector.x = arcV1.x - arcV0.x;
        mainVector.y = arcV1.y - arcV0.y;
        mainVector.z = arcV1.z - arcV0.z;
        Vector3d iterateVector = new Vector3d();
        iterateVector.x = arcV2.x - arcV0.x;
        iterateVector.y = arcV2.y - arcV0.y;
        iterateVector.z = arcV2.z - arcV0.z;
        if (mainVector.length() == 0 || iterateVector.length() == 0) {
            return;
        }

        List<Point3d> pointList = new ArrayList<Point3d>();
        SPLSurface splSurface = new SPLSurface();
        splSurface.setFloorName(floor);
        splSurface.setSurfaceID(surfaceID);
        splSurface.setPoints(pointList);
        splList.add(splSurface);

        double mainVectorStep = 1 / (mainVector.length() / eachD);
        double mainVectorScale = 0.5 * mainVectorStep;
        double iterateVectorStep = 1 / (iterateVector.length() / eachD);
        double iterateVectorScale = 0.5 * iterateVectorStep;

        start.x = arcV0.x + mainVector.x * mainVectorScale;
        start.y = arcV0.y + mainVector.y * mainVectorScale;
        start.z = arcV0.z + mainVector.z * mainVectorScale;
        end.x = arcV0.x + iterateVector.x * iterateVectorScale;
        end.y = arcV0.y + iterateVector.y * iterateVectorScale;
        end.z = arcV0.z + iterateVector.z * iterateVectorScale;

        while (!mainEnd) {
            boolean inited = true;
            Vector3d iterateMatrix = new Vector3d();
            iterateMatrix.x = end.x - start.x;
            iterateMatrix.y = end.y - start.y;
            iterateMatrix.z = end.z - start.z;
            if (iterateMatrix.length() == 0) {
                mainVectorScale = mainVectorScale + mainVectorStep;
                iterateVectorScale = iterateVectorScale + iterateVectorStep;
                start.x = arcV0.x + mainVector.x * mainVectorScale;
                start.y = arcV0.y + mainVector.y * mainVectorScale;
                start.z = arcV0.z + mainVector.z * mainVectorScale;
                end.x = arcV0.x + iterateVector.x * iterateVectorScale;
                end.y = arcV0.y + iterateVector.y * iterateVectorScale;
                end.z = arcV0.z + iterateVector.z * iterateVectorScale;
                if (mainVectorScale >= 1 && iterateVectorScale >= 1) {
                    mainEnd = true;
                }
                continue;
            }

            double iterateMatrixLength = iterateMatrix.length();
            double temp_stepL = 1 / (iterateMatrixLength / eachD);
            double temp_ratio = 0.5 * temp_stepL;

            // The narrowest row feeds the small-triangle test after the sweep.
            if (iterateMatrixLength < minWidth) {
                minWidth = iterateMatrixLength;
            }
            // Reset for every row. The midpoint fallback applies only to rows where no grid sample
            // landed inside.
            boolean noneAdded = true;
            while (!iterateEnd) {
                crtPnt = new Point3d();
                if (inited) {
                    inited = false;
                } else {
                    temp_ratio = temp_ratio + temp_stepL;
                }
                crtPnt.x = start.x + iterateMatrix.x * temp_ratio;
                crtPnt.y = start.y + iterateMatrix.y * temp_ratio;
                crtPnt.z = start.z + iterateMatrix.z * temp_ratio;
                if (temp_ratio >= 1) {
                    iterateEnd = true;
                    // a row narrower than one grid cell gets its midpoint
                    if (noneAdded && iterateMatrixLength < eachD) {
                        crtPnt.x = (start.x + end.x) / 2;
                        crtPnt.y = (start.y + end.y) / 2;
                        crtPnt.z = (start.z + end.z) / 2;
                        if (Util.pointInPolygon(crtPnt, arcV0, arcV1, arcV2,
                                0.04)) {
                            if (pointList.size() > SimulationUtil.maxComputePoints) {
                                pointList = new ArrayList<Point3d>();
                                splSurface = new SPLSurface();
                                splSurface.setFloorName(floor);
                                splSurface.setSurfaceID(surfaceID);
                                splSurface.setPoints(pointList);
                                splList.add(splSurface);
                            }
                            pointList.add(crtPnt);
                        }
                    }
                    continue;
                }
                if (Util.pointInPolygon(crtPnt, arcV0, arcV1, arcV2, 0.04)) {
					if (pointList.size() > SimulationUtil.maxComputePoints) {
						pointList = new ArrayList<Point3d>();
						splSurface = new SPLSurface();
						splSurface.setFloorName(floor);
						splSurface.setSurfaceID(surfaceID);
						splSurface.setPoints(pointList);
						splList.add(splSurface);
					}
					pointList.add(crtPnt);
					noneAdded = false;
                }
            } // while iterateEnd

            if (mainVectorScale >= 1 && iterateVectorScale >= 1) {
                mainEnd = true;
            } else {
                mainVectorScale = mainVectorScale + mainVectorStep;
                iterateVectorScale = iterateVectorScale + iterateVectorStep;
                start.x = arcV0.x + mainVector.x * mainVectorScale;
                start.y = arcV0.y + mainVector.y * mainVectorScale;
                start.z = arcV0.z + mainVector.z * mainVectorScale;
                end.x = arcV0.x + iterateVector.x * iterateVectorScale;
                end.y = arcV0.y + iterateVector.y * iterateVectorScale;
                end.z = arcV0.z + iterateVector.z * iterateVectorScale;
            }
            iterateEnd = false;
        } //while mainEnd

        // Lists are only replaced when full, so an empty current list means this triangle produced
        // no points at all.
        if (pointList.size() == 0) {
			try {
				Vector3d ttt0 = new Vector3d();
				ttt0.x = arcV2.x - arcV1.x;
				ttt0.y = arcV2.y - arcV1.y;
				ttt0.z = arcV2.z - arcV1.z;

				// Rounds down to one decimal before comparing. For example, 1.549 becomes 1.5,
				// which is not below the default grid of 1.5.
				if (minWidth != Integer.MAX_VALUE) {
					minWidth = minWidth * 10;
					minWidth = Math.floor(minWidth);
					minWidth = minWidth / 10;
				}
				// a triangle too small for the grid gets its centroid
				if (ttt0.length() < gridSize || minWidth < gridSize
						|| mainVector.length() < gridSize
						|| iterateVector.length() < gridSize) {
					Point3d middlePoint = new Point3d();
					middlePoint.x = (arcV0.x + arcV1.x + arcV2.x) / 3;
					middlePoint.y = (arcV0.y + arcV1.y + arcV2.y) / 3;
					middlePoint.z = (arcV0.z + arcV1.z + arcV2.z) / 3;
					pointList.add(middlePoint);
				}
			} catch (Exception exc) {
			}
        }
    }

	/**
	 * Splits a quad by the floor's reference axis in the XY plane and samples each half. The axis
	 * name must be present in refAxisMap.
	 */
	public static void processInitSPLSymmetryQuad(String refAxisName,
			Point3d v0,
			Point3d v1,
			Point3d v2, 
			Point3d v3, 
			String floorName, 
			Integer surfaceID) {
		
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
		double length = 50; // a quite long length
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			length = Util.convertMetersToFeet(length, Precision.NO_PRECISION);
		}
		
		Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(), 0);
		double radian = refAxis.getAngleInRadians();
		Point3d endPoint = new Point3d(startPoint.x + length, refAxis.getY(), 0); // drawing unit
		// RefAxis transformation
		Transform3D rtransform = new Transform3D();
		rtransform.setTranslation(new Vector3d(startPoint.x, startPoint.y, 0));
		Transform3D rotation = new Transform3D();
		// rotate the RefAxis
		rotation.rotZ(radian);
		// Translate, rotate, translate back: this rotates about startPoint rather than the origin,
		// so the rotated end point stays length away from the axis origin.
		rtransform.mul(rotation);
		Transform3D translate = new Transform3D();
		translate.setTranslation(new Vector3d(-startPoint.x, -startPoint.y, 0));
		rtransform.mul(translate);
		Matrix4d rmatrix = new Matrix4d();
		rtransform.get(rmatrix);
		Util.multiply(endPoint, rmatrix); // RefAxis's dir vector
		Vector3d dir = new Vector3d();
		dir.x = endPoint.x - startPoint.x;
		dir.y = endPoint.y - startPoint.y;
		dir.z = endPoint.z - startPoint.z;

		Line ray = new Line();
		// dir is not normalised; its length is length, so the ray reaches 500 × 50 = 25000 drawing
		// units each way in metric units.
		ray.X1 = startPoint.x - 500 * dir.x;
		ray.Y1 = startPoint.y - 500 * dir.y;
		ray.X2 = startPoint.x + 500 * dir.x;
		ray.Y2 = startPoint.y + 500 * dir.y;
		
		Point3d iPoint1 = Util.get2DIntersection(ray, line1);
		Point3d iPoint2 = Util.get2DIntersection(ray, line2);
		Point3d iPoint3 = Util.get2DIntersection(ray, line3);
		Point3d iPoint4 = Util.get2DIntersection(ray, line4);

		boolean orientation1 = false;
		boolean orientation2 = false;
		// Edges 1 and 3 take priority. If neither opposite pair is crossed, no samples are made
		// for this quad.
		if (iPoint1 != null && iPoint3 != null) {
			orientation1 = true;
		} else if (iPoint2 != null && iPoint4 != null) {
			orientation2 = true;
		}
		
		if (orientation1) {
			// 2 symmetry axis points on 2 sides of the RefAxis
			double t = 0;
			// Nearly vertical edges (x change of 0.01 or less) are parameterised by y instead. The
			// intersection's z is then set by interpolating along the 3D edge: v0.x = 0, v1.x = 10
			// and iPoint1.x = 4 give t = 0.4.
			if (Math.abs(v1.x - v0.x) > 0.01) {
				t = (iPoint1.x - v0.x) / (v1.x - v0.x);
			} else {
				t = (iPoint1.y - v0.y) / (v1.y - v0.y);
			}
			iPoint1.z = v0.z + t * (v1.z - v0.z);
			
			t = 0;
			if (Math.abs(v3.x - v2.x) > 0.01) {
				t = (iPoint3.x - v2.x) / (v3.x - v2.x);
			} else {
				t = (iPoint3.y - v2.y) / (v3.y - v2.y);
			}
			iPoint3.z = v2.z + t * (v3.z - v2.z);

			// The quad is split along the axis. The half holding v0 is sampled upward and the half
			// holding v1 downward, and both share the two axis points.
			initSPLQuadImplUpward(v0, iPoint1, iPoint3, v3, floorName, surfaceID);
			initSPLQuadImplDownward(iPoint1, v1, v2, iPoint3, floorName, surfaceID);
		} else if (orientation2) {
			// 2 symmetry axis points on the other 2 sides of the RefAxis
			double t = 0;
			if (Math.abs(v2.x - v1.x) > 0.01) {
				t = (iPoint2.x - v1.x) / (v2.x - v1.x);
			} else {
				t = (iPoint2.y - v1.y) / (v2.y - v1.y);
			}
			iPoint2.z = v1.z + t * (v2.z - v1.z);
			
			t = 0;
			if (Math.abs(v3.x - v0.x) > 0.01) {
				t = (iPoint4.x - v3.x) / (v0.x - v3.x);
			} else {
				t = (iPoint4.y - v3.y) / (v0.y - v3.y);
			}
			iPoint4.z = v3.z + t * (v0.z - v3.z);

			initSPLQuadImplUpward(v1, iPoint2, iPoint4, v0, floorName, surfaceID);
			initSPLQuadImplDownward(iPoint2, v2, v3, iPoint4, floorName, surfaceID);
		}
	}

	/**
	 * Samples every micro-surface of every revolve segment on its own. The surface's floor and ID
	 * must have a transform group registered.
	 */
	public static void initSPLRevolveSurface(RevolveSurface surface) {
		String floorName = surface.getFloorName();
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		List<MicroSurface> msList = new ArrayList<MicroSurface>(); // MicroSurface list
		
		// Micro-surfaces from all revolve segments are flattened into a single list.
		for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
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
			
			// Coordinates are converted to drawing units before the transform group's matrix is
			// applied, so the matrix acts on drawing-unit values.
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
			// Only exactly zero lengths, with v0 equal to v1 and v3 equal to v2 after
			// transforming, take the symmetry path. Every other quad is sampled downward.
			if (v1Dir.length() == 0 && v2Dir.length() == 0) {
				Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
				String refAxisName = floor.getRefAxisName();
				SimulationSPLUtil.processInitSPLSymmetryQuad(refAxisName, v0, v1, v2, v3, floorName, surface.getID());
				continue;
			}

			initSPLQuadImplDownward(v0, v1, v2, v3, floorName, surface.getID());
		}
	}

	/**
	 * Same sampling as for revolve surfaces, applied to the extrude's micro-surfaces.
	 */
	public static void initSPLExtrudeSurface(ExtrudeSurface surface) {
		String floorName = surface.getFloorName();
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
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
			if (v1Dir.length() == 0 && v2Dir.length() == 0) {
				Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
				String refAxisName = floor.getRefAxisName();
				SimulationSPLUtil.processInitSPLSymmetryQuad(refAxisName, v0, v1, v2, v3, floorName, surface.getID());
				continue;
			}
						
			initSPLQuadImplDownward(v0, v1, v2, v3, floorName, surface.getID());
		}
	}

	/**
	 * Samples a disc along rays from the center point (point 0) out to the start point (point 1),
	 * one grid size apart.
	 */
	public static void initSPLCircleSurface(CircleSurface surface) {
		double zOffset = 0;
		
		if (surface.isSeating()) {
			zOffset = Audience.seatingHeight;
		} else {
			zOffset = Audience.standingHeight;
		}
				
		Point3d centerPoint = Util.convertToDrawingUnit(surface.getPointList().get(0));
		Point3d startPoint = Util.convertToDrawingUnit(surface.getPointList().get(1));

		// The audience height is added before the transform, so the disc is sampled at seated or
		// standing head height.
		centerPoint.z += Util.convertToDrawingUnit(zOffset);
		startPoint.z += Util.convertToDrawingUnit(zOffset);
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(surface.getFloorName());
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D refAxisTransform = new Transform3D();
		tG.getTransform(refAxisTransform);
		Matrix4d matrix = new Matrix4d();
		refAxisTransform.get(matrix);
		
		Util.multiply(startPoint, matrix);
		Util.multiply(centerPoint, matrix);
		
		double diameter = gridSize;
		// This sets a shared static value as a side effect of each call.
		radius = (float) (diameter / 2);

		double x = centerPoint.distance(startPoint);
		double y = diameter;
		// This angle makes neighbouring rays about one grid size apart at the outer ring: radius
		// 10 and diameter 1.5 give atan(0.15) ≈ 8.53°, so 42 divisions. When start equals center,
		// x is 0, the angle is 90°, and the infinite tStep leaves only the center point.
		double angle = Math.toDegrees(Math.atan(y / x)); // ray vector angle offset
		
		List<Point3d> pointList = new ArrayList<Point3d>();
		SPLSurface splSurface = new SPLSurface();
		splSurface.setFloorName(surface.getFloorName());
		splSurface.setSurfaceID(surface.getID());
		splSurface.setPoints(pointList);
		splList.add(splSurface);

		// number of samples on a ring of circle
		int divisions = (int) Math.floor(360 / angle);
		
		// add the center point
		pointList.add(centerPoint);

		// The bound is inclusive, so divisions + 1 rays are cast.
		for (int i = 0; i <= divisions; i++) {
			Point3d refPoint = new Point3d();
			refPoint.x = startPoint.x;
			refPoint.y = startPoint.y;
			refPoint.z = startPoint.z;

			Matrix4d transformMatrix = new Matrix4d();
			Transform3D stageTranslation = new Transform3D();
			stageTranslation.setTranslation(new Vector3d(centerPoint.x, centerPoint.y, centerPoint.z));
			Vector3d axis = surface.getAxis();
			Transform3D transform = new Transform3D();
			// Axis-Angle - rotation axis and the rotation angle
			AxisAngle4d rotateAxisAngle = new AxisAngle4d(axis.x, axis.y, axis.z, Math.toRadians(angle * i));
			transform.set(rotateAxisAngle);
			// The same pattern as the ref-axis transform: this rotates about the center along the
			// surface axis.
			stageTranslation.mul(transform);
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-centerPoint.x, -centerPoint.y, -centerPoint.z));
			stageTranslation.mul(inverseTranslation);
			stageTranslation.get(transformMatrix);

			Util.multiply(refPoint, transformMatrix);

			Vector3d dir = new Vector3d();
			dir.x = refPoint.x - centerPoint.x;
			dir.y = refPoint.y - centerPoint.y;
			dir.z = refPoint.z - centerPoint.z;
			double vLength = dir.length();
			// The step is one grid size measured along the ray: with a ring radius of 10 and
			// diameter 1.5, tStep is 0.15, so samples fall at t = 0.075, 0.225, 0.375 and so on.
			double tStep = 1 / (vLength / diameter);
			
			double t = tStep * 0.5;
			// the first sample stays at half a step from the center
			boolean firstPass = true;
			while (t < 1) {
				if (firstPass) {
					firstPass = false;
				} else {
					t += tStep;
				}

				Point3d currPoint = new Point3d();
				currPoint.x = centerPoint.x + dir.x * t;
				currPoint.y = centerPoint.y + dir.y * t;
				currPoint.z = centerPoint.z + dir.z * t;
				// The loop tests t before adding tStep, so the last step can pass t = 1; this
				// distance check drops any sample at or beyond the ring radius.
				if (currPoint.distance(centerPoint) < (startPoint.distance(centerPoint))) {
					// A list is split once it holds 1501 points. The extra SPLSurface keeps the
					// same floor and surface ID, and only the first one holds the center point.
					if (pointList.size() > SimulationUtil.maxComputePoints) {
						pointList = new ArrayList<Point3d>();
						splSurface = new SPLSurface();
						splSurface.setFloorName(surface.getFloorName());
						splSurface.setSurfaceID(surface.getID());
						splSurface.setPoints(pointList);
						splList.add(splSurface);
					}

					pointList.add(currPoint);
				}
			}
		}
	}

	/**
	 * A single quad uses the same path as one micro-surface.
	 */
	public static void initSPLQuadSurface (QuadSurface surface) {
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

		Vector3d v1Dir = new Vector3d();
		v1Dir.x = v1.x - v0.x;
		v1Dir.y = v1.y - v0.y;
		v1Dir.z = v1.z - v0.z;

		Vector3d v2Dir = new Vector3d();
		v2Dir.x = v2.x - v3.x;
		v2Dir.y = v2.y - v3.y;
		v2Dir.z = v2.z - v3.z;

		if (v1Dir.length() == 0 && v2Dir.length() == 0) {
			Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
			String refAxisName = floor.getRefAxisName();
			SimulationSPLUtil.processInitSPLSymmetryQuad(refAxisName, v0, v1, v2, v3, floorName, surface.getID());
			return;
		}
		
		initSPLQuadImplDownward(v0, v1, v2, v3, floorName, surface.getID());
	}

    /** Spacing of the generated SPL point grid. */

    /** Half of the grid spacing, updated whenever a quadrilateral is processed. */

    /** This method computes the points on the surface of a quadrilateral. These
     * points lie on the plane of the surface.
     *
     * The quadrilateral is defined by 3d points v0, v1, v2 & v3.
     *
     * The direction of the generation is along v1-v0 and v2-v3.
     *
     * The first point of each row and column is placed at half the grid size,
     * so the points sit in the center of each of the grid areas. Points outside
     * the polygon are skipped. After more than 1500 points a new SPLSurface is
     * started for the remaining points.
     *
     * If no point at all was generated and the surface is narrower than the
     * grid size, one point is placed in the center of the quadrilateral.
     *
     * @param v0 surface points in absolute coordinates
     * @param v1 surface points in absolute coordinates
     * @param v2 surface points in absolute coordinates
     * @param v3 surface points in absolute coordinates
     * @param floorName the name of the floor containing this surface
     * @param surfaceID the id of the containing surface
     */
    public static void initSPLQuadImplUpward(Point3d v0,Point3d v1,Point3d v2,Point3d v3,String floorName,Integer surfaceID) {
        // Integer.MAX_VALUE marks that no row of nonzero length was seen. The narrow-surface check
        // below skips rounding while it still holds this value.
        double minWidth = Integer.MAX_VALUE;
        Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean vEndReached = false;
        boolean hEndReached = false;
        Point3d currPoint = new Point3d();
        
        double diameter = gridSize;
        radius = (float) (diameter/2f);
        Vector3d v1Dir = new Vector3d();
        // Runs from v1 toward v0, so row starts slide from v1 to v0 while row ends slide from v2
        // to v3 (v2Dir).
        v1Dir.x = v0.x-v1.x;
        v1Dir.y = v0.y-v1.y;
        v1Dir.z = v0.z-v1.z;
        Vector3d v2Dir = new Vector3d();
        v2Dir.x = v3.x-v2.x;
        v2Dir.y = v3.y-v2.y;
        v2Dir.z = v3.z-v2.z;
        
        // Two zero-length edges add no SPLSurface at all.
        if(v1Dir.length()==0 && v2Dir.length()==0) {
            //Nothing to do.
        } else if(v1Dir.length()<SimulationUtil.minSPLWidthAllowed) {
            initSPLTriSurfaceImpl(v1,v2,v3,floorName,surfaceID);
            return;
        } else if(v2Dir.length()<SimulationUtil.minSPLWidthAllowed) {
            initSPLTriSurfaceImpl(v0,v1,v2,floorName,surfaceID);
            return;
        } else {
            List<Point3d> pointList = new ArrayList<Point3d>();
            SPLSurface splSurface = new SPLSurface();
            splSurface.setFloorName(floorName);
            splSurface.setSurfaceID(surfaceID);
            splSurface.setPoints(pointList);
            // Registered before any point is found, so it stays in splList even if it ends up
            // empty.
            splList.add(splSurface);
            
            double v1Length = v1Dir.length();
            // Parameter step for one grid spacing. Example: a 6 m edge with the 1.5 m grid gives
            // 0.25, and rows are at t = 0.125, 0.375, 0.625, 0.875.
            double v1TStep = 1d/(v1Length/diameter);
            // Starting at half a step centres each row inside its grid cell.
            double v1T = 1f*0.5f*v1TStep; //increase by 0.5 at the beginning...
            double v2Length = v2Dir.length();
            double v2TStep = 1d/(v2Length/diameter);
            double v2T = 1f*0.5f*v2TStep; //increase by 0.5 at the beginning...
            
            start.x = v1.x + v1Dir.x*v1T;
            start.y = v1.y + v1Dir.y*v1T;
            start.z = v1.z + v1Dir.z*v1T;
            end.x = v2.x + v2Dir.x*v2T;
            end.y = v2.y + v2Dir.y*v2T;
            end.z = v2.z + v2Dir.z*v2T;
            
            while(!vEndReached) {
                boolean firstPass = true;
                Vector3d hDir = new Vector3d();
                hDir.x = end.x - start.x;
                hDir.y = end.y - start.y;
                hDir.z = end.z - start.z;
                // A row with start equal to end would make hTStep divide by zero, so it is
                // skipped. Here the parameters advance before the end check, unlike the normal
                // path.
                if(hDir.length()==0) {
                    v1T+=v1TStep; //the loop is closed for V
                    v2T+=v2TStep; //the loop is closed for V
                    
                    start.x = v1.x + v1Dir.x*v1T;
                    start.y = v1.y + v1Dir.y*v1T;
                    start.z = v1.z + v1Dir.z*v1T;
                    end.x = v2.x + v2Dir.x*v2T;
                    end.y = v2.y + v2Dir.y*v2T;
                    end.z = v2.z + v2Dir.z*v2T;
                    
                    if((v1T>=1) && (v2T>=1)) {
                        vEndReached = true;
                    }
                    continue;
                } else {
                    double hLength = hDir.length();
                    // With a row shorter than half the grid, hT starts at or above 1, so the loop
                    // ends at once and only the midpoint below can be added.
                    double hTStep = 1d/(hLength/diameter);
                    double hT = 0.5d*hTStep; //increase by 0.5 at the beginning...
                    
                    // Keeps the shortest nonzero row length for the narrow-surface fallback.
                    if(hLength<minWidth) {
                        minWidth = hLength;
                    }
                    boolean noHPointFound = true;
                    while(!hEndReached) {
                        currPoint = new Point3d();
                        // The first pass uses the half-step offset as it is. Every later pass
                        // moves one grid spacing.
                        if(!firstPass) {
                            hT+=hTStep;
                        } else {
                            firstPass = false;
                        }
                        currPoint.x = start.x + hDir.x*hT;
                        currPoint.y = start.y + hDir.y*hT;
                        currPoint.z = start.z + hDir.z*hT;
                        //the point is beyond the end of the horizontal line
                        if(hT>=1) {
                            hEndReached = true;
                            //A row narrower than the grid without any point gets
                            //the point in its middle, if that lies in the polygon
                            if(noHPointFound) {
                                if(hLength<diameter) {
                                    currPoint.x = (start.x + end.x)/2;
                                    currPoint.y = (start.y + end.y)/2;
                                    currPoint.z = (start.z + end.z)/2;
                                    // The midpoint gets the same polygon test and 0.04 value as
                                    // the normal points.
                                    if(Util.pointInPolygon(currPoint,v0,v1,v2,v3,0.04)) {
                                        //Just one point is allowed: the one in the middle
                                        if(pointList.size()>SimulationUtil.maxComputePoints) {
                                            pointList = new ArrayList<Point3d>();
                                            splSurface = new SPLSurface();
                                            splSurface.setFloorName(floorName);
                                            splSurface.setSurfaceID(surfaceID);
                                            splSurface.setPoints(pointList);
                                            splList.add(splSurface);
                                        }
                                        pointList.add(currPoint);
                                    }
                                }
                            }
                        } else {
                            //Here we have a normal point inside the horizontal line
                            if(Util.pointInPolygon(currPoint,v0,v1,v2,v3,0.04)) {
                                if(pointList.size()>SimulationUtil.maxComputePoints) {
                                    pointList = new ArrayList<Point3d>();
                                    splSurface = new SPLSurface();
                                    splSurface.setFloorName(floorName);
                                    splSurface.setSurfaceID(surfaceID);
                                    splSurface.setPoints(pointList);
                                    splList.add(splSurface);
                                }
                                pointList.add(currPoint);
                                noHPointFound = false;
                            }
                        }
                    }
                }
                //Checking if vStart and Vend reached its end... and that determines closing cycle
                if((v1T>=1) && (v2T>=1)) {
                    vEndReached = true;
                } else {
                    v1T+=v1TStep; //the loop is closed for V
                    v2T+=v2TStep; //the loop is closed for V
                    
                    start.x = v1.x + v1Dir.x*v1T;
                    start.y = v1.y + v1Dir.y*v1T;
                    start.z = v1.z + v1Dir.z*v1T;
                    end.x = v2.x + v2Dir.x*v2T;
                    end.y = v2.y + v2Dir.y*v2T;
                    end.z = v2.z + v2Dir.z*v2T;
                }
                //now unmark the marker that ends the loop
                hEndReached = false;
            }
            
            // A new chunk is created only just before a point is added, so an empty current list
            // means no point was added at all.
            if(pointList.size()==0) {
                //no point was found: a narrow surface gets one point in its center
                try {
                    Vector3d h1Dir = new Vector3d();
                    h1Dir.x = v3.x-v0.x;
                    h1Dir.y = v3.y-v0.y;
                    h1Dir.z = v3.z-v0.z;
                    Vector3d h2Dir = new Vector3d();
                    h2Dir.x = v2.x-v1.x;
                    h2Dir.y = v2.y-v1.y;
                    h2Dir.z = v2.z-v1.z;
                    if(minWidth!=Integer.MAX_VALUE) {
                        // Truncates to one decimal. Example: 1.56 becomes 1.5, which is not below
                        // the default grid, and 1.49 becomes 1.4, which is.
                        minWidth*=10;
                        minWidth = Math.floor(minWidth);
                        minWidth/=10;
                    }
                    // I use floor to avid rounding errors..
                    if(h1Dir.length()<gridSize || h2Dir.length()<gridSize
                            || minWidth<gridSize
                            || v1Dir.length()<gridSize || v2Dir.length()<gridSize) {
                        //This makes a point in the center of the quadrilateral!
                        Point3d centerPt = new Point3d();
                        // The vertex average is added without the polygon test.
                        centerPt.x = (v0.x + v1.x + v2.x + v3.x)/4;
                        centerPt.y = (v0.y + v1.y + v2.y + v3.y)/4;
                        centerPt.z = (v0.z + v1.z + v2.z + v3.z)/4;
                        pointList.add(centerPt);
                    }
                } catch(Exception exc) {
                    //the surface is left without points
                }
            }
        }
    }

    /** This method computes the points on the surface of a quadrilateral. These
     * points lie on the plane of the surface.
     *
     * The quadrilateral is defined by 3d points v0, v1, v2 & v3.
     *
     * The direction of the generation is along v0-v1 and v3-v2.
     *
     * The first point of each row and column is placed at half the grid size,
     * so the points sit in the center of each of the grid areas. Points outside
     * the polygon are skipped. After more than 1500 points a new SPLSurface is
     * started for the remaining points.
     *
     * If no point at all was generated and the surface is narrower than the
     * grid size, one point is placed in the center of the quadrilateral.
     *
     * @param v0 surface points in absolute coordinates
     * @param v1 surface points in absolute coordinates
     * @param v2 surface points in absolute coordinates
     * @param v3 surface points in absolute coordinates
     * @param floorName the name of the floor containing this surface
     * @param surfaceID the id of the containing surface
     */
    public static void initSPLQuadImplDownward(Point3d v0,Point3d v1,Point3d v2,Point3d v3,String floorName,Integer surfaceID) {
        double minWidth = Integer.MAX_VALUE;
        Point3d start = new Point3d();
        Point3d end = new Point3d();
        boolean vEndReached = false;
        boolean hEndReached = false;
        Point3d currPoint = new Point3d();
        
        double diameter = gridSize;
        radius = (float) (diameter/2f);
        Vector3d v1Dir = new Vector3d();
        // Runs from v0 toward v1, the opposite of the upward variant. Row starts slide from v0 to
        // v1 while row ends slide from v3 to v2.
        v1Dir.x = v1.x-v0.x;
        v1Dir.y = v1.y-v0.y;
        v1Dir.z = v1.z-v0.z;
        Vector3d v2Dir = new Vector3d();
        v2Dir.x = v2.x-v3.x;
        v2Dir.y = v2.y-v3.y;
        v2Dir.z = v2.z-v3.z;
        
        // Two zero-length edges add no SPLSurface at all.
        if(v1Dir.length()==0 && v2Dir.length()==0) {
            //Nothing to do.
        } else if(v1Dir.length()<SimulationUtil.minSPLWidthAllowed) {
            initSPLTriSurfaceImpl(v1,v2,v3,floorName,surfaceID);
            return;
        } else if(v2Dir.length()<SimulationUtil.minSPLWidthAllowed) {
            initSPLTriSurfaceImpl(v0,v1,v2,floorName,surfaceID);
            return;
        } else {
            List<Point3d> pointList = new ArrayList<Point3d>();
            SPLSurface splSurface = new SPLSurface();
            splSurface.setFloorName(floorName);
            splSurface.setSurfaceID(surfaceID);
            splSurface.setPoints(pointList);
            // Registered before any point is found, so it stays in splList even if it ends up
            // empty.
            splList.add(splSurface);
            
            double v1Length = v1Dir.length();
            // Same stepping as the upward variant. A 6 m edge with the 1.5 m grid gives a step of
            // 0.25, starting at 0.125.
            double v1TStep = 1d/(v1Length/diameter);
            double v1T = 1f*0.5f*v1TStep; //increase by 0.5 at the beginning...
            double v2Length = v2Dir.length();
            double v2TStep = 1d/(v2Length/diameter);
            double v2T = 1f*0.5f*v2TStep; //increase by 0.5 at the beginning...
            
            start.x = v0.x + v1Dir.x*v1T;
            start.y = v0.y + v1Dir.y*v1T;
            start.z = v0.z + v1Dir.z*v1T;
            end.x = v3.x + v2Dir.x*v2T;
            end.y = v3.y + v2Dir.y*v2T;
            end.z = v3.z + v2Dir.z*v2T;
            
            while(!vEndReached) {
                boolean firstPass = true;
                Vector3d hDir = new Vector3d();
                hDir.x = end.x - start.x;
                hDir.y = end.y - start.y;
                hDir.z = end.z - start.z;
                // A zero-length row is skipped so hTStep never divides by zero.
                if(hDir.length()==0) {
                    v1T+=v1TStep; //the loop is closed for V
                    v2T+=v2TStep; //the loop is closed for V
                    
                    start.x = v0.x + v1Dir.x*v1T;
                    start.y = v0.y + v1Dir.y*v1T;
                    start.z = v0.z + v1Dir.z*v1T;
                    end.x = v3.x + v2Dir.x*v2T;
                    end.y = v3.y + v2Dir.y*v2T;
                    end.z = v3.z + v2Dir.z*v2T;
                    
                    if((v1T>=1) && (v2T>=1)) {
                        vEndReached = true;
                    }
                    continue;
                } else {
                    double hLength = hDir.length();
                    double hTStep = 1d/(hLength/diameter);
                    double hT = 0.5d*hTStep; //increase by 0.5 at the beginning...
                    
                    if(hLength<minWidth) {
                        minWidth = hLength;
                    }
                    boolean noHPointFound = true;
                    while(!hEndReached) {
                        currPoint = new Point3d();
                        if(!firstPass) {
                            hT+=hTStep;
                        } else {
                            firstPass = false;
                        }
                        currPoint.x = start.x + hDir.x*hT;
                        currPoint.y = start.y + hDir.y*hT;
                        currPoint.z = start.z + hDir.z*hT;
                        //the point is beyond the end of the horizontal line
                        if(hT>=1) {
                            hEndReached = true;
                            //A row narrower than the grid without any point gets
                            //the point in its middle, if that lies in the polygon
                            if(noHPointFound) {
                                // With a row shorter than the grid, the midpoint is tried only
                                // when no regular point in this row passed the polygon test.
                                if(hLength<diameter) {
                                    currPoint.x = (start.x + end.x)/2;
                                    currPoint.y = (start.y + end.y)/2;
                                    currPoint.z = (start.z + end.z)/2;
                                    if(Util.pointInPolygon(currPoint,v0,v1,v2,v3,0.04)) {
                                        //Just one point is allowed: the one in the middle
                                        if(pointList.size()>SimulationUtil.maxComputePoints) {
                                            pointList = new ArrayList<Point3d>();
                                            splSurface = new SPLSurface();
                                            splSurface.setFloorName(floorName);
                                            splSurface.setSurfaceID(surfaceID);
                                            splSurface.setPoints(pointList);
                                            splList.add(splSurface);
                                        }
                                        pointList.add(currPoint);
                                    }
                                }
                            }
                        } else {
                            //Here we have a normal point inside the horizontal line
                            if(Util.pointInPolygon(currPoint,v0,v1,v2,v3,0.04)) {
                                if(pointList.size()>SimulationUtil.maxComputePoints) {
                                    pointList = new ArrayList<Point3d>();
                                    splSurface = new SPLSurface();
                                    splSurface.setFloorName(floorName);
                                    splSurface.setSurfaceID(surfaceID);
                                    splSurface.setPoints(pointList);
                                    splList.add(splSurface);
                                }
                                pointList.add(currPoint);
                                noHPointFound = false;
                            }
                        }
                    }
                }
                //Checking if vStart and Vend reached its end... and that determines closing cycle
                if((v1T>=1) && (v2T>=1)) {
                    vEndReached = true;
                } else {
                    v1T+=v1TStep; //the loop is closed for V
                    v2T+=v2TStep; //the loop is closed for V
                    
                    start.x = v0.x + v1Dir.x*v1T;
                    start.y = v0.y + v1Dir.y*v1T;
                    start.z = v0.z + v1Dir.z*v1T;
                    end.x = v3.x + v2Dir.x*v2T;
                    end.y = v3.y + v2Dir.y*v2T;
                    end.z = v3.z + v2Dir.z*v2T;
                }
                //now unmark the marker that ends the loop
                hEndReached = false;
            }
            
            // Empty only when no point was added anywhere, since new chunks are made just before
            // adding.
            if(pointList.size()==0) {
                //no point was found: a narrow surface gets one point in its center
                try {
                    Vector3d h1Dir = new Vector3d();
                    h1Dir.x = v3.x-v0.x;
                    h1Dir.y = v3.y-v0.y;
                    h1Dir.z = v3.z-v0.z;
                    Vector3d h2Dir = new Vector3d();
                    h2Dir.x = v2.x-v1.x;
                    h2Dir.y = v2.y-v1.y;
                    h2Dir.z = v2.z-v1.z;
                    if(minWidth!=Integer.MAX_VALUE) {
                        // One-decimal truncation. Example: 1.49 becomes 1.4.
                        minWidth*=10;
                        minWidth = Math.floor(minWidth);
                        minWidth/=10;
                    }
                    // I use floor to avid rounding errors..
                    if(h1Dir.length()<gridSize || h2Dir.length()<gridSize
                            || minWidth<gridSize
                            || v1Dir.length()<gridSize || v2Dir.length()<gridSize) {
                        //This makes a point in the center of the quadrilateral!
                        Point3d centerPt = new Point3d();
                        // Vertex average, added without the polygon test.
                        centerPt.x = (v0.x + v1.x + v2.x + v3.x)/4;
                        centerPt.y = (v0.y + v1.y + v2.y + v3.y)/4;
                        centerPt.z = (v0.z + v1.z + v2.z + v3.z)/4;
                        pointList.add(centerPt);
                    }
                } catch(Exception exc) {
                    //the surface is left without points
                }
            }
        }
    }

    /**
     * Generates the SPL points of a surface with the method that fits its
     * concrete type.
     */
    public static void initSurfaceSPL(Surface sf) {
        // The first matching type wins. A type that extends another listed type has to stay above
        // it. Surfaces of any unlisted type get no SPL points.
        if(sf instanceof RevolveSurface) {
            initSPLRevolveSurface((RevolveSurface)sf);
        } else if(sf instanceof ExtrudeSurface) {
            initSPLExtrudeSurface((ExtrudeSurface)sf);
        } else if(sf instanceof QuadSurface) {
            initSPLQuadSurface((QuadSurface)sf);
        } else if(sf instanceof ArcQuadSurface) {
            initSPLArcQuadSurface((ArcQuadSurface)sf);
        } else if(sf instanceof ArcTriSurface) {
            initSPLArcTriSurface((ArcTriSurface)sf);
        } else if(sf instanceof TriSurface) {
            initSPLTriSurface((TriSurface)sf);
        } else if(sf instanceof CircleSurface) {
            initSPLCircleSurface((CircleSurface)sf);
        }
    }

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
								
								Sub sub = ((SubArray) cabinet).getSubList().get(l);
								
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
									
									worldRef1.x = sub.getReference1().x;
									worldRef1.y = sub.getReference1().y;
									worldRef1.z = sub.getReference1().z;
									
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
									Box box = boxList.get(j);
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
								
								worldRef1.x = ((Point) cabinet).getReference1().x;
								worldRef1.y = ((Point) cabinet).getReference1().y;
								worldRef1.z = ((Point) cabinet).getReference1().z;
								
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
								
								worldRef1.x = ((YArray) cabinet).getReference1().x;
								worldRef1.y = ((YArray) cabinet).getReference1().y;
								worldRef1.z = ((YArray) cabinet).getReference1().z;
								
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
								Box box = boxList.get(j);
								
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
								
								worldRef1.x = ((Sub) cabinet).getReference1().x;
								worldRef1.y = ((Sub) cabinet).getReference1().y;
								worldRef1.z = ((Sub) cabinet).getReference1().z;
								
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
				
				Point3d point = pointList.get(i);
				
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
								
								Sub sub = ((SubArray) cabinet).getSubList().get(subIdx);
								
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
									
									Sub sub = ((SubArray) cabinet).getSubList().get(subIdx);
									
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

	/**
	 * Calculates surface SPL for a given SPLSurface object.
	 */
	public static void computeSurfaceSPL(SPLSurface splSurface){
		List<Point3d> pointList = splSurface.getPoints();
		
		/* Check whether any point is blocked by box or not */
		if(MainPanelDisplay.hideBlockedPoint){
			/* Check every point on surface */
			for(int i=0;i<pointList.size();i++){
				Point3d point = pointList.get(i);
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
										Sub sub = ((SubArray)cabinet).getSubList().get(l);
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
											Box box = boxList.get(j);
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
										box = yarrayBoxList.get(i1); // Get every box in Yarray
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
										Box box = boxList.get(j);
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
				Point3d point = pointList.get(i);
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
										Sub sub = ((SubArray)cabinet).getSubList().get(j);
										// j follows the same sub order used when the blocked lists
										// were built, and true marks the pressure as coming from
										// an array member. Other cabinets pass 0 and false.
										amplitude += AcousticData.getWeightFreqCoef(weightingType, idx) * 
										(Math.pow(Util.getModulusComplex(calcPressureISO(point, idx, (Cabinet)sub, splSurface, i, j, true)),2));
									}
								}
								else{		
									amplitude += AcousticData.getWeightFreqCoef(weightingType, idx) * 
									(Math.pow(Util.getModulusComplex(calcPressureISO(point, idx, cabinet, splSurface, i, 0, false)),2));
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
					Point3d point = pointList.get(i);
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
											Sub sub = ((SubArray)cabinet).getSubList().get(j);
											amplitude += AcousticData.getWeightFreqCoef(weightingType, idx) * 
											(Math.pow(Util.getModulusComplex(calcPressureISO(point, idx, (Cabinet)sub, splSurface, i, j, true)),2));
										}
									}
									else{		
										amplitude += AcousticData.getWeightFreqCoef(weightingType, idx) * 
										(Math.pow(Util.getModulusComplex(calcPressureISO(point, idx, cabinet, splSurface, i, 0, false)),2));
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
				Double aValue = amplitudes.get(i);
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

    /**
     * Corners v0..v3 form the top face at height h and v4..v7 the floor face at z 0. The front
     * edge lies at x 0 and the stage extends back to -depth. Only the top four corners go on to
     * the SPL setup.
     */
    public static void initSquareStageSPL(Stage stage) {
        //先还原到最初位置
        //以绘图的比例设定
        double l = Util.convertToDrawingUnit(stage.getDepth());
        double h = Util.convertToDrawingUnit(stage.getHeight());
        double w = Util.convertToDrawingUnit(stage.getWidth());
        Point3d v0 = new Point3d(-l, w / 2.0, h);
        Point3d v1 = new Point3d(-l, -w / 2.0, h);
        Point3d v2 = new Point3d(0, -w / 2.0, h);    
        Point3d v3 = new Point3d(0, w / 2.0, h);
        Point3d v4 = new Point3d(0, w / 2.0, 0);
        Point3d v5 = new Point3d(0, -w / 2.0, 0);
        Point3d v6 = new Point3d(-l, -w / 2.0, 0);
        Point3d v7 = new Point3d(-l, w / 2.0, 0);

        //平移
        //转换为GUI的坐标单位。
        Vector3d stageFrontOffset = new Vector3d();
        stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
        stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
        //不加入z向偏移

        Transform3D t = new Transform3D();
        // Only x and y of the front point are applied, so the stage keeps its own z range.
        t.setTranslation(stageFrontOffset);

        //转换点
        Matrix4d m = new Matrix4d();
        t.get(m);

        //平移
        Util.multiply(v0, m);
        Util.multiply(v1, m);
        Util.multiply(v2, m);
        Util.multiply(v3, m);
        Util.multiply(v4, m);
        Util.multiply(v5, m);
        Util.multiply(v6, m);
        Util.multiply(v7, m);

        //选择中心点
        Point3d centerPoint = new Point3d();
        // Centroid of the eight translated corners. For example, depth 4, width 6, height 2 and a
        // zero offset give (-2, 0, 1).
        centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8.0;
        centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8.0;
        centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8.0;

        //旋转
        //注意:只绕Z轴旋转
        double angleInDegree = stage.getAngleInDegrees();
        double angleInRad = Math.toRadians(angleInDegree);

        // Builds T(c)·Rz·T(-c). Because mul post-multiplies, points are first moved by -c, then
        // rotated, then moved back, which turns the stage about its centroid instead of the
        // origin.
        Transform3D vh = new Transform3D();
        vh.setTranslation(new Vector3d(centerPoint.getX(), centerPoint.getY(), centerPoint.getZ()));
        Transform3D vh1 = new Transform3D();
        vh1.rotZ(angleInRad);
        vh.mul(vh1);
        Transform3D vh2 = new Transform3D();
        vh2.setTranslation(new Vector3d(-centerPoint.getX(), -centerPoint.getY(), -centerPoint.getZ()));
        vh.mul(vh2);

        Matrix4d m2 = new Matrix4d();
        vh.get(m2);

        Util.multiply(v0, m2);
        Util.multiply(v1, m2);
        Util.multiply(v2, m2);
        Util.multiply(v3, m2);
        Util.multiply(v4, m2);
        Util.multiply(v5, m2);
        Util.multiply(v6, m2);
        Util.multiply(v7, m2);

        //another rotate on GUI operation
        ArrayList<TransformGroup> tgList = null;
        // The stage's GUI transform is applied on top of its own angle, and only to v0..v3.
        TransformGroup stageTG = DesignCanvas.stageTGMap.get(stage.getName());
        if (stageTG != null) {
            tgList = new ArrayList<TransformGroup>();
            tgList.add(stageTG);
        }

        if (tgList != null && !tgList.isEmpty()) {
            Transform3D rt = new Transform3D();
            for (int i = 0; i < tgList.size(); i++) {
                TransformGroup tg = tgList.get(i);

                if (tg == null) {
                    return;
                }

                // rt is reused and fully overwritten on each pass.
                tg.getTransform(rt);

                Matrix4d rm = new Matrix4d();
                rt.get(rm);

                Util.multiply(v0, rm);
                Util.multiply(v1, rm);
                Util.multiply(v2, rm);
                Util.multiply(v3, rm);
            }
        }

        //参考轴
        String refAxisName = stage.getRefAxisName();

        //一定要水平或垂直放置
        Vector3d v42 = new Vector3d();
        v42.x = v1.x - v0.x;
        v42.y = v1.y - v0.y;
        v42.z = v1.z - v0.z;

        Vector3d v56 = new Vector3d();
        v56.x = v2.x - v3.x;
        v56.y = v2.y - v3.y;
        v56.z = v2.z - v3.z;

        // The symmetric path runs only when both top edges v0→v1 and v3→v2 have exactly zero
        // length; any other case goes to initSPLQuadImplDownward.
        if (v42.length() == 0.0 && v56.length() == 0.0) {
            //水平放置
            processInitSPLSymmetryQuad(refAxisName, v0, v1, v2, v3, null, null);
        } else {
            //任意旋转
            initSPLQuadImplDownward(v0, v1, v2, v3, null, null);
        }
    }

    /**
     * Skips inactive stages. Types are matched ignoring case, and types other than square and
     * circle are passed over.
     */
    public static void initStageSPL() {
        Iterator itStg = DesignRoomStagePanel.stageMap.entrySet().iterator();
        while (itStg.hasNext()) {
            Map.Entry pairStg = (Map.Entry) itStg.next();
            Stage stage = (Stage) pairStg.getValue();
            if (!stage.isActivated()) {
                continue;
            }
            String stgType = stage.getType();
            if (stgType.equalsIgnoreCase(StageType.SQUARE)) {
                initSquareStageSPL(stage);
            } else if (stgType.equalsIgnoreCase(StageType.CIRCLE)) {
                initCircleStageSPL(stage);
            }
            if (isSPLCancelled) {
                return;
            }
        }
    }

    public static boolean splIsDrawn() {
        if (splDetachNode == null) {
            return false;
        }
        return true;
    }

    //SPL数据可视化
    public static void draw3DSPL() {

        //Kill other visualization dialogues.
        if (SimulationDIRUtil .dirDetachNode != null) {
            SimulationDIRUtil.removeDirectivity();
        }

        if (SimulationTimeUtil.timeDetachNode != null) {
            SimulationTimeUtil.removeTimeGraph();
        }

        if (SimulationDeltaTimeUtil.deltaTimeDetachNode != null) {
            SimulationDeltaTimeUtil.removeDeltaTimeGraph();
        }

        // Cabinets are checked first. Surfaces are checked only when some cabinet is active, so
        // with nothing active the user sees the cabinet message.
        boolean noCabinetActivated = true;
        Iterator itCG = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
        while (itCG.hasNext()) {
            Map.Entry pairCG = (Map.Entry) itCG.next();
            CabinetGroup cg = (CabinetGroup) pairCG.getValue();
            List<Cabinet> cabList = cg.getCabinetList();
            for (Cabinet cab : cabList) {
                if (cab.isActivated()) {
                    noCabinetActivated = false;
                    break;
                }
            }
            if (!noCabinetActivated) {
                break;
            }
        }

        // An active stage counts as a surface. Floors are scanned only when no stage is active.
        boolean noSurfaceActivated = true;
        if (!noCabinetActivated) {
        //Only stage selected or only a floor selected
        Iterator itStage = DesignRoomStagePanel.stageMap.entrySet().iterator();
        while (itStage.hasNext()) {
            Map.Entry pairStage = (Map.Entry) itStage.next();
            Stage stage = (Stage) pairStage.getValue();
            if (stage.isActivated()) {
                noSurfaceActivated = false;
                break;
            }
        }

        if (noSurfaceActivated) {
            Iterator itFloor = DesignRoomFloorPanel.floorMap.entrySet().iterator();
            while (itFloor.hasNext()) {
                Map.Entry pairFloor = (Map.Entry) itFloor.next();
                Floor floor = (Floor) pairFloor.getValue();
                List<Surface> surfList = floor.getSurfaceList();
                for (Surface surf : surfList) {
                    if (surf.isActivated()) {
                        noSurfaceActivated = false;
                        break;
                    }
                }

                if (!noSurfaceActivated) {
                    break;
                }
            }
        }
        }

        if (noCabinetActivated) {
            // Unselects the SPL toggle so the button does not stay on when nothing is drawn. The
            // dialog close is deferred with invokeLater instead of being called directly.
            if (DesignSPLPanel.spl.isSelected()) {
                DesignSPLPanel.spl.doClick();
            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    DesignPanelDisplay.closeGraphDialog(true);
                }
            });
            JOptionPane.showMessageDialog(Main.frame, "No cabinet is activated.");
        } else if (noSurfaceActivated) {
            if (DesignSPLPanel.spl.isSelected()) {
                DesignSPLPanel.spl.doClick();
            }
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    DesignPanelDisplay.closeGraphDialog(true);
                }
            });
            JOptionPane.showMessageDialog(Main.frame, "No surface is activated.");
        } else {
            draw3DSPLImpl();
        }
    }

    /**
     * Only raises the flag. The running work stops when it next reads isSPLCancelled. Returns
     * false when no drawing is in progress.
     */
    public static boolean cancel3DSPL() {
        if (drawing3dSPL) {
            try {
                isSPLCancelled = true;
                return true;
            } catch (Exception e) {
                return false;

            }
        } else {
            return false;
        }
    }

    public static void adjustGridSize() {
        // Starts high so the first active surface always lowers it. With no active surface it
        // stays above gridSize and no prompt appears.
        minSPLWidth = Integer.MAX_VALUE;
        Map<String, Floor> currentFloors = DesignRoomFloorPanel.floorMap;
        Iterator itFloor = currentFloors.entrySet().iterator();
        while (itFloor.hasNext()) {
            Map.Entry pairFloor = (Map.Entry) itFloor.next();
            Floor floor = (Floor) pairFloor.getValue();
            List<Surface> surfaceList = floor.getSurfaceList();
            for (Surface surf : surfaceList) {
                if (surf.isActivated()) {
                    adjustSurfaceSPLimpl(surf);
                }
            }
        }

        //将数值向下取整为1位小数
        minSPLWidth *= 10;
        // Rounds down to one decimal, so 0.87 becomes 8.7, then 8, then 0.8. Rounding down keeps
        // the new grid no larger than the smallest width found.
        minSPLWidth = Math.floor(minSPLWidth);
        minSPLWidth /= 10;

        //最小间距小于网格尺寸，且不小于允许的最小网格
       if (minSPLWidth < gridSize && minSPLWidth >= SimulationUtil.minSPLWidthAllowed) {
           // The prompt appears only when the smallest width is below gridSize and at least
           // SimulationUtil.minSPLWidthAllowed. Smaller widths leave gridSize unchanged without a
           // message.
           SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DesignPanelDisplay.closeGraphDialog(true);
            }
           });
            
           int n = 0;
           // A visible calculation dialog becomes the parent of the question. Otherwise any hidden
           // one is disposed and dropped, and the main frame is used.
           if(((MainPanelDisplay)Main.frame).splCalcDialog != null && ((MainPanelDisplay)Main.frame).splCalcDialog.isVisible()) {
               n = JOptionPane.showConfirmDialog(((MainPanelDisplay)Main.frame).splCalcDialog,
                    "Found some small surfaces. Auto-Adjust Grid-Size?",
                    "Auto Adjust Grid Size",JOptionPane.YES_NO_OPTION);
               
           } else {
               try { 
                   if(((MainPanelDisplay)Main.frame).splCalcDialog != null) {
                       ((MainPanelDisplay)Main.frame).splCalcDialog.dispose();
                       ((MainPanelDisplay)Main.frame).splCalcDialog = null;
                   }
               }catch(Exception ex) {}
               
               n = JOptionPane.showConfirmDialog(Main.frame,
                    "Found some small surfaces. Auto-Adjust Grid-Size?",
                    "Auto Adjust Grid Size",JOptionPane.YES_NO_OPTION);
           }

            // 0 is JOptionPane.YES_OPTION. No, or closing the box (-1), keeps the old gridSize.
            if (n == JOptionPane.YES_OPTION) {
                //auto adjust GridSize
                gridSize = minSPLWidth;

                //设定显示
                MsgHandler.getHandler().getSimulationPanel().splPanel.refreshGridSize(gridSize);
            }
       }
    }

    //调整面元的SPL网格
    public static void adjustSPLCircleSurface(CircleSurface cSurf) {
        //中心带有Z向偏移
        double zOffset = 0;
        // Listener height is added to both points before the transform, so the grid lies at ear
        // level.
        if (cSurf.isSeating()) {
            zOffset = Audience.seatingHeight;
        } else {
            zOffset = Audience.standingHeight;
        }

        // Point 0 is used as vcenter and point 1 as vFirst, so the list needs at least two points.
        Point3d vcenter = Util.convertToDrawingUnit(cSurf.getPointList().get(0));
        Point3d vFirst = Util.convertToDrawingUnit(cSurf.getPointList().get(1));

        vcenter.z += Util.convertToDrawingUnit(zOffset);
        vFirst.z += Util.convertToDrawingUnit(zOffset);

        String floorName = cSurf.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        // Both the floor entry and the surface ID must be present in surfaceTGMap, or the
        // getTransform call below throws NullPointerException.
        TransformGroup tG = surfaceMap.get(cSurf.getID());
        
        //开始计算
        Transform3D refAxisTransform = new Transform3D();
        tG.getTransform(refAxisTransform);
        Matrix4d mat = new Matrix4d();
        refAxisTransform.get(mat);
        Util.multiply(vFirst, mat);
        Util.multiply(vcenter, mat);

        //绘制小球的直径
        double diameter = gridSize;

        radius = (float) diameter / 2.0f;

        //按网格尺寸计算旋转步进角
        double d = vcenter.distance(vFirst);
        // Step angle is atan(gridSize / d). For gridSize 1.5 and d 3 this is about 26.57°, so
        // segNum is 13 and the loop runs i = 0..13. When d is 0 the angle is 90° and segNum is 4.
        double angle = Math.toDegrees(Math.atan(diameter / d));

        int segNum = (int) Math.floor(360.0 / angle);

        for (int i = 0; i <= segNum; i++) {
            //设置绘制点，计算位置
            Point3d refPointTo0 = new Point3d();
            refPointTo0.x = vFirst.x;
            refPointTo0.y = vFirst.y;
            refPointTo0.z = vFirst.z;
            Matrix4d mat0 = new Matrix4d();
            Transform3D vh0 = new Transform3D();     //平移变换
            vh0.setTranslation(new Vector3d(vcenter.x, vcenter.y, vcenter.z));

            Vector3d axis = cSurf.getAxis();
            
            Transform3D rt0 = new Transform3D();

            //绕轴转变量
            AxisAngle4d axisRotate0 = new AxisAngle4d(axis.x, axis.y, axis.z,
                    Math.toRadians(angle * i));
            rt0.set(axisRotate0);
            vh0.mul(rt0);

            Transform3D vht0 = new Transform3D();
            vht0.setTranslation(new Vector3d(-vcenter.x, -vcenter.y, -vcenter.z));
            vh0.mul(vht0);
            vh0.get(mat0);

            // Rotates vFirst about the surface axis through vcenter.
            Util.multiply(refPointTo0, mat0);

            Vector3d distV = new Vector3d();
            distV.x = refPointTo0.x - vcenter.x;
            distV.y = refPointTo0.y - vcenter.y;
            distV.z = refPointTo0.z - vcenter.z;

            // A rotation about an axis through vcenter keeps the distance to vcenter, so every
            // vLength equals d up to rounding.
            double vLength = distV.length();

            //记录最小间距
            if (vLength < minSPLWidth) {
                minSPLWidth = vLength;
            }
        }
    }

    /**
     * Each micro quad is converted to drawing units and moved by the surface's transform. The
     * symmetric handling is tried first, and the general case runs only when it returns false.
     */
    public static void adjustSPLExtrudeSurface(ExtrudeSurface xSurf) {
        //注意GUI转换为彩图模拟单位
        String floorName = xSurf.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);

        TransformGroup tG = surfaceMap.get(xSurf.getID());
        Transform3D refAxisTransform = new Transform3D();
        tG.getTransform(refAxisTransform);
        Matrix4d mat = new Matrix4d();
        refAxisTransform.get(mat);

        // The floor must be in floorMap, or getRefAxisName throws NullPointerException.
        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
        String refAxisName = floor.getRefAxisName();

        for (int i = 0; i < xSurf.getSurfaceList().size(); i++) {
            MicroSurface ms = xSurf.getSurfaceList().get(i);
            //以绘制距离为基准确定数据点
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            //转换为绘图单位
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

            Util.multiply(v0, mat);
            Util.multiply(v1, mat);
            Util.multiply(v2, mat);
            Util.multiply(v3, mat);

            boolean b = processAdjustSPLSymmetryQuad(refAxisName, v0, v1, v2, v3);
            if (!b) {
                //一般处理
                adjustSPLQuadImplDownward(v0, v1, v2, v3);
            }
        }
    }

    /**
     * Micro surfaces of all revolve pieces are gathered into one list, then handled the same way
     * as an extruded surface.
     */
    public static void adjustSPLRevolveSurface(RevolveSurface rSurf) {
        //注意GUI转换为彩图模拟单位
        String floorName = rSurf.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);

        TransformGroup tG = surfaceMap.get(rSurf.getID());
        Transform3D refAxisTransform = new Transform3D();
        tG.getTransform(refAxisTransform);
        Matrix4d mat = new Matrix4d();
        refAxisTransform.get(mat);

        Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
        String refAxisName = floor.getRefAxisName();

        //所有的SurfaceList汇集到一起
        List<MicroSurface> msList = new ArrayList<MicroSurface>();
        List<RevolveMicroSurface> revSList = rSurf.getRevSurfaceList();
        for (RevolveMicroSurface revMS : revSList) {
            msList.addAll(revMS.getSurfaceList());
        }

        for (int i = 0; i < msList.size(); i++) {
            MicroSurface ms = msList.get(i);
            //以绘制距离为基准确定数据点
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();

            //转换为绘图单位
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

            Util.multiply(v0, mat);
            Util.multiply(v1, mat);
            Util.multiply(v2, mat);
            Util.multiply(v3, mat);

            boolean b = processAdjustSPLSymmetryQuad(refAxisName, v0, v1, v2, v3);
            if (!b) {
                //一般处理
                adjustSPLQuadImplDownward(v0, v1, v2, v3);
            }
        }
    }

    //调整ArcSurf的SPL网格
    public static void adjustSPLArcTriSurface(ArcTriSurface aSurf) {
        //注意GUI转换为彩图模拟单位

        List<Point3d> pointList = aSurf.getPointList();
        // A surface with any NaN point is skipped entirely and does not affect minSPLWidth.
        boolean containNaN = Util.containsNaN(pointList);
        if (containNaN) {
            return;
        }

        Point3d v0_ = new Point3d();
        v0_.x = Util.convertToDrawingUnit(aSurf.getV0().x);
        v0_.y = Util.convertToDrawingUnit(aSurf.getV0().y);
        v0_.z = Util.convertToDrawingUnit(aSurf.getV0().z);

        String floorName = aSurf.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        
        //开始计算
        TransformGroup tG = surfaceMap.get(aSurf.getID());
        Transform3D refAxisTransform = new Transform3D();
        tG.getTransform(refAxisTransform);
        Matrix4d mat = new Matrix4d();
        refAxisTransform.get(mat);

        // The apex v0_ is transformed once and shared by every triangle.
        Util.multiply(v0_, mat);

        // A fan of 11 triangles from v0_ to consecutive points (0,1) through (10,11). pointList
        // must hold at least 12 points.
        for (int i = 0; i < 11; i++) {
            //以绘制距离为基准确定数据点
            Point3d v1 = new Point3d();

            //转换为绘图单位
            v1.x = Util.convertToDrawingUnit(pointList.get(i).x);
            v1.y = Util.convertToDrawingUnit(pointList.get(i).y);
            v1.z = Util.convertToDrawingUnit(pointList.get(i).z);

            //以绘制距离为基准确定数据点
            Point3d v2 = new Point3d();

            //转换为绘图单位
            v2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
            v2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
            v2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z);

            Util.multiply(v1, mat);
            Util.multiply(v2, mat);

            //调整ArcSurfTriangle的SPL网格
            adjustSPLArcTriSurfaceImpl(v0_, v1, v2);
        }
    }

	/**
	 * Splits each arc side into 11 triangles fanned from v0 (pointList1) or v2 (pointList2).
	 * Indices 0 to 11 are read, so each list needs at least 12 points.
	 */
	public static void adjustSPLArcQuadSurface(ArcQuadSurface surface) {
		// Multiply transform
		String floorName = surface.getFloorName();
		// The surface must have a TransformGroup registered under its floor name and ID, or this
		// fails with a NullPointerException.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		List<Point3d> pointList1 = surface.getPointList1();
		// A list holding NaN is skipped whole, and that side of the arc is not scanned.
		if (Util.containsNaN(pointList1)) {
			// do nothing
		} else {
			// Fill between the vertices
			Point3d v0 = new Point3d();
			// The transform matrix is applied to the converted drawing-unit values, so conversion
			// must come first.
			v0.x = Util.convertToDrawingUnit(surface.getV0().x);
			v0.y = Util.convertToDrawingUnit(surface.getV0().y);
			v0.z = Util.convertToDrawingUnit(surface.getV0().z);
			// Multiply by transform Matrix (Quad)
			Util.multiply(v0, matrix);
			
			for (int i = 0; i < 11; i++) {
				Point3d point1 = new Point3d();
				Point3d point2 = new Point3d();
				point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
				point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
				point1.z = Util.convertToDrawingUnit(pointList1.get(i).z);
				point2.x = Util.convertToDrawingUnit(pointList1.get(i+1).x);
				point2.y = Util.convertToDrawingUnit(pointList1.get(i+1).y);
				point2.z = Util.convertToDrawingUnit(pointList1.get(i+1).z);
				
				// Multiply by transform Matrix (Quad)
				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);
				
				adjustSPLArcTriSurfaceImpl(v0, point1, point2);
				
			}
		}
		
		List<Point3d> pointList2 = surface.getPointList2();
		if (Util.containsNaN(pointList2)) {
			// do nothing
		} else {
			
			// Fill between the vertices
			Point3d v2 = new Point3d();
			v2.x = Util.convertToDrawingUnit(surface.getV2().x);
			v2.y = Util.convertToDrawingUnit(surface.getV2().y);
			v2.z = Util.convertToDrawingUnit(surface.getV2().z);
			// Multiply by transform matrix (Quad)
			Util.multiply(v2, matrix);
			
			for (int i = 0; i < 11; i++) {
				Point3d point1 = new Point3d();
				Point3d point2 = new Point3d();
				point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
				point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
				point1.z = Util.convertToDrawingUnit(pointList2.get(i).z);
				point2.x = Util.convertToDrawingUnit(pointList2.get(i+1).x);
				point2.y = Util.convertToDrawingUnit(pointList2.get(i+1).y);
				point2.z = Util.convertToDrawingUnit(pointList2.get(i+1).z);
				
				// Multiply by transform Matrix (Quad)
				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);
				
				adjustSPLArcTriSurfaceImpl(v2, point1, point2);
				
			}
		}
	}

	/**
	 * Scans one fan triangle with the same stepping as adjustSPLTriSurfaceImpl. Rows run from edge
	 * v0-v1 to edge v0-v2.
	 */
	public static void adjustSPLArcTriSurfaceImpl(Point3d v0, Point3d v1, Point3d v2) {
		Point3d start = new Point3d();
		Point3d end = new Point3d();
		boolean vEndReached = false;
		
		double diameter = gridSize;
		radius = (float)diameter / 2;
		
		// v1Dir
		Vector3d v1Dir = new Vector3d();
		v1Dir.x = v1.x - v0.x;
		v1Dir.y = v1.y - v0.y;
		v1Dir.z = v1.z - v0.z;
		// v2Dir
		Vector3d v2Dir = new Vector3d();
		v2Dir.x = v2.x - v0.x;
		v2Dir.y = v2.y - v0.y;
		v2Dir.z = v2.z - v0.z;
		// A zero-length edge would make its step infinite, so degenerate triangles are skipped.
		if (v1Dir.length() == 0 || v2Dir.length() == 0) {
			return;
		}
		
		// v1 step
		double v1Length = v1Dir.length();
		// Step is gridSize divided by edge length, and the first row sits half a step in. For
		// example, a 6-unit edge with gridSize 1.5 gives a step of 0.25 and rows at t = 0.125,
		// 0.375, 0.625, 0.875 and 1.125.
		double v1TStep = 1.0 / (v1Length / diameter);
		double v1T = v1TStep * 0.5;
		
		// v2 step
		double v2Length = v2Dir.length();
		double v2TStep = 1.0 / (v2Length / diameter);
		double v2T = v2TStep * 0.5;
		
		start.x = v0.x + v1Dir.x * v1T;
		start.y = v0.y + v1Dir.y * v1T;
		start.z = v0.z + v1Dir.z * v1T;
		
		end.x = v0.x + v2Dir.x * v2T;
		end.y = v0.y + v2Dir.y * v2T;
		end.z = v0.z + v2Dir.z * v2T;
		
		// Stops only once both parameters reach 1, so the longer edge sets the row count. The
		// shorter edge's parameter runs past 1, placing its point beyond its far vertex.
		while (!vEndReached) {
			Vector3d hDir = new Vector3d();
			hDir.x = end.x - start.x;
			hDir.y = end.y - start.y;
			hDir.z = end.z - start.z;
			// A zero-length row is not measured, so it cannot drive minSPLWidth to 0. The end test
			// is repeated here so the loop still terminates.
			if (hDir.length() == 0) {
				v1T += v1TStep;
				v2T += v2TStep;
				start.x = v0.x + v1Dir.x * v1T;
				start.y = v0.y + v1Dir.y * v1T;
				start.z = v0.z + v1Dir.z * v1T;
				
				end.x = v0.x + v2Dir.x * v2T;
				end.y = v0.y + v2Dir.y * v2T;
				end.z = v0.z + v2Dir.z * v2T;
				
				if (v1T >= 1.0 && v2T >= 1.0) {
					vEndReached = true;
				}
				continue;
			}
			
			double hLength = hDir.length();
			if (hLength < minSPLWidth) {
				minSPLWidth = hLength;
			}
			
			// This check runs after measuring, so the first row with both parameters at or past 1
			// is still measured.
			if (v1T >= 1.0 && v2T >= 1.0) {
				vEndReached = true;
				continue;
			} else {
				v1T += v1TStep;
				v2T += v2TStep;
				
				start.x = v0.x + v1Dir.x * v1T;
				start.y = v0.y + v1Dir.y * v1T;
				start.z = v0.z + v1Dir.z * v1T;
				
				end.x = v0.x + v2Dir.x * v2T;
				end.y = v0.y + v2Dir.y * v2T;
				end.z = v0.z + v2Dir.z * v2T;
				
			}
			
		}
		
		return;
		
	}

	public static void adjustSPLTriSurface(TriSurface surface) {
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		
		// Store triangle vertices
		v0.x = Util.convertToDrawingUnit(surface.getV0().x);
		v0.y = Util.convertToDrawingUnit(surface.getV0().y);
		v0.z = Util.convertToDrawingUnit(surface.getV0().z);
		v1.x = Util.convertToDrawingUnit(surface.getV1().x);
		v1.y = Util.convertToDrawingUnit(surface.getV1().y);
		v1.z = Util.convertToDrawingUnit(surface.getV1().z);
		v2.x = Util.convertToDrawingUnit(surface.getV2().x);
		v2.y = Util.convertToDrawingUnit(surface.getV2().y);
		v2.z = Util.convertToDrawingUnit(surface.getV2().z);
		
		// multiply by transform matrix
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
		
		adjustSPLTriSurfaceImpl(v0, v1, v2);
	}

	/**
	 * Rows join points on edge v0-v1 and edge v0-v2. Rows near v0 are the shortest.
	 */
	public static void adjustSPLTriSurfaceImpl(Point3d v0, Point3d v1, Point3d v2) {
		Point3d start = new Point3d();
		Point3d end = new Point3d();
		boolean vEndReached = false;
		
		double diameter = gridSize;
		radius = (float)diameter / 2;
		
		// v1Dir
		Vector3d v1Dir = new Vector3d();
		v1Dir.x = v1.x - v0.x;
		v1Dir.y = v1.y - v0.y;
		v1Dir.z = v1.z - v0.z;
		// v2Dir
		Vector3d v2Dir = new Vector3d();
		v2Dir.x = v2.x - v0.x;
		v2Dir.y = v2.y - v0.y;
		v2Dir.z = v2.z - v0.z;
		if (v1Dir.length() == 0 || v2Dir.length() == 0) return;
		
		// v1 step
		double v1Length = v1Dir.length();
		double v1TStep = 1.0 / (v1Length / diameter);
		double v1T = v1TStep * 0.5;
		
		// v2 step
		double v2Length = v2Dir.length();
		double v2TStep = 1.0 / (v2Length / diameter);
		double v2T = v2TStep * 0.5;
		
		start.x = v0.x + v1Dir.x * v1T;
		start.y = v0.y + v1Dir.y * v1T;
		start.z = v0.z + v1Dir.z * v1T;
		
		end.x = v0.x + v2Dir.x * v2T;
		end.y = v0.y + v2Dir.y * v2T;
		end.z = v0.z + v2Dir.z * v2T;
		
		while (!vEndReached) {
			Vector3d hDir = new Vector3d();
			hDir.x = end.x - start.x;
			hDir.y = end.y - start.y;
			hDir.z = end.z - start.z;
			if (hDir.length() == 0) {
				v1T += v1TStep;
				v2T += v2TStep;
				start.x = v0.x + v1Dir.x * v1T;
				start.y = v0.y + v1Dir.y * v1T;
				start.z = v0.z + v1Dir.z * v1T;
				
				end.x = v0.x + v2Dir.x * v2T;
				end.y = v0.y + v2Dir.y * v2T;
				end.z = v0.z + v2Dir.z * v2T;
				
				if (v1T >= 1.0 && v2T >= 1.0) {
					vEndReached = true;
				}
				continue;
			}
			
			double hLength = hDir.length();
			if (hLength < minSPLWidth) {
				minSPLWidth = hLength;
			}
			
			if (v1T >= 1.0 && v2T >= 1.0) {
				vEndReached = true;
				continue;
			} else {
				v1T += v1TStep;
				v2T += v2TStep;
				
				start.x = v0.x + v1Dir.x * v1T;
				start.y = v0.y + v1Dir.y * v1T;
				start.z = v0.z + v1Dir.z * v1T;
				
				end.x = v0.x + v2Dir.x * v2T;
				end.y = v0.y + v2Dir.y * v2T;
				end.z = v0.z + v2Dir.z * v2T;
				
			}
			
		}
		
		return;
	}

	/**
	 * Scans the quad surface and updates minSPLWidth.
	 * The quad is first split along the floor's reference axis if that axis crosses it.
	 * @param surface
	 */
	public static void adjustSPLQuadSurface(QuadSurface surface) {
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		// Store quad vertices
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
		
		// multiply by transform matrix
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
		
		// Split along the floor's reference axis if it crosses the quad
		Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
		String refAxisName = floor.getRefAxisName();
		// Returns true when the quad was split and both halves were already scanned.
		if (processAdjustSPLSymmetryQuad(refAxisName, v0, v1, v2, v3)) {
			// if symmetry is performed, do nothing.
		} else {
			// The reference axis does not split the quad; scan it whole.
			adjustSPLQuadImplDownward(v0, v1, v2, v3);
		}
		
	}

	/**
	 * Cuts the quad along the reference axis when the axis crosses two opposite edges. Each half
	 * is scanned separately. Intersections use x and y only, and z at each cut point is
	 * interpolated along its edge.
	 */
	public static boolean processAdjustSPLSymmetryQuad(String refAxisName, Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
		// Quad edges (v0-v1, v1-v2, v2-v3, v3-v0)
		Line line1 = new Line(), line2 = new Line(), line3 = new Line(), line4 = new Line();
		line1.X1 = v0.x; line1.Y1 = v0.y;
		line1.X2 = v1.x; line1.Y2 = v1.y;
		line2.X1 = v1.x; line2.Y1 = v1.y;
		line2.X2 = v2.x; line2.Y2 = v2.y;
		line3.X1 = v2.x; line3.Y1 = v2.y;
		line3.X2 = v3.x; line3.Y2 = v3.y;
		line4.X1 = v3.x; line4.Y1 = v3.y;
		line4.X2 = v0.x; line4.Y2 = v0.y;
		
		// RefAxis Line
		RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
		// Arbitrary length, used to build the direction of the reference axis.
		double length = 50.0; // meters
		// The 50-meter length is converted so the axis direction is in the project's unit.
		if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
			length = Util.convertMetersToFeet(length, Precision.NO_PRECISION);
		}
		// RefAxis start and end point.
		Point3d startPoint = new Point3d(refAxis.getX(), refAxis.getY(),0);
		double radian = refAxis.getAngleInRadians();
		// endPoint starts along +x from the axis origin and is then rotated by the axis angle.
		Point3d endPoint = new Point3d(startPoint.x + length, refAxis.getY(), 0);
		// Rotation transform
		Transform3D rtransform = new Transform3D();
		// translate to the start point
		rtransform.setTranslation(new Vector3d(startPoint.x, startPoint.y,0));
		// rotation transform
		Transform3D rotation = new Transform3D();
		rotation.rotZ(radian);
		// Composed as translate(start) · rotZ · translate(-start), so endPoint rotates about the
		// axis origin, not the world origin.
		rtransform.mul(rotation);
		// translate back to origin
		Transform3D translate = new Transform3D();
		translate.setTranslation(new Vector3d(-startPoint.x, -startPoint.y,0));
		rtransform.mul(translate);
		
		Matrix4d rmatrix = new Matrix4d();
		rtransform.get(rmatrix);
		Util.multiply(endPoint, rmatrix);
		
		// Get direction vector
		Vector3d dir = new Vector3d();
		dir.x = endPoint.x - startPoint.x;
		dir.y = endPoint.y - startPoint.y;
		dir.z = endPoint.z - startPoint.z;
		
		Line ray = new Line();
		// dir is 50 meters long, so the segment reaches 500 × 50 = 25,000 meters on each side of
		// the origin. It acts as an unbounded line for any realistic floor.
		ray.X1 = startPoint.x - 500*dir.x;
		ray.Y1 = startPoint.y - 500*dir.y;
		ray.X2 = startPoint.x + 500*dir.x;
		ray.Y2 = startPoint.y + 500*dir.y;
		
		// Do line intersections. If the line doesn't intersect, then the value will be null.
		Point3d iPoint1 = Util.get2DIntersection(ray, line1);
		Point3d iPoint2 = Util.get2DIntersection(ray, line2);
		Point3d iPoint3 = Util.get2DIntersection(ray, line3);
		Point3d iPoint4 = Util.get2DIntersection(ray, line4);
		
		boolean orientation1 = false; // axis crosses edges v0-v1 and v2-v3
		boolean orientation2 = false; // axis crosses edges v1-v2 and v3-v0
		// If the axis hits all four edges, the v0-v1/v2-v3 split wins.
		if (iPoint1 != null && iPoint3 != null) {
			orientation1 = true;
		} else if (iPoint2 != null && iPoint4 != null) {
			orientation2 = true;
		} else {
			return false; // refAxis line does not cross two opposite edges of the quad.
		}
		
		if (orientation1) {
			double t = 0.0;
			// Find z from interpolating v0 & v1 for iPoint1
			if (Math.abs(v1.x - v0.x) > 0.01) {
				t = (iPoint1.x - v0.x) / (v1.x - v0.x);
			} else {
				t = (iPoint1.y - v0.y) / (v1.y - v0.y);
			}
			iPoint1.z = v0.z + t*(v1.z - v0.z);
			t = 0;
			// Find z from interpolating v2 & v3 for iPoint3
			if (Math.abs(v3.x - v2.x) > 0.01) {
				t = (iPoint3.x - v2.x) / (v3.x - v2.x);
			} else {
				t = (iPoint3.y - v2.y) / (v3.y - v2.y);
			}
			iPoint3.z = v2.z + t*(v3.z - v2.z);
			// The halves are (v0, cut1, cut3, v3) and (cut1, v1, v2, cut3), keeping the vertex
			// order of the original quad.
			adjustSPLQuadImplUpward(v0, iPoint1, iPoint3, v3);
			adjustSPLQuadImplDownward(iPoint1, v1, v2, iPoint3);
		} else if (orientation2) {
			double t = 0.0;
			// Find z from interpolating v1 & v2 for iPoint2
			if (Math.abs(v2.x - v1.x) > 0.01) {
				t = (iPoint2.x - v1.x) / (v2.x - v1.x);
			} else {
				t = (iPoint2.y - v1.y) / (v2.y - v1.y);
			}
			iPoint2.z = v1.z + t*(v2.z - v1.z);
			t = 0.0;
			// Find z from interpolating v3 & v0 for iPoint4
			if (Math.abs(v3.x - v0.x) > 0.01) {
				// The parameter is measured from v3 toward v0, matching the interpolation base v3
				// below.
				t = (iPoint4.x - v3.x) / (v0.x - v3.x);
			} else {
				t = (iPoint4.y - v3.y) / (v0.y - v3.y);
			}
			iPoint4.z = v3.z + t*(v0.z - v3.z);
			adjustSPLQuadImplUpward(v1, iPoint2, iPoint4, v0);
			adjustSPLQuadImplDownward(iPoint2, v2, v3, iPoint4);
		}
		
		return true;
	}

	/**
	 * Rows join a point on edge v0→v1 to a point on edge v3→v2, each stepped by its own edge
	 * length.
	 */
	public static void adjustSPLQuadImplDownward(Point3d v0, Point3d v1, Point3d v2, Point3d v3) {
		Point3d start = new Point3d();
		Point3d end = new Point3d();
		boolean vEndReached = false;
		
		double diameter = gridSize;
		radius = (float)diameter / 2;
		
		// v1Dir
		Vector3d v1Dir = new Vector3d();
		v1Dir.x = v1.x - v0.x;
		v1Dir.y = v1.y - v0.y;
		v1Dir.z = v1.z - v0.z;
		// v2Dir
		Vector3d v2Dir = new Vector3d();
		// The second direction starts at v3, not v0, so both rails run the same way across the
		// quad.
		v2Dir.x = v2.x - v3.x;
		v2Dir.y = v2.y - v3.y;
		v2Dir.z = v2.z - v3.z;
		if (v1Dir.length() == 0 || v2Dir.length() == 0) return;
		
		// v1 step
		double v1Length = v1Dir.length();
		double v1TStep = 1.0 / (v1Length / diameter);
		double v1T = v1TStep * 0.5;
		
		// v2 step
		double v2Length = v2Dir.length();
		double v2TStep = 1.0 / (v2Length / diameter);
		double v2T = v2TStep * 0.5;
		
		start.x = v0.x + v1Dir.x * v1T;
		start.y = v0.y + v1Dir.y * v1T;
		start.z = v0.z + v1Dir.z * v1T;
		
		end.x = v3.x + v2Dir.x * v2T;
		end.y = v3.y + v2Dir.y * v2T;
		end.z = v3.z + v2Dir.z * v2T;
		
		while (!vEndReached) {
			Vector3d hDir = new Vector3d();
			hDir.x = end.x - start.x;
			hDir.y = end.y - start.y;
			hDir.z = end.z - start.z;
			if (hDir.length() == 0) {
				v1T += v1TStep;
				v2T += v2TStep;
				start.x = v0.x + v1Dir.x * v1T;
				start.y = v0.y + v1Dir.y * v1T;
				start.z = v0.z + v1Dir.z * v1T;
				
				end.x = v3.x + v2Dir.x * v2T;
				end.y = v3.y + v2Dir.y * v2T;
				end.z = v3.z + v2Dir.z * v2T;
				
				if (v1T >= 1.0 && v2T >= 1.0) {
					vEndReached = true;
				}
				continue;
			}
			
			double hLength = hDir.length();
			if (hLength < minSPLWidth) {
				minSPLWidth = hLength;
			}
			
			if (v1T >= 1.0 && v2T >= 1.0) {
				vEndReached = true;
				continue;
			} else {
				v1T += v1TStep;
				v2T += v2TStep;
				
				start.x = v0.x + v1Dir.x * v1T;
				start.y = v0.y + v1Dir.y * v1T;
				start.z = v0.z + v1Dir.z * v1T;
				
				end.x = v3.x + v2Dir.x * v2T;
				end.y = v3.y + v2Dir.y * v2T;
				end.z = v3.z + v2Dir.z * v2T;
				
			}
			
		}
		
		return;
	}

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

    //checks if the point is near an array, return true if yes
    public static boolean isPointNearArray(Point3d point) {
        boolean isNear = false;
        Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry cabinetEntry = (Map.Entry) it.next();
            CabinetGroup cabinetGroup = (CabinetGroup) cabinetEntry.getValue();
            for (Cabinet cabinet: cabinetGroup.getCabinetList()) {
                if (!cabinet.isActivated()){
                    continue;
                }
                if (cabinet instanceof Sub) {
                    Sub sub = (Sub) cabinet;
                    Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
                    Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
                    Matrix4d transformMatrix = new Matrix4d();
                    transformMatrix.setIdentity();
                    transformMatrix.mul(refAxisMatrix);

                    double hAngle = sub.getReferenceLocation().getHAngle();
                    double sAngle = sub.getReferenceLocation().getSAngle();

                    if (hAngle != 0 || sAngle != 0) {
                        if (hAngle != 0 && sAngle != 0 && sub.getInstallationType().equals("Stack")) {
                            Point3d worldRef1 = new Point3d();
                            worldRef1.x = sub.getReference1().x;
                            worldRef1.y = sub.getReference1().y;
                            worldRef1.z = sub.getReference1().z;
                            Util.multiply(worldRef1, worldRefAxisMatrix);

                            Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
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
                            transformMatrix.mul(viewMatrix, transformMatrix);
                        }
                    }

                    List<Box> list = sub.getBoxes();
                    Box box;
                    if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
                        box = list.get(list.size() - 1);
                    } else {
                        box = list.get(0);
                    }
                    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

                    ///////////////front base plane //////////////
                    Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
                    Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
                    Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
                    Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
                    Point3d frontMidPoint = new Point3d();
                    frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x) / 2;
                    frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y) / 2;
                    frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z) / 2;
                    Point3d rearMidPoint = new Point3d();
                    rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x) / 2;
                    rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y) / 2;
                    rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z) / 2;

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
                } else if (cabinet instanceof Point) {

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
                            translation.mul(transform);
                        }

                        Transform3D inverseTranslation = new Transform3D();
                        inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
                        translation.mul(inverseTranslation);

                        Matrix4d viewMatrix = new Matrix4d();
                        translation.get(viewMatrix);
                        transformMatrix.mul(viewMatrix, transformMatrix);
                    }

                    Box box = ((Point) cabinet).getBox();
                    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

                    ///////////////front base plane //////////////
                    Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
                    Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
                    Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
                    Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
                    Point3d frontMidPoint = new Point3d();
                    frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x) / 2;
                    frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y) / 2;
                    frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z) / 2;
                    Point3d rearMidPoint = new Point3d();
                    rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x) / 2;
                    rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y) / 2;
                    rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z) / 2;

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

                } else if (cabinet instanceof YArray) {

                    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
                    Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);

                    Matrix4d transformMatrix = new Matrix4d();
                    transformMatrix.setIdentity();
                    transformMatrix.mul(refAxisMatrix);
                    double hAngle = referenceLocation.getHAngle();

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
                        translation.mul(transform);

                        Transform3D inverseTranslation = new Transform3D();
                        inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
                        translation.mul(inverseTranslation);
                        Matrix4d viewMatrix = new Matrix4d();
                        translation.get(viewMatrix);
                        transformMatrix.mul(viewMatrix, transformMatrix);
                    }

                    List<Box> list = ((YArray) cabinet).getBoxes();
                    Box box;
                    if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
                        box = list.get(list.size() - 1);
                    } else {
                        box = list.get(0);
                    }
                    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

                    ///////////////front base plane //////////////
                    Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
                    Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
                    Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
                    Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
                    Point3d frontMidPoint = new Point3d();
                    frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x) / 2;
                    frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y) / 2;
                    frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z) / 2;

                    Point3d rearMidPoint = new Point3d();
                    rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x) / 2;
                    rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y) / 2;
                    rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z) / 2;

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
                } else {
                    continue;
                }
                // the point is near this cabinet, no need to check the others
                break;
            }//End of cabinetList iteration
            if (isNear) {
                break;
            }
        }
        return isNear;
    }

    public static void drawSPL() {
        if (splDetachNode != null) {
            remove3DSPL();
        }
        for (SPLSurface splSurface : splList) {
            List<Point3d> flPoints = splSurface.getPoints();
            List<Double> flAmplitudes = splSurface.getAmplitudes();
            for (int i = 0; i < flPoints.size(); i++) {
                Point3d point = flPoints.get(i);
                BranchGroup bG = new BranchGroup();
                bG.setCapability(BranchGroup.ALLOW_DETACH);
                bG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
                bG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
                TransformGroup tG = new TransformGroup();
                tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
                Transform3D transform = new Transform3D();
                transform.setTranslation(new Vector3d(point.x, point.y, point.z));
                tG.setTransform(transform);
                Double flAmplitude = flAmplitudes.get(i);
                double amplitude = flAmplitude;
                int range = Integer.parseInt(DesignSPLPanel.dbRange);
                Color3f color = SPLColor.getSPLColor(splMax, amplitude, range);

                if (DesignSPLPanel.isClampMaxValSet) {
                    color = SPLColor.getSPLColor(DesignSPLPanel.clampMaxVal, amplitude, range);
                }
                Appearance app = SimulationUtil.createAppearance(color);

                boolean isNear = isPointNearArray(point);

                if (!isNear) {
                    ampList.add(flAmplitude);
                    ampAppList.add(app);

                    if (hiRes) {
                        com.sun.j3d.utils.geometry.Box shape = new com.sun.j3d.utils.geometry.Box(radius, radius, radius, app);
                        shape.setCapability(64);
                        shape.setName("SPL_Value = " + (int) Math.round(amplitude));
                        tG.addChild(shape);

                    } else {
                        Sphere shape = new Sphere(radius, Primitive.GENERATE_NORMALS, app);
                        shape.setCapability(64);
                        shape.setName("SPL_Value = " + (int) Math.round(amplitude));
                        tG.addChild(shape);
                    }

                    bG.addChild(tG);

                    if (splDetachNode == null) {
                        splDetachNode = new BranchGroup();
                        splDetachNode.setCapability(BranchGroup.ALLOW_DETACH);
                        splDetachNode.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
                    }
                    splDetachNode.addChild(bG);
                }
            }
            if (isSPLCancelled) {
                return;
            }
        }
        if (splDetachNode != null) {
            DesignCanvas.root.addChild(splDetachNode);
        }
    }

    public static void remove3DSPL() {
        DesignCanvasMouseListener.clearTexts();
        DesignCanvasMouseMotionListener.resetSelectedReading();

        if (splDetachNode != null) {
            if (splDetachNode.isLive()) {
                splDetachNode.detach();
            }
            splDetachNode = null;
        }
        ampList.clear();
        ampAppList.clear();
        MainPanelDisplay.progressBar.setValue(0);
        SwingUtilities.updateComponentTreeUI(MainPanelDisplay.progressBar);
    }

	/**
	 * Returns true when an activated object or floor surface lies between speakerPt and floorPt
	 * along ray. The ray is expected to start at speakerPt and point toward floorPt, because hits
	 * are kept only within the z band between the two points and in front of the speaker. Each
	 * surface is brought into Canvas3D space through its TransformGroup before it is tested.
	 */
	public static boolean isObjOrFloorInTheWay(Point3d speakerPt, Point3d floorPt, Vector3d ray, double epsilon,
			String flrName, Integer surfaceID) {
		// This stays false when both maps are empty or nothing blocks the ray, so the method then
		// reports a clear line of sight.
		boolean inTheWay = false;
		// check through all objects
		Iterator itObj = DesignRoomObjPanel.objMap.entrySet().iterator(); // Object map
		// Breaking out of this label ends the whole object pass at the first blocking surface. The
		// floor pass below is then skipped as well.
		objLoop:
		// named objLoop
		while (itObj.hasNext()) {
			Map.Entry entry = (Map.Entry) itObj.next(); // Object map entry
			String objName = (String) entry.getKey(); // Object name
			Obj obj = (Obj) entry.getValue(); // Object

			// DesignCanvas.objSurfaceTGMap must hold an entry under every object name in objMap;
			// otherwise the surface lookups below throw NullPointerException.
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(objName);
			List<ObjSurface> surfaceList = obj.getSurfaceList();

			for (ObjSurface sf : surfaceList) {
				// Deactivated surfaces never block the ray.
				if (!sf.isActivated()) {
					continue;
				}

				if (sf instanceof ArcTriObjSurface) {
					ArcTriObjSurface surface = (ArcTriObjSurface) sf;
					// Every activated surface needs a TransformGroup registered under its ID; a
					// missing one makes getTransform throw NullPointerException.
					TransformGroup tG = surfaceMap.get(surface.getID());

					// the surface's location in the space of the app Canvas3D
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					// This matrix places the surface's local vertices into the shared canvas space
					// where speakerPt and floorPt live.
					transform.get(matrix);

					// Writing !(r < 0) instead of r >= 0 also sends a NaN radius into this branch.
					// A negative radius marks the small-radius form, which is handled in the else
					// branch below.
					if (!(surface.getArcRadius() < 0)) {
						// Each vertex is converted to drawing units before the matrix is applied,
						// because the transform acts on drawing-unit coordinates.
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						// A null result means the ray misses the plane through v0, v1 and v2. A
						// non-null point still has to fall inside the triangle, within the 0.04
						// tolerance.
						Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
						if (iPoint != null && // actual point of intersection is inside triangle ABC
								Util.pointInPolygon(iPoint, v0, v1, v2, 0.04)) {
							// process stays true only when the hit's z lies between floorPt.z and
							// speakerPt.z, inclusive, in either order. Example: with the speaker
							// at z 5 and floorPt at z 0, a hit at z 2 passes, while hits at z 6
							// and z -1 fail. A hit exactly at speaker height meets both checks
							// below, so it passes only if floorPt sits at that same height. This
							// block repeats for every surface type, so any change to the band must
							// be made in all copies.
							boolean process = true;
							// check if the iPoint point is between the speaker and the floor point
							if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
								if (iPoint.z < floorPt.z) { // below the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
								if (iPoint.z > floorPt.z) { // above the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (process) { // if iPoint meets the criteria above so far
											// then test the angle between the ray and the intersection-speaker vector
								Vector3d iVector = new Vector3d();
								iVector.x = iPoint.x - speakerPt.x;
								iVector.y = iPoint.y - speakerPt.y;
								iVector.z = iPoint.z - speakerPt.z;
								// Vector3d.angle returns radians between 0 and π, so this value
								// lies between 0 and 180 degrees and the abs does not change it.
								// Below 90 means the hit lies ahead of the speaker along the ray.
								// Example: for a ray (0,0,-1), a hit vector (1,0,-1) gives 45
								// degrees and counts, while (1,0,1) gives 135 degrees and is
								// dropped. A hit at exactly 90 degrees does not count.
								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

								if (angle < 90) { // the iPoint is in between the speaker and the floor point!
									inTheWay = true;
									// Setting inTheWay before this break also prevents the floor
									// pass from running.
									break objLoop; // get out of the loop near the Start!
								}
							}

						}

						// process [v1, v2] arc
						List<Point3d> pointList = surface.getPointList();
						// A point list that contains NaN coordinates is skipped entirely, so that
						// arc never blocks the ray.
						if (!Util.containsNaN(pointList)) {
							// The arc is filled as a fan of triangles from the midpoint of the
							// chord v1-v2 to each pair of consecutive arc points. Because v1 and
							// v2 are already transformed, the midpoint is in canvas space, while
							// the arc points are transformed on each step.
							Point3d midPoint = new Point3d();
							midPoint.x = (v1.x + v2.x) / 2;
							midPoint.y = (v1.y + v2.y) / 2;
							midPoint.z = (v1.z + v2.z) / 2;
							// A list of n points gives n-1 triangles; for example, 12 points give
							// 11.
							for (int i = 0; i < pointList.size() - 1; i++) {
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
								Point3d iPoint2 = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint, point2);
								if (iPoint2 != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint2, point1, midPoint, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint2.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint2.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint2.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint2.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint2.x - speakerPt.x;
										iVector.y = iPoint2.y - speakerPt.y;
										iVector.z = iPoint2.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											// This break leaves only the segment loop. The
											// inTheWay check below carries it out of objLoop.
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}
						}
					} else { // small radius: triangles between v0 and the arc points
						// When the radius is negative, the arc is filled by a fan from v0 instead
						// of from the chord midpoint.
						List<Point3d> pointList = surface.getPointList();
						if (!Util.containsNaN(pointList)) {
							Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
							// v0 is transformed once, outside the loop, because every triangle in
							// the fan shares it.
							Util.multiply(v0, matrix);
							// The loop always runs 11 times and reads indices 0 through 11, so the
							// point list must hold at least twelve points. A shorter list throws
							// IndexOutOfBoundsException, which is not caught here.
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
								Point3d iPoint2 = Util.getIntersectionPoint(speakerPt, ray, point1, v0, point2);
								if (iPoint2 != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint2, point1, v0, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint2.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint2.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint2.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint2.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint2.x - speakerPt.x;
										iVector.y = iPoint2.y - speakerPt.y;
										iVector.z = iPoint2.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}
						}
					}
				} else if (sf instanceof PolygonObjSurface) {
					// A general planar polygon is triangulated with the Java 3D utilities and then
					// tested triangle by triangle.
					PolygonObjSurface surface = (PolygonObjSurface) sf;
					TransformGroup tG = surfaceMap.get(surface.getID());

					// the surface's location in the space of the app Canvas3D
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					// Polygon has more than 3 vertices in one plane
					GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);

					List<Point3d> vertices = surface.getVertices();
					int nVertices = vertices.size();
					// The vertices are transformed before triangulation, so the generated
					// triangles already lie in canvas space.
					Point3d[] pntds = new Point3d[nVertices];
					for (int i = 0; i < vertices.size(); i++) {
						pntds[i] = Util.convertToDrawingUnit(vertices.get(i));
						Util.multiply(pntds[i], matrix);
					}
					gi.setCoordinates(pntds);

					// A single strip count equal to the vertex count describes one outline with no
					// holes.
					int[] strips = new int[1];
					strips[0] = nVertices;
					gi.setStripCounts(strips);
					// Generate normal vectors
					NormalGenerator ng = new NormalGenerator();
					// Generating normals on a POLYGON_ARRAY triangulates it first, so the geometry
					// holds triangles before stripify runs. Stripify then regroups those triangles
					// into triangle strips.
					ng.generateNormals(gi);
					// convert the polygon into triangle strips
					Stripifier st = new Stripifier();
					st.stripify(gi);
					GeometryArray front = gi.getGeometryArray();
					// The coordinates are read back below.
					front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
					int vCount = front.getVertexCount();
					Point3d[] coords = new Point3d[vCount];
					for (int i = 0; i < vCount; i++) {
						coords[i] = new Point3d();
					}
					front.getCoordinates(0, coords);
					// Copies are taken so the sliding window never aliases the coords array.
					Point3d prevPrev = Util.getCopyPoint(coords[0]);
					Point3d prev = Util.getCopyPoint(coords[1]);
					// The coordinates are walked as one continuous strip. Each window of three
					// consecutive vertices (prevPrev, prev, curr) is tested as a triangle, so n
					// coordinates give n-2 tests. Example: 6 coordinates give 4 triangles.
					for (int i = 2; i < coords.length; i++) {
						Point3d curr = Util.getCopyPoint(coords[i]);
						Point3d iPoint;
						iPoint = Util.getIntersectionPoint(speakerPt, ray, prev, curr, prevPrev);
						if ((iPoint != null) && (Util.pointInPolygon(iPoint, prev, curr, prevPrev, 0.04))) { // point of intersection is inside triangle ABC
							boolean process = true;
							// check if the iPoint point is between the speaker and the floor point
							if (iPoint.z <= speakerPt.z) {
								if (iPoint.z < floorPt.z) {
									process = false;
								}
							}
							if (iPoint.z >= speakerPt.z) {
								if (iPoint.z > floorPt.z) {
									process = false;
								}
							}
							if (process) {
								Vector3d iVector = new Vector3d();
								iVector.x = iPoint.x - speakerPt.x;
								iVector.y = iPoint.y - speakerPt.y;
								iVector.z = iPoint.z - speakerPt.z;
								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

								if (angle < 90) { // the iPoint is in between the speaker and the floor point!
									inTheWay = true;
									// This break leaves only the coordinate loop. The check that
									// follows ends objLoop.
									break;
								}
							}
						}
						prevPrev = Util.getCopyPoint(prev);
						prev = Util.getCopyPoint(curr);
					}
					if (inTheWay) // get out of the outer loop near the Start
						break objLoop;
				} else if (sf instanceof TriObjSurface) {
					// A single-triangle surface is tested with one plane hit and one containment
					// test.
					TriObjSurface surface = (TriObjSurface) sf;
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

					TransformGroup tG = surfaceMap.get(surface.getID());

					// the surface's location in the space of the app Canvas3D
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
					if (iPoint != null && // actual point of intersection is inside triangle ABC
							Util.pointInPolygon(iPoint, v0, v1, v2, 0.04)) {
						boolean process = true;
						// check if the iPoint point is between the speaker and the floor point
						if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
							if (iPoint.z < floorPt.z) { // below the z of floorPt as well
								process = false; // then iPoint must not be between speaker and floorPt
							}
						}
						if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
							if (iPoint.z > floorPt.z) { // above the z of floorPt as well
								process = false; // then iPoint must not be between speaker and floorPt
							}
						}
						if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
							Vector3d iVector = new Vector3d();
							iVector.x = iPoint.x - speakerPt.x;
							iVector.y = iPoint.y - speakerPt.y;
							iVector.z = iPoint.z - speakerPt.z;
							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

							if (angle < 90) { // iPoint is in between the speaker and the floor point!
								inTheWay = true;
								break objLoop; // get out of the loop near the Start
							}
						}
					}
				} else if (sf instanceof TriBlockObjSurface) {
					TriBlockObjSurface surface = (TriBlockObjSurface) sf;
					TransformGroup tG = surfaceMap.get(surface.getID());

					// the surface's location in the space of the app Canvas3D
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					// All micro surfaces in a block share the block's TransformGroup.
					for (MicroObjSurface ms : surface.getSurfaceList()) {
						if (ms instanceof MicroTriObjSurface) {
							MicroTriObjSurface micro = (MicroTriObjSurface) ms;
							Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
							Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
							Point3d v2 = Util.convertToDrawingUnit(micro.getV2());

							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							// A micro triangle blocks the ray on its first qualifying hit, which
							// ends the whole object pass.
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
							if (iPoint != null && // actual point of intersection is inside triangle ABC
									Util.pointInPolygon(iPoint, v0, v1, v2, 0.04)) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break objLoop; // get out of the loop near the Start
									}
								}
							}
						} else if (ms instanceof MicroQuadObjSurface) {
							MicroQuadObjSurface micro = (MicroQuadObjSurface) ms;
							Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
							Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
							Point3d v2 = Util.convertToDrawingUnit(micro.getV2());
							Point3d v3 = Util.convertToDrawingUnit(micro.getV3());

							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);
							
							// The plane used for this micro quad comes from its first three
							// corners.
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
							if (iPoint != null && // actual point of intersection is inside triangle ABC
									Util.pointInPolygon(iPoint, v0, v1, v2, 0.04)) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break objLoop; // get out of the loop near the Start
									}
								}
							}
						}
					}
				} else if (sf instanceof QuadBlockObjSurface) {
					QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
					TransformGroup tG = surfaceMap.get(surface.getID());

					// the surface's location in the space of the app Canvas3D
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					// Each micro quad is tested on the plane of v0, v1 and v2 and contained
					// against all four corners, so the four corners are taken to lie in one plane.
					for (MicroQuadObjSurface ms : surface.getSurfaceList()) {
						Point3d v0 = Util.convertToDrawingUnit(ms.getV0());
						Point3d v1 = Util.convertToDrawingUnit(ms.getV1());
						Point3d v2 = Util.convertToDrawingUnit(ms.getV2());
						Point3d v3 = Util.convertToDrawingUnit(ms.getV3());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						// This test assumes v3 lies in the plane of v0, v1 and v2.
						Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
						if (iPoint != null && // actual point of intersection is inside triangle ABC
								Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.04)) {
							boolean process = true;
							// check if the iPoint point is between the speaker and the floor point
							if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
								if (iPoint.z < floorPt.z) { // below the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
								if (iPoint.z > floorPt.z) { // above the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (process) { // if iPoint meets the criteria above so far
											// then test the angle between the ray and the intersection-speaker vector
								Vector3d iVector = new Vector3d();
								iVector.x = iPoint.x - speakerPt.x;
								iVector.y = iPoint.y - speakerPt.y;
								iVector.z = iPoint.z - speakerPt.z;
								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

								if (angle < 90) { // the iPoint is in between the speaker and the floor point!
									inTheWay = true;
									break objLoop; // get out of the loop near the Start
								}
							}
						}
					}
				} else if (sf instanceof ArcQuadObjSurface) {
					// This surface has two arcs: list 1 runs along edge v0-v1 and list 2 runs
					// along edge v2-v3.
					ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
					TransformGroup tG = surfaceMap.get(surface.getID());

					// the surface's location in the space of the app Canvas3D
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					// When both radii are non-negative, the body quad is tested first and each arc
					// is then filled from the midpoint of its own chord.
					if (!(surface.getArcRadius1() < 0) && !(surface.getArcRadius2() < 0)) {
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						// The plane comes from v0, v1 and v2, and the hit is checked against all
						// four corners.
						Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
						if (iPoint != null && // actual point of intersection is inside triangle ABC
								Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.04)) {
							boolean process = true;
							// check if the iPoint point is between the speaker and the floor point
							if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
								if (iPoint.z < floorPt.z) { // below the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
								if (iPoint.z > floorPt.z) { // above the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (process) { // if iPoint meets the criteria above so far
											// then test the angle between the ray and the intersection-speaker vector
								Vector3d iVector = new Vector3d();
								iVector.x = iPoint.x - speakerPt.x;
								iVector.y = iPoint.y - speakerPt.y;
								iVector.z = iPoint.z - speakerPt.z;
								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

								if (angle < 90) { // the iPoint is in between the speaker and the floor point!
									inTheWay = true;
									break objLoop; // get out of the loop near the Start
								}
							}
						}

						// process [v0, v1] arc
						List<Point3d> pointList1 = surface.getPointList1();
						if (!Util.containsNaN(pointList1)) {
							// This is the midpoint of the v0-v1 chord, in canvas space.
							Point3d midPoint1 = new Point3d();
							midPoint1.x = (v0.x + v1.x) / 2;
							midPoint1.y = (v0.y + v1.y) / 2;
							midPoint1.z = (v0.z + v1.z) / 2;
							// The loop covers fixed indices 0 through 11, so pointList1 needs at
							// least twelve points.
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
								iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint1, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}
						}

						// process [v2, v3] arc
						List<Point3d> pointList2 = surface.getPointList2();
						if (!Util.containsNaN(pointList2)) {
							// This is the midpoint of the v2-v3 chord, the edge that arc 2 is
							// attached to.
							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2;
							midPoint2.y = (v2.y + v3.y) / 2;
							midPoint2.z = (v2.z + v3.z) / 2;
							// The loop covers fixed indices 0 through 11, so pointList2 needs at
							// least twelve points.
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
								iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint2, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, midPoint2, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}
						}
					} else if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {
						// both arcs with small radius values: test the quads between the two arcs
						if (!Util.containsNaN(surface.getPointList1())
								&& !Util.containsNaN(surface.getPointList2())) {
							// For each step, point i of the first arc is paired with point
							// size-1-i of the second, because the two arcs are walked in opposite
							// directions. With 12 points in each list, i = 0 uses list1[0],
							// list1[1], list2[10], list2[11], and i = 10 uses list1[10],
							// list1[11], list2[0], list2[1]. revIdx-1 stays at or above zero only
							// while the second list is at least as long as the first.
							int revIdx = surface.getPointList2().size() - 1;
							// When both radii are negative, the surface is the band between the
							// two arcs, tested one quad per segment.
							for (int i = 0; i < surface.getPointList1().size() - 1; i++) {
								Point3d v0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
								Point3d v1 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));
								Point3d v2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx - 1));
								Point3d v3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));

								Util.multiply(v0, matrix);
								Util.multiply(v1, matrix);
								Util.multiply(v2, matrix);
								Util.multiply(v3, matrix);
								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
								// Each band quad is tested on the plane of its first three corners
								// and contained against all four.
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
								// revIdx walks list 2 backward in step with i.
								revIdx--;
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}
						}
					} else if (surface.getArcRadius1() < 0) { // upper arc with small radius value
						// When arc 1 has a negative radius, it is filled from the corners of the
						// opposite edge, v2 and v3.
						Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
						Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						// By default, points 0 to 5 fan to v3 and points 6 to 11 fan to v2.
						Point3d referencePt1 = v3;
						Point3d referencePt2 = v2;

						Point3d firstPt = null;
						Point3d lastPt = null;
						try {
							firstPt = Util.convertToDrawingUnit(surface.getPointList1().get(0));
							lastPt = Util.convertToDrawingUnit(surface.getPointList1().get(11));

							// Swap the pairing when the arc's last point (index 11) is nearer v3
							// than its first point. After the swap, the first half of the arc
							// (points 0 to 5) fans to the corner on the same side as its start.
							// Any exception in this block, such as a list shorter than 12 points,
							// is swallowed and the default pairing is kept.
							if (lastPt.distance(v3) < firstPt.distance(v3)) {
								referencePt1 = v2;
								referencePt2 = v3;
							}
						} catch (Exception exc) {
						}

						// process [v0, v1] arc -> division into 2 sections
						List<Point3d> pointList1 = surface.getPointList1();
						if (!Util.containsNaN(pointList1)) {
							// Segments 0-1 through 4-5 fan to referencePt1.
							for (int i = 0; i < 5; i++) {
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
								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt1, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, referencePt1, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}

							// Segments 6-7 through 10-11 fan to referencePt2. Segment 5-6 is
							// covered by the quad below.
							for (int i = 6; i < 11; i++) {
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
								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt2, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, referencePt2, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}

							// The triangle fans stop at points 5 and 6, so the strip between those
							// two points is covered here. This quad has corners referencePt1, p5,
							// p6 and referencePt2, listed around its outline. With 12 arc points
							// the arc is covered by 5 triangles, 5 triangles and this quad, which
							// makes 11 segments in all.
							Point3d qPoint1 = Util.convertToDrawingUnit(pointList1.get(5));
							Util.multiply(qPoint1, matrix);
							Point3d qPoint2 = Util.convertToDrawingUnit(pointList1.get(6));
							Util.multiply(qPoint2, matrix);
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, referencePt1, qPoint1, qPoint2);
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, referencePt1, qPoint1, qPoint2, referencePt2,
											0.04)) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break objLoop; // get out of the loop near the Start!
									}
								}

							}
						}

						// process [v2, v3] arc
						List<Point3d> pointList2 = surface.getPointList2();
						// Arc 2 keeps the usual fill from its chord midpoint.
						if (!Util.containsNaN(pointList2)) {
							Point3d midPoint2 = new Point3d();
							midPoint2.x = (v2.x + v3.x) / 2;
							midPoint2.y = (v2.y + v3.y) / 2;
							midPoint2.z = (v2.z + v3.z) / 2;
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
								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint2, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, midPoint2, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}
						}
					} else if (surface.getArcRadius2() < 0) { // lower arc with small radius value
						// This mirrors the branch above: arc 2 has the negative radius and is
						// filled from v0 and v1.
						Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
						Point3d v1 = Util.convertToDrawingUnit(surface.getV1());

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						// By default, points 0 to 5 of list 2 fan to v0 and points 6 to 11 fan to
						// v1.
						Point3d referencePt1 = v0;
						Point3d referencePt2 = v1;

						Point3d firstPt = null;
						Point3d lastPt = null;
						try {
							firstPt = Util.convertToDrawingUnit(surface.getPointList2().get(0));
							lastPt = Util.convertToDrawingUnit(surface.getPointList2().get(11));

							// The pairing is swapped when the last point of list 2 is nearer v0
							// than its first point. An exception keeps the default pairing.
							if (lastPt.distance(v0) < firstPt.distance(v0)) {
								referencePt1 = v1;
								referencePt2 = v0;
							}
						} catch (Exception exc) {
						}

						// process [v2, v3] arc -> division into 2 sections
						List<Point3d> pointList2 = surface.getPointList2();
						if (!Util.containsNaN(pointList2)) {
							// Segments 0-1 through 4-5 of list 2 fan to referencePt1.
							for (int i = 0; i < 5; i++) {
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
								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt1, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, referencePt1, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}

							// Segments 6-7 through 10-11 of list 2 fan to referencePt2.
							for (int i = 6; i < 11; i++) {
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
								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt2, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, referencePt2, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}

							// The corners run referencePt1, referencePt2, p6, p5. Because
							// referencePt1 is tied to points 0 to 5 and referencePt2 to points 6
							// to 11, this order follows the outline. Swapping p5 and p6 would make
							// the quad cross over itself.
							Point3d qPoint1 = Util.convertToDrawingUnit(pointList2.get(6));
							Util.multiply(qPoint1, matrix);
							Point3d qPoint2 = Util.convertToDrawingUnit(pointList2.get(5));
							Util.multiply(qPoint2, matrix);
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, referencePt1, referencePt2, qPoint1);
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, referencePt1, referencePt2, qPoint1, qPoint2, 0.04)) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break objLoop; // get out of the loop near the Start!
									}
								}

							}
						}

						// process [v0, v1] arc
						List<Point3d> pointList1 = surface.getPointList1();
						// Arc 1 keeps the usual fill from the midpoint of the v0-v1 chord.
						if (!Util.containsNaN(pointList1)) {
							Point3d midPoint1 = new Point3d();
							midPoint1.x = (v0.x + v1.x) / 2;
							midPoint1.y = (v0.y + v1.y) / 2;
							midPoint1.z = (v0.z + v1.z) / 2;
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
								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint1, point2);
								if (iPoint != null && // actual point of intersection is inside triangle ABC
										Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.04)) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));
										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break; // get out of the inner loop
										}
									}

								}
							}
							if (inTheWay) { // get out of the outer loop near the Start
								break objLoop;
							}
						}
					}
				} else if (sf instanceof QuadObjSurface) {
					// An object quad is tested on the plane of v0, v1 and v2 and contained against
					// all four corners.
					QuadObjSurface surface = (QuadObjSurface) sf;
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

					TransformGroup tG = surfaceMap.get(surface.getID());

					// the surface's location in the space of the app Canvas3D
					Transform3D transform = new Transform3D();
					tG.getTransform(transform);
					Matrix4d matrix = new Matrix4d();
					transform.get(matrix);

					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					Util.multiply(v3, matrix);

					Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
					if (iPoint != null && // actual point of intersection is inside the quad
							Util.pointInPolygon(iPoint, v0, v1, v2, v3, 0.04)) {
						boolean process = true;
						// check if the iPoint point is between the speaker and the floor point
						if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
							if (iPoint.z < floorPt.z) { // below the z of floorPt as well
								process = false; // then iPoint must not be between speaker and floorPt
							}
						}
						if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
							if (iPoint.z > floorPt.z) { // above the z of floorPt as well
								process = false; // then iPoint must not be between speaker and floorPt
							}
						}
						if (process) { // if iPoint meets the criteria above so far
										// then test the angle between the ray and the intersection-speaker vector
							Vector3d iVector = new Vector3d();
							iVector.x = iPoint.x - speakerPt.x;
							iVector.y = iPoint.y - speakerPt.y;
							iVector.z = iPoint.z - speakerPt.z;
							double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

							if (angle < 90) { // the iPoint is in between the speaker and the floor point!
								inTheWay = true;
								break objLoop; // get out of the loop near the Start!
							}
						}

					}
				}
			}
		}

		// check all floors -- after the intersection with the object were tested
		if (!inTheWay) {
			// Floors are tested only when no object already blocks the ray.
			Iterator itFlr = DesignRoomFloorPanel.floorMap.entrySet().iterator(); // Floor map iterator
			floorLoop:
			// named floorLoop
			while (itFlr.hasNext()) {
				Map.Entry entry = (Map.Entry) itFlr.next(); // Floor map entry
				String floorName = (String) entry.getKey(); // floor name
				Floor floor = (Floor) entry.getValue(); // floor

				// DesignCanvas.surfaceTGMap must hold an entry under every floor name in floorMap.
				Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
				List<Surface> surfaceList = floor.getSurfaceList();

				for (Surface sf : surfaceList) {
					if (!sf.isActivated()) {
						continue;
					}

					if (sf instanceof CircleSurface) {
						CircleSurface surface = (CircleSurface) sf;
						TransformGroup tG = surfaceMap.get(surface.getID());

						// the surface's location in the space of the app Canvas3D
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						// the circle will be divided into triangles and the
						// triangles tested for intersection
						for (int i = 1; i < surface.getPointList().size() - 1; i++) {
							// Each triangle joins the center to two neighbouring perimeter points,
							// i+1 and i.
							Point3d v0 = Util.convertToDrawingUnit(surface.getPointList().get(i + 1));
							Point3d v1 = Util.convertToDrawingUnit(surface.getCenter());
							Point3d v2 = Util.convertToDrawingUnit(surface.getPointList().get(i));
							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, v0, v1, v2);
							// This containment test checks the hit against the whole transformed
							// circle outline, not against this one fan triangle. Floor surfaces
							// also ignore hits within epsilon of floorPt, because floorPt lies on
							// a floor surface itself and would otherwise block its own line of
							// sight. Example: with epsilon 0.01, a hit 0.005 away is ignored,
							// while one 0.02 away is kept. Object surfaces have no such exclusion.
							if (iPoint != null && // actual point of intersection is inside the circle
									Util.pointInCircleSurfaceBase(iPoint, surface.getPointList(), matrix, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break floorLoop; // get out of the loop near the floorLoop label
									}
								}

							}
						}

					} else if (sf instanceof RevolveSurface) {
						RevolveSurface surface = (RevolveSurface) sf;
						TransformGroup tG = surfaceMap.get(surface.getID());

						// the surface's location in the space of the app Canvas3D
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						// The micro surfaces of every revolve ring are flattened into one list and
						// tested as quads.
						List<MicroSurface> msList = new ArrayList<>();
						for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
							msList.addAll(revMS.getSurfaceList());
						}
						for (int i = 0; i < msList.size(); i++) {
							MicroSurface ms = msList.get(i);
							Point3d fv0 = Util.convertToDrawingUnit(ms.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(ms.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(ms.getFV2());
							Point3d fv3 = Util.convertToDrawingUnit(ms.getFV3());

							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv2);
							// The plane comes from fv0, fv1 and fv2, and the hit is checked
							// against all four corners and kept only if it lies farther than
							// epsilon from floorPt.
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break floorLoop; // get out of the loop near the floorLoop label
									}
								}

							}
						}
					} else if (sf instanceof ExtrudeSurface) {
						ExtrudeSurface surface = (ExtrudeSurface) sf;
						TransformGroup tG = surfaceMap.get(surface.getID());

						// the surface's location in the space of the app Canvas3D
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						// Extruded faces are tested one micro quad at a time, using the same plane
						// and containment rule as the revolve surfaces.
						for (int i = 0; i < surface.getSurfaceList().size(); i++) {
							MicroSurface ms = surface.getSurfaceList().get(i);
							Point3d fv0 = Util.convertToDrawingUnit(ms.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(ms.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(ms.getFV2());
							Point3d fv3 = Util.convertToDrawingUnit(ms.getFV3());

							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv2);
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break floorLoop; // get out of the loop near the floorLoop label
									}
								}

							}
						}
					} else if (sf instanceof QuadSurface) {
						QuadSurface surface = (QuadSurface) sf;
						Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
						Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
						Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());

						TransformGroup tG = surfaceMap.get(surface.getID());

						// the surface's location in the space of the app Canvas3D
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);
						Util.multiply(fv3, matrix);

						// The corners of a floor quad may not all lie in one plane. For that
						// reason the ray is tested against the plane of each of the four corner
						// triples: (0,1,2) here, then (1,2,3), (0,1,3) and (0,2,3). Each hit is
						// still checked against the full four-corner outline.
						Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv2);
						if (iPoint != null && // actual point of intersection is inside the quad
								Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
								&& iPoint.distance(floorPt) > epsilon) {
							boolean process = true;
							// check if the iPoint point is between the speaker and the floor point
							if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
								if (iPoint.z < floorPt.z) { // below the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
								if (iPoint.z > floorPt.z) { // above the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (process) { // if iPoint meets the criteria above so far
											// then test the angle between the ray and the intersection-speaker vector
								Vector3d iVector = new Vector3d();
								iVector.x = iPoint.x - speakerPt.x;
								iVector.y = iPoint.y - speakerPt.y;
								iVector.z = iPoint.z - speakerPt.z;
								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

								if (angle < 90) { // the iPoint is in between the speaker and the floor point!
									inTheWay = true;
									break floorLoop; // get out of the loop near the floorLoop label
								}
							}

						}

						if (!inTheWay) {

							// This is the second plane, through fv1, fv2 and fv3.
							iPoint = Util.getIntersectionPoint(speakerPt, ray, fv1, fv2, fv3);
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break floorLoop; // get out of the loop near the floorLoop label
									}
								}

							}
						}

						if (!inTheWay) {

							// This is the third plane, through fv0, fv1 and fv3.
							iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv3);
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break floorLoop; // get out of the loop near the floorLoop label
									}
								}

							}
						}

						if (!inTheWay) {
							// This is the fourth plane, through fv0, fv2 and fv3.
							iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv2, fv3);
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break floorLoop; // get out of the loop near the floorLoop label
									}
								}

							}
						}
					} else if (sf instanceof ArcQuadSurface) {
						ArcQuadSurface surface = (ArcQuadSurface) sf;
						// On audience surfaces, arc points are lowered by the seating or standing
						// height before testing. The FV corner getters are used unchanged.
						double zOffset = 0;
						if (surface.isSeating()) { // if item is seating
							zOffset = Audience.seatingHeight;
						} else {
							zOffset = Audience.standingHeight;
						}
						TransformGroup tG = surfaceMap.get(surface.getID());

						// the surface's location in the space of the app Canvas3D
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						// When both radii are non-negative, the body quad is tested first and each
						// arc is then filled from the midpoint of its chord.
						if (!(surface.getArcRadius1() < 0) && !(surface.getArcRadius2() < 0)) {
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
							Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());

							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv2);
							if (iPoint != null && // actual point of intersection is inside the quad
									Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										// This plain break leaves only the floor's surface loop.
										// The inTheWay check after that loop then ends floorLoop.
										break; // get out of the surface loop
									}
								}
							}

							List<Point3d> pointList1 = surface.getPointList1();
							if (!Util.containsNaN(pointList1)) {
								Point3d midPoint1 = new Point3d();
								// The chord midpoint is built from the transformed corners fv0 and
								// fv1, which are not lowered by zOffset. Only the arc points are
								// lowered.
								midPoint1.x = (fv0.x + fv1.x) / 2;
								midPoint1.y = (fv0.y + fv1.y) / 2;
								midPoint1.z = (fv0.z + fv1.z) / 2;
								// The loop covers fixed indices 0 through 11, so each arc list
								// needs at least twelve points.
								for (int i = 0; i < 11; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList1.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList1.get(i).y);
									// Here zOffset is subtracted before conversion to drawing
									// units. The small-radius branches subtract
									// Util.convertToDrawingUnit(zOffset) after conversion instead.
									// Both orders must give the same height for the arcs to line
									// up.
									point1.z = Util.convertToDrawingUnit(pointList1.get(i).z - zOffset);
									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList1.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList1.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList1.get(i + 1).z - zOffset);

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint1, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));

											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}
							}

							List<Point3d> pointList2 = surface.getPointList2();
							if (!Util.containsNaN(pointList2)) {
								Point3d midPoint2 = new Point3d();
								midPoint2.x = (fv2.x + fv3.x) / 2;
								midPoint2.y = (fv2.y + fv3.y) / 2;
								midPoint2.z = (fv2.z + fv3.z) / 2;
								for (int i = 0; i < 11; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList2.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList2.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList2.get(i).z - zOffset);
									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList2.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList2.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList2.get(i + 1).z - zOffset);

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint2, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, midPoint2, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));

											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}
							}
						} else if (surface.getArcRadius1() < 0 && surface.getArcRadius2() < 0) {
							// both arcs with small radius values: test the quads between the two arcs
							if (!Util.containsNaN(surface.getPointList1())
									&& !Util.containsNaN(surface.getPointList2())) {
								// The pairing here is the same reversed one used for objects:
								// point i of list 1 goes with point size-1-i of list 2.
								int revIdx = surface.getPointList2().size() - 1;
								for (int i = 0; i < surface.getPointList1().size() - 1; i++) {
									Point3d fv0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
									Point3d fv1 = Util.convertToDrawingUnit(surface.getPointList1().get(i + 1));
									Point3d fv2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx - 1));
									Point3d fv3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));

									// The band corners come from the arc lists, so they are
									// lowered by the converted zOffset.
									fv0.z -= Util.convertToDrawingUnit(zOffset);
									fv1.z -= Util.convertToDrawingUnit(zOffset);
									fv2.z -= Util.convertToDrawingUnit(zOffset);
									fv3.z -= Util.convertToDrawingUnit(zOffset);

									Util.multiply(fv0, matrix);
									Util.multiply(fv1, matrix);
									Util.multiply(fv2, matrix);
									Util.multiply(fv3, matrix);
									Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv2);
									if (iPoint != null && // actual point of intersection is inside the quad
											Util.pointInPolygon(iPoint, fv0, fv1, fv2, fv3, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
									revIdx--;
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}
							}
						} else if (surface.getArcRadius1() < 0) { // upper arc with small radius value
							Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
							Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());

							Util.multiply(fv2, matrix);
							Util.multiply(fv3, matrix);
							// By default, points 0 to 5 fan to fv3 and points 6 to 11 fan to fv2.
							Point3d referencePt1 = fv3;
							Point3d referencePt2 = fv2;

							// The floor variant builds its arc lists ahead of time, already in
							// canvas space: each point is converted, lowered by zOffset and
							// transformed. If an exception occurs partway, the list keeps only the
							// points added up to that point.
							List<Point3d> pointList1 = new ArrayList<>();
							try {
								for (int i = 0; i < surface.getPointList1().size(); i++) {
									Point3d point = Util
											.convertToDrawingUnit(surface.getPointList1().get(i));
									point.z -= Util.convertToDrawingUnit(zOffset);
									Util.multiply(point, matrix);
									pointList1.add(point);
								}
							} catch (Exception exc) {
							}

							List<Point3d> pointList2 = new ArrayList<>();
							try {
								for (int i = 0; i < surface.getPointList2().size(); i++) {
									Point3d point = Util
											.convertToDrawingUnit(surface.getPointList2().get(i));
									point.z -= Util.convertToDrawingUnit(zOffset);
									Util.multiply(point, matrix);
									pointList2.add(point);
								}
							} catch (Exception exc) {
							}

							Point3d firstPt = null;
							Point3d lastPt = null;
							try {
								// Unlike the object variant, both points here are already
								// transformed, so the distances to fv3 are measured in the same
								// space as fv3.
								firstPt = pointList1.get(0);
								lastPt = pointList1.get(11);
								if (lastPt.distance(fv3) < firstPt.distance(fv3)) {
									referencePt1 = fv2;
									referencePt2 = fv3;
								}
							} catch (Exception exc) {
							}

							// process [fv0, fv1] arc -> division into 2 sections
							if (!Util.containsNaN(pointList1)) {
								// Segments 0-1 through 4-5 fan to referencePt1. The points are
								// already in canvas space.
								for (int i = 0; i < 5; i++) {
									Point3d point1 = pointList1.get(i);
									Point3d point2 = pointList1.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt1, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, referencePt1, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}

								// Segments 6-7 through 10-11 fan to referencePt2.
								for (int i = 6; i < 11; i++) {
									Point3d point1 = pointList1.get(i);
									Point3d point2 = pointList1.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt2, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, referencePt2, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}

								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}

								// This quad closes segment 5-6, with its corners listed around the
								// outline.
								Point3d p1 = referencePt1;
								Point3d p2 = pointList1.get(5);
								Point3d p3 = pointList1.get(6);
								Point3d p4 = referencePt2;

								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, p1, p2, p3);
								if (iPoint != null && Util.pointInPolygon(iPoint, p1, p2, p3, p4, 0.04)
										&& iPoint.distance(floorPt) > epsilon) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
													// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math
												.abs(Math.toDegrees(ray.angle(iVector)));

										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break floorLoop; // get out of the floor loop
										}
									}

								}
							}

							// process [fv2, fv3] arc
							if (!Util.containsNaN(pointList2)) {
								// The midpoint uses transformed corners that are not lowered,
								// while the list 2 points it joins are lowered.
								Point3d midPoint2 = new Point3d();
								midPoint2.x = (fv2.x + fv3.x) / 2;
								midPoint2.y = (fv2.y + fv3.y) / 2;
								midPoint2.z = (fv2.z + fv3.z) / 2;
								for (int i = 0; i < 11; i++) {
									Point3d point1 = pointList2.get(i);
									Point3d point2 = pointList2.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint2, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, midPoint2, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));

											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}
							}
						} else if (surface.getArcRadius2() < 0) { // lower arc with small radius value
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());

							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							// By default, points 0 to 5 of list 2 fan to fv0 and points 6 to 11
							// fan to fv1.
							Point3d referencePt1 = fv0;
							Point3d referencePt2 = fv1;

							List<Point3d> pointList1 = new ArrayList<>();
							try {
								for (int i = 0; i < surface.getPointList1().size(); i++) {
									Point3d point = Util
											.convertToDrawingUnit(surface.getPointList1().get(i));
									point.z -= Util.convertToDrawingUnit(zOffset);
									Util.multiply(point, matrix);
									pointList1.add(point);
								}
							} catch (Exception exc) {
							}

							List<Point3d> pointList2 = new ArrayList<>();
							try {
								for (int i = 0; i < surface.getPointList2().size(); i++) {
									Point3d point = Util
											.convertToDrawingUnit(surface.getPointList2().get(i));
									point.z -= Util.convertToDrawingUnit(zOffset);
									Util.multiply(point, matrix);
									pointList2.add(point);
								}
							} catch (Exception exc) {
							}

							Point3d firstPt = null;
							Point3d lastPt = null;
							try {
								firstPt = pointList2.get(0);
								lastPt = pointList2.get(11);
								// The pairing is swapped when the last point of list 2 is nearer
								// fv0 than its first point. Both values are already in canvas
								// space.
								if (lastPt.distance(fv0) < firstPt.distance(fv0)) {
									referencePt1 = fv1;
									referencePt2 = fv0;
								}
							} catch (Exception exc) {
							}

							// process [fv2, fv3] arc -> division into 2 sections
							if (!Util.containsNaN(pointList2)) {
								for (int i = 0; i < 5; i++) {
									Point3d point1 = pointList2.get(i);
									Point3d point2 = pointList2.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt1, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, referencePt1, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}

								for (int i = 6; i < 11; i++) {
									Point3d point1 = pointList2.get(i);
									Point3d point2 = pointList2.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, referencePt2, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, referencePt2, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}

								// The corners are ordered around the outline: referencePt1,
								// referencePt2, then point 6, then point 5.
								Point3d p1 = referencePt1;
								Point3d p2 = referencePt2;
								Point3d p3 = pointList2.get(6);
								Point3d p4 = pointList2.get(5);

								Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, p1, p2, p3);
								if (iPoint != null && Util.pointInPolygon(iPoint, p1, p2, p3, p4, 0.04)
										&& iPoint.distance(floorPt) > epsilon) {
									boolean process = true;
									// check if the iPoint point is between the speaker and the floor point
									if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
										if (iPoint.z < floorPt.z) { // below the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
										if (iPoint.z > floorPt.z) { // above the z of floorPt as well
											process = false; // then iPoint must not be between speaker and floorPt
										}
									}
									if (process) { // if iPoint meets the criteria above so far
													// then test the angle between the ray and the intersection-speaker vector
										Vector3d iVector = new Vector3d();
										iVector.x = iPoint.x - speakerPt.x;
										iVector.y = iPoint.y - speakerPt.y;
										iVector.z = iPoint.z - speakerPt.z;
										double angle = Math
												.abs(Math.toDegrees(ray.angle(iVector)));

										if (angle < 90) { // the iPoint is in between the speaker and the floor point!
											inTheWay = true;
											break floorLoop; // get out of the floor loop
										}
									}

								}
							}

							// process [fv0, fv1] arc
							if (!Util.containsNaN(pointList1)) {
								// Arc 1 keeps the usual fill from the midpoint of the fv0-fv1
								// chord.
								Point3d midPoint1 = new Point3d();
								midPoint1.x = (fv0.x + fv1.x) / 2;
								midPoint1.y = (fv0.y + fv1.y) / 2;
								midPoint1.z = (fv0.z + fv1.z) / 2;
								for (int i = 0; i < 11; i++) {
									Point3d point1 = pointList1.get(i);
									Point3d point2 = pointList1.get(i + 1);

									Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint1, point2);
									if (iPoint != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint, point1, midPoint1, point2, 0.04)
											&& iPoint.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint.x - speakerPt.x;
											iVector.y = iPoint.y - speakerPt.y;
											iVector.z = iPoint.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}
							}
						}
					} else if (sf instanceof ArcTriSurface) {
						ArcTriSurface surface = (ArcTriSurface) sf;

						TransformGroup tG = surfaceMap.get(surface.getID());

						// the surface's location in the space of the app Canvas3D
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						// This uses the same seating or standing offset as ArcQuadSurface. It
						// applies only to the arc points of this triangle.
						double zOffset = 0;
						if (surface.isSeating()) { // if item is seating
							zOffset = Audience.seatingHeight;
						} else {
							zOffset = Audience.standingHeight;
						}

						// When the radius is non-negative (or NaN), the body triangle is tested
						// first and the arc is then filled from the midpoint of fv1 and fv2.
						if (!(surface.getArcRadius() < 0)) {
							Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
							Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
							Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());

							Util.multiply(fv0, matrix);
							Util.multiply(fv1, matrix);
							Util.multiply(fv2, matrix);
							Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv2);
							if (iPoint != null && // actual point of intersection is inside triangle ABC
									Util.pointInPolygon(iPoint, fv0, fv1, fv2, 0.04)
									&& iPoint.distance(floorPt) > epsilon) {
								boolean process = true;
								// check if the iPoint point is between the speaker and the floor point
								if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
									if (iPoint.z < floorPt.z) { // below the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
									if (iPoint.z > floorPt.z) { // above the z of floorPt as well
										process = false; // then iPoint must not be between speaker and floorPt
									}
								}
								if (process) { // if iPoint meets the criteria above so far
												// then test the angle between the ray and the intersection-speaker vector
									Vector3d iVector = new Vector3d();
									iVector.x = iPoint.x - speakerPt.x;
									iVector.y = iPoint.y - speakerPt.y;
									iVector.z = iPoint.z - speakerPt.z;
									double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

									if (angle < 90) { // the iPoint is in between the speaker and the floor point!
										inTheWay = true;
										break floorLoop; // get out of the floor loop
									}
								}
							}

							// process [fv1, fv2] arc
							List<Point3d> pointList = surface.getPointList();
							if (!Util.containsNaN(pointList)) {
								Point3d midPoint = new Point3d();
								midPoint.x = (fv1.x + fv2.x) / 2;
								midPoint.y = (fv1.y + fv2.y) / 2;
								midPoint.z = (fv1.z + fv2.z) / 2;
								// This loop is bounded by the list size, so it needs no fixed
								// point count.
								for (int i = 0; i < pointList.size() - 1; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z - zOffset);
									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z - zOffset);

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									Point3d iPoint2 = Util.getIntersectionPoint(speakerPt, ray, point1, midPoint,
											point2);
									if (iPoint2 != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint2, point1, midPoint, point2, 0.04)
											&& iPoint2.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint2.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint2.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint2.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint2.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint2.x - speakerPt.x;
											iVector.y = iPoint2.y - speakerPt.y;
											iVector.z = iPoint2.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}

								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}
							}
						} else { // small radius: triangles between fv0 and the arc points
							// When the radius is negative, the arc is filled by a fan from the
							// transformed fv0.
							List<Point3d> pointList = surface.getPointList();
							if (!Util.containsNaN(pointList)) {
								Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
								Util.multiply(fv0, matrix);
								for (int i = 0; i < pointList.size() - 1; i++) {
									Point3d point1 = new Point3d();
									point1.x = Util.convertToDrawingUnit(pointList.get(i).x);
									point1.y = Util.convertToDrawingUnit(pointList.get(i).y);
									point1.z = Util.convertToDrawingUnit(pointList.get(i).z - zOffset);
									Point3d point2 = new Point3d();
									point2.x = Util.convertToDrawingUnit(pointList.get(i + 1).x);
									point2.y = Util.convertToDrawingUnit(pointList.get(i + 1).y);
									point2.z = Util.convertToDrawingUnit(pointList.get(i + 1).z - zOffset);

									Util.multiply(point1, matrix);
									Util.multiply(point2, matrix);
									Point3d iPoint2 = Util.getIntersectionPoint(speakerPt, ray, point1, fv0, point2);
									if (iPoint2 != null && // actual point of intersection is inside triangle ABC
											Util.pointInPolygon(iPoint2, point1, fv0, point2, 0.04)
											&& iPoint2.distance(floorPt) > epsilon) {
										boolean process = true;
										// check if the iPoint point is between the speaker and the floor point
										if (iPoint2.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
											if (iPoint2.z < floorPt.z) { // below the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (iPoint2.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
											if (iPoint2.z > floorPt.z) { // above the z of floorPt as well
												process = false; // then iPoint must not be between speaker and floorPt
											}
										}
										if (process) { // if iPoint meets the criteria above so far
														// then test the angle between the ray and the intersection-speaker vector
											Vector3d iVector = new Vector3d();
											iVector.x = iPoint2.x - speakerPt.x;
											iVector.y = iPoint2.y - speakerPt.y;
											iVector.z = iPoint2.z - speakerPt.z;
											double angle = Math
													.abs(Math.toDegrees(ray.angle(iVector)));
											if (angle < 90) { // the iPoint is in between the speaker and the floor point!
												inTheWay = true;
												break; // get out of the inner loop
											}
										}

									}
								}
								if (inTheWay) { // get out of the outer loop
									break floorLoop;
								}
							}
						}

					} else if (sf instanceof TriSurface) {
						// A floor triangle uses the same plane, containment and epsilon tests as
						// the other floor surfaces.
						TriSurface surface = (TriSurface) sf;
						Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
						Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
						Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());

						TransformGroup tG = surfaceMap.get(surface.getID());

						// the surface's location in the space of the app Canvas3D
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						Util.multiply(fv0, matrix);
						Util.multiply(fv1, matrix);
						Util.multiply(fv2, matrix);

						Point3d iPoint = Util.getIntersectionPoint(speakerPt, ray, fv0, fv1, fv2);
						if (iPoint != null && // actual point of intersection is inside triangle ABC
								Util.pointInPolygon(iPoint, fv0, fv1, fv2, 0.04)
								&& iPoint.distance(floorPt) > epsilon) {
							boolean process = true;
							// check if the iPoint point is between the speaker and the floor point
							if (iPoint.z <= speakerPt.z) { // if Z-coord of intersection point is below the Z-coord of speaker
								if (iPoint.z < floorPt.z) { // below the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (iPoint.z >= speakerPt.z) { // if Z-coord of intersection point is above or equal the Z-coord of speaker
								if (iPoint.z > floorPt.z) { // above the z of floorPt as well
									process = false; // then iPoint must not be between speaker and floorPt
								}
							}
							if (process) { // if iPoint meets the criteria above so far
											// then test the angle between the ray and the intersection-speaker vector
								Vector3d iVector = new Vector3d();
								iVector.x = iPoint.x - speakerPt.x;
								iVector.y = iPoint.y - speakerPt.y;
								iVector.z = iPoint.z - speakerPt.z;
								double angle = Math.abs(Math.toDegrees(ray.angle(iVector)));

								if (angle < 90) { // the iPoint is in between the speaker and the floor point!
									inTheWay = true;
									break floorLoop; // get out of the floor loop
								}
							}

						}
					}
				}
				// This catches breaks that leave only the surface loop, such as the one in the
				// ArcQuadSurface branch, so that no further floors are tested once a blocker is
				// found.
				if (inTheWay) {
					break floorLoop;
				}
			}
		}
		// true means the line of sight is blocked; false means every tested surface was clear.
		return inTheWay; // return TRUE if an object or a floor is in between
							// (true = "no line of sight" between two points)
	}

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
		double k = AcousticData.getK().get(freqIdx);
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
						AcousticData.getfTiersOctaveMap().get((Object) freqIdx));
				double hval = (boxSpec.getMeterPressure()
						* SimulationUtil.getPointVerticalDirectivity(boxSpec, directivityParameter.getPhi(), freqIdx));
				h.setReal(hval);

				h.setReal(h.getReal() / directivityParameter.getR());
				// The factor is exp(alpha*R), so it shrinks with distance only when the air-loss
				// value from AcousticData is negative.
				h.setReal(h.getReal() * Math.exp(AcousticData.getAlphaAirLoss().get((Object) freqIdx)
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
							AcousticData.getfTiersOctaveMap().get((Object) freqIdx));
					if (boxSpec.isCurved()) {
						double val = attenuationPressure * boxSpec.getMeterPressure()
								* Util.getCurvedWavefrontDirectivityCoef(boxSpec,
										boxSpec.getVerticalDirectivityArgMap().get((Object) freqIdx),
										directivityParameter.getPhi());
						h.setReal(val);
					} else {
						double U = boxSpec.getVerticalDirectivityArgMap().get((Object) freqIdx)
								* Math.sin(directivityParameter.getPhi());
						// sin(U)/U tends to 1 as U goes to 0
						double val = attenuationPressure * boxSpec.getMeterPressure() * (U == 0.0 ? 1.0 : Math.sin(U) / U);

						h.setReal(val);
					}
					h.setReal(h.getReal() / directivityParameter.getR());
					h.setReal(h.getReal() * Math.exp(AcousticData.getAlphaAirLoss().get((Object) freqIdx)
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
							AcousticData.getfTiersOctaveMap().get((Object) freqIdx));
					if (boxSpec.isCurved()) {
						double val = attenuationPressure * boxSpec.getMeterPressure()
								* Util.getCurvedWavefrontDirectivityCoef(boxSpec,
										boxSpec.getVerticalDirectivityArgMap().get((Object) freqIdx),
										directivityParameter.getPhi());
						h.setReal(val);
					} else {
						double U = boxSpec.getVerticalDirectivityArgMap().get((Object) freqIdx)
								* Math.sin(directivityParameter.getPhi());
						// sin(U)/U tends to 1 as U goes to 0
						double val = attenuationPressure * boxSpec.getMeterPressure() * (U == 0.0 ? 1.0 : Math.sin(U) / U);

						h.setReal(val);
					}
					h.setReal(h.getReal() / directivityParameter.getR());
					h.setReal(h.getReal() * Math.exp(AcousticData.getAlphaAirLoss().get((Object) freqIdx)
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
