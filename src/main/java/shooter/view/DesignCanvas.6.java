package shooter.view;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.AlarmListener;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetDrawListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.CanvasControlListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.Draw3DSPLListener;
import shooter.controller.DrawDirectivityListener;
import shooter.controller.DrawMICListener;
import shooter.controller.DrawTimeGraphListener;
import shooter.controller.FloorAndObjDrawListener;
import shooter.controller.RefAxisDataListener;
import shooter.controller.RescaleSPLListener;
import shooter.controller.RescaleTimeGraphListener;
import shooter.controller.StageDrawListener;
import shooter.controller.UpdateDIRListener;
import shooter.controller.UpdateSPLListener;
import shooter.controller.UpdateTimeGraphListener;
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Bounds;
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.Floor;
import shooter.model.Obj;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.QuadSurface;
import shooter.model.RefAxis;
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.Stage;
import shooter.model.StageType;
import shooter.model.Surface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;
import shooter.model.TriSurface;

/**
 * This panel receives canvas, model and redraw events through the listener interfaces it
 * implements. The scene bounds and transform lookups live in static fields shared by every
 * instance.
 */
public class DesignCanvas extends JPanel implements CanvasControlListener, RefAxisDataListener,
		FloorAndObjDrawListener, CabinetDrawListener, CabinetHighlightListener, Draw3DSPLListener,
		UpdateSPLListener, DrawDirectivityListener, UpdateDIRListener, StageDrawListener, DrawMICListener, RescaleSPLListener, ClearAllDataListener, BgColorListener, DrawTimeGraphListener, UpdateTimeGraphListener, RescaleTimeGraphListener, ActionListener, AlarmListener {

	/**
	 * This maps object name to (surface ID → TransformGroup) for object surfaces. It is static, so
	 * every DesignCanvas shares one map, and computeExtremaRegular reads it.
	 */
	public static Map<String, Map<Integer,TransformGroup>> objSurfaceTGMap = new HashMap<String, Map<Integer,TransformGroup>>();
	/**
	 * This maps floor name to (surface ID → TransformGroup) for floor surfaces. It is static and
	 * shared in the same way as objSurfaceTGMap.
	 */
	public static Map<String, Map<Integer,TransformGroup>> surfaceTGMap = new HashMap<String, Map<Integer,TransformGroup>>();
	
	/**
	 * This holds the last computed scene box in drawing units, padded. Each computeExtremaRegular
	 * call replaces it with a new Bounds instead of changing the old one.
	 */
	public static Bounds extrema;

	/**
	 * The value is compared against "Parallel" ignoring case when padding the bounds. Any other
	 * value, including this default, gets the smaller padding.
	 */
	public static String projectionPolicy = "Perspective";

	/**
	 * Works out the bounding box of the design scene by walking floors, objects, cabinets and
	 * stages, transforming their points into drawing units, and stores it, padded, in extrema.
	 */
	public void computeExtremaRegular() {
		// The starting values are the int extremes held as doubles, so the first point inside that
		// range replaces both bounds on each axis. These values are used only when objExists ends
		// up true.
		double minX = Integer.MAX_VALUE; double maxX = Integer.MIN_VALUE;
		double minY = Integer.MAX_VALUE; double maxY = Integer.MIN_VALUE;
		double minZ = Integer.MAX_VALUE; double maxZ = Integer.MIN_VALUE;
					
		// This becomes true only when at least one floor surface, object surface, cabinet or stage
		// is visited. It chooses between the measured box and the fixed default box at the end.
		boolean objExists = false;
		
		
		if (!DesignRoomFloorPanel.floorMap.isEmpty()) {
			Map<String, Floor> floorMap = DesignRoomFloorPanel.floorMap;
			Iterator it = floorMap.entrySet().iterator();
			while (it.hasNext()) {
				
				Map.Entry entry = (Map.Entry)it.next();
				String floorName = (String)entry.getKey();
				Floor floor = (Floor)entry.getValue();
				
				List<Surface> surfaceList = floor.getSurfaceList();
				for (Surface sf : surfaceList) {
					
					// A floor counts as content only through its surfaces, so a floor with an
					// empty surface list adds nothing. Surface types not matched below add no
					// points.
					objExists = true;
					
					// The instanceof branches are tried in order and the first match wins. A
					// subtype must therefore be tested ahead of any supertype, or it never reaches
					// its own branch.
					if (sf instanceof CircleSurface) {
						CircleSurface surface = (CircleSurface) sf;

						// surfaceTGMap must already hold this floor name and this surface ID. A
						// missing entry leaves surfaceMap or tG null, and the next call on it
						// throws NullPointerException.
						Map<Integer,TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						// Points are converted to drawing units and then moved by the surface's
						// TransformGroup matrix. The bounds therefore use the transformed
						// position, not the raw model coordinates.
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						// Every point in the circle's point list is counted, so the bounds cover
						// whatever points the surface holds.
						for (Point3d point : surface.getPointList()) {
							Point3d pt = Util.convertToDrawingUnit(point);

							Util.multiply(pt, matrix);
							if (minX > pt.x)	minX = pt.x;
							if (maxX < pt.x)	maxX = pt.x;
							if (minY > pt.y)	minY = pt.y;
							if (maxY < pt.y)	maxY = pt.y;
							if (minZ > pt.z)	minZ = pt.z;
							if (maxZ < pt.z)	maxZ = pt.z;
						}
					} else if (sf instanceof RevolveSurface) {
						RevolveSurface surface = (RevolveSurface) sf;
						

						Map<Integer,TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						// All micro surfaces of every revolve segment are gathered into one list,
						// and each contributes its four corners v0–v3.
						List<MicroSurface> msList = new ArrayList<MicroSurface>();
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
							
							Util.multiply(v0, matrix);
							Util.multiply(v1, matrix);
							Util.multiply(v2, matrix);
							Util.multiply(v3, matrix);
							if (minX > v0.x)	minX = v0.x;
							if (minX > v1.x)	minX = v1.x;
							if (minX > v2.x)	minX = v2.x;
							if (minX > v3.x)	minX = v3.x;
							
							if (maxX < v0.x)	maxX = v0.x;
							if (maxX < v1.x)	maxX = v1.x;
							if (maxX < v2.x)	maxX = v2.x;
							if (maxX < v3.x)	maxX = v3.x;
							
							if (minY > v0.y)	minY = v0.y;
							if (minY > v1.y)	minY = v1.y;
							if (minY > v2.y)	minY = v2.y;
							if (minY > v3.y)	minY = v3.y;
							
							if (maxY < v0.y)	maxY = v0.y;
							if (maxY < v1.y)	maxY = v1.y;
							if (maxY < v2.y)	maxY = v2.y;
							if (maxY < v3.y)	maxY = v3.y;
							
							if (minZ > v0.z)	minZ = v0.z;
							if (minZ > v1.z)	minZ = v1.z;
							if (minZ > v2.z)	minZ = v2.z;
							if (minZ > v3.z)	minZ = v3.z;
							
							if (maxZ < v0.z)	maxZ = v0.z;
							if (maxZ < v1.z)	maxZ = v1.z;
							if (maxZ < v2.z)	maxZ = v2.z;
							if (maxZ < v3.z)	maxZ = v3.z;
						}						
					} else if (sf instanceof ExtrudeSurface) {
						ExtrudeSurface surface = (ExtrudeSurface) sf;
						
						Map<Integer,TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						// Every entry of the extrude surface list is cast to MicroSurface. An
						// entry of another type throws ClassCastException.
						for (int i = 0; i < surface.getSurfaceList().size(); i++) {
							
							MicroSurface ms = (MicroSurface)surface.getSurfaceList().get(i);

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
							
							if (minX > v0.x)	minX = v0.x;
							if (minX > v1.x)	minX = v1.x;
							if (minX > v2.x)	minX = v2.x;
							if (minX > v3.x)	minX = v3.x;
							
							if (maxX < v0.x)	maxX = v0.x;
							if (maxX < v1.x)	maxX = v1.x;
							if (maxX < v2.x)	maxX = v2.x;
							if (maxX < v3.x)	maxX = v3.x;
							
							if (minY > v0.y)	minY = v0.y;
							if (minY > v1.y)	minY = v1.y;
							if (minY > v2.y)	minY = v2.y;
							if (minY > v3.y)	minY = v3.y;
							
							if (maxY < v0.y)	maxY = v0.y;
							if (maxY < v1.y)	maxY = v1.y;
							if (maxY < v2.y)	maxY = v2.y;
							if (maxY < v3.y)	maxY = v3.y;
							
							if (minZ > v0.z)	minZ = v0.z;
							if (minZ > v1.z)	minZ = v1.z;
							if (minZ > v2.z)	minZ = v2.z;
							if (minZ > v3.z)	minZ = v3.z;
							
							if (maxZ < v0.z)	maxZ = v0.z;
							if (maxZ < v1.z)	maxZ = v1.z;
							if (maxZ < v2.z)	maxZ = v2.z;
							if (maxZ < v3.z)	maxZ = v3.z;
						}
					} else if (sf instanceof ArcQuadSurface) {
						// Only the four corners v0–v3 enter the bounds for this surface.
						ArcQuadSurface surface = (ArcQuadSurface)sf;						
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
						
						
						Map<Integer,TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;
						if (minX > v3.x)	minX = v3.x;
						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						if (maxX < v3.x)	maxX = v3.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						if (minY > v3.y)	minY = v3.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						if (maxY < v3.y)	maxY = v3.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						if (minZ > v3.z)	minZ = v3.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						if (maxZ < v3.z)	maxZ = v3.z;
						
					} else if (sf instanceof QuadSurface) {
						
						QuadSurface surface = (QuadSurface)sf;						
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
						
						
						Map<Integer,TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;
						if (minX > v3.x)	minX = v3.x;
						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						if (maxX < v3.x)	maxX = v3.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						if (minY > v3.y)	minY = v3.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						if (maxY < v3.y)	maxY = v3.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						if (minZ > v3.z)	minZ = v3.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						if (maxZ < v3.z)	maxZ = v3.z;
						
					} else if (sf instanceof TriSurface) {
						
						// A triangle contributes its three vertices v0–v2.
						TriSurface surface = (TriSurface)sf;						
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
						
						
						Map<Integer,TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						
					} else if (sf instanceof ArcTriSurface) {
						
						ArcTriSurface surface = (ArcTriSurface)sf;						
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
						
						
						Map<Integer,TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
					}
					
				}
				
			}
		}
		
		if (!DesignRoomObjPanel.objMap.isEmpty()) {
			Map<String, Obj> objMap = DesignRoomObjPanel.objMap;
			Iterator it = objMap.entrySet().iterator();
			while (it.hasNext()) {
				
				Map.Entry entry = (Map.Entry)it.next();
				String objName = (String)entry.getKey();				
				Obj obj = (Obj)entry.getValue();
				
				List<ObjSurface> surfaceList = obj.getSurfaceList();
				for (ObjSurface sf : surfaceList) {
					
					objExists = true;
					
					if (sf instanceof PolygonObjSurface) {
						PolygonObjSurface surface = (PolygonObjSurface) sf;
						
						// objSurfaceTGMap is keyed by object name and then surface ID. As with
						// floors, a missing entry ends in NullPointerException at getTransform.
						Map<Integer, TransformGroup> surfaceMap = objSurfaceTGMap.get(objName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);

						// A polygon may have any number of vertices. An empty list adds nothing to
						// the bounds, but the surface still counts as content.
						for (Point3d vertex : surface.getVertices()) {
							Point3d v = Util.convertToDrawingUnit(vertex);
							Util.multiply(v, matrix);
							if (minX > v.x)	minX = v.x;
							if (maxX < v.x)	maxX = v.x;
							if (minY > v.y)	minY = v.y;
							if (maxY < v.y)	maxY = v.y;
							if (minZ > v.z)	minZ = v.z;
							if (maxZ < v.z)	maxZ = v.z;
						}
					} else if (sf instanceof ArcQuadObjSurface) {
						ArcQuadObjSurface surface = (ArcQuadObjSurface)sf;						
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
						
						Map<Integer,TransformGroup> surfaceMap = objSurfaceTGMap.get(objName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;
						if (minX > v3.x)	minX = v3.x;
						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						if (maxX < v3.x)	maxX = v3.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						if (minY > v3.y)	minY = v3.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						if (maxY < v3.y)	maxY = v3.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						if (minZ > v3.z)	minZ = v3.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						if (maxZ < v3.z)	maxZ = v3.z;
					} else if (sf instanceof QuadObjSurface) {
						QuadObjSurface surface = (QuadObjSurface)sf;						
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
						

						Map<Integer,TransformGroup> surfaceMap = objSurfaceTGMap.get(objName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;
						if (minX > v3.x)	minX = v3.x;
						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						if (maxX < v3.x)	maxX = v3.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						if (minY > v3.y)	minY = v3.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						if (maxY < v3.y)	maxY = v3.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						if (minZ > v3.z)	minZ = v3.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						if (maxZ < v3.z)	maxZ = v3.z;
					} else if (sf instanceof QuadBlockObjSurface) {
						QuadBlockObjSurface surface = (QuadBlockObjSurface)sf;
						Map<Integer,TransformGroup> surfaceMap = objSurfaceTGMap.get(objName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						// Only entries 0 (base) and 1 (top) of the block's surface list are read.
						// The list must hold at least two entries, each a MicroQuadObjSurface, or
						// get or the cast throws.
						MicroQuadObjSurface base = (MicroQuadObjSurface)surface.getSurfaceList().get(0);
						Point3d v0 = Util.convertToDrawingUnit(base.getV0());
						Point3d v1 = Util.convertToDrawingUnit(base.getV1());
						Point3d v2 = Util.convertToDrawingUnit(base.getV2());
						Point3d v3 = Util.convertToDrawingUnit(base.getV3());
						

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;
						if (minX > v3.x)	minX = v3.x;
						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						if (maxX < v3.x)	maxX = v3.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						if (minY > v3.y)	minY = v3.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						if (maxY < v3.y)	maxY = v3.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						if (minZ > v3.z)	minZ = v3.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						if (maxZ < v3.z)	maxZ = v3.z;
						
						MicroQuadObjSurface top = (MicroQuadObjSurface)surface.getSurfaceList().get(1);
						v0 = Util.convertToDrawingUnit(top.getV0());
						v1 = Util.convertToDrawingUnit(top.getV1());
						v2 = Util.convertToDrawingUnit(top.getV2());
						v3 = Util.convertToDrawingUnit(top.getV3());
						
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						Util.multiply(v3, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;
						if (minX > v3.x)	minX = v3.x;
						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						if (maxX < v3.x)	maxX = v3.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						if (minY > v3.y)	minY = v3.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						if (maxY < v3.y)	maxY = v3.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						if (minZ > v3.z)	minZ = v3.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						if (maxZ < v3.z)	maxZ = v3.z;

					}  else if (sf instanceof TriObjSurface) {
						
						TriObjSurface surface = (TriObjSurface)sf;						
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
						
						
						Map<Integer,TransformGroup> surfaceMap = objSurfaceTGMap.get(objName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						
					} else if (sf instanceof TriBlockObjSurface) {
						
						TriBlockObjSurface surface = (TriBlockObjSurface)sf;
						Map<Integer,TransformGroup> surfaceMap = objSurfaceTGMap.get(objName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
						
						// Only entries 0 (base) and 1 (top) are read. The list must hold at least
						// two MicroTriObjSurface entries, or get or the cast throws.
						MicroTriObjSurface base = (MicroTriObjSurface)surface.getSurfaceList().get(0);
						Point3d v0 = Util.convertToDrawingUnit(base.getV0());
						Point3d v1 = Util.convertToDrawingUnit(base.getV1());
						Point3d v2 = Util.convertToDrawingUnit(base.getV2());
						

						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
						
						MicroTriObjSurface top = (MicroTriObjSurface)surface.getSurfaceList().get(1);
						v0 = Util.convertToDrawingUnit(top.getV0());
						v1 = Util.convertToDrawingUnit(top.getV1());
						v2 = Util.convertToDrawingUnit(top.getV2());
						
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;

					} else if (sf instanceof ArcTriObjSurface) {
						ArcTriObjSurface surface = (ArcTriObjSurface)sf;						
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
						
						
						Map<Integer,TransformGroup> surfaceMap = objSurfaceTGMap.get(objName);
						TransformGroup tG = surfaceMap.get(surface.getID());
			
						Transform3D transform = new Transform3D();
						tG.getTransform(transform);
						Matrix4d matrix = new Matrix4d();
						transform.get(matrix);
					
						Util.multiply(v0, matrix);
						Util.multiply(v1, matrix);
						Util.multiply(v2, matrix);
						if (minX > v0.x)	minX = v0.x;
						if (minX > v1.x)	minX = v1.x;
						if (minX > v2.x)	minX = v2.x;						
						if (maxX < v0.x)	maxX = v0.x;
						if (maxX < v1.x)	maxX = v1.x;
						if (maxX < v2.x)	maxX = v2.x;
						
						if (minY > v0.y)	minY = v0.y;
						if (minY > v1.y)	minY = v1.y;
						if (minY > v2.y)	minY = v2.y;
						
						if (maxY < v0.y)	maxY = v0.y;
						if (maxY < v1.y)	maxY = v1.y;
						if (maxY < v2.y)	maxY = v2.y;
						
						if (minZ > v0.z)	minZ = v0.z;
						if (minZ > v1.z)	minZ = v1.z;
						if (minZ > v2.z)	minZ = v2.z;
						
						if (maxZ < v0.z)	maxZ = v0.z;
						if (maxZ < v1.z)	maxZ = v1.z;
						if (maxZ < v2.z)	maxZ = v2.z;
					}
				}
				
			}
			
			
		}
		
		// A selected cabinet takes precedence: only its bounds are used, and the cabinet groups
		// are not visited at all.
		Cabinet selectedCabinet = DesignCabinetConfigPanel.getSelectedCabinet();
		if (selectedCabinet != null) {
			
			objExists = true;
			
			// Util.computeExtrema leaves its result in the shared Util.viewMin and Util.viewMax.
			// They are read right after each call, before the next cabinet's call, and converted
			// to drawing units here.
			Util.computeExtrema(selectedCabinet, true);

			if (Util.convertToDrawingUnit(Util.viewMin.x) < minX)	minX = Util.convertToDrawingUnit(Util.viewMin.x);
			if (Util.convertToDrawingUnit(Util.viewMax.x) > maxX)	maxX = Util.convertToDrawingUnit(Util.viewMax.x);
			
			if (Util.convertToDrawingUnit(Util.viewMin.y) < minY)	minY = Util.convertToDrawingUnit(Util.viewMin.y);
			if (Util.convertToDrawingUnit(Util.viewMax.y) > maxY)	maxY = Util.convertToDrawingUnit(Util.viewMax.y);
			
			if (Util.convertToDrawingUnit(Util.viewMin.z) < minZ) minZ = Util.convertToDrawingUnit(Util.viewMin.z);
			if (Util.convertToDrawingUnit(Util.viewMax.z) > maxZ) maxZ = Util.convertToDrawingUnit(Util.viewMax.z);

		} else {
			
			// With no cabinet selected, every cabinet of every group contributes its bounds.
			Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
			while (it.hasNext()) {

				Map.Entry entry = (Map.Entry)it.next();
				CabinetGroup group = (CabinetGroup) entry.getValue();
				
				// An empty cabinet group does not count as content.
				if (group.getCabinetList().size() > 0)
					objExists = true;
				
				for (Cabinet cabinet : group.getCabinetList()) {
					
					Util.computeExtrema(cabinet, true);
					
					if (Util.convertToDrawingUnit(Util.viewMin.x) < minX)	minX = Util.convertToDrawingUnit(Util.viewMin.x);
					if (Util.convertToDrawingUnit(Util.viewMax.x) > maxX)	maxX = Util.convertToDrawingUnit(Util.viewMax.x);
					
					if (Util.convertToDrawingUnit(Util.viewMin.y) < minY)	minY = Util.convertToDrawingUnit(Util.viewMin.y);
					if (Util.convertToDrawingUnit(Util.viewMax.y) > maxY)	maxY = Util.convertToDrawingUnit(Util.viewMax.y);
					
					if (Util.convertToDrawingUnit(Util.viewMin.z) < minZ) minZ = Util.convertToDrawingUnit(Util.viewMin.z);
					if (Util.convertToDrawingUnit(Util.viewMax.z) > maxZ) maxZ = Util.convertToDrawingUnit(Util.viewMax.z);
			
				}
			}			
		}
		
		// Stages are added whether or not a cabinet is selected.
		Iterator it = DesignRoomStagePanel.stageMap.entrySet().iterator();
		while (it.hasNext()) {
			
			objExists = true;
			
			Map.Entry entry = (Map.Entry)it.next();
			Stage stage = (Stage)entry.getValue();
			
			// Stage type strings are compared ignoring case.
			if (stage.getType().equalsIgnoreCase(StageType.CIRCLE)) {

				String refAxisName = stage.getRefAxisName();
				// The stage's ref axis name must be present in refAxisMap. Otherwise refAxis is
				// null and getX throws NullPointerException.
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

				Point3d translate  = new Point3d(refAxis.getX(), refAxis.getY(), 0);

				double angle = refAxis.getAngleInRadians();

				// The net matrix is T(axis)·Rz(angle), because the trailing translate-back and
				// translate-forward cancel each other. Points are turned about the origin and then
				// shifted to the ref axis position. For example, angle 90° with axis (10, 0) sends
				// (1, 0, 0) to (0, 1, 0) and then to (10, 1, 0).
				Transform3D t = new Transform3D();
				t.setTranslation(new Vector3d(translate.x, translate.y, 0));
				Transform3D rotation = new Transform3D();
				rotation.rotZ(angle);
				t.mul(rotation);

				Transform3D invTrans = new Transform3D();				
				invTrans.setTranslation(new Vector3d(- translate.x, - translate.y, 0));
				t.mul(invTrans);

				Transform3D translatT = new Transform3D();
				translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));

				t.mul(translatT);
				Matrix4d matrix = new Matrix4d();
				t.get(matrix);
				
				// sample the round stage's side outline at steps of 22.5 degrees about its center
				for (int i = 0; i < 7; i++) {

					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();
					
					// Each pass takes the vertical rectangle through the stage's diameter along x.
					// v0 and v1 sit at the back end (frontX − 2·radius) and v2 and v3 at the front
					// end (frontX). The top is at frontZ + height and the floor at frontZ. With
					// frontX 10 and radius 2, the two ends sit at x 6 and x 10.
					v0.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
					v0.y = Util.convertToDrawingUnit(stage.getFrontY());
					v0.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
					
					v1.x = Util.convertToDrawingUnit(stage.getFrontX()) - 2 * Util.convertToDrawingUnit(stage.getRadius());
					v1.y = Util.convertToDrawingUnit(stage.getFrontY());
					v1.z = Util.convertToDrawingUnit(stage.getFrontZ());
					
					v2.x = Util.convertToDrawingUnit(stage.getFrontX());
					v2.y = Util.convertToDrawingUnit(stage.getFrontY());
					v2.z = Util.convertToDrawingUnit(stage.getFrontZ()) ;
					
					v3.x = Util.convertToDrawingUnit(stage.getFrontX());
					v3.y = Util.convertToDrawingUnit(stage.getFrontY());
					v3.z = Util.convertToDrawingUnit(stage.getFrontZ()) + Util.convertToDrawingUnit(stage.getHeight());
					
					Matrix4d transformMatrix = new Matrix4d();
					Transform3D stageTranslation = new Transform3D();
					Vector3d center = new Vector3d();
					// The rotation center is the midpoint of the diameter, frontX − radius. With
					// frontX 10 and radius 2 it lies at x 8, so a 90° turn moves the front end
					// (10, frontY) to (8, frontY + 2).
					center.x = Util.convertToDrawingUnit(stage.getFrontX()) - Util.convertToDrawingUnit(stage.getRadius());
					center.y = Util.convertToDrawingUnit(stage.getFrontY());
					center.z = Util.convertToDrawingUnit(stage.getFrontZ());
					stageTranslation.setTranslation(center);
					Transform3D transform = new Transform3D();
					// i runs from 0 to 6, so the angles are 0, 22.5, … 135 degrees. Both ends of
					// the diameter are rotated, so each pass adds two opposite rim positions, e.g.
					// the 45° pass also yields the point at 225°.
					transform.rotZ(Math.toRadians(22.5 * i));
					
					stageTranslation.mul(transform);
					
					Transform3D inverseTranslation = new Transform3D();
					inverseTranslation.setTranslation(new Vector3d(-center.getX(), -center.getY(), -center.getZ()));
					stageTranslation.mul(inverseTranslation);
					stageTranslation.get(transformMatrix);
					
					
					
					// The turn about the stage center is built from unplaced stage coordinates, so
					// it has to act before the ref axis matrix moves the points. Swapping the two
					// products would rotate about a point the stage no longer occupies.
					Util.multiply(v0, transformMatrix);
					Util.multiply(v1, transformMatrix);
					Util.multiply(v2, transformMatrix);
					Util.multiply(v3, transformMatrix);
					
					Util.multiply(v0, matrix);
					Util.multiply(v1, matrix);
					Util.multiply(v2, matrix);
					Util.multiply(v3, matrix);
					

					if (minX > v0.x)	minX = v0.x;
					if (minX > v1.x)	minX = v1.x;
					if (minX > v2.x)	minX = v2.x;
					if (minX > v3.x)	minX = v3.x;
					
					if (maxX < v0.x)	maxX = v0.x;
					if (maxX < v1.x)	maxX = v1.x;
					if (maxX < v2.x)	maxX = v2.x;
					if (maxX < v3.x)	maxX = v3.x;
					
					if (minY > v0.y)	minY = v0.y;
					if (minY > v1.y)	minY = v1.y;
					if (minY > v2.y)	minY = v2.y;
					if (minY > v3.y)	minY = v3.y;
					
					if (maxY < v0.y)	maxY = v0.y;
					if (maxY < v1.y)	maxY = v1.y;
					if (maxY < v2.y)	maxY = v2.y;
					if (maxY < v3.y)	maxY = v3.y;
					
					if (minZ > v0.z)	minZ = v0.z;
					if (minZ > v1.z)	minZ = v1.z;
					if (minZ > v2.z)	minZ = v2.z;
					if (minZ > v3.z)	minZ = v3.z;
					
					if (maxZ < v0.z)	maxZ = v0.z;
					if (maxZ < v1.z)	maxZ = v1.z;
					if (maxZ < v2.z)	maxZ = v2.z;
					if (maxZ < v3.z)	maxZ = v3.z;
					
				}
			} else if (stage.getType().equalsIgnoreCase(StageType.SQUARE)) {

				// The front offset carries only x and y, so the square stage box spans z from 0 up
				// to its height.
				Transform3D frontTransform = new Transform3D();
				
				Vector3d stageFrontOffset = new Vector3d();
				stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
				stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
				frontTransform.setTranslation(stageFrontOffset);
				
				Matrix4d matrix = new Matrix4d();
				frontTransform.get(matrix);
				
				String refAxisName = stage.getRefAxisName();
				RefAxis refAxis = DesignRoomRefAxisPanel.refAxisMap.get(refAxisName);

				Point3d tr = new Point3d(refAxis.getX(), refAxis.getY(), 0);
				double angle = refAxis.getAngleInRadians();

				// The ref axis position is converted to drawing units before the matrix is built,
				// so its offset is in the same units as the box corners.
				Point3d translate = Util.convertToDrawingUnit(tr);

				// This is the same product as for round stages, and it reduces to
				// T(axis)·Rz(angle).
				Transform3D transform = new Transform3D();
				transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
				Transform3D rotation = new Transform3D();
				rotation.rotZ(angle);
				transform.mul(rotation);

				Transform3D invTrans = new Transform3D();				
				invTrans.setTranslation(new Vector3d(- translate.x, - translate.y, 0));
				transform.mul(invTrans);

				Transform3D translatT = new Transform3D();
				translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));

				transform.mul(translatT);
				Matrix4d transformMatrix = new Matrix4d();
				transform.get(transformMatrix);
				
				// This is the box in stage-local coordinates. x runs from −depth to 0, so the box
				// extends behind the front edge. y runs from −width/2 to width/2 and z from 0 to
				// height. Depth 4, width 6 and height 1 give x in [−4, 0], y in [−3, 3] and z in
				// [0, 1].
				double l = Util.convertToDrawingUnit(stage.getDepth());
				double h = Util.convertToDrawingUnit(stage.getHeight());
				double w = Util.convertToDrawingUnit(stage.getWidth());
				
				Point3d v0 = new Point3d(-l, (w / 2), h);
				Point3d v1 = new Point3d(-l, -(w / 2), h);
				Point3d v2 = new Point3d(0, -(w / 2), h);
				Point3d v3 = new Point3d(0, (w / 2), h);
				Util.multiply(v0, matrix);
				Util.multiply(v1, matrix);
				Util.multiply(v2, matrix);
				Util.multiply(v3, matrix);
				
				Point3d v4 = new Point3d(0, (w / 2), 0);
				Point3d v5 = new Point3d(0, -(w / 2), 0);
				Point3d v6 = new Point3d(-l, -(w / 2), 0);
				Point3d v7 = new Point3d(-l, (w / 2), 0);
				Util.multiply(v4, matrix);
				Util.multiply(v5, matrix);
				Util.multiply(v6, matrix);
				Util.multiply(v7, matrix);
				
				// The mean of the eight corners is the box center after the front offset. With
				// front (10, 0) and the box above, it is (8, 0, 0.5). The stage's own angle turns
				// the box about this point.
				Point3d centerPoint = new Point3d();
				centerPoint.x = (v0.x + v1.x + v2.x + v3.x + v4.x + v5.x + v6.x + v7.x) / 8;
				centerPoint.y = (v0.y + v1.y + v2.y + v3.y + v4.y + v5.y + v6.y + v7.y) / 8;
				centerPoint.z = (v0.z + v1.z + v2.z + v3.z + v4.z + v5.z + v6.z + v7.z) / 8;
				
				
				// The stage angle is given in degrees and converted here. The ref axis angle is
				// read directly in radians.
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
				
				// The order is front offset (already applied), then the turn about the box center,
				// then the ref axis transform. The box center is taken before the ref axis moves
				// the points, so the turn must come before transformMatrix.
				Util.multiply(v0, vhMatrix);
				Util.multiply(v1, vhMatrix);
				Util.multiply(v2, vhMatrix);
				Util.multiply(v3, vhMatrix);
				
				Util.multiply(v4, vhMatrix);
				Util.multiply(v5, vhMatrix);
				Util.multiply(v6, vhMatrix);
				Util.multiply(v7, vhMatrix);
				
				Util.multiply(v0, transformMatrix);
				Util.multiply(v1, transformMatrix);
				Util.multiply(v2, transformMatrix);
				Util.multiply(v3, transformMatrix);
				
				Util.multiply(v4, transformMatrix);
				Util.multiply(v5, transformMatrix);
				Util.multiply(v6, transformMatrix);
				Util.multiply(v7, transformMatrix);
				
				
				if (minX > v0.x)	minX = v0.x;
				if (minX > v1.x)	minX = v1.x;
				if (minX > v2.x)	minX = v2.x;
				if (minX > v3.x)	minX = v3.x;
				if (minX > v4.x)	minX = v4.x;
				if (minX > v5.x)	minX = v5.x;
				if (minX > v6.x)	minX = v6.x;
				if (minX > v7.x)	minX = v7.x;
				
				if (maxX < v0.x)	maxX = v0.x;
				if (maxX < v1.x)	maxX = v1.x;
				if (maxX < v2.x)	maxX = v2.x;
				if (maxX < v3.x)	maxX = v3.x;
				if (maxX < v4.x)	maxX = v4.x;
				if (maxX < v5.x)	maxX = v5.x;
				if (maxX < v6.x)	maxX = v6.x;
				if (maxX < v7.x)	maxX = v7.x;
				
				if (minY > v0.y)	minY = v0.y;
				if (minY > v1.y)	minY = v1.y;
				if (minY > v2.y)	minY = v2.y;
				if (minY > v3.y)	minY = v3.y;
				if (minY > v4.y)	minY = v4.y;
				if (minY > v5.y)	minY = v5.y;
				if (minY > v6.y)	minY = v6.y;
				if (minY > v7.y)	minY = v7.y;
				
				if (maxY < v0.y)	maxY = v0.y;
				if (maxY < v1.y)	maxY = v1.y;
				if (maxY < v2.y)	maxY = v2.y;
				if (maxY < v3.y)	maxY = v3.y;
				if (maxY < v4.y)	maxY = v4.y;
				if (maxY < v5.y)	maxY = v5.y;
				if (maxY < v6.y)	maxY = v6.y;
				if (maxY < v7.y)	maxY = v7.y;
				
				if (minZ > v0.z)	minZ = v0.z;
				if (minZ > v1.z)	minZ = v1.z;
				if (minZ > v2.z)	minZ = v2.z;
				if (minZ > v3.z)	minZ = v3.z;
				if (minZ > v4.z)	minZ = v4.z;
				if (minZ > v5.z)	minZ = v5.z;
				if (minZ > v6.z)	minZ = v6.z;
				if (minZ > v7.z)	minZ = v7.z;
				
				if (maxZ < v0.z)	maxZ = v0.z;
				if (maxZ < v1.z)	maxZ = v1.z;
				if (maxZ < v2.z)	maxZ = v2.z;
				if (maxZ < v3.z)	maxZ = v3.z;
				if (maxZ < v4.z)	maxZ = v4.z;
				if (maxZ < v5.z)	maxZ = v5.z;
				if (maxZ < v6.z)	maxZ = v6.z;
				if (maxZ < v7.z)	maxZ = v7.z;

			}
		}
		
		if (objExists) {

			Point3d min = new Point3d();
			min.x = minX;
			min.y = minY;
			min.z = minZ;			
			Point3d max = new Point3d();
			max.x = maxX;
			max.y = maxY;
			max.z = maxZ;
			// Padding in drawing units on every side is 25 when the policy equals "Parallel"
			// ignoring case, and 10 for any other value. For example, maxX 100 becomes 125 under
			// Parallel and 110 otherwise.
			if (projectionPolicy.equalsIgnoreCase("Parallel")) {
				min.x = min.x - 25;
				max.x = max.x + 25;
				min.y = min.y - 25;
				max.y = max.y + 25;
				min.z = min.z - 25;
				max.z = max.z + 25;
			} else {
				min.x = min.x - 10;
				max.x = max.x + 10;
				min.y = min.y - 10;
				max.y = max.y + 10;
				min.z = min.z - 10;
				max.z = max.z + 10;
			}
			// Bounds takes the maximum corner first and the minimum corner second.
			extrema = new Bounds(max, min);
			
		} else {
			
			// With no content, both corners start at the origin, so the box is −25 to 25 on every
			// axis whatever the projection policy.
			Point3d min = new Point3d();
			Point3d max = new Point3d();
			//default values
			min.x = min.x - 25;
			max.x = max.x + 25;
			min.y = min.y - 25;
			max.y = max.y + 25;
			min.z = min.z - 25;
			max.z = max.z + 25;
			
			extrema = new Bounds(max, min);
		}
	}	
	
}
