package shooter.view;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.Main;
import shooter.Unit;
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
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.P12Box;
import shooter.model.P15Box;
import shooter.model.P8Box;
import shooter.model.Point;
import shooter.model.Precision;
import shooter.model.ReferenceLocation;

/**
 * Canvas that reacts to the many controller events it listens for. Cabinet scene graphs are built
 * per cabinet by getPointTG.
 */
public class DesignCanvas extends JPanel implements CanvasControlListener,
		RefAxisDataListener, FloorAndObjDrawListener, CabinetDrawListener,
		CabinetHighlightListener, Draw3DSPLListener, UpdateSPLListener,
		DrawDirectivityListener, UpdateDIRListener, StageDrawListener,
		DrawMICListener, RescaleSPLListener, ClearAllDataListener,
		BgColorListener, DrawTimeGraphListener, UpdateTimeGraphListener,
		RescaleTimeGraphListener, ActionListener, AlarmListener {

	Appearance currentCabinetApp = null;
	private String currentCabinetName = null;

	/**
	 * Group name, then cabinet name, to the laser branch groups last drawn for that cabinet. Being
	 * static, it is shared by every instance.
	 */
	public static Map<String, Map<String, List<BranchGroup>>> laserGroupMap = new HashMap<String, Map<String, List<BranchGroup>>>();

	/**
	 * Read only while a cabinet is built, so a change shows on cabinets built afterwards.
	 */
	public static boolean showRays = true;

	/**
	 * Read only while a cabinet is built. When true, activated cabinets also get their H and V
	 * lasers.
	 */
	public static boolean showHLasers = false;

	/**
	 * Builds the transform group that draws the given cabinet with its ray and
	 * lasers, and records the cabinet's intersections for the cross section.
	 */
	public TransformGroup getPointTG(shooter.model.Point point,
			Map<String, Appearance> cabinetAppMap, Matrix4d refAxisMatrix,
			Matrix4d worldRefAxisMatrix) {
		// Mutates the point (world references, ray, bottom line point), the box ray, cabinetAppMap
		// and the static laser and cross-section maps. Laser groups are keyed by group name, then
		// cabinet name. The earlier ones for this cabinet are detached and the list is emptied, so
		// a rebuild leaves no old lasers in the scene. The same list instance stays in the map and
		// is handed to the laser drawing below.
		Map<String, List<BranchGroup>> laserBGListMap = laserGroupMap
				.get(point.getGroupName());
		if (laserBGListMap == null) {
			laserBGListMap = new HashMap<String, List<BranchGroup>>();
			laserGroupMap.put(point.getGroupName(), laserBGListMap);
		}
		List<BranchGroup> laserBGList = laserBGListMap.get(point.getName());

		if (laserBGList != null) {
			for (BranchGroup g : laserBGList) {
				g.detach();
				g = null;
			}
			laserBGList.clear();
		} else {
			laserBGList = new ArrayList<BranchGroup>();
			laserBGListMap.put(point.getName(), laserBGList);
		}

		// New maps are made on every call. They stay empty unless the cabinet is activated and an
		// intersection is found. Either way they are stored for the cross section at the end,
		// replacing the previous ones.
		Map<String, Point3d> boxIntMap = new HashMap<String, Point3d>();
		Map<String, String> boxIntFMap = new HashMap<String, String>();

		TransformGroup rootTG = new TransformGroup();
		rootTG.setCapability(12);
		rootTG.setCapability(13);
		rootTG.setCapability(17);
		rootTG.setCapability(14);

		Appearance app = new Appearance();
		app.setName("Cabinet:" + point.getName());
		// A fresh Appearance is made per call and shared by every face, so changing it affects the
		// whole cabinet. The current fields and cabinetAppMap end up pointing at the last cabinet
		// built.
		currentCabinetApp = app;
		currentCabinetName = point.getName();
		cabinetAppMap.put(point.getName(), app);
		app.setCapability(8);
		app.setCapability(9);
		app.setCapability(0);
		app.setCapability(1);
		app.setCapability(11);
		// The Rigging check comes first, so a cabinet hidden in rigging is fully transparent there
		// whether it is activated or not. Only outside that case does deactivation give 0.8
		// opacity.
		if (DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging")
				&& !point.isShowInRigging()) {
			TransparencyAttributes ta = new TransparencyAttributes();
			ta.setTransparencyMode(2);
			ta.setTransparency((float) (1));
			app.setTransparencyAttributes(ta);
		} else if (!point.isActivated()) {
			// opacity to 0.8
			TransparencyAttributes ta = new TransparencyAttributes();
			ta.setTransparencyMode(2);
			ta.setTransparency((float) (1 - 0.8));
			app.setTransparencyAttributes(ta);
		}
		app.setMaterial(Colors.speakerHighlightMat);
		ReferenceLocation referenceLocation = point.getReferenceLocation();

		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();

		// as the Cabinets X transfroms can be applied to both view and mesurement ray
		// so we are storing it
		Matrix4d xTransformMatrix = new Matrix4d();
		xTransformMatrix.setIdentity();
		xTransformMatrix.mul(refAxisMatrix);
		
		if (sAngle != 0) {
			//now applying x rotation
			Transform3D viewTranslation = new Transform3D();

			// move cabinet to be aligned at origin , implementing X axis rotation ,
			// transform back to original position
			Point3d worldRef1 = new Point3d();
			worldRef1.x = point.getReference1().x;
			worldRef1.y = point.getReference1().y;
			worldRef1.z = point.getReference1().z;
			Util.multiply(worldRef1, worldRefAxisMatrix);
			Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);

			// translate to origin - view
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),
					viewRef1.getY(), viewRef1.getZ()));

			// x rotation about origin - view
			Transform3D transform = new Transform3D();
			transform.rotX(Math.toRadians(sAngle));
			viewTranslation.mul(transform);

			// translate back to original location - view
			Transform3D viewInverseTranslation = new Transform3D();
			viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(),
					-viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);

			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			// Stores vhMatrix·xTransformMatrix, so the tilt acts after the reference-axis
			// transform.
			xTransformMatrix.mul(vhMatrix, xTransformMatrix);
		}
		
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		transformMatrix.mul(refAxisMatrix);

		Matrix4d worldTransformMatrix = new Matrix4d();
		worldTransformMatrix.setIdentity();
		worldTransformMatrix.mul(worldRefAxisMatrix);

		Point3d viewRef1 = new Point3d();
		// Both angles pivot about reference1. The matrix is
		// T(ref1)·Rx(sAngle)·Rz(hAngle)·T(-ref1), so a point is first turned by hAngle about Z,
		// then tilted by sAngle about X, and reference1 itself stays fixed. With hAngle 90 and
		// sAngle 0, a point one unit along +X from reference1 ends one unit along +Y from it.
		if (hAngle != 0 || sAngle != 0) {
			Transform3D viewTranslation = new Transform3D();
			Transform3D worldTranslation = new Transform3D();

			// move cabinet to be aligned at origin , implementing X axis rotation &
			// Z angle, transform back to original position
			Point3d worldRef1 = new Point3d();
			worldRef1.x = point.getReference1().x;
			worldRef1.y = point.getReference1().y;
			worldRef1.z = point.getReference1().z;

			Util.multiply(worldRef1, worldRefAxisMatrix);
			// The view pivot is the same reference converted to drawing units. The world and view
			// matrices share their rotations but not their pivot: the world one updates the
			// point's references and the view one drives rootTG.
			viewRef1 = Util.convertToDrawingUnit(worldRef1);

			// translate to origin - world
			worldTranslation.setTranslation(new Vector3d(worldRef1.getX(),
					worldRef1.getY(), worldRef1.getZ()));

			// translate to origin - view
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),
					viewRef1.getY(), viewRef1.getZ()));

			if (sAngle != 0) {
				// x rotation about origin - world & view
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(sAngle));
				worldTranslation.mul(transform);
				viewTranslation.mul(transform);
			}
			if (hAngle != 0) {
				// z rotation about origin - world & view
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle));
				worldTranslation.mul(transform);
				viewTranslation.mul(transform);
			}

			// translate back to original location - world
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-worldRef1.getX(),
					-worldRef1.getY(), -worldRef1.getZ()));
			worldTranslation.mul(inverseTranslation);
			Matrix4d whMatrix = new Matrix4d();
			worldTranslation.get(whMatrix);

			// translate back to original location - view
			Transform3D viewInverseTranslation = new Transform3D();
			viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(),
					-viewRef1.getY(), -viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);

			// update world reference1 & reference2 with cabinet warping inside
			Point3d worldReference1 = new Point3d();
			Point3d worldReference2 = new Point3d();
			worldReference1.x = point.getReference1().x;
			worldReference1.y = point.getReference1().y;
			worldReference1.z = point.getReference1().z;

			worldReference2.x = point.getReference2().x;
			worldReference2.y = point.getReference2().y;
			worldReference2.z = point.getReference2().z;
			// mul(a, b) stores a·b, so the pivot rotation acts after the world reference-axis
			// transform. Reference1 was moved by worldRefAxisMatrix before it became the pivot, so
			// here it maps onto itself.
			worldTransformMatrix.mul(whMatrix, worldTransformMatrix);
			Util.multiply(worldReference1, worldTransformMatrix);
			Util.multiply(worldReference2, worldTransformMatrix);
			// The point's world references change only when an angle is non-zero. With both angles
			// zero they keep whatever was set before.
			point.setWorldReference1(worldReference1);
			point.setWorldReference2(worldReference2);

			transformMatrix.mul(vhMatrix, transformMatrix);
		}

		Transform3D rootTGTransform = new Transform3D();
		rootTGTransform.set(transformMatrix);
		rootTG.setTransform(rootTGTransform);

		Box box = point.getBox();
		TransformGroup tG = new TransformGroup();
		tG.setCapability(18);
		tG.setCapability(17);
		tG.setCapability(12);
		tG.setCapability(13);
		tG.setCapability(14);

		// Type names match ignoring case. Any other type gets no faces but still gets its ray,
		// lasers and cross-section entries. P 15 faces are added in one winding only.
		if (box.getType().equalsIgnoreCase("P 15")) {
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
				GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);
				// One strip holding all eight coordinates makes a single polygon. The count must
				// equal coords.length.
				int strips[] = { 8 }; // 8 points
				gi.setStripCounts(strips);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);
			}
			for (int i = 0; i < P15Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P15Box.quadFaces.get(i);
				Point3d[] coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);
			}
		} else if (box.getType().equalsIgnoreCase("P 12")) {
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
				GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);
				// One strip of seven, matching coords.length.
				int strips[] = { 7 }; // 7 points
				gi.setStripCounts(strips);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);

				// The same polygon with its vertices reversed. NormalGenerator then gives it the
				// opposite normal, so the face shows from both sides under back-face culling.
				coords = new Point3d[7];
				coords[0] = Util.computeCabinetPoint(polyFace[6], box);
				coords[1] = Util.computeCabinetPoint(polyFace[5], box);
				coords[2] = Util.computeCabinetPoint(polyFace[4], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[2], box);
				coords[5] = Util.computeCabinetPoint(polyFace[1], box);
				coords[6] = Util.computeCabinetPoint(polyFace[0], box);
				gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);
				gi.setStripCounts(strips);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);
				tG.addChild(back);
			}
			for (int i = 0; i < P12Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P12Box.quadFaces.get(i);
				Point3d[] coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);

				// Reversed copy of the quad, so that it also shows from both sides.
				coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[3], box);
				coords[1] = Util.computeCabinetPoint(quadFace[2], box);
				coords[2] = Util.computeCabinetPoint(quadFace[1], box);
				coords[3] = Util.computeCabinetPoint(quadFace[0], box);
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);
				tG.addChild(back);
			}
		} else if (box.getType().equalsIgnoreCase("P 8")) {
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
				GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);
				int strips[] = { 7 }; // 7 points
				gi.setStripCounts(strips);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);

				// Reversed copy, for the same two-sided reason as the P 12 faces.
				coords = new Point3d[7];
				coords[0] = Util.computeCabinetPoint(polyFace[6], box);
				coords[1] = Util.computeCabinetPoint(polyFace[5], box);
				coords[2] = Util.computeCabinetPoint(polyFace[4], box);
				coords[3] = Util.computeCabinetPoint(polyFace[3], box);
				coords[4] = Util.computeCabinetPoint(polyFace[2], box);
				coords[5] = Util.computeCabinetPoint(polyFace[1], box);
				coords[6] = Util.computeCabinetPoint(polyFace[0], box);
				gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
				gi.setCoordinates(coords);
				gi.setStripCounts(strips);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);
				tG.addChild(back);
			}
			for (int i = 0; i < P8Box.quadFaces.size(); i++) {
				Point3d[] quadFace = P8Box.quadFaces.get(i);
				Point3d[] coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[0], box);
				coords[1] = Util.computeCabinetPoint(quadFace[1], box);
				coords[2] = Util.computeCabinetPoint(quadFace[2], box);
				coords[3] = Util.computeCabinetPoint(quadFace[3], box);
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray ga = gi.getGeometryArray();
				Shape3D front = new Shape3D(ga, app);
				tG.addChild(front);

				// Reversed copy of the quad, for the same two-sided reason.
				coords = new Point3d[4];
				coords[0] = Util.computeCabinetPoint(quadFace[3], box);
				coords[1] = Util.computeCabinetPoint(quadFace[2], box);
				coords[2] = Util.computeCabinetPoint(quadFace[1], box);
				coords[3] = Util.computeCabinetPoint(quadFace[0], box);
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				gi.setCoordinates(coords);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				ga = gi.getGeometryArray();
				Shape3D back = new Shape3D(ga, app);
				tG.addChild(back);
			}
		}

		rootTG.addChild(tG);
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
				box.getPreset());
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util
				.computeFrontTopPointA(boxSpec, box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util
				.computeRearTopPointA(boxSpec, box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util
				.computeFrontBasePointA(boxSpec, box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util
				.computeRearBasePointA(boxSpec, box));
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util
				.computeFrontTopPointB(boxSpec, box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util
				.computeRearTopPointB(boxSpec, box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util
				.computeFrontBasePointB(boxSpec, box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util
				.computeRearBasePointB(boxSpec, box));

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

		// backEnd is the average of the four rear corners, and frontEnd below is the average of
		// the four front ones. Both are in drawing units, in the cabinet's own frame. Rear corners
		// top A (0,0,1), top B (0,2,1), base A (0,0,0) and base B (0,2,0) give backEnd (0,1,0.5).
		rearTopMidPt.x = (start_top_A_x + start_top_B_x) / 2;
		rearTopMidPt.y = (start_top_A_y + start_top_B_y) / 2;
		rearTopMidPt.z = (start_top_A_z + start_top_B_z) / 2;
		rearBottomMidPt.x = (start_base_A_x + start_base_B_x) / 2;
		rearBottomMidPt.y = (start_base_A_y + start_base_B_y) / 2;
		rearBottomMidPt.z = (start_base_A_z + start_base_B_z) / 2;
		backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x) / 2;
		backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y) / 2;
		backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z) / 2;

		Point3d frontTopMidPt = new Point3d();
		Point3d frontBottomMidPt = new Point3d();
		frontTopMidPt.x = (end_top_A_x + end_top_B_x) / 2;
		frontTopMidPt.y = (end_top_A_y + end_top_B_y) / 2;
		frontTopMidPt.z = (end_top_A_z + end_top_B_z) / 2;
		frontBottomMidPt.x = (end_base_A_x + end_base_B_x) / 2;
		frontBottomMidPt.y = (end_base_A_y + end_base_B_y) / 2;
		frontBottomMidPt.z = (end_base_A_z + end_base_B_z) / 2;
		frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x) / 2;
		frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y) / 2;
		frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z) / 2;

		Point3d worldBackEnd = new Point3d();
		worldBackEnd.x = backEnd.x;
		worldBackEnd.y = backEnd.y;
		worldBackEnd.z = backEnd.z;

		Point3d worldFrontEnd = new Point3d();
		worldFrontEnd.x = frontEnd.x;
		worldFrontEnd.y = frontEnd.y;
		worldFrontEnd.z = frontEnd.z;

		// Mapping both ends through transformMatrix puts the ray in rootTG's parent frame. The ray
		// is not normalized: its length is the distance between the back and front centres.
		Util.multiply(worldBackEnd, transformMatrix);
		Util.multiply(worldFrontEnd, transformMatrix);

		Vector3d ray = new Vector3d();
		ray.x = worldFrontEnd.x - worldBackEnd.x;
		ray.y = worldFrontEnd.y - worldBackEnd.y;
		ray.z = worldFrontEnd.z - worldBackEnd.z;

		// The box always receives the ray. The point receives it only when activated.
		box.setRayVec(new Vector3d(ray.x, ray.y, ray.z));

		if (point.isActivated()) {
			point.setRayVec(new Vector3d(ray.x, ray.y, ray.z));
			DesignCanvasCabinetUtil.findAudienceCrossSection(point, worldFrontEnd, worldBackEnd, ray);
			DesignCanvasCabinetUtil.findFloorCrossSection(point, worldFrontEnd, worldBackEnd, ray);
			DesignCanvasCabinetUtil.findObjectCrossSection(point, worldFrontEnd, worldBackEnd, ray);
		}

		Point3d iPoint = null;
		if (point.isActivated()) {
			// The search starts at the front centre and follows ray, so iPoint is in the same
			// frame as worldFrontEnd.
			Object[] intersectInfo = DesignCanvasCabinetUtil.getClosestIntersection(worldFrontEnd, ray);
			if (intersectInfo != null) {
				iPoint = (Point3d) intersectInfo[0];
				String iFloor = (String) intersectInfo[1]; // name of the
				// intersected surface
				Point3d coord = new Point3d();
				coord.x = iPoint.x;
				coord.y = iPoint.y;
				coord.z = iPoint.z;
				Matrix4d inverseMatrix = new Matrix4d();
				inverseMatrix.invert(transformMatrix);

				Util.multiply(coord, inverseMatrix);
				// Only key "1" is ever written, so each cabinet holds at most one recorded
				// intersection.
				boxIntMap.put("1", iPoint);
				boxIntFMap.put("1", iFloor);
			}
		}

		/** ****HLasers********** */
		if (point.isActivated() && showHLasers) {
			// Unit vector from the front-face centre toward the front-top midpoint, in the cabinet
			// frame.
			Vector3d upDir = new Vector3d();
			upDir.x = frontTopMidPt.x - frontEnd.x;
			upDir.y = frontTopMidPt.y - frontEnd.y;
			upDir.z = frontTopMidPt.z - frontEnd.z;
			upDir.normalize();
			DesignCanvasCabinetUtil.drawHLasers(point, box, frontEnd, backEnd, rootTG, laserBGList, iPoint,
					upDir);
			DesignCanvasCabinetUtil.drawVLasers(point, box, frontEnd, backEnd, rootTG, laserBGList);
		}

		/*
		 * Aiming ray from the cabinet front, ending at the closest intersection
		 * when there is one
		 */
		if (point.isActivated() && showRays) {
			Vector3d dir = new Vector3d();
			dir.x = frontEnd.x - backEnd.x;
			dir.y = frontEnd.y - backEnd.y;
			dir.z = frontEnd.z - backEnd.z;
			// After normalising, dir has length 1 and distCoef equals Main.rayDist. With rayDist
			// 30 the ray ends 30 drawing units ahead of frontEnd.
			dir.normalize();
			double maxDist = Main.rayDist;
			double distCoef = maxDist / dir.length();
			Point3d[] points = new Point3d[2];
			points[0] = frontEnd;
			points[1] = new Point3d();
			points[1].x = frontEnd.x + distCoef * dir.x;
			points[1].y = frontEnd.y + distCoef * dir.y;
			points[1].z = frontEnd.z + distCoef * dir.z;
			LineArray larray = new LineArray(2, GeometryArray.COORDINATES);
			larray.setCapability(1);
			larray.setCapability(17);
			larray.setCapability(8);
			larray.setCapability(0);
			larray.setCapability(18);
			larray.setCoordinates(0, points);
			Shape3D line = new Shape3D(larray);
			line.setCapability(12);
			line.setName("Ray");
			// In the Rigging window, a cabinet not shown in rigging gets no ray line, matching its
			// full transparency set above.
			if (!DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging")
					|| point.isShowInRigging()) {
				tG.addChild(line);
			}
			// The line lives under tG in the cabinet frame. iPoint is therefore mapped back
			// through the inverse of transformMatrix before it replaces the far endpoint, so the
			// ray stops at the surface it hits.
			if (iPoint != null) {
				Point3d coord = new Point3d();
				coord.x = iPoint.x;
				coord.y = iPoint.y;
				coord.z = iPoint.z;
				Matrix4d inverseMatrix = new Matrix4d();
				inverseMatrix.invert(transformMatrix);
				Util.multiply(coord, inverseMatrix);
				larray.setCoordinate(1, coord);
			}
		}

		/**
		 * Calculate the correct Bottom Line Point for alignment with all selected
		 * Cabinets
		 */
		Point3d bottomArrayPoint = new Point3d();
		bottomArrayPoint.x = (point.getReference1().x);
		bottomArrayPoint.y = (point.getReference1().y);
		bottomArrayPoint.z = (point.getReference1().z);

		// The corner search runs only when the cabinet is tilted. Otherwise reference1 itself,
		// unconverted, becomes the bottom line point.
		if (sAngle != 0) {
			// Need to iterate through base front A and front B and back base A
			// and back base B and find out the lowest z point
			double lowestZPoint = bottomArrayPoint.z;
			Point3d bBackPointA = new Point3d();
			bBackPointA.x = start_base_A_x;
			bBackPointA.y = start_base_A_y;
			bBackPointA.z = start_base_A_z;

			Point3d bBackPointB = new Point3d();
			bBackPointB.x = start_base_B_x;
			bBackPointB.y = start_base_B_y;
			bBackPointB.z = start_base_B_z;

			Point3d bFrontPointA = new Point3d();
			bFrontPointA.x = end_base_A_x;
			bFrontPointA.y = end_base_A_y;
			bFrontPointA.z = end_base_A_z;

			Point3d bFrontPointB = new Point3d();
			bFrontPointB.x = end_base_B_x;
			bFrontPointB.y = end_base_B_y;
			bFrontPointB.z = end_base_B_z;

			/*
			 * Since this was the base lines are calculated we need to use the xangle
			 * translation before finding out the lowest z points.
			 */

			Util.multiply(bBackPointA, xTransformMatrix);
			Util.multiply(bBackPointB, xTransformMatrix);
			Util.multiply(bFrontPointA, xTransformMatrix);
			Util.multiply(bFrontPointB, xTransformMatrix);

			// A base corner replaces the candidate only if it is strictly lower than reference1's
			// z and every earlier corner. lowestZPoint keeps the unconverted z, so the feet
			// conversion never affects the comparisons. If no corner is lower, setBottomLinePoint
			// is not called in this branch. The same bottomArrayPoint instance is passed for each
			// candidate and is rewritten by the next one.
			if (lowestZPoint > bFrontPointA.z) {
				lowestZPoint = bFrontPointA.z;
				bottomArrayPoint.x = bFrontPointA.x;
				bottomArrayPoint.y = bFrontPointA.y;
				bottomArrayPoint.z = bFrontPointA.z;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				point.setBottomLinePoint(bottomArrayPoint);
			}
			if (lowestZPoint > bFrontPointB.z) {
				lowestZPoint = bFrontPointB.z;
				bottomArrayPoint.x = bFrontPointB.x;
				bottomArrayPoint.y = bFrontPointB.y;
				bottomArrayPoint.z = bFrontPointB.z;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				point.setBottomLinePoint(bottomArrayPoint);
			}
			if (lowestZPoint > bBackPointA.z) {
				lowestZPoint = bBackPointA.z;
				bottomArrayPoint.x = bBackPointA.x;
				bottomArrayPoint.y = bBackPointA.y;
				bottomArrayPoint.z = bBackPointA.z;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				point.setBottomLinePoint(bottomArrayPoint);
			}
			if (lowestZPoint > bBackPointB.z) {
				lowestZPoint = bBackPointB.z;
				bottomArrayPoint.x = bBackPointB.x;
				bottomArrayPoint.y = bBackPointB.y;
				bottomArrayPoint.z = bBackPointB.z;
				if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
					Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);
				}
				point.setBottomLinePoint(bottomArrayPoint);
			}
		} else {

			point.setBottomLinePoint(bottomArrayPoint);

		}

		/** ********* Cross Section code ********* */
		Map<String, Map<String, Point3d>> cabinetBoxIntMap = DesignCrossSectionPanel.groupCabinetBoxIntMap
				.get(point.getGroupName());
		if (cabinetBoxIntMap == null) {
			cabinetBoxIntMap = new HashMap<String, Map<String, Point3d>>();
			DesignCrossSectionPanel.groupCabinetBoxIntMap.put(point.getGroupName(),
					cabinetBoxIntMap);
		}
		cabinetBoxIntMap.put(point.getName(), boxIntMap);

		Map<String, Map<String, String>> cabinetBoxIntFMap = DesignCrossSectionPanel.groupCabinetBoxIntFMap
				.get(point.getGroupName());
		if (cabinetBoxIntFMap == null) {
			cabinetBoxIntFMap = new HashMap<String, Map<String, String>>();
			DesignCrossSectionPanel.groupCabinetBoxIntFMap.put(point.getGroupName(),
					cabinetBoxIntFMap);
		}
		cabinetBoxIntFMap.put(point.getName(), boxIntFMap);

		// rootTG is returned unattached. Its tG child carries the faces and the ray.
		return rootTG;
	}
}
