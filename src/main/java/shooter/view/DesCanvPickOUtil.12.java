package shooter.view;
import com.sun.j3d.utils.geometry.Sphere;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.model.ArcQuadObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;
import shooter.model.TriObjSurface;

/**
 * Shows white sphere markers at the corners of one object surface, placed where the surface sits
 * in the scene after its TransformGroup transform. The marker groups are held in static fields, so
 * only one set is referenced at a time.
 */
public class DesCanvPickOUtil {

	// Marker groups and transforms for the vertices of an object surface, one per corner.
	public static BranchGroup olinkVertexBG0 = null;
	public static BranchGroup olinkVertexBG1 = null;
	public static BranchGroup olinkVertexBG2 = null;
	public static BranchGroup olinkVertexBG3 = null;
	/**
	 * Numbering is offset by one from the vertex index. V0 goes into olinkVertexBG0 but foVTg1 and
	 * foVT1Scale, and V3 goes into olinkVertexBG3, foVTg4 and foVT4Scale.
	 */
	public static TransformGroup foVTg1 = null;
	public static TransformGroup foVTg2 = null;
	public static TransformGroup foVTg3 = null;
	public static TransformGroup foVTg4 = null;
	/**
	 * Read only when a marker is built, as the factor on the sphere's 0.25 radius; 2.0 gives a
	 * marker of radius 0.5. Changing it later does not resize a marker already shown unless its
	 * transform is rewritten.
	 */
	public static double foVT1Scale = 1.0;
	public static double foVT2Scale = 1.0;
	public static double foVT3Scale = 1.0;
	public static double foVT4Scale = 1.0;

	/**
	 * Adds three markers for a triangle. Only the first three group and transform fields are
	 * replaced; olinkVertexBG3 and foVTg4 keep whatever an earlier four-corner call left in them.
	 * The fields are overwritten without detaching their earlier contents, so markers from a
	 * previous call stay under root and are no longer reachable through these fields.
	 */
	public static void displayOLinkVerticesTriObj(TriObjSurface ts, String oName, Integer sId) {
		Point3d v0 = ts.getV0();
		Point3d v1 = ts.getV1();
		Point3d v2 = ts.getV2();
		// Fresh points are used because the results of Util.multiply and Util.twoPrecision are
		// discarded, so those calls act on the point passed in. Working on copies keeps the
		// surface's own vertex objects unchanged.
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		p1.x = v0.x;
		p1.y = v0.y;
		p1.z = v0.z;
		p2.x = v1.x;
		p2.y = v1.y;
		p2.z = v1.z;
		p3.x = v2.x;
		p3.y = v2.y;
		p3.z = v2.z;
		// Conversion comes before the matrix, so the surface transform is applied to drawing-unit
		// coordinates.
		p1 = Util.convertToDrawingUnit(p1);
		p2 = Util.convertToDrawingUnit(p2);
		p3 = Util.convertToDrawingUnit(p3);
	
		// oName must be a key of objSurfaceTGMap and sId a key of its inner map. Otherwise a
		// NullPointerException is thrown here or at getTransform, before any marker is added to
		// the scene.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(oName);
		TransformGroup oTG = objMap.get(sId);
		Transform3D tr = new Transform3D();
		oTG.getTransform(tr);
		Matrix4d m = new Matrix4d();
		// The full 4x4 matrix carries the rotation, scale and translation of the surface's
		// TransformGroup. The markers therefore land on the surface as it is drawn, not at its
		// model coordinates.
		tr.get(m);
		Util.multiply(p1, m);
		Util.multiply(p2, m);
		Util.multiply(p3, m);
		
		// Rounding follows the transform, so it is the final marker position that gets rounded.
		Util.twoPrecision(p1);
		Util.twoPrecision(p2);
		Util.twoPrecision(p3);

		// Capabilities must be set before the group is added to root, because Java 3D refuses
		// capability changes on a live node. ALLOW_DETACH lets the marker be removed from the live
		// scene later.
		olinkVertexBG0 = new BranchGroup();
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg1 = new TransformGroup();
		// Transform write access lets the marker be moved or rescaled after it is live.
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
		// setScale keeps the translation set just above, so the sphere stays centred on the vertex
		// and only its size changes.
		tr1.setScale(foVT1Scale);
		foVTg1.setTransform(tr1);
		Color3f ec = Colors.white;
		Appearance a = SimulationUtil.createAppearance(ec);
		Sphere fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		// The name joins object name, surface id and vertex index with ':'. For example,
		// "wall:3:V0" is the first corner of surface 3 of object "wall". An oName that itself
		// contains ':' makes the parts ambiguous to anything that splits the name.
		fT1.setName(oName+":"+sId+":V0");
		foVTg1.addChild(fT1);
		olinkVertexBG0.addChild(foVTg1);
		// Adding to root makes the branch live; after this, changes are limited to what the
		// capabilities granted above allow.
		DesignCanvas.root.addChild(olinkVertexBG0);

		olinkVertexBG1 = new BranchGroup();
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg2 = new TransformGroup();
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
		tr1.setScale(foVT2Scale);
		foVTg2.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V1");
		foVTg2.addChild(fT1);
		olinkVertexBG1.addChild(foVTg2);
		DesignCanvas.root.addChild(olinkVertexBG1);

		olinkVertexBG2 = new BranchGroup();
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg3 = new TransformGroup();
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p3.x, p3.y, p3.z));
		tr1.setScale(foVT3Scale);
		foVTg3.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V2");
		foVTg3.addChild(fT1);
		olinkVertexBG2.addChild(foVTg3);
		DesignCanvas.root.addChild(olinkVertexBG2);
	}

	/**
	 * Same steps as the triangle method, but for four corners. All four group and transform fields
	 * are replaced, with V3 placed in olinkVertexBG3 and foVTg4.
	 */
	public static void displayOLinkVerticesArcQuadObj(ArcQuadObjSurface as, String oName, Integer sId) {
		Point3d v0 = as.getV0();
		Point3d v1 = as.getV1();
		Point3d v2 = as.getV2();
		Point3d v3 = as.getV3();
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		p1.x = v0.x;
		p1.y = v0.y;
		p1.z = v0.z;
		p2.x = v1.x;
		p2.y = v1.y;
		p2.z = v1.z;
		p3.x = v2.x;
		p3.y = v2.y;
		p3.z = v2.z;
		p4.x = v3.x;
		p4.y = v3.y;
		p4.z = v3.z;
	
		p1 = Util.convertToDrawingUnit(p1);
		p2 = Util.convertToDrawingUnit(p2);
		p3 = Util.convertToDrawingUnit(p3);
		p4 = Util.convertToDrawingUnit(p4);
	
		// Throws NullPointerException if oName or sId has no entry in objSurfaceTGMap, before
		// anything is added to root.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(oName);
		TransformGroup oTG = objMap.get(sId);
		Transform3D tr = new Transform3D();
		oTG.getTransform(tr);
		Matrix4d m = new Matrix4d();
		tr.get(m);
		Util.multiply(p1, m);
		Util.multiply(p2, m);
		Util.multiply(p3, m);
		Util.multiply(p4, m);
			
		Util.twoPrecision(p1);
		Util.twoPrecision(p2);
		Util.twoPrecision(p3);
		Util.twoPrecision(p4);

		olinkVertexBG0 = new BranchGroup();
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg1 = new TransformGroup();
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
		tr1.setScale(foVT1Scale);
		foVTg1.setTransform(tr1);
		Color3f ec = Colors.white;
		Appearance a = SimulationUtil.createAppearance(ec);
		Sphere fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V0");
		foVTg1.addChild(fT1);
		olinkVertexBG0.addChild(foVTg1);
		DesignCanvas.root.addChild(olinkVertexBG0);
	
		olinkVertexBG1 = new BranchGroup();
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg2 = new TransformGroup();
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
		tr1.setScale(foVT2Scale);
		foVTg2.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V1");
		foVTg2.addChild(fT1);
		olinkVertexBG1.addChild(foVTg2);
		DesignCanvas.root.addChild(olinkVertexBG1);
	
		olinkVertexBG2 = new BranchGroup();
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg3 = new TransformGroup();
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p3.x, p3.y, p3.z));
		tr1.setScale(foVT3Scale);
		foVTg3.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V2");
		foVTg3.addChild(fT1);
		olinkVertexBG2.addChild(foVTg3);
		DesignCanvas.root.addChild(olinkVertexBG2);
	
		// Fourth marker; the triangle method stops before this one, so only the four-corner
		// methods set olinkVertexBG3 and foVTg4.
		olinkVertexBG3 = new BranchGroup();
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg4 = new TransformGroup();
		foVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p4.x, p4.y, p4.z));
		tr1.setScale(foVT4Scale);
		foVTg4.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V3");
		foVTg4.addChild(fT1);
		olinkVertexBG3.addChild(foVTg4);
		DesignCanvas.root.addChild(olinkVertexBG3);
	
	}

	/**
	 * Same steps as the arc quad method, for a plain quad surface: four markers named V0 to V3.
	 */
	public static void displayOLinkVerticesQuadObj(QuadObjSurface qs, String oName, Integer sId) {
		Point3d v0 = qs.getV0();
		Point3d v1 = qs.getV1();
		Point3d v2 = qs.getV2();
		Point3d v3 = qs.getV3();
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		p1.x = v0.x;
		p1.y = v0.y;
		p1.z = v0.z;
		p2.x = v1.x;
		p2.y = v1.y;
		p2.z = v1.z;
		p3.x = v2.x;
		p3.y = v2.y;
		p3.z = v2.z;
		p4.x = v3.x;
		p4.y = v3.y;
		p4.z = v3.z;
	
		p1 = Util.convertToDrawingUnit(p1);
		p2 = Util.convertToDrawingUnit(p2);
		p3 = Util.convertToDrawingUnit(p3);
		p4 = Util.convertToDrawingUnit(p4);
	
		// Throws NullPointerException if oName or sId has no entry in objSurfaceTGMap, before
		// anything is added to root.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(oName);
		TransformGroup oTG = objMap.get(sId);
		Transform3D tr = new Transform3D();
		oTG.getTransform(tr);
		Matrix4d m = new Matrix4d();
		tr.get(m);
		Util.multiply(p1, m);
		Util.multiply(p2, m);
		Util.multiply(p3, m);
		Util.multiply(p4, m);
			
		Util.twoPrecision(p1);
		Util.twoPrecision(p2);
		Util.twoPrecision(p3);
		Util.twoPrecision(p4);

		olinkVertexBG0 = new BranchGroup();
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg1 = new TransformGroup();
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
		tr1.setScale(foVT1Scale);
		foVTg1.setTransform(tr1);
		Color3f ec = Colors.white;
		Appearance a = SimulationUtil.createAppearance(ec);
		Sphere fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V0");
		foVTg1.addChild(fT1);
		olinkVertexBG0.addChild(foVTg1);
		DesignCanvas.root.addChild(olinkVertexBG0);
	
		olinkVertexBG1 = new BranchGroup();
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg2 = new TransformGroup();
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
		tr1.setScale(foVT2Scale);
		foVTg2.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V1");
		foVTg2.addChild(fT1);
		olinkVertexBG1.addChild(foVTg2);
		DesignCanvas.root.addChild(olinkVertexBG1);
	
		olinkVertexBG2 = new BranchGroup();
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg3 = new TransformGroup();
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p3.x, p3.y, p3.z));
		tr1.setScale(foVT3Scale);
		foVTg3.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V2");
		foVTg3.addChild(fT1);
		olinkVertexBG2.addChild(foVTg3);
		DesignCanvas.root.addChild(olinkVertexBG2);
	
		olinkVertexBG3 = new BranchGroup();
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg4 = new TransformGroup();
		foVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p4.x, p4.y, p4.z));
		tr1.setScale(foVT4Scale);
		foVTg4.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V3");
		foVTg4.addChild(fT1);
		olinkVertexBG3.addChild(foVTg4);
		DesignCanvas.root.addChild(olinkVertexBG3);
	
	}

	/**
	 * Same steps as the other quad methods, for a block quad surface, reading its four corners V0
	 * to V3.
	 */
	public static void displayOLinkVerticesBlockQuadObj(QuadBlockObjSurface qb, String oName, Integer sId) {
		Point3d v0 = qb.getV0();
		Point3d v1 = qb.getV1();
		Point3d v2 = qb.getV2();
		Point3d v3 = qb.getV3();
		Point3d p1 = new Point3d();
		Point3d p2 = new Point3d();
		Point3d p3 = new Point3d();
		Point3d p4 = new Point3d();
		p1.x = v0.x;
		p1.y = v0.y;
		p1.z = v0.z;
		p2.x = v1.x;
		p2.y = v1.y;
		p2.z = v1.z;
		p3.x = v2.x;
		p3.y = v2.y;
		p3.z = v2.z;
		p4.x = v3.x;
		p4.y = v3.y;
		p4.z = v3.z;
	
		p1 = Util.convertToDrawingUnit(p1);
		p2 = Util.convertToDrawingUnit(p2);
		p3 = Util.convertToDrawingUnit(p3);
		p4 = Util.convertToDrawingUnit(p4);
	
		
		// Throws NullPointerException if oName or sId has no entry in objSurfaceTGMap, before
		// anything is added to root.
		Map<Integer, TransformGroup> objMap = DesignCanvas.objSurfaceTGMap.get(oName);
		TransformGroup oTG = objMap.get(sId);
		Transform3D tr = new Transform3D();
		oTG.getTransform(tr);
		Matrix4d m = new Matrix4d();
		tr.get(m);
		Util.multiply(p1, m);
		Util.multiply(p2, m);
		Util.multiply(p3, m);
		Util.multiply(p4, m);
			
		Util.twoPrecision(p1);
		Util.twoPrecision(p2);
		Util.twoPrecision(p3);
		Util.twoPrecision(p4);

		olinkVertexBG0 = new BranchGroup();
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg1 = new TransformGroup();
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));
		tr1.setScale(foVT1Scale);
		foVTg1.setTransform(tr1);
		Color3f ec = Colors.white;
		Appearance a = SimulationUtil.createAppearance(ec);
		Sphere fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V0");
		foVTg1.addChild(fT1);
		olinkVertexBG0.addChild(foVTg1);
		DesignCanvas.root.addChild(olinkVertexBG0);
	
		olinkVertexBG1 = new BranchGroup();
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg2 = new TransformGroup();
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p2.x, p2.y, p2.z));
		tr1.setScale(foVT2Scale);
		foVTg2.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V1");
		foVTg2.addChild(fT1);
		olinkVertexBG1.addChild(foVTg2);
		DesignCanvas.root.addChild(olinkVertexBG1);
	
		olinkVertexBG2 = new BranchGroup();
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg3 = new TransformGroup();
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p3.x, p3.y, p3.z));
		tr1.setScale(foVT3Scale);
		foVTg3.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V2");
		foVTg3.addChild(fT1);
		olinkVertexBG2.addChild(foVTg3);
		DesignCanvas.root.addChild(olinkVertexBG2);
	
		olinkVertexBG3 = new BranchGroup();
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		foVTg4 = new TransformGroup();
		foVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tr1 = new Transform3D();
		tr1.setTranslation(new Vector3d(p4.x, p4.y, p4.z));
		tr1.setScale(foVT4Scale);
		foVTg4.setTransform(tr1);
		a = SimulationUtil.createAppearance(ec);
		fT1 = new Sphere(0.25f, Sphere.GENERATE_NORMALS, a);
		fT1.setName(oName+":"+sId+":V3");
		foVTg4.addChild(fT1);
		olinkVertexBG3.addChild(foVTg4);
		DesignCanvas.root.addChild(olinkVertexBG3);
	
	}
}
