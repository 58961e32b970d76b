package shooter.view;

import com.sun.j3d.utils.geometry.Sphere;
import java.util.HashMap;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.controller.MsgHandler;
import shooter.model.ExtrudeSurface;
import shooter.model.QuadSurface;

/**
 * Builds grey marker spheres on a surface's face center, its four corners and its four edge
 * midpoints. The static fields point to the markers of the most recent call.
 */
public class DistUtil {
	public static BranchGroup aBG=null; 
	public static TransformGroup av0TG=null;
	public static TransformGroup av1TG=null;
	public static TransformGroup av2TG=null;
	public static TransformGroup av3TG=null;
	public static TransformGroup fm1TG=null;
	public static TransformGroup fm2TG=null;
	public static TransformGroup fm3TG=null;
	public static TransformGroup fm4TG=null;
	public static TransformGroup fcTG=null;
	/**
	 * Filled only by the extrude method and cleared at its start. Keys look like
	 * "E-<index>-<tag>", for example "E-2-AV1", and each key equals the name of the sphere it
	 * holds.
	 */
	public static  Map<String, TransformGroup> eTGMap=new HashMap<String, TransformGroup>();
	/**
	 * Adds one set of nine markers per entry in the surface list, all under one BranchGroup
	 * attached to DesignCanvas.root. The floor name must be present in DesignCanvas.surfaceTGMap,
	 * or the lookup of its map throws a NullPointerException. If no transform group is registered
	 * for the surface ID, nothing is added and aBG keeps its previous value.
	 */
	public static void showExtrudeSurfaceDistPoints(ExtrudeSurface surface) {
		float sphereSize = 0.25f;
		// marker spheres grow with the view distance so they stay visible when zoomed out
		double scaleFactor = getViewDistance()/50;
		// Clearing here means the map only ever describes the latest extrude surface. Keys from an
		// earlier call are dropped even if those spheres are still in the scene.
		eTGMap.clear();
		// This group copies the surface's transform once. It lacks ALLOW_TRANSFORM_WRITE, so it
		// cannot be updated after going live, and the markers do not follow later moves of the
		// surface.
		TransformGroup rootTG=new TransformGroup();
		rootTG.setCapability(Group.ALLOW_CHILDREN_READ);
		rootTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(Group.ALLOW_CHILDREN_EXTEND);
	
		String floorName=surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG= surfaceMap.get(surface.getID());
		if (tG != null) {
			
			Transform3D transform =new Transform3D();
			tG.getTransform(transform);
			rootTG.setTransform(transform);
			Color3f color = Colors.lightGrey;	 
			// One Appearance is shared by every sphere of this call, so changing it changes all
			// markers together.
			Appearance app = SimulationUtil.createAppearance(color);
			app.setName("DistSurfaceVertexApp");
			// A new group replaces the reference to any earlier one without detaching it.
			// ALLOW_DETACH is what allows it to be removed from the live root later.
			aBG = new BranchGroup();
			aBG.setCapability(BranchGroup.ALLOW_DETACH);
			aBG.setCapability(Group.ALLOW_CHILDREN_READ);
		
			// If the surface list is empty, an empty rootTG is still attached.
			for (int i=0;i<surface.getSurfaceList().size();i++) {
				String keyPrefix="E-" + i +"-";
				// Every list entry must be a MicroSurface, or the cast throws a
				// ClassCastException.
				MicroSurface micro=(MicroSurface)surface.getSurfaceList().get(i);
				Point3d v0 = micro.getV0();
				Point3d v1 = micro.getV1();
				Point3d v2 = micro.getV2();
				Point3d v3 = micro.getV3();
				// Vertices are converted to drawing units so they match the coordinate frame of
				// the copied surface transform.
				v0 = Util.convertToDrawingUnit(v0);
				v1 = Util.convertToDrawingUnit(v1);
				v2 = Util.convertToDrawingUnit(v2);
				v3 = Util.convertToDrawingUnit(v3);
				TransformGroup efcTG=new TransformGroup();
				efcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				efcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				efcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				efcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				efcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				Point3d center = new Point3d();
				// The face center is the plain average of the four corners. For corners (0,0,0),
				// (2,0,0), (2,2,0) and (0,2,0), it is (1,1,0).
				center.x = (v0.x + v1.x + v2.x + v3.x) / 4.0;
				center.y = (v0.y + v1.y + v2.y + v3.y) / 4.0;
				center.z = (v0.z + v1.z + v2.z + v3.z) / 4.0;
				Transform3D translation = new Transform3D();
				translation.setTranslation(new Vector3d(center.x, center.y, center.z));
				// setScale keeps the translation already set. Only the sphere is enlarged, and its
				// position is unchanged.
				translation.setScale(scaleFactor);
				efcTG.setTransform(translation);
				Sphere cShape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				cShape.setName(keyPrefix+"FC");
				efcTG.addChild(cShape);
				rootTG.addChild(efcTG);
				eTGMap.put(keyPrefix+"FC", efcTG);
				
				TransformGroup eav0TG=new TransformGroup();
				eav0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				eav0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				eav0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				eav0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				eav0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
				translation.setScale(scaleFactor);
				eav0TG.setTransform(translation);
				Sphere v0Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				v0Shape.setName(keyPrefix+"AV0");
				eav0TG.addChild(v0Shape);
				rootTG.addChild(eav0TG);
				eTGMap.put(keyPrefix+"AV0", eav0TG);
				TransformGroup eav1TG=new TransformGroup();
				eav1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				eav1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				eav1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				eav1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				eav1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
				translation.setScale(scaleFactor);
				eav1TG.setTransform(translation);
				Sphere v1Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				v1Shape.setName(keyPrefix+"AV1");
				eav1TG.addChild(v1Shape);
				rootTG.addChild(eav1TG);
				eTGMap.put(keyPrefix+"AV1", eav1TG);
				TransformGroup eav2TG=new TransformGroup();
				eav2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				eav2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				eav2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				eav2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				eav2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
				translation.setScale(scaleFactor);
				eav2TG.setTransform(translation);
				Sphere v2Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				v2Shape.setName(keyPrefix+"AV2");
				eav2TG.addChild(v2Shape);
				rootTG.addChild(eav2TG);
				eTGMap.put(keyPrefix+"AV2", eav2TG);
				TransformGroup eav3TG=new TransformGroup();
				eav3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				eav3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				
				eav3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				
				eav3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				
				eav3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(v3.x, v3.y, v3.z));
				translation.setScale(scaleFactor);
				eav3TG.setTransform(translation);
				Sphere v3Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				v3Shape.setName(keyPrefix+"AV3");
				eav3TG.addChild(v3Shape);
				
				rootTG.addChild(eav3TG);

				eTGMap.put(keyPrefix+"AV3", eav3TG);
				TransformGroup efm1TG=new TransformGroup();
				efm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				efm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				
				efm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				
				efm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				
				efm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				Point3d m1 = new Point3d();
				// FM1 to FM4 are the midpoints of edges v0-v1, v1-v2, v2-v3 and v3-v0. For the
				// square above, they are (1,0,0), (2,1,0), (1,2,0) and (0,1,0).
				m1.x = (v0.x + v1.x) / 2.0;
				m1.y = (v0.y + v1.y) / 2.0;
				m1.z = (v0.z + v1.z) / 2.0;
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(m1.x, m1.y, m1.z));
				translation.setScale(scaleFactor);
				efm1TG.setTransform(translation);
				Sphere fm1Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				fm1Shape.setName(keyPrefix+"FM1");
				efm1TG.addChild(fm1Shape);
				rootTG.addChild(efm1TG);
				eTGMap.put(keyPrefix+"FM1", efm1TG);
				TransformGroup efm2TG=new TransformGroup();
				efm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				efm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				efm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				efm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				efm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				Point3d m2 = new Point3d();
				m2.x = (v1.x + v2.x) / 2.0;
				m2.y = (v1.y + v2.y) / 2.0;
				m2.z = (v1.z + v2.z) / 2.0;
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(m2.x, m2.y, m2.z));
				translation.setScale(scaleFactor);
				efm2TG.setTransform(translation);
				Sphere fm2Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				fm2Shape.setName(keyPrefix+"FM2");
				efm2TG.addChild(fm2Shape);
				rootTG.addChild(efm2TG);
				eTGMap.put(keyPrefix+"FM2", efm2TG);
				TransformGroup efm3TG=new TransformGroup();
				efm3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				efm3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				efm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				efm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				efm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				Point3d m3 = new Point3d();
				m3.x = (v2.x + v3.x) / 2.0;
				m3.y = (v2.y + v3.y) / 2.0;
				m3.z = (v2.z + v3.z) / 2.0;
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(m3.x, m3.y, m3.z));
				translation.setScale(scaleFactor);
				efm3TG.setTransform(translation);
				Sphere fm3Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				fm3Shape.setName(keyPrefix+"FM3");
				efm3TG.addChild(fm3Shape);
				rootTG.addChild(efm3TG);
				eTGMap.put(keyPrefix+"FM3", efm3TG);
				TransformGroup efm4TG=new TransformGroup();
				efm4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				efm4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				efm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
				efm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
				efm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
				Point3d m4 = new Point3d();
				m4.x = (v3.x + v0.x) / 2.0;
				m4.y = (v3.y + v0.y) / 2.0;
				m4.z = (v3.z + v0.z) / 2.0;
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(m4.x, m4.y, m4.z));
				translation.setScale(scaleFactor);
				efm4TG.setTransform(translation);
				Sphere fm4Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
				fm4Shape.setName(keyPrefix+"FM4");
				efm4TG.addChild(fm4Shape);
				rootTG.addChild(efm4TG);
				eTGMap.put(keyPrefix+"FM4", efm4TG);
				
			}
			// The whole subtree is finished before being attached, so none of the setup above
			// needs the capabilities of a live node.
			aBG.addChild(rootTG);
			DesignCanvas.root.addChild(aBG);
		

	}
	}

/**
 * Returns the distance from the origin to the translation of the design canvas view transform. For
 * example, a view at (30,40,0) gives 50, which results in a marker scale of 1.0. Any exception
 * while reading the view is swallowed and yields 0, and the callers then use a scale of 0.
 */
public static double getViewDistance() {
	  double viewDistance=0;
	   try {
		   Transform3D viewT = new Transform3D();
		MsgHandler.getHandler().getDesignCanvas().viewTG.getTransform(viewT);
			Vector3d viewLocation=new Vector3d();
			viewT.get(viewLocation);
			Point3d viewP=new Point3d(viewLocation.x, viewLocation.y, viewLocation.z);
			Point3d origin=new Point3d();
			
			viewDistance=viewP.distance(origin);
		} 
	   catch(Exception ex) {
		   
	   }
		return viewDistance;
}
	/**
	 * Adds the same nine markers for a single quad surface, using the names FC, AV0 to AV3 and FM1
	 * to FM4. The markers are stored in the static fields instead of eTGMap, which is left
	 * untouched. The floor name must be in DesignCanvas.surfaceTGMap. If no group is registered
	 * for the ID, nothing changes.
	 */
	public static void showQuadSurfaceDistPoints(QuadSurface surface)  {
		float sphereSize = 0.25f;
		// A view distance of 100 gives a scale of 2, so the 0.25 radius sphere is drawn with a
		// radius of 0.5.
		double scaleFactor = getViewDistance()/50;
		TransformGroup rootTG=new TransformGroup();
		rootTG.setCapability(Group.ALLOW_CHILDREN_READ);
		rootTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		rootTG.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		
		String floorName=surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG= surfaceMap.get(surface.getID());
		if (tG != null) {
			
			Transform3D transform =new Transform3D();
			tG.getTransform(transform);
			// This is a snapshot of the surface transform, like in the extrude method. rootTG
			// cannot be rewritten once it is live.
			rootTG.setTransform(transform);
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();
		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();
		v0 = Util.convertToDrawingUnit(v0);
		v1 = Util.convertToDrawingUnit(v1);
		v2 = Util.convertToDrawingUnit(v2);
		v3 = Util.convertToDrawingUnit(v3);

		Color3f color = Colors.lightGrey;	 
		Appearance app = SimulationUtil.createAppearance(color);
		app.setName("DistSurfaceVertexApp");
		// The reference to the previous marker group is overwritten and is not detached here.
		aBG = new BranchGroup();
		aBG.setCapability(BranchGroup.ALLOW_DETACH);
		aBG.setCapability(Group.ALLOW_CHILDREN_READ);
		
		// These static fields are reassigned on every call, so they always refer to the latest
		// quad's markers. The extrude method never sets them.
		fcTG=new TransformGroup();
		fcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		fcTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		fcTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		Point3d center = new Point3d();
		center.x = (v0.x + v1.x + v2.x + v3.x) / 4.0;
		center.y = (v0.y + v1.y + v2.y + v3.y) / 4.0;
		center.z = (v0.z + v1.z + v2.z + v3.z) / 4.0;
		Transform3D translation = new Transform3D();
		translation.setTranslation(new Vector3d(center.x, center.y, center.z));
		translation.setScale(scaleFactor);
		fcTG.setTransform(translation);
		Sphere cShape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		cShape.setName("FC");
		fcTG.addChild(cShape);
		rootTG.addChild(fcTG);
		
		av0TG=new TransformGroup();
		av0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		av0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		av0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(v0.x, v0.y, v0.z));
		translation.setScale(scaleFactor);
		av0TG.setTransform(translation);
		Sphere v0Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		v0Shape.setName("AV0");
		av0TG.addChild(v0Shape);
		rootTG.addChild(av0TG);

		av1TG=new TransformGroup();
		av1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		av1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		av1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(v1.x, v1.y, v1.z));
		translation.setScale(scaleFactor);
		av1TG.setTransform(translation);
		Sphere v1Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		v1Shape.setName("AV1");
		av1TG.addChild(v1Shape);
		rootTG.addChild(av1TG);

		av2TG=new TransformGroup();
		av2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		av2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		av2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(v2.x, v2.y, v2.z));
		translation.setScale(scaleFactor);
		av2TG.setTransform(translation);
		Sphere v2Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		v2Shape.setName("AV2");
		av2TG.addChild(v2Shape);
		rootTG.addChild(av2TG);

		av3TG=new TransformGroup();
		av3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		av3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		av3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		
		av3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		
		av3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(v3.x, v3.y, v3.z));
		translation.setScale(scaleFactor);
		av3TG.setTransform(translation);
		Sphere v3Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		v3Shape.setName("AV3");
		av3TG.addChild(v3Shape);
		
		rootTG.addChild(av3TG);

		fm1TG=new TransformGroup();
		fm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		fm1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		
		fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		
		fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		
		fm1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		Point3d m1 = new Point3d();
		m1.x = (v0.x + v1.x) / 2.0;
		m1.y = (v0.y + v1.y) / 2.0;
		m1.z = (v0.z + v1.z) / 2.0;
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(m1.x, m1.y, m1.z));
		translation.setScale(scaleFactor);
		fm1TG.setTransform(translation);
		Sphere fm1Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		fm1Shape.setName("FM1");
		fm1TG.addChild(fm1Shape);
		
		rootTG.addChild(fm1TG);
		fm2TG=new TransformGroup();
		fm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		fm2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		fm2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		Point3d m2 = new Point3d();
		m2.x = (v1.x + v2.x) / 2.0;
		m2.y = (v1.y + v2.y) / 2.0;
		m2.z = (v1.z + v2.z) / 2.0;
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(m2.x, m2.y, m2.z));
		translation.setScale(scaleFactor);
		fm2TG.setTransform(translation);
		Sphere fm2Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		fm2Shape.setName("FM2");
		fm2TG.addChild(fm2Shape);
		rootTG.addChild(fm2TG);
		fm3TG=new TransformGroup();
		fm3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		fm3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		fm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		fm3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		Point3d m3 = new Point3d();
		m3.x = (v2.x + v3.x) / 2.0;
		m3.y = (v2.y + v3.y) / 2.0;
		m3.z = (v2.z + v3.z) / 2.0;
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(m3.x, m3.y, m3.z));
		translation.setScale(scaleFactor);
		fm3TG.setTransform(translation);
		Sphere fm3Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		fm3Shape.setName("FM3");
		fm3TG.addChild(fm3Shape);
		rootTG.addChild(fm3TG);
		fm4TG=new TransformGroup();
		fm4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		fm4TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		fm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		fm4TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
		Point3d m4 = new Point3d();
		m4.x = (v3.x + v0.x) / 2.0;
		m4.y = (v3.y + v0.y) / 2.0;
		m4.z = (v3.z + v0.z) / 2.0;
		translation = new Transform3D();
		translation.setTranslation(new Vector3d(m4.x, m4.y, m4.z));
		translation.setScale(scaleFactor);
		fm4TG.setTransform(translation);
		Sphere fm4Shape = new Sphere(sphereSize, Sphere.GENERATE_NORMALS, app);
		fm4Shape.setName("FM4");
		fm4TG.addChild(fm4Shape);
		rootTG.addChild(fm4TG);
		
		// The subtree is complete before being attached to the live root.
		aBG.addChild(rootTG);
		DesignCanvas.root.addChild(aBG);
	
}
	}

}
