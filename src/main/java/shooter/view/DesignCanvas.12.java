package shooter.view;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Color3f;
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
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Swing panel that receives the program's draw, update, rescale and clear events through the
 * listed listener interfaces. The code here builds the marker spheres for a selected design
 * surface.
 */
public class DesignCanvas extends JPanel implements CanvasControlListener, RefAxisDataListener, FloorAndObjDrawListener, CabinetDrawListener, CabinetHighlightListener, Draw3DSPLListener, UpdateSPLListener, DrawDirectivityListener, UpdateDIRListener, StageDrawListener, DrawMICListener, RescaleSPLListener, ClearAllDataListener, BgColorListener, DrawTimeGraphListener, UpdateTimeGraphListener, RescaleTimeGraphListener, ActionListener, AlarmListener {
    
    /**
     * For each floor name, maps a surface ID to the TransformGroup that draws that surface.
     * showCoordIndicators hangs its marker spheres under that group, so they take on the same
     * placement as the surface.
     */
    public static Map<String, Map<Integer, TransformGroup>> surfaceTGMap = new HashMap<String, Map<Integer, TransformGroup>>();
    
// coordinate indicators for 3D design surfaces
	public static BranchGroup v0BG = null, v1BG = null, v2BG = null, v3BG = null, v4BG = null, v5BG = null,
									c0BG = null, c1BG = null, c2BG = null, c3BG = null, c4BG = null, c5BG = null,
									rc0BG = null, rc1BG = null, rc2BG = null, rc3BG = null, rc4BG = null, rc5BG = null,
									lv0BG = null, lv1BG = null, lv2BG = null, lv3BG = null, lv4BG = null, lv5BG = null,
									rv0BG = null, rv1BG = null, rv2BG = null, rv3BG = null, rv4BG = null, rv5BG = null;
    
	/**
	 * Set to true once a surface's markers have been attached; this method never sets it back to
	 * false. The v, c, rc, lv and rv BranchGroup fields above hold the groups built by the most
	 * recent call.
	 */
	public static boolean coordIndicatorIsShown = false;
    
    /**
     * Attaches small spheres to the selected surface's own TransformGroup, one per point that
     * defines the surface. The points are chosen by surface type and, for revolve and extrude
     * surfaces, by direction. Each sphere sits in its own BranchGroup held in a static field, so
     * it can be detached on its own. Only the fields for the points drawn in this call are
     * reassigned; the others keep what they held before.
     */
    public void showCoordIndicators(Surface aSurface) {
		// Nothing is drawn for a null surface or while either distance mode of DesignPanelDisplay
		// is on. In that case coordIndicatorIsShown and all the sphere fields keep their earlier
		// values.
		if (aSurface != null && !DesignPanelDisplay.clDistanceFromMode && !DesignPanelDisplay.clDistanceToMode) {
			// Sphere size tracks the camera distance so markers stay a similar size on screen. A
			// view distance of 50 gives factor 1 and a drawn radius of 0.25; a view distance of
			// 200 gives factor 4 and a radius of 1.0.
			double scaleFactor = DistUtil.getViewDistance() / 50.0;
			
			// Circle surfaces are marked at their first three control points, raised by the
			// audience height. The list must hold at least three points because these get() calls
			// are not guarded.
			if (aSurface instanceof CircleSurface) {
				CircleSurface surface = (CircleSurface) aSurface;
				double zOffset = 0;
				// Seating surfaces are raised by the seating height and all others by the standing
				// height, so the markers sit at audience height above the surface rather than on
				// it.
				if (surface.isSeating()) {
					zOffset = Audience.seatingHeight;
				} else {
					zOffset = Audience.standingHeight;
				}
				String floorName = surface.getFloorName();
				
				// retrieve the TG of the selected surface
				Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
				// The floor name must already have an entry in surfaceTGMap, because its map is
				// used without a null check. Only a surface ID missing from that floor's map is
				// tolerated, through the tG check below.
				TransformGroup tG = surfaceMap.get(surface.getID());
				// A surface with no drawn group on its floor gets no markers, and the fields and
				// the flag stay as they were.
				if (tG != null) {
					// The cast expects Point3d entries. Points are converted to drawing units
					// first, and the offset is converted separately, so both terms of the sum are
					// in the same unit.
					Point3d v0 = Util.convertToDrawingUnit((Point3d) surface.getControlPoints().get(0));
					Point3d v1 = Util.convertToDrawingUnit((Point3d) surface.getControlPoints().get(1));
					Point3d v2 = Util.convertToDrawingUnit((Point3d) surface.getControlPoints().get(2));
					// add z offset to the control points
					v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
					v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
					v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
					// convert to a precision of 2
					Util.twoPrecision(v0);
					// twoPrecision is called for its effect on the point and its return value is
					// not used, so it must keep rounding in place. It runs after the z offset, so
					// the rounded height already includes the audience height. Only the circle
					// branch rounds its points.
					Util.twoPrecision(v1);
					Util.twoPrecision(v2);
					
					// draw and add the coordinate sphere of the control points
					v0BG = new BranchGroup();
					// Without ALLOW_DETACH, a BranchGroup cannot be removed once its parent is
					// live, so the marker could not be taken off the surface again.
					v0BG.setCapability(BranchGroup.ALLOW_DETACH);
					// ALLOW_CHILDREN_READ lets the children of this group be read after it goes
					// live, for example to reach the named sphere under it.
					v0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v0TG = new TransformGroup();
					// The two transform capabilities let the marker's transform be read and
					// replaced while the scene is live, so position or scale can change without
					// rebuilding the marker.
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					// A new Transform3D starts as identity, so only the translation and scale set
					// next take effect and no rotation is carried over.
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
					// Transform3D.setScale changes only the scale part of the matrix and keeps the
					// translation set on the line above, so the sphere sits exactly on the point
					// and only its size follows the view distance. Every marker below uses the
					// same pairing.
					translation.setScale(scaleFactor);
					v0TG.setTransform(translation);
					// Radius 0.25 is in drawing units before scaling. Normals are generated so the
					// lit appearance can shade the sphere.
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightBlue));
					// The name is what tells this sphere apart from its siblings under the same
					// surface group. Within one call each point keeps a distinct name, here V0, V1
					// and V2.
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);
					// The TransformGroup sits under its own BranchGroup because only a BranchGroup
					// can be added to a live scene graph or detached from it. Each point therefore
					// gets BranchGroup, then TransformGroup, then Sphere.
					v0BG.addChild(v0TG);
					// As a child of the surface's group, the marker inherits that group's
					// transform. The spheres are appended in point order after the surface's
					// existing children.
					tG.addChild(v0BG);
                    
					v1BG = new BranchGroup();
					v1BG.setCapability(BranchGroup.ALLOW_DETACH);
					v1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
					translation.setScale(scaleFactor);
					v1TG.setTransform(translation);
					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);
					v1BG.addChild(v1TG);
					tG.addChild(v1BG);
                    
					v2BG = new BranchGroup();
					v2BG.setCapability(BranchGroup.ALLOW_DETACH);
					v2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
					translation.setScale(scaleFactor);
					v2TG.setTransform(translation);
					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);
					v2BG.addChild(v2TG);
					tG.addChild(v2BG);
					
					// Set only after all three spheres of this branch are attached. An exception
					// earlier in the branch leaves the flag unchanged.
					coordIndicatorIsShown = true;
				}
			} else if (aSurface instanceof ArcTriSurface) {
				// Arc triangle vertices are drawn as given, with no audience offset and no
				// rounding, coloured red, green and blue for V0, V1 and V2.
				ArcTriSurface surface = (ArcTriSurface) aSurface;
				String floorName = surface.getFloorName();
				
				// retrieve the TG of the selected surface
				Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
				// Same lookup rule as for circles: the floor must be registered in surfaceTGMap
				// before a surface on it is selected.
				TransformGroup tG = surfaceMap.get(surface.getID());
				if (tG != null) {
					// V0 to V2 come from their own getters, so unlike the list-based branches
					// there is no length rule and all three spheres are built whenever tG exists.
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					// draw and add the coordinate sphere of the control points
					v0BG = new BranchGroup();
					v0BG.setCapability(BranchGroup.ALLOW_DETACH);
					v0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
					translation.setScale(scaleFactor);
					v0TG.setTransform(translation);
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);
					v0BG.addChild(v0TG);
					tG.addChild(v0BG);
                    
					v1BG = new BranchGroup();
					v1BG.setCapability(BranchGroup.ALLOW_DETACH);
					v1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
					translation.setScale(scaleFactor);
					v1TG.setTransform(translation);
					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);
					v1BG.addChild(v1TG);
					tG.addChild(v1BG);
                    
					v2BG = new BranchGroup();
					v2BG.setCapability(BranchGroup.ALLOW_DETACH);
					v2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
					translation.setScale(scaleFactor);
					v2TG.setTransform(translation);
					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);
					v2BG.addChild(v2TG);
					tG.addChild(v2BG);
					
					coordIndicatorIsShown = true;
				}
			} else if (aSurface instanceof TriSurface) {
				// Same layout and colours as the arc triangle: three vertices, no audience offset,
				// no rounding. ArcTriSurface is tested first, so if one type ever extends the
				// other, arc triangles still take the arc branch.
				TriSurface surface = (TriSurface) aSurface;
				String floorName = surface.getFloorName();
				
				// retrieve the TG of the selected surface
				Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
				TransformGroup tG = surfaceMap.get(surface.getID());
				if (tG != null) {
					// All three vertices are always drawn. Only v0BG, v1BG and v2BG are reassigned
					// by this branch.
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					// draw and add the coordinate sphere of the control points
					v0BG = new BranchGroup();
					v0BG.setCapability(BranchGroup.ALLOW_DETACH);
					v0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
					translation.setScale(scaleFactor);
					v0TG.setTransform(translation);
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);
					v0BG.addChild(v0TG);
					tG.addChild(v0BG);
                    
					v1BG = new BranchGroup();
					v1BG.setCapability(BranchGroup.ALLOW_DETACH);
					v1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
					translation.setScale(scaleFactor);
					v1TG.setTransform(translation);
					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);
					v1BG.addChild(v1TG);
					tG.addChild(v1BG);
                    
					v2BG = new BranchGroup();
					v2BG.setCapability(BranchGroup.ALLOW_DETACH);
					v2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
					translation.setScale(scaleFactor);
					v2TG.setTransform(translation);
					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);
					v2BG.addChild(v2TG);
					tG.addChild(v2BG);
					
					coordIndicatorIsShown = true;
				}
			} else if (aSurface instanceof RevolveSurface) {
				// Revolve surfaces mark edge points chosen by revolve direction, then their
				// control points. Every point is raised by the seating or standing height.
				RevolveSurface surface = (RevolveSurface) aSurface;
				double zOffset = 0;
				if (surface.isSeating()) {
					zOffset = Audience.seatingHeight;
				} else {
					zOffset = Audience.standingHeight;
				}
				String floorName = surface.getFloorName();
				
				// retrieve the TG of the selected surface
				Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
				TransformGroup tG = surfaceMap.get(surface.getID());
				// Once tG is found, the direction block runs first and the control-point step
				// after it, so the control-point spheres are always the last ones appended.
				if (tG != null) {
					// Direction 2 marks both the left and the right edge points; the curve lists
					// are not read.
					if (surface.getRevolveDirection() == 2) {
						List<Point3d> leftPoints = surface.getLeftPoints();
						Point3d lv0 = null, lv1 = null, lv2 = null, lv3 = null,
									lv4 = null, lv5 = null;
						// The get() calls run in index order. If the list is shorter than six,
						// get() throws at the first missing index and the catch leaves that point
						// and every later one null. Entries after the sixth are never read, and a
						// list or getter that fails at once leaves all six null.
						try {
							lv0 = Util.convertToDrawingUnit(leftPoints.get(0));
							lv0.setZ(lv0.getZ() + Util.convertToDrawingUnit(zOffset));
							lv1 = Util.convertToDrawingUnit(leftPoints.get(1));
							lv1.setZ(lv1.getZ() + Util.convertToDrawingUnit(zOffset));
							lv2 = Util.convertToDrawingUnit(leftPoints.get(2));
							lv2.setZ(lv2.getZ() + Util.convertToDrawingUnit(zOffset));
							lv3 = Util.convertToDrawingUnit(leftPoints.get(3));
							lv3.setZ(lv3.getZ() + Util.convertToDrawingUnit(zOffset));
							lv4 = Util.convertToDrawingUnit(leftPoints.get(4));
							lv4.setZ(lv4.getZ() + Util.convertToDrawingUnit(zOffset));
							lv5 = Util.convertToDrawingUnit(leftPoints.get(5));
							lv5.setZ(lv5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						// LV0 and LV1 are built without a null check, so the left list must hold
						// at least two points.
						lv0BG = new BranchGroup();
						lv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup lv0TG = new TransformGroup();
						lv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						lv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						Transform3D translation = new Transform3D();
						// Each marker gets a fresh Transform3D, so changing the shared variable
						// below never alters a transform already handed to an earlier group.
						translation.setTranslation(new Vector3d(lv0.getX(), lv0.getY(), lv0.getZ()));
						translation.setScale(scaleFactor);
						lv0TG.setTransform(translation);
						Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("LV0");
						lv0TG.addChild(v0Shape);
						lv0BG.addChild(lv0TG);
						tG.addChild(lv0BG);
                        
						lv1BG = new BranchGroup();
						lv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup lv1TG = new TransformGroup();
						lv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						lv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(lv1.getX(), lv1.getY(), lv1.getZ()));
						translation.setScale(scaleFactor);
						lv1TG.setTransform(translation);
						Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("LV1");
						lv1TG.addChild(v1Shape);
						lv1BG.addChild(lv1TG);
						tG.addChild(lv1BG);
						
						// The nesting follows the fill order of the try block: once an index is
						// null, every later one is too. A missing third point therefore stops LV2
						// to LV5 together.
						if (lv2 != null) {
							lv2BG = new BranchGroup();
							lv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							lv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup lv2TG = new TransformGroup();
							lv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							lv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(lv2.getX(), lv2.getY(), lv2.getZ()));
							translation.setScale(scaleFactor);
							lv2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("LV2");
							lv2TG.addChild(v2Shape);
							lv2BG.addChild(lv2TG);
							tG.addChild(lv2BG);
							
							if (lv3 != null) {
								lv3BG = new BranchGroup();
								lv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								lv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup lv3TG = new TransformGroup();
								lv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								lv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(lv3.getX(), lv3.getY(), lv3.getZ()));
								translation.setScale(scaleFactor);
								lv3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("LV3");
								lv3TG.addChild(v3Shape);
								lv3BG.addChild(lv3TG);
								tG.addChild(lv3BG);
								
								if (lv4 != null) {
									lv4BG = new BranchGroup();
									lv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									lv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup lv4TG = new TransformGroup();
									lv4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									lv4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(lv4.getX(), lv4.getY(), lv4.getZ()));
									translation.setScale(scaleFactor);
									lv4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("LV4");
									lv4TG.addChild(v4Shape);
									lv4BG.addChild(lv4TG);
									tG.addChild(lv4BG);
									
									if (lv5 != null) {
										lv5BG = new BranchGroup();
										lv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										lv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup lv5TG = new TransformGroup();
										lv5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										lv5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(lv5.getX(), lv5.getY(), lv5.getZ()));
										translation.setScale(scaleFactor);
										lv5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("LV5");
										lv5TG.addChild(v5Shape);
										lv5BG.addChild(lv5TG);
										tG.addChild(lv5BG);
									}
								}
							}
						}
						
						
						// The right edge gets its own six-slot read, independent of how many left
						// points there were.
						List<Point3d> rightPoints = surface.getRightPoints();
						Point3d v0 = null, v1 = null, v2 = null, v3 = null,
									v4 = null, v5 = null;
						// Same rule as the left edge: a short right list leaves the tail null.
						try {
							v0 = Util.convertToDrawingUnit(rightPoints.get(0));
							v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
							v1 = Util.convertToDrawingUnit(rightPoints.get(1));
							v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
							v2 = Util.convertToDrawingUnit(rightPoints.get(2));
							v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
							v3 = Util.convertToDrawingUnit(rightPoints.get(3));
							v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
							v4 = Util.convertToDrawingUnit(rightPoints.get(4));
							v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
							v5 = Util.convertToDrawingUnit(rightPoints.get(5));
							v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						// RV0 and RV1 are built unconditionally, so the right list also needs at
						// least two points.
						rv0BG = new BranchGroup();
						rv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v0TG = new TransformGroup();
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
						translation.setScale(scaleFactor);
						v0TG.setTransform(translation);
						// v0Shape and v1Shape are reused from the left-edge spheres and now refer
						// to the new right-edge spheres. The left spheres stay in the scene
						// through lv0BG and lv1BG.
						v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("RV0");
						v0TG.addChild(v0Shape);
						rv0BG.addChild(v0TG);
						tG.addChild(rv0BG);
                        
						rv1BG = new BranchGroup();
						rv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v1TG = new TransformGroup();
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
						translation.setScale(scaleFactor);
						v1TG.setTransform(translation);
						v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("RV1");
						v1TG.addChild(v1Shape);
						rv1BG.addChild(v1TG);
						tG.addChild(rv1BG);
						
						// Right points 2 to 5 follow the same stop-at-the-first-null rule as the
						// left edge.
						if (v2 != null) {
							rv2BG = new BranchGroup();
							rv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							rv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v2TG = new TransformGroup();
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
							translation.setScale(scaleFactor);
							v2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("RV2");
							v2TG.addChild(v2Shape);
							rv2BG.addChild(v2TG);
							tG.addChild(rv2BG);
							
							if (v3 != null) {
								rv3BG = new BranchGroup();
								rv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								rv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v3TG = new TransformGroup();
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
								translation.setScale(scaleFactor);
								v3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("RV3");
								v3TG.addChild(v3Shape);
								rv3BG.addChild(v3TG);
								tG.addChild(rv3BG);
								
								if (v4 != null) {
									rv4BG = new BranchGroup();
									rv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									rv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v4TG = new TransformGroup();
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
									translation.setScale(scaleFactor);
									v4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("RV4");
									v4TG.addChild(v4Shape);
									rv4BG.addChild(v4TG);
									tG.addChild(rv4BG);
									
									if (v5 != null) {
										rv5BG = new BranchGroup();
										rv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										rv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup v5TG = new TransformGroup();
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
										translation.setScale(scaleFactor);
										v5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("RV5");
										v5TG.addChild(v5Shape);
										rv5BG.addChild(v5TG);
										tG.addChild(rv5BG);
									}
								}
							}
						}
					} else if (surface.getRevolveDirection() == 1) {
						// Direction 1 marks the curve points, the curve control points and the
						// left edge; the right edge is not read.
						List<Point3d> curvePts = surface.getCurvePoints();
						Point3d c0 = null, c1 = null, c2 = null, c3 = null,
									c4 = null, c5 = null;
						// Curve points fill c0 to c5 under the same rule: a short list leaves the
						// tail null.
						try {
							c0 = Util.convertToDrawingUnit(curvePts.get(0));
							c0.setZ(c0.getZ() + Util.convertToDrawingUnit(zOffset));
							c1 = Util.convertToDrawingUnit(curvePts.get(1));
							c1.setZ(c1.getZ() + Util.convertToDrawingUnit(zOffset));
							c2 = Util.convertToDrawingUnit(curvePts.get(2));
							c2.setZ(c2.getZ() + Util.convertToDrawingUnit(zOffset));
							c3 = Util.convertToDrawingUnit(curvePts.get(3));
							c3.setZ(c3.getZ() + Util.convertToDrawingUnit(zOffset));
							c4 = Util.convertToDrawingUnit(curvePts.get(4));
							c4.setZ(c4.getZ() + Util.convertToDrawingUnit(zOffset));
							c5 = Util.convertToDrawingUnit(curvePts.get(5));
							c5.setZ(c5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						Point3d rc0 = null, rc1 = null, rc2 = null, rc3 = null,
									rc4 = null, rc5 = null;
						// The getter is called inside the try, so a getter that throws leaves all
						// six curve-control points null, just as a list that is empty at index 0
						// would.
						try {
							List<Point3d> p1s = surface.getCurveCtrlPoints();
							rc0 = Util.convertToDrawingUnit(p1s.get(0));
							rc0.setZ(rc0.getZ() + Util.convertToDrawingUnit(zOffset));
							rc1 = Util.convertToDrawingUnit(p1s.get(1));
							rc1.setZ(rc1.getZ() + Util.convertToDrawingUnit(zOffset));
							rc2 = Util.convertToDrawingUnit(p1s.get(2));
							rc2.setZ(rc2.getZ() + Util.convertToDrawingUnit(zOffset));
							rc3 = Util.convertToDrawingUnit(p1s.get(3));
							rc3.setZ(rc3.getZ() + Util.convertToDrawingUnit(zOffset));
							rc4 = Util.convertToDrawingUnit(p1s.get(4));
							rc4.setZ(rc4.getZ() + Util.convertToDrawingUnit(zOffset));
							rc5 = Util.convertToDrawingUnit(p1s.get(5));
							rc5.setZ(rc5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						// Left points reuse the v names here, so in this branch v0 to v5 are
						// left-edge points, not control points.
						List<Point3d> leftPoints = surface.getLeftPoints();
						Point3d v0 = null, v1 = null, v2 = null, v3 = null,
									v4 = null, v5 = null;
						try {
							v0 = Util.convertToDrawingUnit(leftPoints.get(0));
							v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
							v1 = Util.convertToDrawingUnit(leftPoints.get(1));
							v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
							v2 = Util.convertToDrawingUnit(leftPoints.get(2));
							v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
							v3 = Util.convertToDrawingUnit(leftPoints.get(3));
							v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
							v4 = Util.convertToDrawingUnit(leftPoints.get(4));
							v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
							v5 = Util.convertToDrawingUnit(leftPoints.get(5));
							v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						// LV0, LV1, C0, C1, RC0 and RC1 are all built without checks, so the
						// curve, curve-control and left lists each need at least two points.
						lv0BG = new BranchGroup();
						lv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v0TG = new TransformGroup();
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						Transform3D translation = new Transform3D();
						translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
						translation.setScale(scaleFactor);
						v0TG.setTransform(translation);
						Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("LV0");
						v0TG.addChild(v0Shape);
						lv0BG.addChild(v0TG);
						tG.addChild(lv0BG);
                        
						lv1BG = new BranchGroup();
						lv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v1TG = new TransformGroup();
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
						translation.setScale(scaleFactor);
						v1TG.setTransform(translation);
						Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("LV1");
						v1TG.addChild(v1Shape);
						lv1BG.addChild(v1TG);
						tG.addChild(lv1BG);
						
						// Curve points are grey like the edge points and are told apart only by
						// their C names.
						c0BG = new BranchGroup();
						c0BG.setCapability(BranchGroup.ALLOW_DETACH);
						c0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup c0TG = new TransformGroup();
						c0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						c0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(c0.getX(), c0.getY(), c0.getZ()));
						translation.setScale(scaleFactor);
						c0TG.setTransform(translation);
						Sphere c0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						c0Shape.setName("C0");
						c0TG.addChild(c0Shape);
						c0BG.addChild(c0TG);
						tG.addChild(c0BG);
                        
						c1BG = new BranchGroup();
						c1BG.setCapability(BranchGroup.ALLOW_DETACH);
						c1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup c1TG = new TransformGroup();
						c1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						c1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(c1.getX(), c1.getY(), c1.getZ()));
						translation.setScale(scaleFactor);
						c1TG.setTransform(translation);
						Sphere c1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						c1Shape.setName("C1");
						c1TG.addChild(c1Shape);
						c1BG.addChild(c1TG);
						tG.addChild(c1BG);
						
						// Curve control points are red, the only coloured markers in the direction
						// blocks, which sets them apart from the grey curve and edge points.
						rc0BG = new BranchGroup();
						rc0BG.setCapability(BranchGroup.ALLOW_DETACH);
						rc0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup rc0TG = new TransformGroup();
						rc0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						rc0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(rc0.getX(), rc0.getY(), rc0.getZ()));
						translation.setScale(scaleFactor);
						rc0TG.setTransform(translation);
						Sphere rc0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
						rc0Shape.setName("RC0");
						rc0TG.addChild(rc0Shape);
						rc0BG.addChild(rc0TG);
						
						rc1BG = new BranchGroup();
						rc1BG.setCapability(BranchGroup.ALLOW_DETACH);
						rc1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup rc1TG = new TransformGroup();
						rc1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						rc1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(rc1.getX(), rc1.getY(), rc1.getZ()));
						translation.setScale(scaleFactor);
						rc1TG.setTransform(translation);
						Sphere rc1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
						rc1Shape.setName("RC1");
						rc1TG.addChild(rc1Shape);
						rc1BG.addChild(rc1TG);
						
						
						// For indices 2 to 5, the left point alone decides whether that index's
						// curve, curve-control and left spheres are built. The three lists are
						// therefore expected to have the same length.
						if (v2 != null) {
							c2BG = new BranchGroup();
							c2BG.setCapability(BranchGroup.ALLOW_DETACH);
							c2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup c2TG = new TransformGroup();
							c2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							c2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(c2.getX(), c2.getY(), c2.getZ()));
							translation.setScale(scaleFactor);
							c2TG.setTransform(translation);
							Sphere c2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							c2Shape.setName("C2");
							c2TG.addChild(c2Shape);
							c2BG.addChild(c2TG);
							tG.addChild(c2BG);
							
							rc2BG = new BranchGroup();
							rc2BG.setCapability(BranchGroup.ALLOW_DETACH);
							rc2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup rc2TG = new TransformGroup();
							rc2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							rc2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(rc2.getX(), rc2.getY(), rc2.getZ()));
							translation.setScale(scaleFactor);
							rc2TG.setTransform(translation);
							Sphere rc2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
							rc2Shape.setName("RC2");
							rc2TG.addChild(rc2Shape);
							rc2BG.addChild(rc2TG);
							
							lv2BG = new BranchGroup();
							lv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							lv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v2TG = new TransformGroup();
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
							translation.setScale(scaleFactor);
							v2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("LV2");
							v2TG.addChild(v2Shape);
							lv2BG.addChild(v2TG);
							tG.addChild(lv2BG);
							
							if (v3 != null) {
								c3BG = new BranchGroup();
								c3BG.setCapability(BranchGroup.ALLOW_DETACH);
								c3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup c3TG = new TransformGroup();
								c3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								c3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(c3.getX(), c3.getY(), c3.getZ()));
								translation.setScale(scaleFactor);
								c3TG.setTransform(translation);
								Sphere c3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								c3Shape.setName("C3");
								c3TG.addChild(c3Shape);
								c3BG.addChild(c3TG);
								tG.addChild(c3BG);
								
								rc3BG = new BranchGroup();
								rc3BG.setCapability(BranchGroup.ALLOW_DETACH);
								rc3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup rc3TG = new TransformGroup();
								rc3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								rc3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(rc3.getX(), rc3.getY(), rc3.getZ()));
								translation.setScale(scaleFactor);
								rc3TG.setTransform(translation);
								Sphere rc3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
								rc3Shape.setName("RC3");
								rc3TG.addChild(rc3Shape);
								rc3BG.addChild(rc3TG);
								
								lv3BG = new BranchGroup();
								lv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								lv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v3TG = new TransformGroup();
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
								translation.setScale(scaleFactor);
								v3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("LV3");
								v3TG.addChild(v3Shape);
								lv3BG.addChild(v3TG);
								tG.addChild(lv3BG);
								
								if (v4 != null) {
									c4BG = new BranchGroup();
									c4BG.setCapability(BranchGroup.ALLOW_DETACH);
									c4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup c4TG = new TransformGroup();
									c4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									c4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(c4.getX(), c4.getY(), c4.getZ()));
									translation.setScale(scaleFactor);
									c4TG.setTransform(translation);
									Sphere c4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									c4Shape.setName("C4");
									c4TG.addChild(c4Shape);
									c4BG.addChild(c4TG);
									tG.addChild(c4BG);
									
									rc4BG = new BranchGroup();
									rc4BG.setCapability(BranchGroup.ALLOW_DETACH);
									rc4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup rc4TG = new TransformGroup();
									rc4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									rc4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(rc4.getX(), rc4.getY(), rc4.getZ()));
									translation.setScale(scaleFactor);
									rc4TG.setTransform(translation);
									Sphere rc4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
									rc4Shape.setName("RC4");
									rc4TG.addChild(rc4Shape);
									rc4BG.addChild(rc4TG);
									
									lv4BG = new BranchGroup();
									lv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									lv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v4TG = new TransformGroup();
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
									translation.setScale(scaleFactor);
									v4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("LV4");
									v4TG.addChild(v4Shape);
									lv4BG.addChild(v4TG);
									tG.addChild(lv4BG);
									
									if (v5 != null) {
										c5BG = new BranchGroup();
										c5BG.setCapability(BranchGroup.ALLOW_DETACH);
										c5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup c5TG = new TransformGroup();
										c5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										c5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(c5.getX(), c5.getY(), c5.getZ()));
										translation.setScale(scaleFactor);
										c5TG.setTransform(translation);
										Sphere c5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										c5Shape.setName("C5");
										c5TG.addChild(c5Shape);
										c5BG.addChild(c5TG);
										tG.addChild(c5BG);
										
										rc5BG = new BranchGroup();
										rc5BG.setCapability(BranchGroup.ALLOW_DETACH);
										rc5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup rc5TG = new TransformGroup();
										rc5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										rc5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(rc5.getX(), rc5.getY(), rc5.getZ()));
										translation.setScale(scaleFactor);
										rc5TG.setTransform(translation);
										Sphere rc5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
										rc5Shape.setName("RC5");
										rc5TG.addChild(rc5Shape);
										rc5BG.addChild(rc5TG);
										
										lv5BG = new BranchGroup();
										lv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										lv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup v5TG = new TransformGroup();
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
										translation.setScale(scaleFactor);
										v5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("LV5");
										v5TG.addChild(v5Shape);
										lv5BG.addChild(v5TG);
										tG.addChild(lv5BG);
									}
								}
							}
						}
					} else if (surface.getRevolveDirection() == 0) {
						// Direction 0 mirrors direction 1 with the right edge in place of the
						// left, and the sphere names switch from LV to RV.
						List<Point3d> curvePts = surface.getCurvePoints();
						Point3d c0 = null, c1 = null, c2 = null, c3 = null,
									c4 = null, c5 = null;
						// Same six-slot read as in direction 1; the curve and right lists are
						// expected to have matching lengths.
						try {
							c0 = Util.convertToDrawingUnit(curvePts.get(0));
							c0.setZ(c0.getZ() + Util.convertToDrawingUnit(zOffset));
							c1 = Util.convertToDrawingUnit(curvePts.get(1));
							c1.setZ(c1.getZ() + Util.convertToDrawingUnit(zOffset));
							c2 = Util.convertToDrawingUnit(curvePts.get(2));
							c2.setZ(c2.getZ() + Util.convertToDrawingUnit(zOffset));
							c3 = Util.convertToDrawingUnit(curvePts.get(3));
							c3.setZ(c3.getZ() + Util.convertToDrawingUnit(zOffset));
							c4 = Util.convertToDrawingUnit(curvePts.get(4));
							c4.setZ(c4.getZ() + Util.convertToDrawingUnit(zOffset));
							c5 = Util.convertToDrawingUnit(curvePts.get(5));
							c5.setZ(c5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						Point3d rc0 = null, rc1 = null, rc2 = null, rc3 = null,
									rc4 = null, rc5 = null;
						try {
							List<Point3d> p1s = surface.getCurveCtrlPoints();
							rc0 = Util.convertToDrawingUnit(p1s.get(0));
							rc0.setZ(rc0.getZ() + Util.convertToDrawingUnit(zOffset));
							rc1 = Util.convertToDrawingUnit(p1s.get(1));
							rc1.setZ(rc1.getZ() + Util.convertToDrawingUnit(zOffset));
							rc2 = Util.convertToDrawingUnit(p1s.get(2));
							rc2.setZ(rc2.getZ() + Util.convertToDrawingUnit(zOffset));
							rc3 = Util.convertToDrawingUnit(p1s.get(3));
							rc3.setZ(rc3.getZ() + Util.convertToDrawingUnit(zOffset));
							rc4 = Util.convertToDrawingUnit(p1s.get(4));
							rc4.setZ(rc4.getZ() + Util.convertToDrawingUnit(zOffset));
							rc5 = Util.convertToDrawingUnit(p1s.get(5));
							rc5.setZ(rc5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						
						// In this branch v0 to v5 are right-edge points.
						List<Point3d> rightPoints = surface.getRightPoints();
						Point3d v0 = null, v1 = null, v2 = null, v3 = null,
									v4 = null, v5 = null;
						try {
							v0 = Util.convertToDrawingUnit(rightPoints.get(0));
							v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
							v1 = Util.convertToDrawingUnit(rightPoints.get(1));
							v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
							v2 = Util.convertToDrawingUnit(rightPoints.get(2));
							v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
							v3 = Util.convertToDrawingUnit(rightPoints.get(3));
							v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
							v4 = Util.convertToDrawingUnit(rightPoints.get(4));
							v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
							v5 = Util.convertToDrawingUnit(rightPoints.get(5));
							v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						
						// RV0, RV1, C0, C1, RC0 and RC1 are built unconditionally, so each of the
						// three lists needs at least two points.
						rv0BG = new BranchGroup();
						rv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v0TG = new TransformGroup();
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						Transform3D translation = new Transform3D();
						translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
						translation.setScale(scaleFactor);
						v0TG.setTransform(translation);
						Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("RV0");
						v0TG.addChild(v0Shape);
						rv0BG.addChild(v0TG);
						tG.addChild(rv0BG);
                        
						rv1BG = new BranchGroup();
						rv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v1TG = new TransformGroup();
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
						translation.setScale(scaleFactor);
						v1TG.setTransform(translation);
						Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("RV1");
						v1TG.addChild(v1Shape);
						rv1BG.addChild(v1TG);
						tG.addChild(rv1BG);
						
						c0BG = new BranchGroup();
						c0BG.setCapability(BranchGroup.ALLOW_DETACH);
						c0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup c0TG = new TransformGroup();
						c0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						c0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(c0.getX(), c0.getY(), c0.getZ()));
						translation.setScale(scaleFactor);
						c0TG.setTransform(translation);
						Sphere c0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						c0Shape.setName("C0");
						c0TG.addChild(c0Shape);
						c0BG.addChild(c0TG);
						tG.addChild(c0BG);
                        
						c1BG = new BranchGroup();
						c1BG.setCapability(BranchGroup.ALLOW_DETACH);
						c1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup c1TG = new TransformGroup();
						c1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						c1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(c1.getX(), c1.getY(), c1.getZ()));
						translation.setScale(scaleFactor);
						c1TG.setTransform(translation);
						Sphere c1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						c1Shape.setName("C1");
						c1TG.addChild(c1Shape);
						c1BG.addChild(c1TG);
						tG.addChild(c1BG);
						
						rc0BG = new BranchGroup();
						rc0BG.setCapability(BranchGroup.ALLOW_DETACH);
						rc0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup rc0TG = new TransformGroup();
						rc0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						rc0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(rc0.getX(), rc0.getY(), rc0.getZ()));
						translation.setScale(scaleFactor);
						rc0TG.setTransform(translation);
						Sphere rc0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
						rc0Shape.setName("RC0");
						rc0TG.addChild(rc0Shape);
						rc0BG.addChild(rc0TG);
						
						rc1BG = new BranchGroup();
						rc1BG.setCapability(BranchGroup.ALLOW_DETACH);
						rc1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup rc1TG = new TransformGroup();
						rc1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						rc1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(rc1.getX(), rc1.getY(), rc1.getZ()));
						translation.setScale(scaleFactor);
						rc1TG.setTransform(translation);
						Sphere rc1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
						rc1Shape.setName("RC1");
						rc1TG.addChild(rc1Shape);
						rc1BG.addChild(rc1TG);
						
						// As in direction 1, the edge point at each index decides whether that
						// index is drawn for all three lists; here it is the right point.
						if (v2 != null) {
							c2BG = new BranchGroup();
							c2BG.setCapability(BranchGroup.ALLOW_DETACH);
							c2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup c2TG = new TransformGroup();
							c2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							c2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(c2.getX(), c2.getY(), c2.getZ()));
							translation.setScale(scaleFactor);
							c2TG.setTransform(translation);
							Sphere c2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							c2Shape.setName("C2");
							c2TG.addChild(c2Shape);
							c2BG.addChild(c2TG);
							tG.addChild(c2BG);
							
							rc2BG = new BranchGroup();
							rc2BG.setCapability(BranchGroup.ALLOW_DETACH);
							rc2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup rc2TG = new TransformGroup();
							rc2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							rc2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(rc2.getX(), rc2.getY(), rc2.getZ()));
							translation.setScale(scaleFactor);
							rc2TG.setTransform(translation);
							Sphere rc2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
							rc2Shape.setName("RC2");
							rc2TG.addChild(rc2Shape);
							rc2BG.addChild(rc2TG);
							
							rv2BG = new BranchGroup();
							rv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							rv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v2TG = new TransformGroup();
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
							translation.setScale(scaleFactor);
							v2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("RV2");
							v2TG.addChild(v2Shape);
							rv2BG.addChild(v2TG);
							tG.addChild(rv2BG);
							
							if (v3 != null) {
								c3BG = new BranchGroup();
								c3BG.setCapability(BranchGroup.ALLOW_DETACH);
								c3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup c3TG = new TransformGroup();
								c3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								c3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(c3.getX(), c3.getY(), c3.getZ()));
								translation.setScale(scaleFactor);
								c3TG.setTransform(translation);
								Sphere c3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								c3Shape.setName("C3");
								c3TG.addChild(c3Shape);
								c3BG.addChild(c3TG);
								tG.addChild(c3BG);
								
								rc3BG = new BranchGroup();
								rc3BG.setCapability(BranchGroup.ALLOW_DETACH);
								rc3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup rc3TG = new TransformGroup();
								rc3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								rc3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(rc3.getX(), rc3.getY(), rc3.getZ()));
								translation.setScale(scaleFactor);
								rc3TG.setTransform(translation);
								Sphere rc3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
								rc3Shape.setName("RC3");
								rc3TG.addChild(rc3Shape);
								rc3BG.addChild(rc3TG);
								
								rv3BG = new BranchGroup();
								rv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								rv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v3TG = new TransformGroup();
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
								translation.setScale(scaleFactor);
								v3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("RV3");
								v3TG.addChild(v3Shape);
								rv3BG.addChild(v3TG);
								tG.addChild(rv3BG);
								
								if (v4 != null) {
									c4BG = new BranchGroup();
									c4BG.setCapability(BranchGroup.ALLOW_DETACH);
									c4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup c4TG = new TransformGroup();
									c4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									c4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(c4.getX(), c4.getY(), c4.getZ()));
									translation.setScale(scaleFactor);
									c4TG.setTransform(translation);
									Sphere c4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									c4Shape.setName("C4");
									c4TG.addChild(c4Shape);
									c4BG.addChild(c4TG);
									tG.addChild(c4BG);
									
									rc4BG = new BranchGroup();
									rc4BG.setCapability(BranchGroup.ALLOW_DETACH);
									rc4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup rc4TG = new TransformGroup();
									rc4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									rc4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(rc4.getX(), rc4.getY(), rc4.getZ()));
									translation.setScale(scaleFactor);
									rc4TG.setTransform(translation);
									Sphere rc4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
									rc4Shape.setName("RC4");
									rc4TG.addChild(rc4Shape);
									rc4BG.addChild(rc4TG);
									
									rv4BG = new BranchGroup();
									rv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									rv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v4TG = new TransformGroup();
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
									translation.setScale(scaleFactor);
									v4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("RV4");
									v4TG.addChild(v4Shape);
									rv4BG.addChild(v4TG);
									tG.addChild(rv4BG);
									
									if (v5 != null) {
										c5BG = new BranchGroup();
										c5BG.setCapability(BranchGroup.ALLOW_DETACH);
										c5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup c5TG = new TransformGroup();
										c5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										c5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(c5.getX(), c5.getY(), c5.getZ()));
										translation.setScale(scaleFactor);
										c5TG.setTransform(translation);
										Sphere c5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										c5Shape.setName("C5");
										c5TG.addChild(c5Shape);
										c5BG.addChild(c5TG);
										tG.addChild(c5BG);
										
										rc5BG = new BranchGroup();
										rc5BG.setCapability(BranchGroup.ALLOW_DETACH);
										rc5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup rc5TG = new TransformGroup();
										rc5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										rc5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(rc5.getX(), rc5.getY(), rc5.getZ()));
										translation.setScale(scaleFactor);
										rc5TG.setTransform(translation);
										Sphere rc5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
										rc5Shape.setName("RC5");
										rc5TG.addChild(rc5Shape);
										rc5BG.addChild(rc5TG);
										
										rv5BG = new BranchGroup();
										rv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										rv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup v5TG = new TransformGroup();
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
										translation.setScale(scaleFactor);
										v5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("RV5");
										v5TG.addChild(v5Shape);
										rv5BG.addChild(v5TG);
										tG.addChild(rv5BG);
									}
								}
							}
						}
					}
					
					// Control points are marked for every revolve direction. Direction values
					// other than 0, 1 and 2 reach this step with no edge or curve markers at all.
					List<Point3d> ctrlPointList = surface.getControlPoints();
					Point3d v0 = null, v1 = null, v2 = null, v3 = null,
								v4 = null, v5 = null;
					// The v names are declared again because the earlier ones were scoped to the
					// direction blocks; from here on they hold control points.
					try {
						v0 = Util.convertToDrawingUnit(ctrlPointList.get(0));
						v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
						v1 = Util.convertToDrawingUnit(ctrlPointList.get(1));
						v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
						v2 = Util.convertToDrawingUnit(ctrlPointList.get(2));
						v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
						v3 = Util.convertToDrawingUnit(ctrlPointList.get(3));
						v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
						v4 = Util.convertToDrawingUnit(ctrlPointList.get(4));
						v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
						v5 = Util.convertToDrawingUnit(ctrlPointList.get(5));
						v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
					} catch(Exception e) {
						// fewer points: the remaining ones stay null
					}
					// v0BG and v1BG are reassigned on every pass through this step; v2BG to v5BG
					// only up to the last control point present.
					v0BG = new BranchGroup();
					v0BG.setCapability(BranchGroup.ALLOW_DETACH);
					v0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
					translation.setScale(scaleFactor);
					v0TG.setTransform(translation);
					// Each control point gets its own colour while edge and curve points are grey,
					// so control points can be told apart by colour as well as by their CV names.
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightBlue));
					v0Shape.setName("CV0");
					v0TG.addChild(v0Shape);
					v0BG.addChild(v0TG);
					tG.addChild(v0BG);
                    
					v1BG = new BranchGroup();
					v1BG.setCapability(BranchGroup.ALLOW_DETACH);
					v1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
					translation.setScale(scaleFactor);
					v1TG.setTransform(translation);
					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v1Shape.setName("CV1");
					v1TG.addChild(v1Shape);
					v1BG.addChild(v1TG);
					tG.addChild(v1BG);
					
					// The guards stop at the first missing control point. At least two control
					// points are required, for CV0 and CV1.
					if (v2 != null) {
						v2BG = new BranchGroup();
						v2BG.setCapability(BranchGroup.ALLOW_DETACH);
						v2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v2TG = new TransformGroup();
						v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
						translation.setScale(scaleFactor);
						v2TG.setTransform(translation);
						Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
						v2Shape.setName("CV2");
						v2TG.addChild(v2Shape);
						v2BG.addChild(v2TG);
						tG.addChild(v2BG);
						
						if (v3 != null) {
							v3BG = new BranchGroup();
							v3BG.setCapability(BranchGroup.ALLOW_DETACH);
							v3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v3TG = new TransformGroup();
							v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
							translation.setScale(scaleFactor);
							v3TG.setTransform(translation);
							Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
							v3Shape.setName("CV3");
							v3TG.addChild(v3Shape);
							v3BG.addChild(v3TG);
							tG.addChild(v3BG);
							
							if (v4 != null) {
								v4BG = new BranchGroup();
								v4BG.setCapability(BranchGroup.ALLOW_DETACH);
								v4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v4TG = new TransformGroup();
								v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
								translation.setScale(scaleFactor);
								v4TG.setTransform(translation);
								Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.orange));
								v4Shape.setName("CV4");
								v4TG.addChild(v4Shape);
								v4BG.addChild(v4TG);
								tG.addChild(v4BG);
								
								if (v5 != null) {
									v5BG = new BranchGroup();
									v5BG.setCapability(BranchGroup.ALLOW_DETACH);
									v5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v5TG = new TransformGroup();
									v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
									translation.setScale(scaleFactor);
									v5TG.setTransform(translation);
									Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(0, 0.7f, 0.7f)));
									v5Shape.setName("CV5");
									v5TG.addChild(v5Shape);
									v5BG.addChild(v5TG);
									tG.addChild(v5BG);
								}
							}
						}
					}
					
					// Set for every direction value once tG exists, after the control-point
					// markers are attached.
					coordIndicatorIsShown = true;
				}
				
			} else if (aSurface instanceof ExtrudeSurface) {
				// Extrude surfaces follow the revolve layout without curve points: edge points by
				// extrude direction, then control points, all raised by the audience height.
				ExtrudeSurface surface = (ExtrudeSurface) aSurface;
				double zOffset = 0;
				if (surface.isSeating()) {
					zOffset = Audience.seatingHeight;
				} else {
					zOffset = Audience.standingHeight;
				}
				String floorName = surface.getFloorName();
				
				// retrieve the TG of the selected surface
				Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
				// Same lookup rule: the floor must already be registered in surfaceTGMap.
				TransformGroup tG = surfaceMap.get(surface.getID());
				if (tG != null) {
					// Direction 2 marks both edges, left as LV0 to LV5 and right as RV0 to RV5.
					if (surface.getExtrudeDirection() == 2) {
						List<Point3d> leftPoints = surface.getLeftPoints();
						Point3d lv0 = null, lv1 = null, lv2 = null, lv3 = null,
									lv4 = null, lv5 = null;
						// A left list shorter than six leaves the tail null; one shorter than two
						// fails at the unguarded LV1 marker below.
						try {
							lv0 = Util.convertToDrawingUnit(leftPoints.get(0));
							lv0.setZ(lv0.getZ() + Util.convertToDrawingUnit(zOffset));
							lv1 = Util.convertToDrawingUnit(leftPoints.get(1));
							lv1.setZ(lv1.getZ() + Util.convertToDrawingUnit(zOffset));
							lv2 = Util.convertToDrawingUnit(leftPoints.get(2));
							lv2.setZ(lv2.getZ() + Util.convertToDrawingUnit(zOffset));
							lv3 = Util.convertToDrawingUnit(leftPoints.get(3));
							lv3.setZ(lv3.getZ() + Util.convertToDrawingUnit(zOffset));
							lv4 = Util.convertToDrawingUnit(leftPoints.get(4));
							lv4.setZ(lv4.getZ() + Util.convertToDrawingUnit(zOffset));
							lv5 = Util.convertToDrawingUnit(leftPoints.get(5));
							lv5.setZ(lv5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						// At least two left points are required, for LV0 and LV1.
						lv0BG = new BranchGroup();
						lv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup lv0TG = new TransformGroup();
						lv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						lv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						Transform3D translation = new Transform3D();
						translation.setTranslation(new Vector3d(lv0.getX(), lv0.getY(), lv0.getZ()));
						translation.setScale(scaleFactor);
						lv0TG.setTransform(translation);
						Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("LV0");
						lv0TG.addChild(v0Shape);
						lv0BG.addChild(lv0TG);
						tG.addChild(lv0BG);
                        
						lv1BG = new BranchGroup();
						lv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup lv1TG = new TransformGroup();
						lv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						lv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(lv1.getX(), lv1.getY(), lv1.getZ()));
						translation.setScale(scaleFactor);
						lv1TG.setTransform(translation);
						Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("LV1");
						lv1TG.addChild(v1Shape);
						lv1BG.addChild(lv1TG);
						tG.addChild(lv1BG);
						
						// Stops at the first missing left point, matching the fill order of the
						// try block.
						if (lv2 != null) {
							lv2BG = new BranchGroup();
							lv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							lv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup lv2TG = new TransformGroup();
							lv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							lv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(lv2.getX(), lv2.getY(), lv2.getZ()));
							translation.setScale(scaleFactor);
							lv2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("LV2");
							lv2TG.addChild(v2Shape);
							lv2BG.addChild(lv2TG);
							tG.addChild(lv2BG);
							
							if (lv3 != null) {
								lv3BG = new BranchGroup();
								lv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								lv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup lv3TG = new TransformGroup();
								lv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								lv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(lv3.getX(), lv3.getY(), lv3.getZ()));
								translation.setScale(scaleFactor);
								lv3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("LV3");
								lv3TG.addChild(v3Shape);
								lv3BG.addChild(lv3TG);
								tG.addChild(lv3BG);
								
								if (lv4 != null) {
									lv4BG = new BranchGroup();
									lv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									lv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup lv4TG = new TransformGroup();
									lv4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									lv4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(lv4.getX(), lv4.getY(), lv4.getZ()));
									translation.setScale(scaleFactor);
									lv4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("LV4");
									lv4TG.addChild(v4Shape);
									lv4BG.addChild(lv4TG);
									tG.addChild(lv4BG);
									
									if (lv5 != null) {
										lv5BG = new BranchGroup();
										lv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										lv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup lv5TG = new TransformGroup();
										lv5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										lv5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(lv5.getX(), lv5.getY(), lv5.getZ()));
										translation.setScale(scaleFactor);
										lv5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("LV5");
										lv5TG.addChild(v5Shape);
										lv5BG.addChild(lv5TG);
										tG.addChild(lv5BG);
									}
								}
							}
						}
						
						
						// Right points are read separately, so the two edges may have different
						// lengths.
						List<Point3d> rightPoints = surface.getRightPoints();
						Point3d v0 = null, v1 = null, v2 = null, v3 = null,
									v4 = null, v5 = null;
						try {
							v0 = Util.convertToDrawingUnit(rightPoints.get(0));
							v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
							v1 = Util.convertToDrawingUnit(rightPoints.get(1));
							v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
							v2 = Util.convertToDrawingUnit(rightPoints.get(2));
							v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
							v3 = Util.convertToDrawingUnit(rightPoints.get(3));
							v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
							v4 = Util.convertToDrawingUnit(rightPoints.get(4));
							v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
							v5 = Util.convertToDrawingUnit(rightPoints.get(5));
							v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						// RV0 and RV1 are built without checks, so the right list also needs two
						// points.
						rv0BG = new BranchGroup();
						rv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v0TG = new TransformGroup();
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
						translation.setScale(scaleFactor);
						v0TG.setTransform(translation);
						v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("RV0");
						v0TG.addChild(v0Shape);
						rv0BG.addChild(v0TG);
						tG.addChild(rv0BG);
                        
						rv1BG = new BranchGroup();
						rv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v1TG = new TransformGroup();
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
						translation.setScale(scaleFactor);
						v1TG.setTransform(translation);
						v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("RV1");
						v1TG.addChild(v1Shape);
						rv1BG.addChild(v1TG);
						tG.addChild(rv1BG);
						
						if (v2 != null) {
							rv2BG = new BranchGroup();
							rv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							rv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v2TG = new TransformGroup();
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
							translation.setScale(scaleFactor);
							v2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("RV2");
							v2TG.addChild(v2Shape);
							rv2BG.addChild(v2TG);
							tG.addChild(rv2BG);
							
							if (v3 != null) {
								rv3BG = new BranchGroup();
								rv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								rv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v3TG = new TransformGroup();
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
								translation.setScale(scaleFactor);
								v3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("RV3");
								v3TG.addChild(v3Shape);
								rv3BG.addChild(v3TG);
								tG.addChild(rv3BG);
								
								if (v4 != null) {
									rv4BG = new BranchGroup();
									rv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									rv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v4TG = new TransformGroup();
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
									translation.setScale(scaleFactor);
									v4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("RV4");
									v4TG.addChild(v4Shape);
									rv4BG.addChild(v4TG);
									tG.addChild(rv4BG);
									
									if (v5 != null) {
										rv5BG = new BranchGroup();
										rv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										rv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup v5TG = new TransformGroup();
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
										translation.setScale(scaleFactor);
										v5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("RV5");
										v5TG.addChild(v5Shape);
										rv5BG.addChild(v5TG);
										tG.addChild(rv5BG);
									}
								}
							}
						}
					} else if (surface.getExtrudeDirection() == 1) {
						// Direction 1 marks only the left edge, held in the v names and stored in
						// the lv fields.
						List<Point3d> leftPoints = surface.getLeftPoints();
						Point3d v0 = null, v1 = null, v2 = null, v3 = null,
									v4 = null, v5 = null;
						try {
							v0 = Util.convertToDrawingUnit(leftPoints.get(0));
							v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
							v1 = Util.convertToDrawingUnit(leftPoints.get(1));
							v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
							v2 = Util.convertToDrawingUnit(leftPoints.get(2));
							v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
							v3 = Util.convertToDrawingUnit(leftPoints.get(3));
							v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
							v4 = Util.convertToDrawingUnit(leftPoints.get(4));
							v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
							v5 = Util.convertToDrawingUnit(leftPoints.get(5));
							v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						lv0BG = new BranchGroup();
						lv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v0TG = new TransformGroup();
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						Transform3D translation = new Transform3D();
						translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
						translation.setScale(scaleFactor);
						v0TG.setTransform(translation);
						Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("LV0");
						v0TG.addChild(v0Shape);
						lv0BG.addChild(v0TG);
						tG.addChild(lv0BG);
                        
						lv1BG = new BranchGroup();
						lv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						lv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v1TG = new TransformGroup();
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
						translation.setScale(scaleFactor);
						v1TG.setTransform(translation);
						Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("LV1");
						v1TG.addChild(v1Shape);
						lv1BG.addChild(v1TG);
						tG.addChild(lv1BG);
						
						// Left points 2 to 5 stop at the first missing one.
						if (v2 != null) {
							lv2BG = new BranchGroup();
							lv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							lv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v2TG = new TransformGroup();
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
							translation.setScale(scaleFactor);
							v2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("LV2");
							v2TG.addChild(v2Shape);
							lv2BG.addChild(v2TG);
							tG.addChild(lv2BG);
							
							if (v3 != null) {
								lv3BG = new BranchGroup();
								lv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								lv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v3TG = new TransformGroup();
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
								translation.setScale(scaleFactor);
								v3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("LV3");
								v3TG.addChild(v3Shape);
								lv3BG.addChild(v3TG);
								tG.addChild(lv3BG);
								
								if (v4 != null) {
									lv4BG = new BranchGroup();
									lv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									lv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v4TG = new TransformGroup();
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
									translation.setScale(scaleFactor);
									v4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("LV4");
									v4TG.addChild(v4Shape);
									lv4BG.addChild(v4TG);
									tG.addChild(lv4BG);
									
									if (v5 != null) {
										lv5BG = new BranchGroup();
										lv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										lv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup v5TG = new TransformGroup();
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
										translation.setScale(scaleFactor);
										v5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("LV5");
										v5TG.addChild(v5Shape);
										lv5BG.addChild(v5TG);
										tG.addChild(lv5BG);
									}
								}
							}
						}
					} else if (surface.getExtrudeDirection() == 0) {
						// Direction 0 marks only the right edge, held in the v names and stored in
						// the rv fields.
						List<Point3d> rightPoints = surface.getRightPoints();
						Point3d v0 = null, v1 = null, v2 = null, v3 = null,
									v4 = null, v5 = null;
						try {
							v0 = Util.convertToDrawingUnit(rightPoints.get(0));
							v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
							v1 = Util.convertToDrawingUnit(rightPoints.get(1));
							v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
							v2 = Util.convertToDrawingUnit(rightPoints.get(2));
							v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
							v3 = Util.convertToDrawingUnit(rightPoints.get(3));
							v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
							v4 = Util.convertToDrawingUnit(rightPoints.get(4));
							v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
							v5 = Util.convertToDrawingUnit(rightPoints.get(5));
							v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
						} catch(Exception e) {
							// fewer points: the remaining ones stay null
						}
						rv0BG = new BranchGroup();
						rv0BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v0TG = new TransformGroup();
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						Transform3D translation = new Transform3D();
						translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
						translation.setScale(scaleFactor);
						v0TG.setTransform(translation);
						Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v0Shape.setName("RV0");
						v0TG.addChild(v0Shape);
						rv0BG.addChild(v0TG);
						tG.addChild(rv0BG);
                        
						rv1BG = new BranchGroup();
						rv1BG.setCapability(BranchGroup.ALLOW_DETACH);
						rv1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v1TG = new TransformGroup();
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
						translation.setScale(scaleFactor);
						v1TG.setTransform(translation);
						Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
						v1Shape.setName("RV1");
						v1TG.addChild(v1Shape);
						rv1BG.addChild(v1TG);
						tG.addChild(rv1BG);
						
						// Right points 2 to 5 stop at the first missing one.
						if (v2 != null) {
							rv2BG = new BranchGroup();
							rv2BG.setCapability(BranchGroup.ALLOW_DETACH);
							rv2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v2TG = new TransformGroup();
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
							translation.setScale(scaleFactor);
							v2TG.setTransform(translation);
							Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
							v2Shape.setName("RV2");
							v2TG.addChild(v2Shape);
							rv2BG.addChild(v2TG);
							tG.addChild(rv2BG);
							
							if (v3 != null) {
								rv3BG = new BranchGroup();
								rv3BG.setCapability(BranchGroup.ALLOW_DETACH);
								rv3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v3TG = new TransformGroup();
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
								translation.setScale(scaleFactor);
								v3TG.setTransform(translation);
								Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
								v3Shape.setName("RV3");
								v3TG.addChild(v3Shape);
								rv3BG.addChild(v3TG);
								tG.addChild(rv3BG);
								
								if (v4 != null) {
									rv4BG = new BranchGroup();
									rv4BG.setCapability(BranchGroup.ALLOW_DETACH);
									rv4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v4TG = new TransformGroup();
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
									translation.setScale(scaleFactor);
									v4TG.setTransform(translation);
									Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
									v4Shape.setName("RV4");
									v4TG.addChild(v4Shape);
									rv4BG.addChild(v4TG);
									tG.addChild(rv4BG);
									
									if (v5 != null) {
										rv5BG = new BranchGroup();
										rv5BG.setCapability(BranchGroup.ALLOW_DETACH);
										rv5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
										TransformGroup v5TG = new TransformGroup();
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
										v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
										translation = new Transform3D();
										translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
										translation.setScale(scaleFactor);
										v5TG.setTransform(translation);
										Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightGrey));
										v5Shape.setName("RV5");
										v5TG.addChild(v5Shape);
										rv5BG.addChild(v5TG);
										tG.addChild(rv5BG);
									}
								}
							}
						}
					}
					
					// Control points are marked for every extrude direction, including values
					// other than 0, 1 and 2, which get no edge markers.
					List<Point3d> ctrlPointList = surface.getControlPoints();
					Point3d v0 = null, v1 = null, v2 = null, v3 = null,
								v4 = null, v5 = null;
					try {
						v0 = Util.convertToDrawingUnit(ctrlPointList.get(0));
						v0.setZ(v0.getZ() + Util.convertToDrawingUnit(zOffset));
						v1 = Util.convertToDrawingUnit(ctrlPointList.get(1));
						v1.setZ(v1.getZ() + Util.convertToDrawingUnit(zOffset));
						v2 = Util.convertToDrawingUnit(ctrlPointList.get(2));
						v2.setZ(v2.getZ() + Util.convertToDrawingUnit(zOffset));
						v3 = Util.convertToDrawingUnit(ctrlPointList.get(3));
						v3.setZ(v3.getZ() + Util.convertToDrawingUnit(zOffset));
						v4 = Util.convertToDrawingUnit(ctrlPointList.get(4));
						v4.setZ(v4.getZ() + Util.convertToDrawingUnit(zOffset));
						v5 = Util.convertToDrawingUnit(ctrlPointList.get(5));
						v5.setZ(v5.getZ() + Util.convertToDrawingUnit(zOffset));
					} catch(Exception e) {
						// fewer points: the remaining ones stay null
					}
					// Same colours and CV names as the revolve branch, so both surface types look
					// alike when selected.
					v0BG = new BranchGroup();
					v0BG.setCapability(BranchGroup.ALLOW_DETACH);
					v0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
					translation.setScale(scaleFactor);
					v0TG.setTransform(translation);
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.lightBlue));
					v0Shape.setName("CV0");
					v0TG.addChild(v0Shape);
					v0BG.addChild(v0TG);
					tG.addChild(v0BG);
                    
					v1BG = new BranchGroup();
					v1BG.setCapability(BranchGroup.ALLOW_DETACH);
					v1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
					translation.setScale(scaleFactor);
					v1TG.setTransform(translation);
					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v1Shape.setName("CV1");
					v1TG.addChild(v1Shape);
					v1BG.addChild(v1TG);
					tG.addChild(v1BG);
					
					if (v2 != null) {
						v2BG = new BranchGroup();
						v2BG.setCapability(BranchGroup.ALLOW_DETACH);
						v2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
						TransformGroup v2TG = new TransformGroup();
						v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						translation = new Transform3D();
						translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
						translation.setScale(scaleFactor);
						v2TG.setTransform(translation);
						Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
						v2Shape.setName("CV2");
						v2TG.addChild(v2Shape);
						v2BG.addChild(v2TG);
						tG.addChild(v2BG);
						
						if (v3 != null) {
							v3BG = new BranchGroup();
							v3BG.setCapability(BranchGroup.ALLOW_DETACH);
							v3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
							TransformGroup v3TG = new TransformGroup();
							v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
							v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
							translation = new Transform3D();
							translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
							translation.setScale(scaleFactor);
							v3TG.setTransform(translation);
							Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
							v3Shape.setName("CV3");
							v3TG.addChild(v3Shape);
							v3BG.addChild(v3TG);
							tG.addChild(v3BG);
							
							if (v4 != null) {
								v4BG = new BranchGroup();
								v4BG.setCapability(BranchGroup.ALLOW_DETACH);
								v4BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
								TransformGroup v4TG = new TransformGroup();
								v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
								v4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
								translation = new Transform3D();
								translation.setTranslation(new Vector3d(v4.getX(), v4.getY(), v4.getZ()));
								translation.setScale(scaleFactor);
								v4TG.setTransform(translation);
								Sphere v4Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.orange));
								v4Shape.setName("CV4");
								v4TG.addChild(v4Shape);
								v4BG.addChild(v4TG);
								tG.addChild(v4BG);
								
								if (v5 != null) {
									v5BG = new BranchGroup();
									v5BG.setCapability(BranchGroup.ALLOW_DETACH);
									v5BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
									TransformGroup v5TG = new TransformGroup();
									v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
									v5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
									translation = new Transform3D();
									translation.setTranslation(new Vector3d(v5.getX(), v5.getY(), v5.getZ()));
									translation.setScale(scaleFactor);
									v5TG.setTransform(translation);
									Sphere v5Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(0, 0.7f, 0.7f)));
									v5Shape.setName("CV5");
									v5TG.addChild(v5Shape);
									v5BG.addChild(v5TG);
									tG.addChild(v5BG);
								}
							}
						}
					}
					
					// Set once tG exists and the control-point markers are attached, whatever the
					// extrude direction.
					coordIndicatorIsShown = true;
				}
				
			} else if (aSurface instanceof QuadSurface) {
				// Quad surfaces draw their four vertices as given, with no audience offset and no
				// rounding.
				QuadSurface surface = (QuadSurface) aSurface;
				String floorName = surface.getFloorName();
				
				// retrieve the TG of the selected surface
				Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
				TransformGroup tG = surfaceMap.get(surface.getID());
				if (tG != null) {
					// All four vertices come from getters and are always drawn when tG exists.
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
					// draw and add the coordinate sphere of the control points
					v0BG = new BranchGroup();
					v0BG.setCapability(BranchGroup.ALLOW_DETACH);
					v0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
					translation.setScale(scaleFactor);
					v0TG.setTransform(translation);
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);
					v0BG.addChild(v0TG);
					tG.addChild(v0BG);
                    
					v1BG = new BranchGroup();
					v1BG.setCapability(BranchGroup.ALLOW_DETACH);
					v1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
					translation.setScale(scaleFactor);
					v1TG.setTransform(translation);
					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);
					v1BG.addChild(v1TG);
					tG.addChild(v1BG);
                    
					v2BG = new BranchGroup();
					v2BG.setCapability(BranchGroup.ALLOW_DETACH);
					v2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
					translation.setScale(scaleFactor);
					v2TG.setTransform(translation);
					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);
					v2BG.addChild(v2TG);
					tG.addChild(v2BG);
                    
					// The fourth vertex uses v3BG, the same field that CV3 of a revolve or extrude
					// surface uses.
					v3BG = new BranchGroup();
					v3BG.setCapability(BranchGroup.ALLOW_DETACH);
					v3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v3TG = new TransformGroup();
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
					translation.setScale(scaleFactor);
					v3TG.setTransform(translation);
					Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
					v3Shape.setName("V3");
					v3TG.addChild(v3Shape);
					v3BG.addChild(v3TG);
					tG.addChild(v3BG);
					
					// Set only after all four vertex spheres are attached.
					coordIndicatorIsShown = true;
				}
				
			} else if (aSurface instanceof ArcQuadSurface) {
				// Arc quad surfaces are marked exactly like plain quads: four vertices, the same
				// colours and names, no offset.
				ArcQuadSurface surface = (ArcQuadSurface) aSurface;
				String floorName = surface.getFloorName();
				
				// retrieve the TG of the selected surface
				Map<Integer, TransformGroup> surfaceMap = surfaceTGMap.get(floorName);
				// Same lookup rule: the floor must already be registered in surfaceTGMap.
				TransformGroup tG = surfaceMap.get(surface.getID());
				if (tG != null) {
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
					// draw and add the coordinate sphere of the control points
					v0BG = new BranchGroup();
					v0BG.setCapability(BranchGroup.ALLOW_DETACH);
					v0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.getX(), v0.getY(), v0.getZ()));
					translation.setScale(scaleFactor);
					v0TG.setTransform(translation);
					Sphere v0Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);
					v0BG.addChild(v0TG);
					tG.addChild(v0BG);
                    
					v1BG = new BranchGroup();
					v1BG.setCapability(BranchGroup.ALLOW_DETACH);
					v1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.getX(), v1.getY(), v1.getZ()));
					translation.setScale(scaleFactor);
					v1TG.setTransform(translation);
					Sphere v1Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);
					v1BG.addChild(v1TG);
					tG.addChild(v1BG);
                    
					v2BG = new BranchGroup();
					v2BG.setCapability(BranchGroup.ALLOW_DETACH);
					v2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.getX(), v2.getY(), v2.getZ()));
					translation.setScale(scaleFactor);
					v2TG.setTransform(translation);
					Sphere v2Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);
					v2BG.addChild(v2TG);
					tG.addChild(v2BG);
                    
					v3BG = new BranchGroup();
					v3BG.setCapability(BranchGroup.ALLOW_DETACH);
					v3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
					TransformGroup v3TG = new TransformGroup();
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v3.getX(), v3.getY(), v3.getZ()));
					translation.setScale(scaleFactor);
					v3TG.setTransform(translation);
					Sphere v3Shape = new Sphere(0.25f, Primitive.GENERATE_NORMALS, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
					v3Shape.setName("V3");
					v3TG.addChild(v3Shape);
					v3BG.addChild(v3TG);
					tG.addChild(v3BG);
					
					// Set only after all four vertex spheres are attached; other surface types
					// fall through without drawing or changing the flag.
					coordIndicatorIsShown = true;
				}
			}
		}
	}
    
    
}
