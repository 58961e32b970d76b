package shooter.view;

import com.sun.j3d.utils.geometry.Box;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.Floor;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Holds, in static fields, the single set of control-point boxes for the surface picked last. Each
 * successful call replaces the whole set, so at most one such BranchGroup hangs under
 * DesignCanvas.root at a time.
 */
public class DesCanvPickUtil {
	
	
	/**
	 * Branch holding every control box, null until the first surface of a handled type is shown.
	 * An unknown floor, a missing surface or an unhandled surface type leaves the previous branch
	 * attached, because only the type branches replace it.
	 */
	public static BranchGroup fControlBG = null;
	
	/**
	 * Slot N holds the group that positions control point N. A null slot means that point is not
	 * shown for the current surface, so callers must check for null before use.
	 */
	public static TransformGroup fTg1 = null;
	public static TransformGroup fTg2 = null;
	public static TransformGroup fTg3 = null;
	public static TransformGroup fTg4 = null;
	public static TransformGroup fTg5 = null;
	public static TransformGroup fTg6 = null;
	
	/**
	 * Appearances of the boxes, paired by index with fTg1 to fTg6 and rebuilt together with them.
	 */
	public static Appearance fAp1 = null;
	public static Appearance fAp2 = null;
	public static Appearance fAp3 = null;
	public static Appearance fAp4 = null;
	public static Appearance fAp5 = null;
	public static Appearance fAp6 = null;
	
	/**
	 * Scale applied to box N each time it is rebuilt. These values survive between calls, so a
	 * scale other than 1.0 that was set earlier is reapplied. Such a scale also makes the rebuilt
	 * box 20% transparent, so the box keeps its look through a rebuild.
	 */
	public static double fT1Scale = 1.0;
	public static double fT2Scale = 1.0;
	public static double fT3Scale = 1.0;
	public static double fT4Scale = 1.0;
	public static double fT5Scale = 1.0;
	public static double fT6Scale = 1.0;
	
	
	/**
	 * displays the control points of the given surface on the given floor
	 * 
	 * @param floorName
	 * @param surfaceID
	 */
	public static void displayControlPoints(String floorName, String surfaceID) {
		// These two calls run before the floor and surface are looked up, so they take effect even
		// when nothing is shown afterwards.
		clearCoordIndicators();
		disableOrbitBehavior();
		
		// An unknown floor name leaves both floor and sf null. In that case no branch below runs
		// and the old boxes stay in place.
		Floor floor = DesignRoomFloorPanel.floorMap.get(floorName);
		Surface sf = null;
		if (floor != null) {
			// surfaceID must parse as an integer. Otherwise NumberFormatException is thrown here,
			// after the two calls above have already run.
			sf = floor.getSurface(new Integer(surfaceID));
		}
		if (sf != null && sf instanceof RevolveSurface) {
			RevolveSurface surface = (RevolveSurface) sf;
			// Revolve and circle points are raised by the seated or standing audience height,
			// converted with the same unit function as the points. Triangle and quad points are
			// not raised.
			double zOffset = 0.0;
			if (surface.isSeating()) {
				zOffset = Audience.seatingHeight;
			} else {
				zOffset = Audience.standingHeight;
			}
			Point3d point1 = null;
			Point3d point2 = null;
			Point3d point3 = null;
			Point3d point4 = null;
			Point3d point5 = null;
			Point3d point6 = null;
			// The gets run in order and stop at the first one that throws. A list of four curve
			// points, for example, leaves point5 and point6 null. Because of this the nulls always
			// form a tail, so each of the next two blocks can use a single try: the first null
			// point ends the block, and every point after it is null as well.
			try {
				point1 = Util.convertToDrawingUnit((Point3d)((surface.getCurvePoints()).get(0)));
				point2 = Util.convertToDrawingUnit((Point3d)((surface.getCurvePoints()).get(1)));
				point3 = Util.convertToDrawingUnit((Point3d)((surface.getCurvePoints()).get(2)));
				point4 = Util.convertToDrawingUnit((Point3d)((surface.getCurvePoints()).get(3)));
				point5 = Util.convertToDrawingUnit((Point3d)((surface.getCurvePoints()).get(4)));
				point6 = Util.convertToDrawingUnit((Point3d)((surface.getCurvePoints()).get(5)));
			} catch (Exception ex) { }
			// Raises each point that was read. The catch only ends the block at the first null
			// point.
			try {
				point1.z += Util.convertToDrawingUnit(zOffset);
				point2.z += Util.convertToDrawingUnit(zOffset);
				point3.z += Util.convertToDrawingUnit(zOffset);
				point4.z += Util.convertToDrawingUnit(zOffset);
				point5.z += Util.convertToDrawingUnit(zOffset);
				point6.z += Util.convertToDrawingUnit(zOffset);
			} catch (Exception ex) { }
			// get the TG of the surface
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			// surfaceTGMap must hold an entry for this floor and for this surface ID. A missing
			// entry fails here with a NullPointerException that is not caught.
			TransformGroup tG = (TransformGroup) surfaceMap.get(surface.getID());
			// The surface's own transform is read into a matrix and applied to each point. This is
			// needed because the boxes hang under DesignCanvas.root rather than under tG; without
			// it they would sit at the untransformed vertex positions.
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			try {
				// The result of Util.multiply is not assigned, so each point is expected to change
				// in place.
				Util.multiply(point1, matrix);
				Util.multiply(point2, matrix);
				Util.multiply(point3, matrix);
				Util.multiply(point4, matrix);
				Util.multiply(point5, matrix);
				Util.multiply(point6, matrix);
			} catch (Exception ex) { }
			
			// The previous set is detached first so that two sets of boxes never coexist. The
			// ALLOW_DETACH capability set when that group was built is what permits this call on a
			// live graph.
			if (fControlBG != null) {
				fControlBG.detach();
				fControlBG = null;
			}
			
			fControlBG = new BranchGroup();
			// Capabilities must be set before the group goes live under root. DETACH serves the
			// removal on the next call, and the CHILDREN capabilities let boxes be read, added or
			// replaced while the group is live.
			fControlBG.setCapability(BranchGroup.ALLOW_DETACH);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			// create first vertex
			fAp1 = SimulationUtil.createAppearance(Colors.lightBlue);
			fAp1.setName("SurfaceVertexApp");
			// Lets transparency attributes be replaced after the box is live; without this
			// capability such a write throws.
			fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			// Only a scale other than 1.0 gets blended transparency of 0.2, where 0.0 is opaque.
			// At scale 1.0 the box stays opaque.
			if (fT1Scale != 1.0) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				fAp1.setTransparencyAttributes(ta);
			}
			// READ and WRITE on the transform let the box be queried and moved while it is live.
			fTg1 = new TransformGroup();
			fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			transform = new Transform3D();
			// Point 1 and point 2 are used here without a null check, so a revolve surface needs
			// at least two readable curve points. With fewer, point1.x or point2.x throws an
			// exception that nothing catches.
			transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
			// setScale keeps the translation just set, so only the box size changes. A half-extent
			// of 0.25 at scale 2.0 gives a cube 1.0 drawing unit across.
			transform.setScale(fT1Scale);
			fTg1.setTransform(transform);
			// Half-extents of 0.25 make a cube 0.5 drawing units across before scaling.
			Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
			// The box name carries the same index as the fTg field that holds it.
			controlBox.setName("fPoint1");
			fTg1.addChild(controlBox);
			fControlBG.addChild(fTg1);
			
			// create second vertex
			fAp2 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
			fAp2.setName("SurfaceVertexApp");
			fAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			if (fT2Scale != 1.0) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				fAp2.setTransparencyAttributes(ta);
			}
			fTg2 = new TransformGroup();
			fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			transform = new Transform3D();
			transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
			transform.setScale(fT2Scale);
			fTg2.setTransform(transform);
			controlBox = new Box(0.25f, 0.25f, 0.25f, fAp2);
			controlBox.setName("fPoint2");
			fTg2.addChild(controlBox);
			fControlBG.addChild(fTg2);
			
			// create third vertex
			if (point3 != null) {
				fAp3 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
			}
			
			// create fourth vertex
			if (point4 != null) {
				fAp4 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
				fAp4.setName("SurfaceVertexApp");
				fAp4.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT4Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp4.setTransparencyAttributes(ta);
				}
				fTg4 = new TransformGroup();
				fTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point4.x, point4.y, point4.z));
				transform.setScale(fT4Scale);
				fTg4.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp4);
				controlBox.setName("fPoint4");
				fTg4.addChild(controlBox);
				fControlBG.addChild(fTg4);
			}
			
			// create fifth vertex
			if (point5 != null) {
				fAp5 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
				fAp5.setName("SurfaceVertexApp");
				fAp5.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT5Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp5.setTransparencyAttributes(ta);
				}
				fTg5 = new TransformGroup();
				fTg5.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg5.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point5.x, point5.y, point5.z));
				transform.setScale(fT5Scale);
				fTg5.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp5);
				controlBox.setName("fPoint5");
				fTg5.addChild(controlBox);
				fControlBG.addChild(fTg5);
			}
			
			// create sixth vertex
			if (point6 != null) {
				fAp6 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
				fAp6.setName("SurfaceVertexApp");
				fAp6.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT6Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp6.setTransparencyAttributes(ta);
				}
				fTg6 = new TransformGroup();
				fTg6.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg6.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point6.x, point6.y, point6.z));
				transform.setScale(fT6Scale);
				fTg6.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp6);
				controlBox.setName("fPoint6");
				fTg6.addChild(controlBox);
				fControlBG.addChild(fTg6);
			}
			
			// The group is attached only after all boxes have been added to it.
			DesignCanvas.root.addChild(fControlBG);
			
			// Recorded only when a set of boxes was built; a surface of an unhandled type never
			// reaches this call.
			setFloorSurfacePicked(floor, surface);
		}
		else if (sf != null && sf instanceof CircleSurface) {
			// A circle always shows three control points, in light blue, yellow and red. The reads
			// below are not guarded, so a list with fewer than three control points throws.
			CircleSurface surface = (CircleSurface) sf;
			double zOffset = 0.0;
			if (surface.isSeating()) {
				zOffset = Audience.seatingHeight;
			} else {
				zOffset = Audience.standingHeight;
			}
			Point3d point1 = Util.convertToDrawingUnit((Point3d)((surface.getControlPoints()).get(0)));
			Point3d point2 = Util.convertToDrawingUnit((Point3d)((surface.getControlPoints()).get(1)));
			Point3d point3 = Util.convertToDrawingUnit((Point3d)((surface.getControlPoints()).get(2)));
			point1.z += Util.convertToDrawingUnit(zOffset);
			point2.z += Util.convertToDrawingUnit(zOffset);
			point3.z += Util.convertToDrawingUnit(zOffset);
			// get the TG of the surface
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = (TransformGroup) surfaceMap.get(surface.getID());
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			Util.multiply(point3, matrix);
			
			if (fControlBG != null) {
				fControlBG.detach();
				fControlBG = null;
			}
			
			fControlBG = new BranchGroup();
			fControlBG.setCapability(BranchGroup.ALLOW_DETACH);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			// create first vertex
			fAp1 = SimulationUtil.createAppearance(Colors.lightBlue);
			fAp1.setName("SurfaceVertexApp");
			fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			if (fT1Scale != 1.0) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				fAp1.setTransparencyAttributes(ta);
			}
			fTg1 = new TransformGroup();
			fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			transform = new Transform3D();
			transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
			transform.setScale(fT1Scale);
			fTg1.setTransform(transform);
			Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
			controlBox.setName("fPoint1");
			fTg1.addChild(controlBox);
			fControlBG.addChild(fTg1);
			
			// create second vertex
			fAp2 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
			fAp2.setName("SurfaceVertexApp");
			fAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			if (fT2Scale != 1.0) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				fAp2.setTransparencyAttributes(ta);
			}
			fTg2 = new TransformGroup();
			fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			transform = new Transform3D();
			transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
			transform.setScale(fT2Scale);
			fTg2.setTransform(transform);
			controlBox = new Box(0.25f, 0.25f, 0.25f, fAp2);
			controlBox.setName("fPoint2");
			fTg2.addChild(controlBox);
			fControlBG.addChild(fTg2);
			
			// create third vertex
			fAp3 = SimulationUtil.createAppearance(Colors.red);
			fAp3.setName("SurfaceVertexApp");
			fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			if (fT3Scale != 1.0) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				fAp3.setTransparencyAttributes(ta);
			}
			fTg3 = new TransformGroup();
			fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			transform = new Transform3D();
			transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
			transform.setScale(fT3Scale);
			fTg3.setTransform(transform);
			controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
			controlBox.setName("fPoint3");
			fTg3.addChild(controlBox);
			fControlBG.addChild(fTg3);
			
			DesignCanvas.root.addChild(fControlBG);
			
			// A circle has no fourth point, so slot 4 is cleared.
			fAp4 = null;
			fTg4 = null;
			
			setFloorSurfacePicked(floor, surface);
		}
		else if (sf != null && sf instanceof ArcTriSurface) {
			ArcTriSurface surface = (ArcTriSurface) sf;
			Point3d point1 = new Point3d();
			Point3d point2 = new Point3d();
			Point3d point3 =  new Point3d();
			// Coordinates are copied into fresh points so that the conversion and in-place
			// multiply below work on objects separate from those returned by getV0 to getV2.
			point1.x = surface.getV0().x; point1.y = surface.getV0().y; point1.z = surface.getV0().z;
			point2.x = surface.getV1().x; point2.y = surface.getV1().y; point2.z = surface.getV1().z;
			point3.x = surface.getV2().x; point3.y = surface.getV2().y; point3.z = surface.getV2().z;
			point1 = Util.convertToDrawingUnit(point1);
			point2 = Util.convertToDrawingUnit(point2);
			point3 = Util.convertToDrawingUnit(point3);
			// get the TG of the surface
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = (TransformGroup) surfaceMap.get(surface.getID());
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			Util.multiply(point3, matrix);
			
			if (fControlBG != null) {
				fControlBG.detach();
				fControlBG = null;
			}
			
			fControlBG = new BranchGroup();
			fControlBG.setCapability(BranchGroup.ALLOW_DETACH);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			// isCenterX is tested before isCenterY, so with both flags set only the red point 1 is
			// shown. The quad branches test the flags in the opposite order.
			if (surface.isCenterX()) {
				// create first vertex along X axis in red
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
				
				// reset but not display along Y axis
				fAp3 = null;
				fTg3 = null;
			}
			else if (surface.isCenterY()) {
				// create control point along Y axis in blue
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
				
				// reset but not display along X axis
				fAp1 = null;
				fTg1 = null;
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
			}
			else {
				// create first vertex along X axis
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// create second vertex around X axis
				fAp2 = SimulationUtil.createAppearance(Colors.green);
				fAp2.setName("SurfaceVertexApp");
				fAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT2Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp2.setTransparencyAttributes(ta);
				}
				fTg2 = new TransformGroup();
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
				transform.setScale(fT2Scale);
				fTg2.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp2);
				controlBox.setName("fPoint2");
				fTg2.addChild(controlBox);
				fControlBG.addChild(fTg2);
				
				// create third vertex along Y axis
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
			}
			
			DesignCanvas.root.addChild(fControlBG);
			
			// A triangle has no fourth point, so slot 4 is cleared.
			fAp4 = null;
			fTg4 = null;
			
			setFloorSurfacePicked(floor, surface);
		}
		else if (sf != null && sf instanceof TriSurface) {
			TriSurface surface = (TriSurface) sf;
			Point3d point1 = new Point3d();
			Point3d point2 = new Point3d();
			Point3d point3 =  new Point3d();
			// Coordinates are copied into fresh points so that the conversion and in-place
			// multiply below work on objects separate from those returned by getV0 to getV2.
			point1.x = surface.getV0().x; point1.y = surface.getV0().y; point1.z = surface.getV0().z;
			point2.x = surface.getV1().x; point2.y = surface.getV1().y; point2.z = surface.getV1().z;
			point3.x = surface.getV2().x; point3.y = surface.getV2().y; point3.z = surface.getV2().z;
			point1 = Util.convertToDrawingUnit(point1);
			point2 = Util.convertToDrawingUnit(point2);
			point3 = Util.convertToDrawingUnit(point3);
			// get the TG of the surface
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = (TransformGroup) surfaceMap.get(surface.getID());
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			Util.multiply(point3, matrix);
			
			if (fControlBG != null) {
				fControlBG.detach();
				fControlBG = null;
			}
			
			fControlBG = new BranchGroup();
			fControlBG.setCapability(BranchGroup.ALLOW_DETACH);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			// As in the arc triangle branch, isCenterX wins when both flags are set.
			if (surface.isCenterX()) {
				// create first vertex along X axis in red
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
				
				// reset but not display along Y axis
				fAp3 = null;
				fTg3 = null;
			}
			else if (surface.isCenterY()) {
				// create control point along Y axis in blue
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
				
				// reset but not display along X axis
				fAp1 = null;
				fTg1 = null;
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
			}
			else {
				// create first vertex along X axis
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// create second vertex around X axis
				fAp2 = SimulationUtil.createAppearance(Colors.green);
				fAp2.setName("SurfaceVertexApp");
				fAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT2Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp2.setTransparencyAttributes(ta);
				}
				fTg2 = new TransformGroup();
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
				transform.setScale(fT2Scale);
				fTg2.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp2);
				controlBox.setName("fPoint2");
				fTg2.addChild(controlBox);
				fControlBG.addChild(fTg2);
				
				// create third vertex along Y axis
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
			}
			
			// A triangle has no fourth point, so slot 4 is cleared.
			fAp4 = null;
			fTg4 = null;
			
			DesignCanvas.root.addChild(fControlBG);
			
			setFloorSurfacePicked(floor, surface);
		}
		else if (sf != null && sf instanceof ArcQuadSurface) {
			ArcQuadSurface surface = (ArcQuadSurface) sf;
			Point3d point1 = new Point3d();
			Point3d point2 = new Point3d();
			Point3d point3 =  new Point3d();
			Point3d point4 =  new Point3d();
			point1.x = surface.getV0().x; point1.y = surface.getV0().y; point1.z = surface.getV0().z;
			point2.x = surface.getV1().x; point2.y = surface.getV1().y; point2.z = surface.getV1().z;
			point3.x = surface.getV2().x; point3.y = surface.getV2().y; point3.z = surface.getV2().z;
			point4.x = surface.getV3().x; point4.y = surface.getV3().y; point4.z = surface.getV3().z;
			point1 = Util.convertToDrawingUnit(point1);
			point2 = Util.convertToDrawingUnit(point2);
			point3 = Util.convertToDrawingUnit(point3);
			point4 = Util.convertToDrawingUnit(point4);
			// get the TG of the surface
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = (TransformGroup) surfaceMap.get(surface.getID());
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			Util.multiply(point3, matrix);
			Util.multiply(point4, matrix);
			
			if (fControlBG != null) {
				fControlBG.detach();
				fControlBG = null;
			}
			
			fControlBG = new BranchGroup();
			fControlBG.setCapability(BranchGroup.ALLOW_DETACH);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			// isCenterY is tested first here, so with both flags set only the blue point 3 is
			// shown, unlike the triangle branches.
			if (surface.isCenterY()) {
				// create third vertex along Y axis in blue
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
				
				// reset but not display along X axis
				fAp1 = null;
				fTg1 = null;
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
			}
			else if (surface.isCenterX()) {
				// create first vertex along X axis in red
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
				
				// reset but not display along Y axis
				fAp3 = null;
				fTg3 = null;
			}
			else {
				// create first vertex along X axis
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// create second vertex around X axis
				fAp2 = SimulationUtil.createAppearance(Colors.green);
				fAp2.setName("SurfaceVertexApp");
				fAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT2Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp2.setTransparencyAttributes(ta);
				}
				fTg2 = new TransformGroup();
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
				transform.setScale(fT2Scale);
				fTg2.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp2);
				controlBox.setName("fPoint2");
				fTg2.addChild(controlBox);
				fControlBG.addChild(fTg2);
				
				// create third vertex along Y axis
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
			}
				
			// create fourth vertex
			fAp4 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
			// Point 4 is shown in yellow whatever the center flags say, so a quad always shows at
			// least two boxes.
			fAp4.setName("SurfaceVertexApp");
			fAp4.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			if (fT4Scale != 1.0) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				fAp4.setTransparencyAttributes(ta);
			}
			fTg4 = new TransformGroup();
			fTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			transform = new Transform3D();
			transform.setTranslation(new Vector3d(point4.x, point4.y, point4.z));
			transform.setScale(fT4Scale);
			fTg4.setTransform(transform);
			Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp4);
			controlBox.setName("fPoint4");
			fTg4.addChild(controlBox);
			fControlBG.addChild(fTg4);
			
			DesignCanvas.root.addChild(fControlBG);
			
			// Recorded only after the new group is attached under root.
			setFloorSurfacePicked(floor, surface);
		}
		else if (sf != null && sf instanceof QuadSurface) {
			QuadSurface surface = (QuadSurface) sf;
			Point3d point1 = new Point3d();
			Point3d point2 = new Point3d();
			Point3d point3 =  new Point3d();
			Point3d point4 =  new Point3d();
			point1.x = surface.getV0().x; point1.y = surface.getV0().y; point1.z = surface.getV0().z;
			point2.x = surface.getV1().x; point2.y = surface.getV1().y; point2.z = surface.getV1().z;
			point3.x = surface.getV2().x; point3.y = surface.getV2().y; point3.z = surface.getV2().z;
			point4.x = surface.getV3().x; point4.y = surface.getV3().y; point4.z = surface.getV3().z;
			point1 = Util.convertToDrawingUnit(point1);
			point2 = Util.convertToDrawingUnit(point2);
			point3 = Util.convertToDrawingUnit(point3);
			point4 = Util.convertToDrawingUnit(point4);
			// get the TG of the surface
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			TransformGroup tG = (TransformGroup) surfaceMap.get(surface.getID());
			Transform3D transform = new Transform3D();
			tG.getTransform(transform);
			Matrix4d matrix = new Matrix4d();
			transform.get(matrix);
			Util.multiply(point1, matrix);
			Util.multiply(point2, matrix);
			Util.multiply(point3, matrix);
			Util.multiply(point4, matrix);
			
			if (fControlBG != null) {
				fControlBG.detach();
				fControlBG = null;
			}
			
			fControlBG = new BranchGroup();
			fControlBG.setCapability(BranchGroup.ALLOW_DETACH);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			fControlBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			
			// isCenterY is tested first here, so with both flags set only the blue point 3 is
			// shown, unlike the triangle branches.
			if (surface.isCenterY()) {
				// create third vertex along Y axis in blue
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
				
				// reset but not display along X axis
				fAp1 = null;
				fTg1 = null;
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
			}
			else if (surface.isCenterX()) {
				// create first vertex along X axis in red
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// reset but not display around X axis
				fAp2 = null;
				fTg2 = null;
				
				// reset but not display along Y axis
				fAp3 = null;
				fTg3 = null;
			}
			else {
				// create first vertex along X axis
				fAp1 = SimulationUtil.createAppearance(Colors.red);
				fAp1.setName("SurfaceVertexApp");
				fAp1.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT1Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp1.setTransparencyAttributes(ta);
				}
				fTg1 = new TransformGroup();
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point1.x, point1.y, point1.z));
				transform.setScale(fT1Scale);
				fTg1.setTransform(transform);
				Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp1);
				controlBox.setName("fPoint1");
				fTg1.addChild(controlBox);
				fControlBG.addChild(fTg1);
				
				// create second vertex around X axis
				fAp2 = SimulationUtil.createAppearance(Colors.green);
				fAp2.setName("SurfaceVertexApp");
				fAp2.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT2Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp2.setTransparencyAttributes(ta);
				}
				fTg2 = new TransformGroup();
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point2.x, point2.y, point2.z));
				transform.setScale(fT2Scale);
				fTg2.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp2);
				controlBox.setName("fPoint2");
				fTg2.addChild(controlBox);
				fControlBG.addChild(fTg2);
				
				// create third vertex along Y axis
				fAp3 = SimulationUtil.createAppearance(Colors.blue);
				fAp3.setName("SurfaceVertexApp");
				fAp3.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
				if (fT3Scale != 1.0) {
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency(0.2f);
					fAp3.setTransparencyAttributes(ta);
				}
				fTg3 = new TransformGroup();
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				transform = new Transform3D();
				transform.setTranslation(new Vector3d(point3.x, point3.y, point3.z));
				transform.setScale(fT3Scale);
				fTg3.setTransform(transform);
				controlBox = new Box(0.25f, 0.25f, 0.25f, fAp3);
				controlBox.setName("fPoint3");
				fTg3.addChild(controlBox);
				fControlBG.addChild(fTg3);
			}
				
			// create fourth vertex
			fAp4 = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
			// Point 4 is shown in yellow whatever the center flags say, so a quad always shows at
			// least two boxes.
			fAp4.setName("SurfaceVertexApp");
			fAp4.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			if (fT4Scale != 1.0) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				fAp4.setTransparencyAttributes(ta);
			}
			fTg4 = new TransformGroup();
			fTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			transform = new Transform3D();
			transform.setTranslation(new Vector3d(point4.x, point4.y, point4.z));
			transform.setScale(fT4Scale);
			fTg4.setTransform(transform);
			Box controlBox = new Box(0.25f, 0.25f, 0.25f, fAp4);
			controlBox.setName("fPoint4");
			fTg4.addChild(controlBox);
			fControlBG.addChild(fTg4);
			
			DesignCanvas.root.addChild(fControlBG);
			
			// Recorded only after the new group is attached under root.
			setFloorSurfacePicked(floor, surface);
		}
		
	}
	
}
