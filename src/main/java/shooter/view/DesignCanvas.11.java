package shooter.view;
import com.sun.j3d.utils.geometry.Sphere;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Appearance;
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
import shooter.model.ArcQuadObjSurface;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjSurface;
import shooter.model.PolygonObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Panel that reacts to the many controller events it implements. Its scene-graph handles are
 * static, so every instance shares them.
 */
public class DesignCanvas extends JPanel implements CanvasControlListener, RefAxisDataListener, FloorAndObjDrawListener, CabinetDrawListener, 
		CabinetHighlightListener, Draw3DSPLListener, UpdateSPLListener, DrawDirectivityListener, UpdateDIRListener, StageDrawListener, DrawMICListener,
		RescaleSPLListener, ClearAllDataListener, BgColorListener, DrawTimeGraphListener, UpdateTimeGraphListener, RescaleTimeGraphListener, ActionListener,
		AlarmListener {

	// store objTG with their respective objSurface
	public static Map<String, Map<Integer, TransformGroup>> objSurfaceTGMap = new HashMap<String, Map<Integer, TransformGroup>>();

	/**
	 * Triangle and quad surfaces put each vertex sphere in its own group, so each can be detached
	 * on its own. Polygon surfaces put all spheres in oPvBG instead.
	 */
	public static BranchGroup ov0BG = null;	// spheres to indicate the vertices of obj (used for deletion too)
	public static BranchGroup ov1BG = null;
	public static BranchGroup ov2BG = null;
	public static BranchGroup ov3BG = null;
	public static BranchGroup oPvBG = null;
	/**
	 * Set to true only after at least one indicator group has been attached. Nothing in this
	 * method sets it back to false.
	 */
	public static boolean objCoordIndicatorIsShown = false;

	// display the selected obj vertex (point Pv style)
	public void showObjCoordIndicators(ObjSurface aObjSurface) {

		// Draws nothing for a null surface or while either distance mode is on. The indicator
		// groups and the flag are then left as they were.
		if (aObjSurface != null && !DesignPanelDisplay.clDistanceFromMode && !DesignPanelDisplay.clDistanceToMode) {

			// The sphere size follows the view distance so markers stay a similar size on screen.
			// For example, a view distance of 100 gives a scale of 2.0, so the 0.25 radius becomes
			// 0.5 drawing units.
			double scaleFactor = DistUtil.getViewDistance() / 50.;

			// Branches are tested in this order. If one of these types extends another, only the
			// first matching branch runs.
			if (aObjSurface instanceof PolygonObjSurface) {

				PolygonObjSurface objSurface = (PolygonObjSurface) aObjSurface;

				String objName = objSurface.getObjName();
				// The name must already be a key in objSurfaceTGMap, or the next lookup fails on a
				// null map. Only a missing surface group is tolerated, and then nothing is drawn.
				Map<Integer, TransformGroup> objMap = objSurfaceTGMap.get(objName);
				TransformGroup tG = objMap.get(objSurface.getID());
				if (tG != null) {
					
					// Each call replaces the static reference, so only the most recently built
					// group can be detached through it.
					oPvBG = new BranchGroup();
					// Java 3D only allows a live BranchGroup to be detached if this capability was
					// set before it went live. It must therefore come before the group is attached
					// to tG.
					oPvBG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					// Lets the children of the group be read after it is live, for example to find
					// spheres by name.
					oPvBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					List<Point3d> vertices = objSurface.getVertices();
					for (int i = 0; i < vertices.size(); i++) {
						// n vertices --> n spheres
						Point3d vertex = Util.convertToDrawingUnit(vertices.get(i));

						TransformGroup vTG = new TransformGroup();
						// Capabilities cannot be added once the node is live, so they are set
						// before the group is attached.
						vTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						vTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

						// set transformation
						Transform3D translation = new Transform3D();
						translation.setTranslation(new Vector3d(vertex.x, vertex.y, vertex.z));
						// Java 3D's setScale keeps the translation already set, so the sphere is
						// scaled about its own centre and its position is not scaled.
						translation.setScale(scaleFactor);    // scale the float-up sphere
						vTG.setTransform(translation);

						// set appearance
						Appearance app = null;
						// Index 0 is the Pv and gets its own colour. Index 1 also gets a distinct
						// colour, and every later vertex is grey.
						if (i == 0) {
							app = SimulationUtil.createAppearance(Colors.lightBlue);    // treat the first element as the Pv
						} else if (i == 1) {
							app = SimulationUtil.createAppearance(new Color3f(255, 255, 0));
						} else {
							app = SimulationUtil.createAppearance(Colors.grey);
						}
						// Flag 1 asks the Sphere primitive to generate normals. The final radius
						// is 0.25 times scaleFactor.
						Sphere vShape = new Sphere(0.25f, 1, app);
						vTG.addChild(vShape);
						// Names run V0, V1, … in list order, so a sphere's name gives back its
						// vertex index.
						vShape.setName("V" + i);    // same prefix but different index

						// append to the branch group
						oPvBG.addChild(vTG);
					}

					// Attaching makes the spheres inherit tG's transform, so vertex positions act
					// as coordinates local to that surface. With an empty vertex list, an empty
					// group is still attached and the flag is still set.
					tG.addChild(oPvBG);

					// Reached only when tG exists, whether or not any vertices were drawn.
					objCoordIndicatorIsShown = true;
				}
			}
			else if (aObjSurface instanceof ArcTriObjSurface) {

				// Three vertices, each in its own branch group (ov0BG, ov1BG, ov2BG). ov3BG is not
				// touched here and keeps whatever reference it held before.
				ArcTriObjSurface objSurface = (ArcTriObjSurface) aObjSurface;

				String objName = objSurface.getObjName();
				Map<Integer, TransformGroup> objMap = objSurfaceTGMap.get(objName);
				TransformGroup tG = objMap.get(objSurface.getID());
				if (tG != null) {

					// Vertices are converted to drawing units first, so the sphere positions match
					// the surface geometry drawn under tG.
					Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());

					// Same capability rules as the polygon group. Detach must be allowed before
					// the group goes live.
					ov0BG = new BranchGroup();
					ov0BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v0TG.setTransform(translation);

					// Vertex colours are fixed per index across all triangle and quad branches: V0
					// red, V1 green, V2 blue, V3 a fourth colour.
					Sphere v0Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.red));
					v0TG.addChild(v0Shape);

					v0Shape.setName("V0");    // same prefix but different index

					// append to the branch group
					ov0BG.addChild(v0TG);
					// Each group is attached as soon as it is complete. Its capabilities and
					// children must all be in place before this call.
					tG.addChild(ov0BG);

					ov1BG = new BranchGroup();
					ov1BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v1TG.setTransform(translation);

					Sphere v1Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);

					// append to the branch group
					ov1BG.addChild(v1TG);
					tG.addChild(ov1BG);

					ov2BG = new BranchGroup();
					ov2BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v2TG.setTransform(translation);

					Sphere v2Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);

					// append to the branch group
					ov2BG.addChild(v2TG);
					tG.addChild(ov2BG);

					// Set only after all three groups are attached.
					objCoordIndicatorIsShown = true;
				}
			}
			else if (aObjSurface instanceof TriObjSurface) {

				// Same three-sphere layout and colours as the arc-triangle branch. ov3BG is left
				// unchanged.
				TriObjSurface objSurface = (TriObjSurface) aObjSurface;

				String objName = objSurface.getObjName();
				Map<Integer, TransformGroup> objMap = objSurfaceTGMap.get(objName);
				TransformGroup tG = objMap.get(objSurface.getID());
				if (tG != null) {

					Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());

					ov0BG = new BranchGroup();
					ov0BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v0TG.setTransform(translation);

					Sphere v0Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);

					// append to the branch group
					ov0BG.addChild(v0TG);
					tG.addChild(ov0BG);

					ov1BG = new BranchGroup();
					ov1BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v1TG.setTransform(translation);

					Sphere v1Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);

					// append to the branch group
					ov1BG.addChild(v1TG);
					tG.addChild(ov1BG);

					ov2BG = new BranchGroup();
					ov2BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v2TG.setTransform(translation);

					Sphere v2Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);

					// append to the branch group
					ov2BG.addChild(v2TG);
					tG.addChild(ov2BG);

					objCoordIndicatorIsShown = true;
				}
			}
			else if (aObjSurface instanceof TriBlockObjSurface) {

				// Same three-sphere layout as the other triangle branches.
				TriBlockObjSurface objSurface = (TriBlockObjSurface) aObjSurface;

				String objName = objSurface.getObjName();
				Map<Integer, TransformGroup> objMap = objSurfaceTGMap.get(objName);
				TransformGroup tG = objMap.get(objSurface.getID());
				if (tG != null) {

					Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());

					ov0BG = new BranchGroup();
					ov0BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v0TG.setTransform(translation);

					Sphere v0Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);

					// append to the branch group
					ov0BG.addChild(v0TG);
					tG.addChild(ov0BG);

					ov1BG = new BranchGroup();
					ov1BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v1TG.setTransform(translation);

					Sphere v1Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);

					// append to the branch group
					ov1BG.addChild(v1TG);
					tG.addChild(ov1BG);

					ov2BG = new BranchGroup();
					ov2BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v2TG.setTransform(translation);

					Sphere v2Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);

					// append to the branch group
					ov2BG.addChild(v2TG);
					tG.addChild(ov2BG);

					objCoordIndicatorIsShown = true;
				}
			} else if (aObjSurface instanceof QuadBlockObjSurface) {

				// Four vertices, so ov3BG is rebuilt here as well as ov0BG to ov2BG.
				QuadBlockObjSurface objSurface = (QuadBlockObjSurface) aObjSurface;

				String objName = objSurface.getObjName();
				Map<Integer, TransformGroup> objMap = objSurfaceTGMap.get(objName);
				TransformGroup tG = objMap.get(objSurface.getID());
				if (tG != null) {

					Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(objSurface.getV3());

					ov0BG = new BranchGroup();
					ov0BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v0TG.setTransform(translation);

					Sphere v0Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);

					// append to the branch group
					ov0BG.addChild(v0TG);
					tG.addChild(ov0BG);

					ov1BG = new BranchGroup();
					ov1BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v1TG.setTransform(translation);

					Sphere v1Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);

					// append to the branch group
					ov1BG.addChild(v1TG);
					tG.addChild(ov1BG);

					ov2BG = new BranchGroup();
					ov2BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v2TG.setTransform(translation);

					Sphere v2Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);

					// append to the branch group
					ov2BG.addChild(v2TG);
					tG.addChild(ov2BG);

					// The fourth group follows the same capability and attach order as the first
					// three.
					ov3BG = new BranchGroup();
					ov3BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v3TG = new TransformGroup();
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v3.x, v3.y, v3.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v3TG.setTransform(translation);

					// V3 uses the same colour values as index 1 in the polygon branch.
					Sphere v3Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
					v3Shape.setName("V3");
					v3TG.addChild(v3Shape);

					// append to the branch group
					ov3BG.addChild(v3TG);
					tG.addChild(ov3BG);

					objCoordIndicatorIsShown = true;
				}
			} else if (aObjSurface instanceof QuadObjSurface) {

				// Same four-sphere layout and colours as the quad-block branch.
				QuadObjSurface objSurface = (QuadObjSurface) aObjSurface;

				String objName = objSurface.getObjName();
				Map<Integer, TransformGroup> objMap = objSurfaceTGMap.get(objName);
				TransformGroup tG = objMap.get(objSurface.getID());
				if (tG != null) {

					Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(objSurface.getV3());

					ov0BG = new BranchGroup();
					ov0BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v0TG.setTransform(translation);

					Sphere v0Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);

					// append to the branch group
					ov0BG.addChild(v0TG);
					tG.addChild(ov0BG);

					ov1BG = new BranchGroup();
					ov1BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v1TG.setTransform(translation);

					Sphere v1Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);

					// append to the branch group
					ov1BG.addChild(v1TG);
					tG.addChild(ov1BG);

					ov2BG = new BranchGroup();
					ov2BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v2TG.setTransform(translation);

					Sphere v2Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);

					// append to the branch group
					ov2BG.addChild(v2TG);
					tG.addChild(ov2BG);

					ov3BG = new BranchGroup();
					ov3BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v3TG = new TransformGroup();
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v3.x, v3.y, v3.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v3TG.setTransform(translation);

					Sphere v3Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
					v3Shape.setName("V3");
					v3TG.addChild(v3Shape);

					// append to the branch group
					ov3BG.addChild(v3TG);
					tG.addChild(ov3BG);

					objCoordIndicatorIsShown = true;
				}
			}
			else if (aObjSurface instanceof ArcQuadObjSurface) {

				// Same four-sphere layout and colours as the other quad branches.
				ArcQuadObjSurface objSurface = (ArcQuadObjSurface) aObjSurface;

				String objName = objSurface.getObjName();
				Map<Integer, TransformGroup> objMap = objSurfaceTGMap.get(objName);
				TransformGroup tG = objMap.get(objSurface.getID());
				if (tG != null) {

					Point3d v0 = Util.convertToDrawingUnit(objSurface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(objSurface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(objSurface.getV2());
					Point3d v3 = Util.convertToDrawingUnit(objSurface.getV3());

					ov0BG = new BranchGroup();
					ov0BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov0BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v0TG = new TransformGroup();
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					Transform3D translation = new Transform3D();
					translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v0TG.setTransform(translation);

					Sphere v0Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.red));
					v0Shape.setName("V0");
					v0TG.addChild(v0Shape);

					// append to the branch group
					ov0BG.addChild(v0TG);
					tG.addChild(ov0BG);

					ov1BG = new BranchGroup();
					ov1BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov1BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v1TG = new TransformGroup();
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v1TG.setTransform(translation);

					Sphere v1Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.green));
					v1Shape.setName("V1");
					v1TG.addChild(v1Shape);

					// append to the branch group
					ov1BG.addChild(v1TG);
					tG.addChild(ov1BG);

					ov2BG = new BranchGroup();
					ov2BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov2BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v2TG = new TransformGroup();
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v2TG.setTransform(translation);

					Sphere v2Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(Colors.blue));
					v2Shape.setName("V2");
					v2TG.addChild(v2Shape);

					// append to the branch group
					ov2BG.addChild(v2TG);
					tG.addChild(ov2BG);

					ov3BG = new BranchGroup();
					ov3BG.setCapability(BranchGroup.ALLOW_DETACH);    // required
					ov3BG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

					TransformGroup v3TG = new TransformGroup();
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					v3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);    // required

					// set transformation
					translation = new Transform3D();
					translation.setTranslation(new Vector3d(v3.x, v3.y, v3.z));
					translation.setScale(scaleFactor);    // scale the float-up sphere
					v3TG.setTransform(translation);

					Sphere v3Shape = new Sphere(0.25f, 1, SimulationUtil.createAppearance(new Color3f(255, 255, 0)));
					v3Shape.setName("V3");
					v3TG.addChild(v3Shape);

					// append to the branch group
					ov3BG.addChild(v3TG);
					tG.addChild(ov3BG);

					objCoordIndicatorIsShown = true;
				}
			}
		}
	}
	
}
