package shooter.view;

import com.sun.j3d.utils.geometry.Sphere;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.TriBlockObjSurface;
import shooter.model.TriObjSurface;

/**
 * Builds and attaches the distance-point markers for a surface's vertices,
 * edge midpoints and centers.
 */
public class DistUtil{

	/**
	 * Handles to the most recently built markers, overwritten on every call.
	 * showTriObjSurfaceDistPoints leaves ov3TG to ov5TG, om4TG to om6TG and ofcTTG unchanged, so
	 * these can still point at markers from an earlier tri-block call.
	 */
	public static BranchGroup oBG = null;
	public static TransformGroup ov0TG = null;
	public static TransformGroup ov1TG = null;
	public static TransformGroup ov2TG = null;
	public static TransformGroup ov3TG = null;
	public static TransformGroup om1TG = null;
	public static TransformGroup om2TG = null;
	public static TransformGroup om3TG = null;
	public static TransformGroup om4TG = null;
	public static TransformGroup ofcTG = null;
	public static TransformGroup ofcTTG = null;
	public static TransformGroup ov4TG = null;
	public static TransformGroup ov5TG = null;
	public static TransformGroup om5TG = null;
	public static TransformGroup om6TG = null;

	/**
	 * Attaches fourteen markers to the scene, seven for each of the first two triangles: three
	 * vertices, the centroid and three edge midpoints. Does nothing if no transform group is
	 * registered for this surface id.
	 */
	public static void showTriBlockObjSurfaceDistPoints(TriBlockObjSurface obj_surface){
		float size = 0.25f;
		double distance = getViewDistance();
		// The marker scale grows with view distance. At distance 50 the factor is 1 and a sphere
		// has radius 0.25; at 200 it is 4 and the radius is 1.0, before any scale in the surface
		// transform.
		double factor = distance/50;

		// Only transform read is allowed on this group, so its copied transform cannot be changed
		// once it is live.
		TransformGroup triblock_TG = new TransformGroup();
		triblock_TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		triblock_TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		triblock_TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		triblock_TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		String obj_name = obj_surface.getObjName();
		// The object name must already have an entry in objSurfaceTGMap, or surfaceMap is null and
		// the next line throws. Only a missing surface id is handled, by the check below.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(obj_name);
		TransformGroup obj_surface_TG = surfaceMap.get(obj_surface.getID());

		if(obj_surface_TG!=null){
			Transform3D trans = new Transform3D();
			// The surface group's transform is copied into a new group, not shared. The markers
			// line up with the surface as it is now but do not follow later changes to it.
			obj_surface_TG.getTransform(trans);
			triblock_TG.setTransform(trans);

			// The surface list needs at least two entries, both MicroTriObjSurface. Fewer entries
			// throw IndexOutOfBoundsException and any other type throws ClassCastException.
			MicroTriObjSurface first_surface = (MicroTriObjSurface)obj_surface.getSurfaceList().get(0);
			Point3d p0 = Util.convertToDrawingUnit(first_surface.getV0());
			Point3d p1  = Util.convertToDrawingUnit(first_surface.getV1());
			Point3d p2  = Util.convertToDrawingUnit(first_surface.getV2());

			Color3f disColor = Colors.lightGrey;
			// This one Appearance is shared by every sphere built below, so a change to it changes
			// all markers from this call at once.
			Appearance app = SimulationUtil.createAppearance(disColor);
			app.setName("DistObjSurfaceVertexApp");

			oBG = new BranchGroup();
			oBG.setCapability(BranchGroup.ALLOW_DETACH);
			oBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

			//original first surface vertex 0
			ov0TG = new TransformGroup();
			// Capabilities must be set before the group goes live. Transform write lets the static
			// handle move or rescale this marker afterwards.
			ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D = new Transform3D();
			tran3D.setTranslation(new Vector3d(p0.x, p0.y, p0.z));

			// setScale replaces only the rotation and scale part of the matrix and keeps the
			// translation set above, so the two calls may come in either order.
			tran3D.setScale( factor );
			ov0TG.setTransform(tran3D);

			// size is the radius before scaling; the scale on the parent group sets the drawn
			// size.
			Sphere depotSphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere.setName("OV0");		
			ov0TG.addChild(depotSphere);
			triblock_TG.addChild(ov0TG);

			//original surface vertex 1
			ov1TG = new TransformGroup();
			ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D1 = new Transform3D();
			tran3D1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));

			tran3D1.setScale( factor );
			ov1TG.setTransform(tran3D1);

			Sphere depotSphere1 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere1.setName("OV1");
			ov1TG.addChild(depotSphere1);
			triblock_TG.addChild(ov1TG);

			//original surface vertex 2
			ov2TG = new TransformGroup();
			ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D2 = new Transform3D();
			tran3D2.setTranslation(new Vector3d(p2.x, p2.y, p2.z));

			tran3D2.setScale( factor );
			ov2TG.setTransform(tran3D2);

			Sphere depotSphere2 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere2.setName("OV2");
			ov2TG.addChild(depotSphere2);
			triblock_TG.addChild(ov2TG);

			//center
			Point3d first_center = new Point3d();
			// Centroid, the mean of the three vertices. For (0,0,0), (3,0,0) and (0,3,0) it is
			// (1,1,0).
			first_center.x = (p0.x+p1.x+p2.x)/3.0;
			first_center.y = (p0.y+p1.y+p2.y)/3.0;
			first_center.z = (p0.z+p1.z+p2.z)/3.0;

			//original first surface OFC
			ofcTG = new TransformGroup();
			ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3DOFC = new Transform3D();
			tran3DOFC.setTranslation(new Vector3d(first_center.x, first_center.y, first_center.z));

			tran3DOFC.setScale( factor );
			ofcTG.setTransform(tran3DOFC);

			Sphere cSphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			cSphere.setName("OFC");
			ofcTG.addChild(cSphere);
			triblock_TG.addChild(ofcTG);

			//original surface mid point 1
			om1TG = new TransformGroup();
			om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m1 = new Point3d();
			// Midpoint of edge p0–p1; m2 covers p1–p2 and m3 covers p2–p0. For p0 (0,0,0) and p1
			// (2,4,0) it is (1,2,0).
			m1.x = (p0.x+p1.x)/2.0;
			m1.y = (p0.y+p1.y)/2.0;
			m1.z = (p0.z+p1.z)/2.0;
			Transform3D m1_tran3D = new Transform3D();
			m1_tran3D.setTranslation(new Vector3d(m1.x, m1.y, m1.z));

			m1_tran3D.setScale( factor );
			om1TG.setTransform(m1_tran3D);

			Sphere om1Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om1Sphere.setName("OM1");
			om1TG.addChild(om1Sphere);
			triblock_TG.addChild(om1TG);

			//original surface mid point 2
			om2TG = new TransformGroup();
			om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m2 = new Point3d();
			m2.x = (p1.x+p2.x)/2.0;
			m2.y = (p1.y+p2.y)/2.0;
			m2.z = (p1.z+p2.z)/2.0;
			Transform3D m2_tran3D = new Transform3D();
			m2_tran3D.setTranslation(new Vector3d(m2.x, m2.y, m2.z));

			m2_tran3D.setScale( factor );
			om2TG.setTransform(m2_tran3D);
			Sphere om2Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om2Sphere.setName("OM2");
			om2TG.addChild(om2Sphere);
			triblock_TG.addChild(om2TG);

			//original surface mid point 3
			om3TG = new TransformGroup();
			om3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m3 = new Point3d();
			m3.x = (p2.x+p0.x)/2.0;
			m3.y = (p2.y+p0.y)/2.0;
			m3.z = (p2.z+p0.z)/2.0;
			Transform3D m3_tran3D = new Transform3D();
			m3_tran3D.setTranslation(new Vector3d(m3.x, m3.y, m3.z));

			m3_tran3D.setScale( factor );	
			om3TG.setTransform(m3_tran3D);
			Sphere om3Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om3Sphere.setName("OM3");
			om3TG.addChild(om3Sphere);
			triblock_TG.addChild(om3TG);

			//second surface
			MicroTriObjSurface second_surface = (MicroTriObjSurface)obj_surface.getSurfaceList().get(1);
			// The second triangle gets the same seven markers as the first, named OV3 to OV5, OFCT
			// and OM4 to OM6, under the same parent group.
			Point3d p3 = Util.convertToDrawingUnit(second_surface.getV0());
			Point3d p4 = Util.convertToDrawingUnit(second_surface.getV1());
			Point3d p5 = Util.convertToDrawingUnit(second_surface.getV2());

			//second surface vertex 0
			ov3TG = new TransformGroup();
			ov3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D3 = new Transform3D();
			tran3D3.setTranslation(new Vector3d(p3.x, p3.y, p3.z));

			tran3D3.setScale( factor );
			ov3TG.setTransform(tran3D3);

			Sphere depotSphere3 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere3.setName("OV3");
			ov3TG.addChild(depotSphere3);
			triblock_TG.addChild(ov3TG);

			//second surface vertex 1
			ov4TG = new TransformGroup();
			ov4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D4 = new Transform3D();
			tran3D4.setTranslation(new Vector3d(p4.x, p4.y, p4.z));

			tran3D4.setScale( factor );
			ov4TG.setTransform(tran3D4);

			Sphere depotSphere4 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere4.setName("OV4");
			ov4TG.addChild(depotSphere4);
			triblock_TG.addChild(ov4TG);

			//second surface vertex 2
			ov5TG = new TransformGroup();
			ov5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov5TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov5TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov5TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D5 = new Transform3D();
			tran3D5.setTranslation(new Vector3d(p5.x, p5.y, p5.z));

			tran3D5.setScale( factor );
			ov5TG.setTransform(tran3D5);

			Sphere depotSphere5 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere5.setName("OV5");
			ov5TG.addChild(depotSphere5);
			triblock_TG.addChild(ov5TG);

			//original second surface OFC
			Point3d second_center = new Point3d();
			// Centroid of the second triangle, computed the same way as first_center.
			second_center.x = (p3.x+p4.x+p5.x)/3.0;
			second_center.y = (p3.y+p4.y+p5.y)/3.0;
			second_center.z = (p3.z+p4.z+p5.z)/3.0;

			ofcTTG = new TransformGroup();
			ofcTTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ofcTTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ofcTTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ofcTTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ofcTTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3DOFC2 = new Transform3D();
			tran3DOFC2.setTranslation(new Vector3d(second_center.x, second_center.y, second_center.z));

			tran3DOFC2.setScale( factor );
			ofcTTG.setTransform(tran3DOFC2);

			Sphere cSphere2 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			cSphere2.setName("OFCT");
			ofcTTG.addChild(cSphere2);
			triblock_TG.addChild(ofcTTG);

			//original surface mid point 4
			om4TG = new TransformGroup();
			om4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m4 = new Point3d();
			// Edges of the second triangle: p3–p4 here, p4–p5 for m5 and p5–p3 for m6.
			m4.x = (p3.x+p4.x)/2.0;
			m4.y = (p3.y+p4.y)/2.0;
			m4.z = (p3.z+p4.z)/2.0;
			Transform3D m4_tran3D = new Transform3D();
			m4_tran3D.setTranslation(new Vector3d(m4.x, m4.y, m4.z));

			m4_tran3D.setScale( factor );
			om4TG.setTransform(m4_tran3D);

			Sphere om4Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om4Sphere.setName("OM4");
			om4TG.addChild(om4Sphere);
			triblock_TG.addChild(om4TG);

			//original surface mid point 5
			om5TG = new TransformGroup();
			om5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om5TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om5TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om5TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om5TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m5 = new Point3d();
			m5.x = (p4.x+p5.x)/2.0;
			m5.y = (p4.y+p5.y)/2.0;
			m5.z = (p4.z+p5.z)/2.0;
			Transform3D m5_tran3D = new Transform3D();
			m5_tran3D.setTranslation(new Vector3d(m5.x, m5.y, m5.z));

			m5_tran3D.setScale( factor );	
			om5TG.setTransform(m5_tran3D);
			Sphere om5Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om5Sphere.setName("OM5");
			om5TG.addChild(om5Sphere);
			triblock_TG.addChild(om5TG);

			//original surface mid point 6
			om6TG = new TransformGroup();
			om6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om6TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om6TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om6TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om6TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m6 = new Point3d();
			m6.x = (p5.x+p3.x)/2.0;
			m6.y = (p5.y+p3.y)/2.0;
			m6.z = (p5.z+p3.z)/2.0;
			Transform3D m6_tran3D = new Transform3D();
			m6_tran3D.setTranslation(new Vector3d(m6.x, m6.y, m6.z));

			m6_tran3D.setScale( factor );	
			om6TG.setTransform(m6_tran3D);
			Sphere om6Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om6Sphere.setName("OM6");
			om6TG.addChild(om6Sphere);
			triblock_TG.addChild(om6TG);

			// oBG has only ALLOW_DETACH and ALLOW_CHILDREN_READ, so it cannot take new children
			// once live. Every marker must be under it before it joins DesignCanvas.root on the
			// next line.
			oBG.addChild(triblock_TG);

			// The previous oBG is not detached here. If points are shown twice without detaching
			// first, the old markers stay in the scene and no static handle still points at them.
			DesignCanvas.root.addChild(oBG);
		}
	}

	/**
	 * Attaches seven markers for a single triangle: three vertices, the centroid and three edge
	 * midpoints. Only oBG and the first seven marker handles are replaced. Does nothing if no
	 * transform group is registered for this surface id.
	 */
	public static void showTriObjSurfaceDistPoints(TriObjSurface obj_surface){
		float size = 0.25f;
		double distance = getViewDistance();
		double factor = distance/50;

		TransformGroup triobj_surface_TG = new TransformGroup();
		triobj_surface_TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		triobj_surface_TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		triobj_surface_TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		triobj_surface_TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		String obj_name = obj_surface.getObjName();
		// As in the tri-block case, the object name must already be in objSurfaceTGMap, or the
		// next line throws.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.objSurfaceTGMap.get(obj_name);
		TransformGroup obj_surface_TG = surfaceMap.get(obj_surface.getID());

		if(obj_surface_TG!=null){
			Transform3D trans = new Transform3D();
			obj_surface_TG.getTransform(trans);
			triobj_surface_TG.setTransform(trans);

			// Vertices go through the same unit conversion as in the tri-block case, so both
			// methods place markers in the same frame as the copied surface transform.
			Point3d p0 = Util.convertToDrawingUnit(obj_surface.getV0());
			Point3d p1  = Util.convertToDrawingUnit(obj_surface.getV1());
			Point3d p2  = Util.convertToDrawingUnit(obj_surface.getV2());

			Color3f disColor = Colors.lightGrey;
			Appearance app = SimulationUtil.createAppearance(disColor);
			app.setName("DistObjSurfaceVertexApp");

			oBG = new BranchGroup();
			oBG.setCapability(BranchGroup.ALLOW_DETACH);
			oBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

			//surface vertex 0
			ov0TG = new TransformGroup();
			ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D = new Transform3D();
			tran3D.setTranslation(new Vector3d(p0.x, p0.y, p0.z));

			tran3D.setScale( factor );
			ov0TG.setTransform(tran3D);

			Sphere depotSphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere.setName("OV0");		
			ov0TG.addChild(depotSphere);
			triobj_surface_TG.addChild(ov0TG);

			//original surface vertex 1
			ov1TG = new TransformGroup();
			ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D1 = new Transform3D();
			tran3D1.setTranslation(new Vector3d(p1.x, p1.y, p1.z));

			tran3D1.setScale( factor );
			ov1TG.setTransform(tran3D1);

			Sphere depotSphere1 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere1.setName("OV1");
			ov1TG.addChild(depotSphere1);
			triobj_surface_TG.addChild(ov1TG);

			//original surface vertex 2
			ov2TG = new TransformGroup();
			ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ov2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ov2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3D2 = new Transform3D();
			tran3D2.setTranslation(new Vector3d(p2.x, p2.y, p2.z));

			tran3D2.setScale( factor );
			ov2TG.setTransform(tran3D2);

			Sphere depotSphere2 = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			depotSphere2.setName("OV2");
			ov2TG.addChild(depotSphere2);
			triobj_surface_TG.addChild(ov2TG);

			//center
			Point3d first_center = new Point3d();
			// Centroid, the mean of the three vertices, as in the tri-block case.
			first_center.x = (p0.x+p1.x+p2.x)/3.0;
			first_center.y = (p0.y+p1.y+p2.y)/3.0;
			first_center.z = (p0.z+p1.z+p2.z)/3.0;

			//original surface OFC
			ofcTG = new TransformGroup();
			ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			ofcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			ofcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Transform3D tran3DOFC = new Transform3D();
			tran3DOFC.setTranslation(new Vector3d(first_center.x, first_center.y, first_center.z));

			tran3DOFC.setScale( factor );
			ofcTG.setTransform(tran3DOFC);

			Sphere cSphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			cSphere.setName("OFC");
			ofcTG.addChild(cSphere);
			triobj_surface_TG.addChild(ofcTG);

			//original surface mid point 1
			om1TG = new TransformGroup();
			om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m1 = new Point3d();
			// Midpoint of edge p0–p1; m2 and m3 cover p1–p2 and p2–p0.
			m1.x = (p0.x+p1.x)/2.0;
			m1.y = (p0.y+p1.y)/2.0;
			m1.z = (p0.z+p1.z)/2.0;
			Transform3D m1_tran3D = new Transform3D();
			m1_tran3D.setTranslation(new Vector3d(m1.x, m1.y, m1.z));

			m1_tran3D.setScale( factor );
			om1TG.setTransform(m1_tran3D);

			Sphere om1Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om1Sphere.setName("OM1");
			om1TG.addChild(om1Sphere);
			triobj_surface_TG.addChild(om1TG);

			//original surface mid point 2
			om2TG = new TransformGroup();
			om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m2 = new Point3d();
			m2.x = (p1.x+p2.x)/2.0;
			m2.y = (p1.y+p2.y)/2.0;
			m2.z = (p1.z+p2.z)/2.0;
			Transform3D m2_tran3D = new Transform3D();
			m2_tran3D.setTranslation(new Vector3d(m2.x, m2.y, m2.z));

			m2_tran3D.setScale( factor );
			om2TG.setTransform(m2_tran3D);
			Sphere om2Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om2Sphere.setName("OM2");
			om2TG.addChild(om2Sphere);
			triobj_surface_TG.addChild(om2TG);

			//original surface mid point 3
			om3TG = new TransformGroup();
			om3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			om3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			om3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			Point3d m3 = new Point3d();
			m3.x = (p2.x+p0.x)/2.0;
			m3.y = (p2.y+p0.y)/2.0;
			m3.z = (p2.z+p0.z)/2.0;
			Transform3D m3_tran3D = new Transform3D();
			m3_tran3D.setTranslation(new Vector3d(m3.x, m3.y, m3.z));

			m3_tran3D.setScale( factor );	
			om3TG.setTransform(m3_tran3D);
			Sphere om3Sphere = new Sphere(size, Sphere.GENERATE_NORMALS, app);
			om3Sphere.setName("OM3");
			om3TG.addChild(om3Sphere);
			triobj_surface_TG.addChild(om3TG);

			// Every marker must be under oBG before it goes live, because oBG does not allow
			// adding children afterwards.
			oBG.addChild(triobj_surface_TG);

			// No earlier oBG is detached here; the caller must detach it first, or those markers
			// stay in the scene.
			DesignCanvas.root.addChild(oBG);
		}
	}
		
}
