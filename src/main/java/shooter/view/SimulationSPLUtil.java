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
		if (splDetachNode != null) {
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
		Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0d);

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
					if (pointList.size() > 1500) {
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

}
