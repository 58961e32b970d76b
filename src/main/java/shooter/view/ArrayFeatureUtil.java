/*
 * Computes the axis-aligned bounds of one surface along a single axis (X, Y or Z) and leaves the
 * result in the shared static points min and max. Each compute method first resets all six
 * components of both points to int-range sentinels, then picks a branch by the runtime type of the
 * surface and folds the chosen coordinate of its corner vertices, arc points or sub-surface
 * corners into min and max. Only the requested axis is updated, so the other two components still
 * hold their sentinels afterwards. Callers read min and max right after the call, because the next
 * compute call overwrites them.
 */
package shooter.view;

import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Point3d;

import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

/**
 * Holds no instance state; every method is static and writes its result into the two shared points
 * below rather than returning it.
 */
public class ArrayFeatureUtil {
	
	/**
	 * Lower bound from the latest compute call; only the component for that call's axis is
	 * meaningful, and the others hold Integer.MAX_VALUE (2147483647.0 once widened to double).
	 */
	public static Point3d min = new Point3d();
	/**
	 * Upper bound from the latest compute call; components for other axes hold Integer.MIN_VALUE
	 * (-2147483648.0) after any call.
	 */
	public static Point3d max = new Point3d();
	
	/**
	 * Z-bounds for ObjSurface, covering only the two block types; any other ObjSurface falls
	 * through every branch and leaves min.z = 2147483647 and max.z = -2147483648, so min.z > max.z
	 * signals that nothing was measured.
	 */
	public static void computeExtremaZ(ObjSurface sf) {
		// The reset must come first: without it, bounds from an earlier call on another surface
		// would leak into this one, since every comparison below only widens the range.
		max.x = Integer.MIN_VALUE;
		max.y = Integer.MIN_VALUE;
		max.z = Integer.MIN_VALUE;
		min.x =  Integer.MAX_VALUE;
		min.y =  Integer.MAX_VALUE;
		min.z =  Integer.MAX_VALUE;
				
		Point3d fv0;
		Point3d fv1;
		Point3d fv2;
		
		// A quad block is measured through its first two sub-surfaces, taken here as base and top;
		// any further entries in its surface list are not read.
		if (sf instanceof QuadBlockObjSurface) {
			QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
			// Needs at least two entries in the surface list, because both index 0 and index 1 are
			// read.
			MicroQuadObjSurface base = surface.getSurfaceList().get(0);
			Point3d fv3;
			fv0 = base.getV0();
			fv1 = base.getV1();
			fv2 = base.getV2();
			fv3 = base.getV3();
	
			if (fv0.z < min.z) min.z = fv0.z;
			if (fv1.z < min.z) min.z = fv1.z;
			if (fv2.z < min.z) min.z = fv2.z;
			if (fv3.z < min.z) min.z = fv3.z;
	
			if (fv0.z > max.z) max.z = fv0.z;
			if (fv1.z > max.z) max.z = fv1.z;
			if (fv2.z > max.z) max.z = fv2.z;
			if (fv3.z > max.z) max.z = fv3.z;
			
			// Folding the top's corners into the same running min/max yields the bounds of both
			// faces together; e.g. base z = 0 and top z = 4 give min.z = 0, max.z = 4.
			MicroQuadObjSurface top = surface.getSurfaceList().get(1);
			fv0 = top.getV0();
			fv1 = top.getV1();
			fv2 = top.getV2();
			fv3 = top.getV3();
	
			if (fv0.z < min.z) min.z = fv0.z;
			if (fv1.z < min.z) min.z = fv1.z;
			if (fv2.z < min.z) min.z = fv2.z;
			if (fv3.z < min.z) min.z = fv3.z;
	
			if (fv0.z > max.z) max.z = fv0.z;
			if (fv1.z > max.z) max.z = fv1.z;
			if (fv2.z > max.z) max.z = fv2.z;
			if (fv3.z > max.z) max.z = fv3.z;
		} else if (sf instanceof TriBlockObjSurface) {
			TriBlockObjSurface surface = (TriBlockObjSurface) sf;
			// The explicit cast throws ClassCastException at run time if entry 0 is not a
			// MicroTriObjSurface.
			MicroTriObjSurface base = (MicroTriObjSurface) surface.getSurfaceList().get(0);
			fv0 = base.getV0();
			fv1 = base.getV1();
			fv2 = base.getV2();
	
			if (fv0.z < min.z) min.z = fv0.z;
			if (fv1.z < min.z) min.z = fv1.z;
			if (fv2.z < min.z) min.z = fv2.z;
	
			if (fv0.z > max.z) max.z = fv0.z;
			if (fv1.z > max.z) max.z = fv1.z;
			if (fv2.z > max.z) max.z = fv2.z;
	
			// Entry 1 must exist and also be a MicroTriObjSurface, or the cast fails.
			MicroTriObjSurface top = (MicroTriObjSurface) surface.getSurfaceList().get(1);
			fv0 = top.getV0();
			fv1 = top.getV1();
			fv2 = top.getV2();
	
			if (fv0.z < min.z) min.z = fv0.z;
			if (fv1.z < min.z) min.z = fv1.z;
			if (fv2.z < min.z) min.z = fv2.z;
	
			if (fv0.z > max.z) max.z = fv0.z;
			if (fv1.z > max.z) max.z = fv1.z;
			if (fv2.z > max.z) max.z = fv2.z;
		}
	}
	
	/**
	 * X-bounds for the ObjSurface family; the branches are tried in order and only the first
	 * matching type contributes points.
	 */
	public static void computeExtremaX(ObjSurface sf) {
		max.x = Integer.MIN_VALUE;
		max.y = Integer.MIN_VALUE;
		max.z = Integer.MIN_VALUE;
		min.x =  Integer.MAX_VALUE;
		min.y =  Integer.MAX_VALUE;
		min.z =  Integer.MAX_VALUE;
				
		Point3d fv0;
		Point3d fv1;
		Point3d fv2;
		
		// Plain quad: only its four corners count. Worked case: corner x values 3, -1, 5, 2 give
		// min.x = -1 and max.x = 5.
		if (sf instanceof QuadObjSurface) {
			QuadObjSurface surface = (QuadObjSurface) sf;
			Point3d fv3;
			fv0 = surface.getV0();
			fv1 = surface.getV1();
			fv2 = surface.getV2();
			fv3 = surface.getV3();
	
			if (fv0.x < min.x) min.x = fv0.x;
			if (fv1.x < min.x) min.x = fv1.x;
			if (fv2.x < min.x) min.x = fv2.x;
			if (fv3.x < min.x) min.x = fv3.x;
	
			if (fv0.x > max.x) max.x = fv0.x;
			if (fv1.x > max.x) max.x = fv1.x;
			if (fv2.x > max.x) max.x = fv2.x;
			if (fv3.x > max.x) max.x = fv3.x;
		} else if (sf instanceof QuadBlockObjSurface) {
			QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
			MicroQuadObjSurface base = surface.getSurfaceList().get(0);
			Point3d fv3;
			fv0 = base.getV0();
			fv1 = base.getV1();
			fv2 = base.getV2();
			fv3 = base.getV3();
	
			if (fv0.x < min.x) min.x = fv0.x;
			if (fv1.x < min.x) min.x = fv1.x;
			if (fv2.x < min.x) min.x = fv2.x;
			if (fv3.x < min.x) min.x = fv3.x;
	
			if (fv0.x > max.x) max.x = fv0.x;
			if (fv1.x > max.x) max.x = fv1.x;
			if (fv2.x > max.x) max.x = fv2.x;
			if (fv3.x > max.x) max.x = fv3.x;
	
			MicroQuadObjSurface top = surface.getSurfaceList().get(1);
			fv0 = top.getV0();
			fv1 = top.getV1();
			fv2 = top.getV2();
			fv3 = top.getV3();
	
			if (fv0.x < min.x) min.x = fv0.x;
			if (fv1.x < min.x) min.x = fv1.x;
			if (fv2.x < min.x) min.x = fv2.x;
			if (fv3.x < min.x) min.x = fv3.x;
	
			if (fv0.x > max.x) max.x = fv0.x;
			if (fv1.x > max.x) max.x = fv1.x;
			if (fv2.x > max.x) max.x = fv2.x;
			if (fv3.x > max.x) max.x = fv3.x;
		} else if (sf instanceof ArcQuadObjSurface) {
			ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
			Point3d fv3;
			fv0 = surface.getV0();
			fv1 = surface.getV1();
			fv2 = surface.getV2();
			fv3 = surface.getV3();
	
			if (fv0.x < min.x) min.x = fv0.x;
			if (fv1.x < min.x) min.x = fv1.x;
			if (fv2.x < min.x) min.x = fv2.x;
			if (fv3.x < min.x) min.x = fv3.x;
	
			if (fv0.x > max.x) max.x = fv0.x;
			if (fv1.x > max.x) max.x = fv1.x;
			if (fv2.x > max.x) max.x = fv2.x;
			if (fv3.x > max.x) max.x = fv3.x;
	
			// An empty point list adds nothing, and the corners alone then fix the bounds.
			List<Point3d> arcPointList1 = surface.getPointList1();
			for (Point3d point : arcPointList1) {
				if (point.x < min.x) min.x = point.x;
				if (point.x > max.x) max.x = point.x;
			}
			
			// The second arc list is folded into the same running bounds as the first.
			List<Point3d> arcPointList2 = surface.getPointList2();
			for (Point3d point : arcPointList2) {
				if (point.x < min.x) min.x = point.x;
				if (point.x > max.x) max.x = point.x;
			}
		}  else if (sf instanceof TriObjSurface) {
			TriObjSurface surface = (TriObjSurface) sf;
			fv0 = surface.getV0();
			fv1 = surface.getV1();
			fv2 = surface.getV2();
	
			if (fv0.x < min.x) min.x = fv0.x;
			if (fv1.x < min.x) min.x = fv1.x;
			if (fv2.x < min.x) min.x = fv2.x;
	
			if (fv0.x > max.x) max.x = fv0.x;
			if (fv1.x > max.x) max.x = fv1.x;
			if (fv2.x > max.x) max.x = fv2.x;	
		} else if (sf instanceof TriBlockObjSurface) {
			TriBlockObjSurface surface = (TriBlockObjSurface) sf;
			MicroTriObjSurface base = (MicroTriObjSurface) surface.getSurfaceList().get(0);
			fv0 = base.getV0();
			fv1 = base.getV1();
			fv2 = base.getV2();
	
			if (fv0.x < min.x) min.x = fv0.x;
			if (fv1.x < min.x) min.x = fv1.x;
			if (fv2.x < min.x) min.x = fv2.x;
	
			if (fv0.x > max.x) max.x = fv0.x;
			if (fv1.x > max.x) max.x = fv1.x;
			if (fv2.x > max.x) max.x = fv2.x;
	
			MicroTriObjSurface top = (MicroTriObjSurface) surface.getSurfaceList().get(1);
			fv0 = top.getV0();
			fv1 = top.getV1();
			fv2 = top.getV2();
	
			if (fv0.x < min.x) min.x = fv0.x;
			if (fv1.x < min.x) min.x = fv1.x;
			if (fv2.x < min.x) min.x = fv2.x;
	
			if (fv0.x > max.x) max.x = fv0.x;
			if (fv1.x > max.x) max.x = fv1.x;
			if (fv2.x > max.x) max.x = fv2.x;
		} else if (sf instanceof ArcTriObjSurface) {
			ArcTriObjSurface surface = (ArcTriObjSurface) sf;
			fv0 = surface.getV0();
			fv1 = surface.getV1();
			fv2 = surface.getV2();
	
			if (fv0.x < min.x) min.x = fv0.x;
			if (fv1.x < min.x) min.x = fv1.x;
			if (fv2.x < min.x) min.x = fv2.x;
	
			if (fv0.x > max.x) max.x = fv0.x;
			if (fv1.x > max.x) max.x = fv1.x;
			if (fv2.x > max.x) max.x = fv2.x;
	
			// Each arc point is tested on both sides, so a single point can set min and max at
			// once.
			List<Point3d> arcPointList = surface.getPointList();
			for (Point3d point : arcPointList) {
				if (point.x < min.x) min.x = point.x;
				if (point.x > max.x) max.x = point.x;
			}
		} else if (sf instanceof PolygonObjSurface) {
			PolygonObjSurface surface = (PolygonObjSurface) sf;
			
			// Indexed loop over all vertices, in list order; order does not change the result.
			List<Point3d> vertices = surface.getVertices();
			for (int i = 0; i < vertices.size(); i++) {
				Point3d v = vertices.get(i);
				if (v.x < min.x) min.x = v.x;
				if (v.x > max.x) max.x = v.x;
			}
		}
	}
	
	/**
	 * X-bounds for the Surface family; Java picks this overload or the ObjSurface one by the
	 * argument's declared type, and this one reads corners through getFV0..getFV3 instead of
	 * getV0..getV3.
	 */
	public static void computeExtremaX(Surface sf) {
		max.x = Integer.MIN_VALUE;
		max.y = Integer.MIN_VALUE;
		max.z = Integer.MIN_VALUE;
		min.x =  Integer.MAX_VALUE;
		min.y =  Integer.MAX_VALUE;
		min.z =  Integer.MAX_VALUE;
				
		Point3d fv0;
		Point3d fv1;
		Point3d fv2;
		
		// Quad surface: four corners only.
		if (sf instanceof QuadSurface) {
			QuadSurface surface = (QuadSurface) sf;
			Point3d fv3;
			fv0 = surface.getFV0();
			fv1 = surface.getFV1();
			fv2 = surface.getFV2();
			fv3 = surface.getFV3();
	
			if (fv0.x < min.x) min.x = fv0.x;
			if (fv1.x < min.x) min.x = fv1.x;
			if (fv2.x < min.x) min.x = fv2.x;
			if (fv3.x < min.x) min.x = fv3.x;
	
			if (fv0.x > max.x) max.x = fv0.x;
			if (fv1.x > max.x) max.x = fv1.x;
			if (fv2.x > max.x) max.x = fv2.x;
			if (fv3.x > max.x) max.x = fv3.x;
		} else if (sf instanceof ArcQuadSurface) {
			ArcQuadSurface surface = (ArcQuadSurface) sf;
			Point3d fv3;
			fv0 = surface.getFV0();
			fv1 = surface.getFV1();
			fv2 = surface.getFV2();
			fv3 = surface.getFV3();
	
			if (fv0.x < min.x) min.x = fv0.x;
			if (fv1.x < min.x) min.x = fv1.x;
			if (fv2.x < min.x) min.x = fv2.x;
			if (fv3.x < min.x) min.x = fv3.x;
	
			if (fv0.x > max.x) max.x = fv0.x;
			if (fv1.x > max.x) max.x = fv1.x;
			if (fv2.x > max.x) max.x = fv2.x;
			if (fv3.x > max.x) max.x = fv3.x;
	
			List<Point3d> arcPointList1 = surface.getPointList1();
			for (Point3d point : arcPointList1) {
				if (point.x < min.x) min.x = point.x;
				if (point.x > max.x) max.x = point.x;
			}
			
			List<Point3d> arcPointList2 = surface.getPointList2();
			for (Point3d point : arcPointList2) {
				if (point.x < min.x) min.x = point.x;
				if (point.x > max.x) max.x = point.x;
			}
		} else if (sf instanceof TriSurface) {
			TriSurface surface = (TriSurface) sf;
			fv0 = surface.getFV0();
			fv1 = surface.getFV1();
			fv2 = surface.getFV2();
	
			if (fv0.x < min.x) min.x = fv0.x;
			if (fv1.x < min.x) min.x = fv1.x;
			if (fv2.x < min.x) min.x = fv2.x;
	
			if (fv0.x > max.x) max.x = fv0.x;
			if (fv1.x > max.x) max.x = fv1.x;
			if (fv2.x > max.x) max.x = fv2.x;	
		} else if (sf instanceof ArcTriSurface) {
			ArcTriSurface surface = (ArcTriSurface) sf;
			fv0 = surface.getFV0();
			fv1 = surface.getFV1();
			fv2 = surface.getFV2();
	
			if (fv0.x < min.x) min.x = fv0.x;
			if (fv1.x < min.x) min.x = fv1.x;
			if (fv2.x < min.x) min.x = fv2.x;
	
			if (fv0.x > max.x) max.x = fv0.x;
			if (fv1.x > max.x) max.x = fv1.x;
			if (fv2.x > max.x) max.x = fv2.x;
	
			List<Point3d> arcPointList = surface.getPointList();
			for (Point3d point : arcPointList) {
				if (point.x < min.x) min.x = point.x;
				if (point.x > max.x) max.x = point.x;
			}
		} else if ((sf instanceof ExtrudeSurface)) {
			ExtrudeSurface surface = (ExtrudeSurface) sf;
			// With an empty surface list the loop never runs and the sentinels remain.
			for (int i = 0; i < surface.getSurfaceList().size(); i++) {
				MicroSurface ms = surface.getSurfaceList().get(i);
				Point3d fv3;
				fv0 = ms.getFV0();
				fv1 = ms.getFV1();
				fv2 = ms.getFV2();
				fv3 = ms.getFV3();
	
				if (fv0.x < min.x) min.x = fv0.x;
				if (fv1.x < min.x) min.x = fv1.x;
				if (fv2.x < min.x) min.x = fv2.x;
				if (fv3.x < min.x) min.x = fv3.x;
	
				if (fv0.x > max.x) max.x = fv0.x;
				if (fv1.x > max.x) max.x = fv1.x;
				if (fv2.x > max.x) max.x = fv2.x;
				if (fv3.x > max.x) max.x = fv3.x;
			}
		} else if ((sf instanceof RevolveSurface)) {
			RevolveSurface surface = (RevolveSurface) sf;
	    	// The slices' lists are first copied into one temporary list so a single loop can scan
	    	// them; the surface's own lists are not changed.
	    	List<MicroSurface> msList = new ArrayList<MicroSurface>();
	    	
	    	for (RevolveMicroSurface revMS : surface.getRevSurfaceList())
	    		msList.addAll(revMS.getSurfaceList());
	
			// Same four-corner fold as the extrude branch; e.g. two micro-surfaces with x spans
			// [0, 2] and [1, 6] give min.x = 0, max.x = 6.
			for (int i = 0; i < msList.size(); i++) {
				MicroSurface ms = msList.get(i);
				Point3d fv3;
				fv0 = ms.getFV0();
				fv1 = ms.getFV1();
				fv2 = ms.getFV2();
				fv3 = ms.getFV3();
	
				if (fv0.x < min.x) min.x = fv0.x;
				if (fv1.x < min.x) min.x = fv1.x;
				if (fv2.x < min.x) min.x = fv2.x;
				if (fv3.x < min.x) min.x = fv3.x;
	
				if (fv0.x > max.x) max.x = fv0.x;
				if (fv1.x > max.x) max.x = fv1.x;
				if (fv2.x > max.x) max.x = fv2.x;
				if (fv3.x > max.x) max.x = fv3.x;
			}
		} else if ((sf instanceof CircleSurface)) {
			CircleSurface surface = (CircleSurface) sf;
	
			// An empty point list leaves the sentinels in place.
			List<Point3d> arcPointList = surface.getPointList();
			for (Point3d point : arcPointList) {
				if (point.x < min.x) min.x = point.x;
				if (point.x > max.x) max.x = point.x;
			}
		} 
	}
	
	/**
	 * Y-counterpart of the ObjSurface X method, with the same branches in the same order,
	 * comparing .y instead of .x.
	 */
	public static void computeExtremaY(ObjSurface sf) {
		max.x = Integer.MIN_VALUE;
		max.y = Integer.MIN_VALUE;
		max.z = Integer.MIN_VALUE;
		min.x =  Integer.MAX_VALUE;
		min.y =  Integer.MAX_VALUE;
		min.z =  Integer.MAX_VALUE;
				
		Point3d fv0;
		Point3d fv1;
		Point3d fv2;
		
		// Quad: four corners; e.g. y values 1, 1, 4, 4 give min.y = 1, max.y = 4.
		if (sf instanceof QuadObjSurface) {
			QuadObjSurface surface = (QuadObjSurface) sf;
			Point3d fv3;
			fv0 = surface.getV0();
			fv1 = surface.getV1();
			fv2 = surface.getV2();
			fv3 = surface.getV3();
	
			if (fv0.y < min.y) min.y = fv0.y;
			if (fv1.y < min.y) min.y = fv1.y;
			if (fv2.y < min.y) min.y = fv2.y;
			if (fv3.y < min.y) min.y = fv3.y;
	
			if (fv0.y > max.y) max.y = fv0.y;
			if (fv1.y > max.y) max.y = fv1.y;
			if (fv2.y > max.y) max.y = fv2.y;
			if (fv3.y > max.y) max.y = fv3.y;
		} else if (sf instanceof QuadBlockObjSurface) {
			QuadBlockObjSurface surface = (QuadBlockObjSurface) sf;
			MicroQuadObjSurface base = surface.getSurfaceList().get(0);
			Point3d fv3;
			fv0 = base.getV0();
			fv1 = base.getV1();
			fv2 = base.getV2();
			fv3 = base.getV3();
	
			if (fv0.y < min.y) min.y = fv0.y;
			if (fv1.y < min.y) min.y = fv1.y;
			if (fv2.y < min.y) min.y = fv2.y;
			if (fv3.y < min.y) min.y = fv3.y;
	
			if (fv0.y > max.y) max.y = fv0.y;
			if (fv1.y > max.y) max.y = fv1.y;
			if (fv2.y > max.y) max.y = fv2.y;
			if (fv3.y > max.y) max.y = fv3.y;
	
			MicroQuadObjSurface top = surface.getSurfaceList().get(1);
			fv0 = top.getV0();
			fv1 = top.getV1();
			fv2 = top.getV2();
			fv3 = top.getV3();
	
			if (fv0.y < min.y) min.y = fv0.y;
			if (fv1.y < min.y) min.y = fv1.y;
			if (fv2.y < min.y) min.y = fv2.y;
			if (fv3.y < min.y) min.y = fv3.y;
	
			if (fv0.y > max.y) max.y = fv0.y;
			if (fv1.y > max.y) max.y = fv1.y;
			if (fv2.y > max.y) max.y = fv2.y;
			if (fv3.y > max.y) max.y = fv3.y;		
		} else if (sf instanceof ArcQuadObjSurface) {
			ArcQuadObjSurface surface = (ArcQuadObjSurface) sf;
			Point3d fv3;
			fv0 = surface.getV0();
			fv1 = surface.getV1();
			fv2 = surface.getV2();
			fv3 = surface.getV3();
	
			if (fv0.y < min.y) min.y = fv0.y;
			if (fv1.y < min.y) min.y = fv1.y;
			if (fv2.y < min.y) min.y = fv2.y;
			if (fv3.y < min.y) min.y = fv3.y;
	
			if (fv0.y > max.y) max.y = fv0.y;
			if (fv1.y > max.y) max.y = fv1.y;
			if (fv2.y > max.y) max.y = fv2.y;
			if (fv3.y > max.y) max.y = fv3.y;
	
			List<Point3d> arcPointList1 = surface.getPointList1();
			for (Point3d point : arcPointList1) {
				if (point.y < min.y) min.y = point.y;
				if (point.y > max.y) max.y = point.y;
			}
			
			List<Point3d> arcPointList2 = surface.getPointList2();
			for (Point3d point : arcPointList2) {
				if (point.y < min.y) min.y = point.y;
				if (point.y > max.y) max.y = point.y;
			}
		}  else if (sf instanceof TriObjSurface) {
			TriObjSurface surface = (TriObjSurface) sf;
			fv0 = surface.getV0();
			fv1 = surface.getV1();
			fv2 = surface.getV2();
	
			if (fv0.y < min.y) min.y = fv0.y;
			if (fv1.y < min.y) min.y = fv1.y;
			if (fv2.y < min.y) min.y = fv2.y;
	
			if (fv0.y > max.y) max.y = fv0.y;
			if (fv1.y > max.y) max.y = fv1.y;
			if (fv2.y > max.y) max.y = fv2.y;	
		} else if (sf instanceof TriBlockObjSurface) {
			TriBlockObjSurface surface = (TriBlockObjSurface) sf;
			MicroTriObjSurface base = (MicroTriObjSurface) surface.getSurfaceList().get(0);
			fv0 = base.getV0();
			fv1 = base.getV1();
			fv2 = base.getV2();
	
			if (fv0.y < min.y) min.y = fv0.y;
			if (fv1.y < min.y) min.y = fv1.y;
			if (fv2.y < min.y) min.y = fv2.y;
	
			if (fv0.y > max.y) max.y = fv0.y;
			if (fv1.y > max.y) max.y = fv1.y;
			if (fv2.y > max.y) max.y = fv2.y;
	
			MicroTriObjSurface top = (MicroTriObjSurface) surface.getSurfaceList().get(1);
			fv0 = top.getV0();
			fv1 = top.getV1();
			fv2 = top.getV2();
	
			if (fv0.y < min.y) min.y = fv0.y;
			if (fv1.y < min.y) min.y = fv1.y;
			if (fv2.y < min.y) min.y = fv2.y;
	
			if (fv0.y > max.y) max.y = fv0.y;
			if (fv1.y > max.y) max.y = fv1.y;
			if (fv2.y > max.y) max.y = fv2.y;
		} else if (sf instanceof ArcTriObjSurface) {
			ArcTriObjSurface surface = (ArcTriObjSurface) sf;
			fv0 = surface.getV0();
			fv1 = surface.getV1();
			fv2 = surface.getV2();
	
			if (fv0.y < min.y) min.y = fv0.y;
			if (fv1.y < min.y) min.y = fv1.y;
			if (fv2.y < min.y) min.y = fv2.y;
	
			if (fv0.y > max.y) max.y = fv0.y;
			if (fv1.y > max.y) max.y = fv1.y;
			if (fv2.y > max.y) max.y = fv2.y;
	
			List<Point3d> arcPointList = surface.getPointList();
			for (Point3d point : arcPointList) {
				if (point.y < min.y) min.y = point.y;
				if (point.y > max.y) max.y = point.y;
			}
		} else if (sf instanceof PolygonObjSurface) {
			PolygonObjSurface surface = (PolygonObjSurface) sf;
			
			List<Point3d> vertices = surface.getVertices();
			for (int i = 0; i < vertices.size(); i++) {
				Point3d v = vertices.get(i);
				if (v.y < min.y) min.y = v.y;
				if (v.y > max.y) max.y = v.y;
			}
		}
	}
	
	/**
	 * Y-counterpart of the Surface X method; corners are read through getFV0..getFV3.
	 */
	public static void computeExtremaY(Surface sf) {
		max.x = Integer.MIN_VALUE;
		max.y = Integer.MIN_VALUE;
		max.z = Integer.MIN_VALUE;
		min.x =  Integer.MAX_VALUE;
		min.y =  Integer.MAX_VALUE;
		min.z =  Integer.MAX_VALUE;
				
		Point3d fv0;
		Point3d fv1;
		Point3d fv2;
		
		// Quad surface: four corners only.
		if (sf instanceof QuadSurface) {
			QuadSurface surface = (QuadSurface) sf;
			Point3d fv3;
			fv0 = surface.getFV0();
			fv1 = surface.getFV1();
			fv2 = surface.getFV2();
			fv3 = surface.getFV3();
	
			if (fv0.y < min.y) min.y = fv0.y;
			if (fv1.y < min.y) min.y = fv1.y;
			if (fv2.y < min.y) min.y = fv2.y;
			if (fv3.y < min.y) min.y = fv3.y;
	
			if (fv0.y > max.y) max.y = fv0.y;
			if (fv1.y > max.y) max.y = fv1.y;
			if (fv2.y > max.y) max.y = fv2.y;
			if (fv3.y > max.y) max.y = fv3.y;
		} else if (sf instanceof ArcQuadSurface) {
			ArcQuadSurface surface = (ArcQuadSurface) sf;
			Point3d fv3;
			fv0 = surface.getFV0();
			fv1 = surface.getFV1();
			fv2 = surface.getFV2();
			fv3 = surface.getFV3();
	
			if (fv0.y < min.y) min.y = fv0.y;
			if (fv1.y < min.y) min.y = fv1.y;
			if (fv2.y < min.y) min.y = fv2.y;
			if (fv3.y < min.y) min.y = fv3.y;
	
			if (fv0.y > max.y) max.y = fv0.y;
			if (fv1.y > max.y) max.y = fv1.y;
			if (fv2.y > max.y) max.y = fv2.y;
			if (fv3.y > max.y) max.y = fv3.y;
	
			List<Point3d> arcPointList1 = surface.getPointList1();
			for (Point3d point : arcPointList1) {
				if (point.y < min.y) min.y = point.y;
				if (point.y > max.y) max.y = point.y;
			}
			
			List<Point3d> arcPointList2 = surface.getPointList2();
			for (Point3d point : arcPointList2) {
				if (point.y < min.y) min.y = point.y;
				if (point.y > max.y) max.y = point.y;
			}
		} else if (sf instanceof TriSurface) {
			TriSurface surface = (TriSurface) sf;
			fv0 = surface.getFV0();
			fv1 = surface.getFV1();
			fv2 = surface.getFV2();
	
			if (fv0.y < min.y) min.y = fv0.y;
			if (fv1.y < min.y) min.y = fv1.y;
			if (fv2.y < min.y) min.y = fv2.y;
	
			if (fv0.y > max.y) max.y = fv0.y;
			if (fv1.y > max.y) max.y = fv1.y;
			if (fv2.y > max.y) max.y = fv2.y;	
		} else if (sf instanceof ArcTriSurface) {
			ArcTriSurface surface = (ArcTriSurface) sf;
			fv0 = surface.getFV0();
			fv1 = surface.getFV1();
			fv2 = surface.getFV2();
	
			if (fv0.y < min.y) min.y = fv0.y;
			if (fv1.y < min.y) min.y = fv1.y;
			if (fv2.y < min.y) min.y = fv2.y;
	
			if (fv0.y > max.y) max.y = fv0.y;
			if (fv1.y > max.y) max.y = fv1.y;
			if (fv2.y > max.y) max.y = fv2.y;
	
			List<Point3d> arcPointList = surface.getPointList();
			for (Point3d point : arcPointList) {
				if (point.y < min.y) min.y = point.y;
				if (point.y > max.y) max.y = point.y;
			}
		} else if ((sf instanceof ExtrudeSurface)) {
			ExtrudeSurface surface = (ExtrudeSurface) sf;
			for (int i = 0; i < surface.getSurfaceList().size(); i++) {
				MicroSurface ms = surface.getSurfaceList().get(i);
				Point3d fv3;
				fv0 = ms.getFV0();
				fv1 = ms.getFV1();
				fv2 = ms.getFV2();
				fv3 = ms.getFV3();
	
				if (fv0.y < min.y) min.y = fv0.y;
				if (fv1.y < min.y) min.y = fv1.y;
				if (fv2.y < min.y) min.y = fv2.y;
				if (fv3.y < min.y) min.y = fv3.y;
	
				if (fv0.y > max.y) max.y = fv0.y;
				if (fv1.y > max.y) max.y = fv1.y;
				if (fv2.y > max.y) max.y = fv2.y;
				if (fv3.y > max.y) max.y = fv3.y;
			}
		} else if ((sf instanceof RevolveSurface)) {
			RevolveSurface surface = (RevolveSurface) sf;
	    	List<MicroSurface> msList = new ArrayList<MicroSurface>();
	    	
	    	for (RevolveMicroSurface revMS : surface.getRevSurfaceList())
	    		msList.addAll(revMS.getSurfaceList());
	
			for (int i = 0; i < msList.size(); i++) {
				MicroSurface ms = msList.get(i);
				Point3d fv3;
				fv0 = ms.getFV0();
				fv1 = ms.getFV1();
				fv2 = ms.getFV2();
				fv3 = ms.getFV3();
	
				if (fv0.y < min.y) min.y = fv0.y;
				if (fv1.y < min.y) min.y = fv1.y;
				if (fv2.y < min.y) min.y = fv2.y;
				if (fv3.y < min.y) min.y = fv3.y;
	
				if (fv0.y > max.y) max.y = fv0.y;
				if (fv1.y > max.y) max.y = fv1.y;
				if (fv2.y > max.y) max.y = fv2.y;
				if (fv3.y > max.y) max.y = fv3.y;
			}
		} else if ((sf instanceof CircleSurface)) {
			CircleSurface surface = (CircleSurface) sf;
	
			List<Point3d> arcPointList = surface.getPointList();
			for (Point3d point : arcPointList) {
				if (point.y < min.y) min.y = point.y;
				if (point.y > max.y) max.y = point.y;
			}
		} 
	}
}
