package shooter.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.model.Audience;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Sub;
import shooter.model.SubArray;

/**
 * Draws 2D cross-section views of the design surfaces and the cached cross-section segments of
 * room objects for the selected cabinet. The maps and rotationMatrix are static, so every instance
 * shares them.
 */
public class DesignCrossSectionPanel extends JPanel implements CabinetHighlightListener, ClearAllDataListener, MouseWheelListener, ActionListener, MouseMotionListener, MouseListener, BgColorListener {
	/**
	 * Keyed by group name, then sub array name, then sub name, then "objName:surfaceID". Each list
	 * holds segment endpoints in pairs.
	 */
	public static Map<String, Map<String, Map<String, Map<String, List<Point3d>>>>> groupSubArrayObjectCSMap = new HashMap<String, Map<String, Map<String, Map<String, List<Point3d>>>>>();
	/**
	 * Keyed by group name, then cabinet name, then "objName:surfaceID". Each list holds segment
	 * endpoints in pairs, as in groupSubArrayObjectCSMap.
	 */
	public static Map<String, Map<String, Map<String, List<Point3d>>>> groupCabinetObjectCSMap = new HashMap<String, Map<String, Map<String, List<Point3d>>>>();
	
	Cabinet selectedCabinet = null;
	
	/**
	 * When null, drawObjCS applies no extra rotation after the inverse ref axis transform.
	 */
	public static Matrix4d rotationMatrix = null;
	
	/**
	 * Draws the circle outline raised by the audience height. A floor or surface ID with no entry
	 * in DesignCanvas.surfaceTGMap leaves tG null, and getTransform then throws
	 * NullPointerException.
	 */
	public void drawCircleSurface(Graphics2D g2, CircleSurface surface, String floorName) {
		double zOffset = 0;
		if (surface.isSeating()) {
			zOffset = Audience.seatingHeight;
		} else {
			zOffset = Audience.standingHeight;
		}
		
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		// Joins consecutive points starting at index 1. Index 0 is never read and the last point
		// is not joined back to the first, so a list of fewer than three points draws nothing.
		for (int i = 1; i < surface.getPointList().size() - 1; i++) {
			Point3d from = Util.convertToDrawingUnit((Point3d) surface.getPointList().get(i));
			Point3d to = Util.convertToDrawingUnit((Point3d) surface.getPointList().get(i+1));
			
			// The offset is added in drawing units before the surface transform, so it lifts the
			// points along the surface's local z axis.
			from.z += Util.convertToDrawingUnit(zOffset);
			to.z += Util.convertToDrawingUnit(zOffset);
			
			Util.multiply(from, matrix);
			Util.multiply(to, matrix);

			// Only the circle methods pass transformed points through Util.twoPrecision before
			// projecting them.
			Util.twoPrecision(from);
			Util.twoPrecision(to);
			
			Point p0 = getDrawingPoint(from);
			Point p1 = getDrawingPoint(to);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		}
	}
	
	/**
	 * Same outline as drawCircleSurface, but without the seating or standing height offset.
	 */
	public void drawCircleSurfaceBase(Graphics2D g2, CircleSurface surface, String floorName) {

		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		for (int i = 1; i < surface.getPointList().size() - 1; i++) {
			Point3d from = Util.convertToDrawingUnit((Point3d) surface.getPointList().get(i));
			Point3d to = Util.convertToDrawingUnit((Point3d) surface.getPointList().get(i+1));

			Util.multiply(from, matrix);
			Util.multiply(to, matrix);

			Util.twoPrecision(from);
			Util.twoPrecision(to);
			
			Point p0 = getDrawingPoint(from);
			Point p1 = getDrawingPoint(to);
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		}
	}
	
	public void drawRevolveSurface(Graphics2D g2, RevolveSurface surface, String floorName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		// Flattens the micro surfaces of every revolve segment so that all of them are drawn in
		// one pass.
		List<MicroSurface> surfaceList = new ArrayList<MicroSurface>();
		for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
			surfaceList.addAll(revMS.getSurfaceList());
		}
		
		for (int i = 0; i < surfaceList.size(); i++) {
			MicroSurface ms = surfaceList.get(i);
			
			Point3d v0 = Util.convertToDrawingUnit(ms.getV0());
			Point3d v1 = Util.convertToDrawingUnit(ms.getV1());
			Point3d v2 = Util.convertToDrawingUnit(ms.getV2());
			Point3d v3 = Util.convertToDrawingUnit(ms.getV3());

			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);

			Point p0 = getDrawingPoint(v0);
			Point p1 = getDrawingPoint(v1);
			Point p2 = getDrawingPoint(v2);
			Point p3 = getDrawingPoint(v3);
			
			// Each micro surface is drawn as a closed quad outline: v0, v1, v2, v3, then back to
			// v0.
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}
	}
	
	public void drawExtrudeSurface(Graphics2D g2, ExtrudeSurface surface, String floorName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		for (int i = 0; i < surface.getSurfaceList().size(); i++) {
			MicroSurface ms = (MicroSurface) surface.getSurfaceList().get(i);
			
			Point3d v0 = Util.convertToDrawingUnit(ms.getV0());
			Point3d v1 = Util.convertToDrawingUnit(ms.getV1());
			Point3d v2 = Util.convertToDrawingUnit(ms.getV2());
			Point3d v3 = Util.convertToDrawingUnit(ms.getV3());

			Util.multiply(v0, matrix);
			Util.multiply(v1, matrix);
			Util.multiply(v2, matrix);
			Util.multiply(v3, matrix);

			Point p0 = getDrawingPoint(v0);
			Point p1 = getDrawingPoint(v1);
			Point p2 = getDrawingPoint(v2);
			Point p3 = getDrawingPoint(v3);
			
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}
	}
	
	/**
	 * The base variants draw the FV0 to FV3 corners instead of V0 to V3.
	 */
	public void drawRevolveSurfaceBase(Graphics2D g2, RevolveSurface surface, String floorName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		List<MicroSurface> surfaceList = new ArrayList<MicroSurface>();
		for (RevolveMicroSurface revMS : surface.getRevSurfaceList()) {
			surfaceList.addAll(revMS.getSurfaceList());
		}
		
		for (int i = 0; i < surfaceList.size(); i++) {
			MicroSurface ms = surfaceList.get(i);
			
			Point3d fv0 = Util.convertToDrawingUnit(ms.getFV0());
			Point3d fv1 = Util.convertToDrawingUnit(ms.getFV1());
			Point3d fv2 = Util.convertToDrawingUnit(ms.getFV2());
			Point3d fv3 = Util.convertToDrawingUnit(ms.getFV3());

			Util.multiply(fv0, matrix);
			Util.multiply(fv1, matrix);
			Util.multiply(fv2, matrix);
			Util.multiply(fv3, matrix);

			Point p0 = getDrawingPoint(fv0);
			Point p1 = getDrawingPoint(fv1);
			Point p2 = getDrawingPoint(fv2);
			Point p3 = getDrawingPoint(fv3);
			
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}
	}
	
	public void drawExtrudeSurfaceBase(Graphics2D g2, ExtrudeSurface surface, String floorName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		for (int i = 0; i < surface.getSurfaceList().size(); i++) {
			MicroSurface ms = (MicroSurface) surface.getSurfaceList().get(i);
			
			Point3d fv0 = Util.convertToDrawingUnit(ms.getFV0());
			Point3d fv1 = Util.convertToDrawingUnit(ms.getFV1());
			Point3d fv2 = Util.convertToDrawingUnit(ms.getFV2());
			Point3d fv3 = Util.convertToDrawingUnit(ms.getFV3());

			Util.multiply(fv0, matrix);
			Util.multiply(fv1, matrix);
			Util.multiply(fv2, matrix);
			Util.multiply(fv3, matrix);

			Point p0 = getDrawingPoint(fv0);
			Point p1 = getDrawingPoint(fv1);
			Point p2 = getDrawingPoint(fv2);
			Point p3 = getDrawingPoint(fv3);
			
			g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
			g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
			g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
			g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
		}
	}
	
	public void drawQuadSurface(Graphics2D g2, QuadSurface surface, String floorName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
		Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
		Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
		Point3d v3 = Util.convertToDrawingUnit(surface.getV3());

		Util.multiply(v0, matrix);
		Util.multiply(v1, matrix);
		Util.multiply(v2, matrix);
		Util.multiply(v3, matrix);
		
		Point p0 = getDrawingPoint(v0);
		Point p1 = getDrawingPoint(v1);
		Point p2 = getDrawingPoint(v2);
		Point p3 = getDrawingPoint(v3);
		
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
	}
	
	public void drawQuadSurfaceBase(Graphics2D g2, QuadSurface surface, String floorName) {
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = surfaceMap.get(surface.getID());
		Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
		Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
		Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
		Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());

		Util.multiply(fv0, matrix);
		Util.multiply(fv1, matrix);
		Util.multiply(fv2, matrix);
		Util.multiply(fv3, matrix);

		Point p0 = getDrawingPoint(fv0);
		Point p1 = getDrawingPoint(fv1);
		Point p2 = getDrawingPoint(fv2);
		Point p3 = getDrawingPoint(fv3);
		
		g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
		g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
		g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
		g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
	}
	
	/**
	 * Needs a non-null selectedCabinet. A null one fails the instanceof test and then throws on
	 * getGroupName in the else branch.
	 */
	public void drawObjCS(Graphics2D g2) {
		g2.setColor(Color.BLACK);
		
		Map<String, List<Point3d>> objCSMap = null;
		
		if (selectedCabinet instanceof SubArray) {
			// Any missing group, sub array, or selected sub is caught here and leaves objCSMap
			// null, so the method returns without drawing. The cabinet branch has no such guard
			// and throws if the group has no entry.
			try {
				Map<String, Map<String, Map<String, List<Point3d>>>> subArrayObjectCSMap = groupSubArrayObjectCSMap.get(selectedCabinet.getGroupName());
				Map<String, Map<String, List<Point3d>>> subObjectCSMap = subArrayObjectCSMap.get(selectedCabinet.getName());
				Sub sub = ((SubArray) selectedCabinet).getSelectedSub();
				objCSMap = subObjectCSMap.get(sub.getName());
			} catch (Exception ex) {
			}
		} else {
			Map<String, Map<String, List<Point3d>>> cabinetObjectCSMap = groupCabinetObjectCSMap.get(selectedCabinet.getGroupName());
			objCSMap = cabinetObjectCSMap.get(selectedCabinet.getName());
		}
		
		if (objCSMap == null) {
			return;
		}
		
		// for each object
		Map<String, Obj> objsMap = DesignRoomObjPanel.objMap;
		Iterator<?> it = objsMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			String objName = (String)pairs.getKey();
			Obj obj = (Obj)pairs.getValue();

			Color3f objColor = obj.getColor();
			// Color3f components are passed to the float Color constructor. Each must lie in 0.0
			// to 1.0, or that constructor throws IllegalArgumentException.
			g2.setColor(new Color(objColor.x, objColor.y, objColor.z));

			String refAxisName = obj.getRefAxisName();
			// get object refAxis matrix
			RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);
			Matrix4d objRefAxisMatrix = Util.getRefAxisTransformMatrix(refAxis);
			Matrix4d objRefAxisInvMatrix = new Matrix4d();
			objRefAxisInvMatrix.invert(objRefAxisMatrix);

			// When the object and the cabinet group use different ref axes, segments are mapped
			// through the group's inverse ref axis matrix instead of the object's.
			boolean objInDifferentRefAxis = false;
			String groupName = selectedCabinet.getGroupName();
			CabinetGroup group = DesignCabinetConfigPanel.cabinetGroupMap.get(groupName);
			if (!group.getRefAxisName().equals(refAxisName)) {
				objInDifferentRefAxis = true;
			}

			for (ObjSurface surface : obj.getSurfaceList()) {
				// get surface cs list
				String csName = objName + ":" + surface.getID();

				Point3d v0 = new Point3d();
				Point3d v1 = new Point3d();
				
				List<Point3d> intList = objCSMap.get(csName);
				// Lists that are missing or hold fewer than two points have no complete segment
				// and are skipped.
				if (intList == null || intList.size() < 2) {
					continue;
				}

				// The points are read as endpoint pairs (0,1), (2,3), and so on. The list must
				// therefore hold an even number of points, or get(i+1) throws
				// IndexOutOfBoundsException on the last pass.
				for (int i = 0; i < intList.size(); i += 2) {
					Point3d point1 = intList.get(i);
					Point3d point2 = intList.get(i+1);
					
					// The coordinates are copied into v0 and v1 because Util.multiply transforms
					// its point in place. Copying keeps the cached lists unchanged across
					// repaints.
					v0.x = point1.x;
					v0.y = point1.y;
					v0.z = point1.z;

					v1.x = point2.x;
					v1.y = point2.y;
					v1.z = point2.z;
					
					if (objInDifferentRefAxis) {
						// get cabinet refAxis matrix
						RefAxis cabRefAxis = DesignRoomRefAxisPanel.refAxisMap.get(group.getRefAxisName());
						Matrix4d cabRefAxisMatrix = Util.getRefAxisTransformMatrix(cabRefAxis);
						Matrix4d cabRefAxisInvMatrix = new Matrix4d();
						cabRefAxisInvMatrix.invert(cabRefAxisMatrix);

						Util.multiply(v0, cabRefAxisInvMatrix);
						Util.multiply(v1, cabRefAxisInvMatrix);

						if (rotationMatrix != null) {
							Util.multiply(v0, rotationMatrix);
							Util.multiply(v1, rotationMatrix);
						}
					} else {
						Util.multiply(v0, objRefAxisInvMatrix);
						Util.multiply(v1, objRefAxisInvMatrix);

						if (rotationMatrix != null) {
							Util.multiply(v0, rotationMatrix);
							Util.multiply(v1, rotationMatrix);
						}
					}


					Point vertex0 = getDrawingPoint(v0);
					Point vertex1 = getDrawingPoint(v1);

					// Cross-section lines are drawn 2 px wide. The stroke is reset to 1 px
					// afterwards so that later drawing on g2 is not thickened.
					Stroke stroke = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
					g2.setStroke(stroke);
					g2.draw(new Line2D.Double(vertex0.x, vertex0.y, vertex1.x, vertex1.y));
					stroke = new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, null, 0);
					g2.setStroke(stroke);
				}
			}
		}
	}
	
}
