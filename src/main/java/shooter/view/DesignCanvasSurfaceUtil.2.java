package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import shooter.controller.MsgHandler;
import shooter.model.ExtrudeSurface;

// Builds or updates the scene-graph groups for extruded surfaces and their base surfaces
// on the design canvas.
public class DesignCanvasSurfaceUtil {

    /**
     * Creates or updates the group for one extruded surface, keyed by floor name and then surface
     * ID, and applies the rotation and translation. Each micro surface becomes two children: the
     * front shape at index 2i and the back shape at 2i+1.
     */
    public static void drawExtrudeSurface(ExtrudeSurface surface, double angle, Point3d translate) {
	// With an empty surface list nothing is built, and any existing group keeps its old geometry
	// and transform.
	if (surface.getSurfaceList().isEmpty())
	    return;
	
	String floorName = surface.getFloorName();

	// Per-floor maps are created on first use, so a new floor name needs no setup elsewhere.
	Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
	if (surfaceMap == null) {
	    surfaceMap = new HashMap<Integer, TransformGroup>();
	    DesignCanvas.surfaceTGMap.put(floorName, surfaceMap);
	}
	TransformGroup tG = surfaceMap.get(surface.getID());
	if (tG != null) {
	    Enumeration children = tG.getAllChildren();
	    int i = 0;
	    while (children.hasMoreElements()) { children.nextElement(); i++; }
	    int difference = surface.getSurfaceList().size() * 2 - i;
	    // Each micro surface has a front and a back shape; rebuild when the count no longer matches.
	    if (difference != 0) {
		// The flag is raised only for the duration of this removal call and is cleared right after
		// it.
		DesignCanvas.replacingSurfaceWithSameName = true;
		MsgHandler.getHandler().getDesignCanvas().removeSurface(surface, false);
		DesignCanvas.replacingSurfaceWithSameName = false;
		// Re-read after removal: if the removal cleared this ID's entry, tG is null and the build
		// branch below recreates the group; otherwise the update branch runs.
		tG = surfaceMap.get(surface.getID());
	    }
	}
	if (tG == null) {
	    BranchGroup planeGroup = new BranchGroup();
	    planeGroup.setCapability(17);
	    List<BranchGroup> list = DesignCanvas.surfaceBGMap.get(floorName);
	    if (list == null) {
		list = new ArrayList<BranchGroup>();
		DesignCanvas.surfaceBGMap.put(floorName, list);
	    }
	    list.add(planeGroup);
	    
	    tG = new TransformGroup();
	    tG.setCapability(18);
	    tG.setCapability(17);
	    tG.setCapability(12);
	    tG.setCapability(13);
	    tG.setCapability(14);
	    tG.setCapability(5);
	    tG.setCapability(6);
	    surfaceMap.put(surface.getID(), tG);
	    Appearance app = new Appearance();
	    app.setName("SurfaceApp");
	    app.setCapability(8);
	    app.setCapability(0);
	    app.setCapability(1);
	    app.setCapability(11); 
	    
	    if (! surface.isActivated()) {
		TransparencyAttributes ta = new TransparencyAttributes();
		ta.setTransparencyMode(TransparencyAttributes.BLENDED);
		// Inactive surfaces are drawn blended at 0.2 transparency; active ones get no transparency
		// attributes.
		ta.setTransparency(0.2f);
		app.setTransparencyAttributes(ta);
	    }
	    Color3f surfaceColor = surface.getColor();
	    app.setMaterial(Colors.getMaterial(surfaceColor));
		
	    // Every shape built here shares the single Appearance app, so later transparency changes
	    // reach all of them through one object.
	    for (int i=0;i<surface.getSurfaceList().size();i++) {
		MicroSurface micro = (MicroSurface)surface.getSurfaceList().get(i);
			
		Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
		Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
		Point3d v2 = Util.convertToDrawingUnit(micro.getV2());
		Point3d v3 = Util.convertToDrawingUnit(micro.getV3());
				
		GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		Point3d[] pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);

		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(gi);

		GeometryArray front = gi.getGeometryArray();
		(front).setName(surface.getID().toString());
		// Write capabilities are set now because the update branch rewrites coordinates and
		// normals in place instead of rebuilding.
		front.setCapability(QuadArray.ALLOW_COORDINATE_WRITE);
		front.setCapability(QuadArray.ALLOW_NORMAL_WRITE);
		Shape3D geometry1 = new Shape3D(front, app);
		geometry1.setName(surface.getFloorName());
		geometry1.setCapability(14);
		geometry1.setCapability(15);
		geometry1.setCapability(12);
		tG.addChild(geometry1);
		
		// The back face uses the reversed vertex order so it faces the other way.
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v3;
		pntds[2] = v2;
		pntds[3] = v1;
		gi.setCoordinates(pntds);

		ng = new NormalGenerator();
		ng.generateNormals(gi);

		GeometryArray back = gi.getGeometryArray();
		(back).setName(surface.getID().toString());
		back.setCapability(QuadArray.ALLOW_COORDINATE_WRITE);
		back.setCapability(QuadArray.ALLOW_NORMAL_WRITE);
		Shape3D geometry2 = new Shape3D(back, app);
		geometry2.setName(surface.getFloorName());
		geometry2.setCapability(14);
		geometry2.setCapability(15);
		geometry2.setCapability(12);
		tG.addChild(geometry2);
	    }
		
	    planeGroup.addChild(tG);
	    // The branch group is always recorded in surfaceBGMap, but it is attached to the root only
	    // while showAudience is set.
	    if (DesignCanvas.showAudience)
                DesignCanvas.root.addChild(planeGroup);
	}
	else {
	    // j walks the children in pairs, matching the front and back order used when building.
	    int j =0;
 	    for (int i=0;i<surface.getSurfaceList().size();i++) {
		Shape3D frontNode = (Shape3D)tG.getChild(j);
		j++;
		// Only the first child's appearance is touched because all shapes in the group share that
		// Appearance.
		if (i==0) {
		    if (! surface.isActivated()) {
			Appearance app = frontNode.getAppearance();
			TransparencyAttributes ta = new TransparencyAttributes();
			ta.setTransparencyMode(TransparencyAttributes.BLENDED);
			ta.setTransparency(0.2f);
			app.setTransparencyAttributes(ta);
		    }
		    else {
			Appearance app = frontNode.getAppearance();
			app.setTransparencyAttributes(null);
		    }
		}
		MicroSurface micro = (MicroSurface)surface.getSurfaceList().get(i);

		Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
		Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
		Point3d v2 = Util.convertToDrawingUnit(micro.getV2());
		Point3d v3 = Util.convertToDrawingUnit(micro.getV3());
		
		QuadArray front = (QuadArray)frontNode.getGeometry();
		front.setCoordinate(0, v0);
		front.setCoordinate(1, v1);
		front.setCoordinate(2, v2);
		front.setCoordinate(3, v3);

		// Normals come from a temporary GeometryInfo and are copied into the existing array, so
		// the shape keeps its geometry object.
		GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		Point3d[] pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		
		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(gi);
		
		GeometryArray front1 = gi.getGeometryArray();
		Vector3f normal0 = new Vector3f();
		Vector3f normal1 = new Vector3f();
		Vector3f normal2 = new Vector3f();
		Vector3f normal3 = new Vector3f();
		
		front1.getNormal(0, normal0);
		front1.getNormal(1, normal1);
		front1.getNormal(2, normal2);
		front1.getNormal(3, normal3);
		
		front.setNormal(0, normal0);
		front.setNormal(1, normal1);
		front.setNormal(2, normal2);				
		front.setNormal(3, normal3);				
		
		Shape3D backNode = (Shape3D)tG.getChild(j);
		j++;
		QuadArray back = (QuadArray)backNode.getGeometry();
		// The back quad keeps the reversed order v0, v3, v2, v1 so that its normals point opposite
		// to the front's.
		back.setCoordinate(0, v0);
		back.setCoordinate(1, v3);
		back.setCoordinate(2, v2);
		back.setCoordinate(3, v1);
		
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v3;
		pntds[2] = v2;
		pntds[3] = v1;
		gi.setCoordinates(pntds);
		
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		
		GeometryArray back1 = gi.getGeometryArray();
		normal0 = new Vector3f();
		normal1 = new Vector3f();
		normal2 = new Vector3f();
		normal3 = new Vector3f();
		
		back1.getNormal(0, normal0);
		back1.getNormal(1, normal1);
		back1.getNormal(2, normal2);
		back1.getNormal(3, normal3);
		
		back.setNormal(0,normal0);			
		back.setNormal(1,normal1);							
		back.setNormal(2,normal2);							
		back.setNormal(3,normal3);			
	    }
	}
	
	// Only x and y of the converted point are used, and the rotation is about Z, so z has no
	// effect on the transform.
	translate = Util.convertToDrawingUnit(translate);

	Transform3D transform = new Transform3D();
	transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
			
	Transform3D rotation = new Transform3D();
	rotation.rotZ(angle);
	transform.mul(rotation);

	Transform3D invTrans = new Transform3D();
	invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
	// The last two multiplications cancel, so the net result is translate times rotate: points
	// rotate about the origin and then shift by translate. Example: angle 90 degrees and translate
	// (2,0) send (1,0) to (0,1) and then to (2,1).
	transform.mul(invTrans);
	
	Transform3D translatT = new Transform3D();
	translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
	transform.mul(translatT);
	
	tG.setTransform(transform);
    }
    
    /**
     * Same as drawExtrudeSurface, but builds the base quads from FV0 to FV3 with a dark gray
     * material, uses the separate base maps, and attaches to the root only while showFloor is set.
     */
    public static void drawExtrudeSurfaceBase(ExtrudeSurface surface, double angle, Point3d translate) {
	if (surface.getSurfaceList().isEmpty())
	    return;
	
	String floorName = surface.getFloorName();

	Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceBaseTGMap.get(floorName);
	if (surfaceMap == null) {
	    surfaceMap = new HashMap<Integer, TransformGroup>();
	    DesignCanvas.surfaceBaseTGMap.put(floorName, surfaceMap);
	}
	
	// There is no child-count check here, so the update branch expects the group to still hold
	// exactly two children per micro surface.
	TransformGroup tG = surfaceMap.get(surface.getID());
	if (tG == null) {
	    BranchGroup planeGroup = new BranchGroup();
	    planeGroup.setCapability(17);
	    List<BranchGroup> list = DesignCanvas.surfaceBaseBGMap.get(floorName);
	    if (list == null) {
		list = new ArrayList<BranchGroup>();
		DesignCanvas.surfaceBaseBGMap.put(floorName, list);
	    }
	    list.add(planeGroup);
	    
	    tG = new TransformGroup();
	    tG.setCapability(18);
	    tG.setCapability(17);
	    tG.setCapability(12);
	    tG.setCapability(13);
	    tG.setCapability(14);
	    tG.setCapability(5);
	    tG.setCapability(6);
	    surfaceMap.put(surface.getID(), tG);
	    Appearance app = new Appearance();
	    app.setCapability(8);
	    app.setCapability(0);
	    app.setCapability(1);
	    app.setCapability(11); 
	    
	    if (! surface.isActivated()) {
		TransparencyAttributes ta = new TransparencyAttributes();
		ta.setTransparencyMode(TransparencyAttributes.BLENDED);
		ta.setTransparency(0.2f);
		app.setTransparencyAttributes(ta);
	    }
	    app.setMaterial(Colors.darkGrayMat);

	    for (int i=0;i<surface.getSurfaceList().size();i++) {
		MicroSurface micro = (MicroSurface)surface.getSurfaceList().get(i);
		
		Point3d fv0 = Util.convertToDrawingUnit(micro.getFV0());
		Point3d fv1 = Util.convertToDrawingUnit(micro.getFV1());
		Point3d fv2 = Util.convertToDrawingUnit(micro.getFV2());
		Point3d fv3 = Util.convertToDrawingUnit(micro.getFV3());
		
		GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		Point3d[] pntds = new Point3d[4];
		pntds[0] = fv0;
		pntds[1] = fv1;
		pntds[2] = fv2;
		pntds[3] = fv3;
		gi.setCoordinates(pntds);

		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(gi);

		GeometryArray front = gi.getGeometryArray();
		(front).setName(surface.getID().toString());
		front.setCapability(QuadArray.ALLOW_COORDINATE_WRITE);
		front.setCapability(QuadArray.ALLOW_NORMAL_WRITE);
		Shape3D geometry1 = new Shape3D(front, app);
		geometry1.setName(surface.getFloorName());
		geometry1.setCapability(14);
		geometry1.setCapability(15);
		geometry1.setCapability(12);
		tG.addChild(geometry1);
		
		// The back quad uses the reversed vertex order so that it faces the other way.
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = fv0;
		pntds[1] = fv3;
		pntds[2] = fv2;
		pntds[3] = fv1;
		gi.setCoordinates(pntds);

		ng = new NormalGenerator();
		ng.generateNormals(gi);

		GeometryArray back = gi.getGeometryArray();
		(back).setName(surface.getID().toString());
		back.setCapability(QuadArray.ALLOW_COORDINATE_WRITE);
		back.setCapability(QuadArray.ALLOW_NORMAL_WRITE);
		Shape3D geometry2 = new Shape3D(back, app);
		geometry2.setName(surface.getFloorName());
		geometry2.setCapability(14);
		geometry2.setCapability(15);
		geometry2.setCapability(12);
		tG.addChild(geometry2);
	    }
	    
	    planeGroup.addChild(tG);
	    if (DesignCanvas.showFloor)
                DesignCanvas.root.addChild(planeGroup);
	}
	else {
	    // Children are read in front/back pairs, so j advances twice per micro surface.
	    int j =0;
 	    for (int i=0;i<surface.getSurfaceList().size();i++) {
		Shape3D frontNode = (Shape3D)tG.getChild(j);
		j++;
		if (i==0) {
		    if (! surface.isActivated()) {
			Appearance app = frontNode.getAppearance();
			TransparencyAttributes ta = new TransparencyAttributes();
			ta.setTransparencyMode(TransparencyAttributes.BLENDED);
			ta.setTransparency(0.2f);
			app.setTransparencyAttributes(ta);
		    }
		    else {
			Appearance app = frontNode.getAppearance();
			app.setTransparencyAttributes(null);
		    }
		}
		MicroSurface micro = (MicroSurface)surface.getSurfaceList().get(i);

		Point3d v0 = Util.convertToDrawingUnit(micro.getFV0());
		Point3d v1 = Util.convertToDrawingUnit(micro.getFV1());
		Point3d v2 = Util.convertToDrawingUnit(micro.getFV2());
		Point3d v3 = Util.convertToDrawingUnit(micro.getFV3());
		
		QuadArray front = (QuadArray)frontNode.getGeometry();
		front.setCoordinate(0, v0);
		front.setCoordinate(1, v1);
		front.setCoordinate(2, v2);
		front.setCoordinate(3, v3);

		GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		Point3d[] pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		
		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(gi);
		
		GeometryArray front1 = gi.getGeometryArray();
		Vector3f normal0 = new Vector3f();
		Vector3f normal1 = new Vector3f();
		Vector3f normal2 = new Vector3f();
		Vector3f normal3 = new Vector3f();
		
		front1.getNormal(0, normal0);
		front1.getNormal(1, normal1);
		front1.getNormal(2, normal2);
		front1.getNormal(3, normal3);
		
		front.setNormal(0, normal0);
		front.setNormal(1, normal1);
		front.setNormal(2, normal2);				
		front.setNormal(3, normal3);				
		
		Shape3D backNode = (Shape3D)tG.getChild(j);
		j++;
		QuadArray back = (QuadArray)backNode.getGeometry();
		back.setCoordinate(0, v0);
		back.setCoordinate(1, v3);
		back.setCoordinate(2, v2);
		back.setCoordinate(3, v1);
		
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v3;
		pntds[2] = v2;
		pntds[3] = v1;
		gi.setCoordinates(pntds);
		
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		
		GeometryArray back1 = gi.getGeometryArray();
		normal0 = new Vector3f();
		normal1 = new Vector3f();
		normal2 = new Vector3f();
		normal3 = new Vector3f();
		
		back1.getNormal(0, normal0);
		back1.getNormal(1, normal1);
		back1.getNormal(2, normal2);
		back1.getNormal(3, normal3);
		
		back.setNormal(0,normal0);			
		back.setNormal(1,normal1);							
		back.setNormal(2,normal2);							
		back.setNormal(3,normal3);			
	    }
	}

	translate = Util.convertToDrawingUnit(translate);

	Transform3D transform = new Transform3D();
	transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
			
	Transform3D rotation = new Transform3D();
	rotation.rotZ(angle);
	transform.mul(rotation);

	Transform3D invTrans = new Transform3D();
	invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
	transform.mul(invTrans);
	
	Transform3D translatT = new Transform3D();
	translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
	transform.mul(translatT);
	
	// The transform is applied on both the build and the update path, so every call refreshes the
	// placement.
	tG.setTransform(transform);
    }
    
}
