package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.controller.MsgHandler;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.CircleSurface;

/**
 * Builds Java 3D scene-graph nodes for audience surfaces and records them in the static per-floor
 * maps of DesignCanvas.
 */
public class DesignCanvasSurfaceUtil {
	

    /**
     * Draws a circle surface as a two-sided polygon raised to seating or standing height, then
     * rotates it by angle (radians, about Z) and shifts it by translate.
     */
    public static void drawCircleSurface(CircleSurface surface, double angle, Point3d translate)
	{
		// Only circle surfaces are raised by this height; arc-triangle surfaces are drawn at their
		// stored z.
		double zOffset=0;
		if(surface.isSeating())
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;
		
		String floorName = surface.getFloorName();
		// The per-floor map is created on first use, so a floor with no prior surfaces needs no
		// setup.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		if(surfaceMap==null){
			surfaceMap = new HashMap<Integer, TransformGroup>();
			DesignCanvas.surfaceTGMap.put(floorName, surfaceMap);
		}
		TransformGroup tG = surfaceMap.get(surface.getID());
		// An existing group for this ID is removed first, so the node is replaced rather than
		// duplicated; the flag is raised only for the duration of that call.
		if(tG != null) {
			DesignCanvas.replacingSurfaceWithSameName = true;
			MsgHandler.getHandler().getDesignCanvas().removeSurface(surface, false);
			DesignCanvas.replacingSurfaceWithSameName = false;
		}

		BranchGroup planeGroup = new BranchGroup();
		// Detach must be allowed before the group goes live, or removing it later fails.
		planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
		List<BranchGroup> list = DesignCanvas.surfaceBGMap.get(floorName);
		if(list==null){
			list = new ArrayList<BranchGroup>();
			DesignCanvas.surfaceBGMap.put(floorName, list);
		}
		// The group is listed for its floor whether or not it is attached to root below.
		list.add(planeGroup);
			
		// Capabilities must be set before the node is live or compiled; Java 3D rejects changes
		// afterwards.
		tG = new TransformGroup();
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tG.setCapability(Group.ALLOW_CHILDREN_READ);
		tG.setCapability(Group.ALLOW_CHILDREN_WRITE);
		tG.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		tG.setCapability(Node.ALLOW_PICKABLE_READ);
		tG.setCapability(Node.ALLOW_PICKABLE_WRITE);
		//adds this tg to surfaceTGMap
		surfaceMap.put(surface.getID(), tG);
		
		Appearance app = new Appearance();
	    
// --appearance for transparency	   
	    app.setName("SurfaceApp");
		app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
		app.setCapability(Appearance.ALLOW_MATERIAL_READ);
		app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
		app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			
		// Inactive surfaces are drawn 20% transparent with blending; active ones stay opaque.
		if(!surface.isActivated()){
			TransparencyAttributes ta = new TransparencyAttributes();
			ta.setTransparencyMode(TransparencyAttributes.BLENDED);
			ta.setTransparency((float)0.2);
			app.setTransparencyAttributes(ta);
		}

		Color3f surfaceColor = surface.getColor();
		app.setMaterial(Colors.getMaterial(surfaceColor));
		
		//		..front
  		 GeometryInfo gi= new GeometryInfo(GeometryInfo.POLYGON_ARRAY);

	  	// The point list must hold at least three points to form a polygon.
	  	Point3d pntds[] = new Point3d[surface.getPointList().size()];

	  	for (int i=0;i<pntds.length;i++){
	  		Point3d pt = Util.convertToDrawingUnit(surface.getPointList().get(i));
	  		// The height is converted with the same unit conversion as the points so both are in
	  		// drawing units.
	  		pt.z += Util.convertToDrawingUnit(zOffset);
	  		pntds[i] = pt;
	  	}

	  	gi.setCoordinates(pntds);
	  	
	  	 // One strip spanning every point makes the whole list a single polygon outline.
	  	 int[] strips = {surface.getPointList().size()};
		 gi.setStripCounts(strips);
		 	 
		 NormalGenerator ng = new NormalGenerator();
		 ng.generateNormals(gi);
		 GeometryArray front = gi.getGeometryArray();
		 front.setName(surface.getID().toString());
		 front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		 front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		 // Both faces share this Appearance, so a material or transparency change affects both.
		 Shape3D geometry1 = new Shape3D(front,app);

		 geometry1.setName(surface.getFloorName());
		 geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		 geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		 geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		 
		 tG.addChild(geometry1);

		 			    
		  //		..back (reversed point order)
		 GeometryInfo gi2= new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		 Point3d pntds2[] = new Point3d[surface.getPointList().size()];
		 
        int idx=0;
		// Same points in reverse order flip the winding, so the generated normals face the other
		// way and the surface is visible from below despite back-face culling.
		for (int i=pntds2.length-1;i>=0 ;i--){
		  	Point3d pt = Util.convertToDrawingUnit(surface.getPointList().get(i));
	  		pt.z += Util.convertToDrawingUnit(zOffset);
	  		pntds2[idx]=pt; 
	  		idx++;
		}

		 gi2.setCoordinates(pntds2);
		 
		 gi2.setStripCounts(strips);
		 
		 NormalGenerator ng2 = new NormalGenerator();
		 ng2.generateNormals(gi2);
		 GeometryArray back = gi2.getGeometryArray();
		 back.setName(surface.getID().toString());
		 back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		 back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		
		 Shape3D geometry2 = new Shape3D(back,app);
		 
		 geometry2.setName(surface.getFloorName());
		 geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		 geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		 geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		 
		 tG.addChild(geometry2);
		 
		 //add ref axis
		 if(MsgHandler.getHandler().getDesignCanvas().showRefAxis){
			 // A zero-length axis normalizes to NaN components, which would put the line's end
			 // point at NaN.
			 Vector3d dir = Util.getCopyVector(surface.getAxis());
			 dir.normalize();
			 
			//Draw from center
			 Point3d center = Util.convertToDrawingUnit(surface.getCenter());
		 	 Point3d[] points = new Point3d[2];
		 	 
		 	 Point3d pp = new Point3d();
		 	 pp.x = center.x;
		 	 pp.y = center.y;
		 	 pp.z = center.z;
		 	 
		 	 points[0] = pp;
		 	
		 	 pp = new Point3d();
		 	 // The line runs 10 drawing units from the center along the unit axis.
		 	 pp.x = 10 * dir.x + center.x ;
		 	 pp.y = 10 * dir.y + center.y ;
		 	 pp.z = 10 * dir.z + center.z;
		 	 points[1] = pp;
		 	 		 	 
		 	 LineArray larray = new LineArray(points.length, GeometryArray.COORDINATES );
		 	 larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		 	 
		 	 larray.setCoordinates(0, points);
		 	 
		 	 LineAttributes lAttr = new LineAttributes();
			 lAttr.setLineWidth(3);
			 lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			 lAttr.setLineAntialiasingEnable(true);
			 
			 Appearance lineApp = new Appearance();
			 ColoringAttributes colorA = new ColoringAttributes(1.0f,1.0f,1.0f, ColoringAttributes.SHADE_GOURAUD);
			 lineApp.setColoringAttributes(colorA);
			 lineApp.setLineAttributes(lAttr);
			 Shape3D line = new Shape3D(larray,lineApp);
			 tG.addChild(line);
		 }
		 
		 planeGroup.addChild(tG);
		 
		 // With showAudience off the group is built and registered but not shown.
		 if(DesignCanvas.showAudience)
			DesignCanvas.root.addChild(planeGroup);

		 //rotate about the translate point, in drawing units
		 translate = Util.convertToDrawingUnit(translate);
		 // The last two factors cancel, so the net transform is T(translate)·Rz(angle): rotate
		 // about the origin, then shift. For example, angle π/2 and translate (1,0,0) map point
		 // (1,0,0) to (1,1,0); z is unchanged.
		 Transform3D transform = new Transform3D();
		 transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
		 Transform3D rotation = new Transform3D();
		 rotation.rotZ(angle);
		 transform.mul(rotation);
		 Transform3D invTrans = new Transform3D();
		 invTrans.setTranslation(new Vector3d(-translate.x,-translate.y,0));
		 transform.mul(invTrans);
		 Transform3D translatT = new Transform3D();
		 translatT.setTranslation(new Vector3d(translate.x, translate.y,0));
		 transform.mul(translatT);

		 tG.setTransform(transform);

	}

	
	 /**
	  * Draws an arc-triangle surface: for a non-negative radius a two-sided facade triangle plus a
	  * fan toward the arc points, and for a negative radius only the fan hubbed at v0.
	  */
	 public static void drawArcTriSurface(ArcTriSurface surface, double angle, Point3d translate)
	    {

			String floorName = surface.getFloorName();
			Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
			if(surfaceMap==null){
				surfaceMap = new HashMap<Integer, TransformGroup>();
				DesignCanvas.surfaceTGMap.put(floorName, surfaceMap);
			}
			TransformGroup tG = surfaceMap.get(surface.getID());
			
			 // The arc points are recomputed before anything reads the point list below.
			 surface.computeArcPointList();	
			 
			 if(tG!=null){
				//remove existing surface Group and reset tG
				DesignCanvas.replacingSurfaceWithSameName = true;
				MsgHandler.getHandler().getDesignCanvas().removeSurface(surface, false);
				DesignCanvas.replacingSurfaceWithSameName = false;
				// The map is read again after removal, since removeSurface decides whether an
				// entry for this ID remains.
				tG = surfaceMap.get(surface.getID());

			 }

			// Building, attaching and transforming all happen only when no group remains for this
			// ID; otherwise the call draws nothing.
			if(tG==null){
				BranchGroup planeGroup = new BranchGroup();
				planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
				List<BranchGroup> list = DesignCanvas.surfaceBGMap.get(floorName);
				if(list==null){
					list = new ArrayList<BranchGroup>();
					DesignCanvas.surfaceBGMap.put(floorName, list);
				}
				list.add(planeGroup);
					
				tG = new TransformGroup();
				tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				tG.setCapability(Group.ALLOW_CHILDREN_READ);
				tG.setCapability(Group.ALLOW_CHILDREN_WRITE);
				tG.setCapability(Group.ALLOW_CHILDREN_EXTEND);
				tG.setCapability(Node.ALLOW_PICKABLE_READ);
				tG.setCapability(Node.ALLOW_PICKABLE_WRITE);
				//adds this tg to surfaceTGMap
				surfaceMap.put(surface.getID(), tG);
				
				Appearance app = new Appearance();
			    
		// --appearance for transparency	   
			    app.setName("SurfaceApp");
				app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
				app.setCapability(Appearance.ALLOW_MATERIAL_READ);
				app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
				app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
					
				if(!surface.isActivated()){
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency((float)0.2);
					app.setTransparencyAttributes(ta);
				}

				Color3f surfaceColor = surface.getColor();
				app.setMaterial(Colors.getMaterial(surfaceColor));
				
				// negative radius: only a fan from v0 to the arc points is drawn
				if(surface.getArcRadius()<0){
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					
					//check if pointlist contains NaN values
					if(!Util.containsNaN(surface.getPointList())){
						
						//WALL	
					  	Point3d arcPntds[] = new Point3d[surface.getPointList().size()+1];
				  		//First point is the meeting vertex v0
					  	arcPntds[0] = v0;
					  	// Index i-1 shifts past the hub, so arc point k lands at slot k+1.
					  	for (int i=1;i<arcPntds.length;i++){
					  		Point3d pt = Util.convertToDrawingUnit(surface.getPointList().get(i-1));
					  		arcPntds[i] = pt;
					  	}
					  	
					  	GeometryInfo arcGi1= new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);

					  	arcGi1.setCoordinates(arcPntds);
					  	
						 // The fan strip counts the hub too: 5 arc points give 6 vertices and 4
						 // triangles.
						 int[] strips = {arcPntds.length};
						 arcGi1.setStripCounts(strips);
						 	 
						 NormalGenerator arcNg = new NormalGenerator();
						 arcNg.generateNormals(arcGi1);
						 GeometryArray arcFront = arcGi1.getGeometryArray();
						 arcFront.setName(surface.getID().toString());
						 arcFront.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						 arcFront.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
						 Shape3D arcGeometry1 = new Shape3D(arcFront,app);

						 arcGeometry1.setName(surface.getFloorName());
						 arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
						 arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
						 arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						 
						 tG.addChild(arcGeometry1);
						 
						  //		..back side 
						 GeometryInfo arcGi2= new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
						 Point3d arcPntds2[] = new Point3d[surface.getPointList().size()+1];
						 arcPntds2[0] = v0;

					    for (int i=1;i<arcPntds2.length ;i++){
					  		// With n arc points, i=1 reads point n-1 and i=n reads point 0, so the
					  		// hub stays first and the rim is reversed to flip the winding.
					  		Point3d pt = Util.convertToDrawingUnit(surface.getPointList().get(arcPntds2.length-1 -i));
					  		arcPntds2[i]=pt; 
						}

					    arcGi2.setCoordinates(arcPntds2);
						 
						 arcGi2.setStripCounts(strips);
						 
						 NormalGenerator arcNg2 = new NormalGenerator();
						 arcNg2.generateNormals(arcGi2);
						 GeometryArray arcBack = arcGi2.getGeometryArray();
						 arcBack.setName(surface.getID().toString());
						 arcBack.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						 arcBack.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
						
						 Shape3D arcGeometry2 = new Shape3D(arcBack,app);
						 
						 arcGeometry2.setName(surface.getFloorName());
						 arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
						 arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
						 arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						 
						 tG.addChild(arcGeometry2);			
					}
						 
					// The group is attached even when NaN points skipped the fan, so it may have
					// no children.
					planeGroup.addChild(tG);
					
					if(DesignCanvas.showAudience)
						DesignCanvas.root.addChild(planeGroup);
					
				}else{				
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
			
			//FACADE	
					//Front side
				 	 GeometryInfo gi= new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
					 // The facade triangle needs no strip counts; a TRIANGLE_ARRAY takes vertices
					 // in threes.
					 Point3d pntds[] = new Point3d[3];
					 pntds[0]=v0;
					 pntds[1]=v1;
					 pntds[2]=v2;
				 	 gi.setCoordinates(pntds);

				 	 	 
					 NormalGenerator ng = new NormalGenerator();
					 ng.generateNormals(gi);
					 GeometryArray front = gi.getGeometryArray();
					 front.setName(surface.getID().toString());
					 front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					 front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					 Shape3D geometry1 = new Shape3D(front,app);

					 geometry1.setName(surface.getFloorName());
					 geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					 geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					 geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					 
					 tG.addChild(geometry1);
	
					 			    
					  //		back side clockwise
					 GeometryInfo gi2= new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
					 // Swapping v1 and v2 reverses the winding for the back face.
					 Point3d pntds2[] = new Point3d[3];
					 pntds2[0]=v0;
					 pntds2[1]=v2;
					 pntds2[2]=v1;
					
					 gi2.setCoordinates(pntds2);
					 
					 NormalGenerator ng2 = new NormalGenerator();
					 ng2.generateNormals(gi2);
					 GeometryArray back = gi2.getGeometryArray();
					 back.setName(surface.getID().toString());
					 back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					 back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					
					 Shape3D geometry2 = new Shape3D(back,app);
					 
					 geometry2.setName(surface.getFloorName());
					 geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					 geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					 geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					 
					 tG.addChild(geometry2);
					 
					// The NaN check guards only the fan; the facade triangle is already added.
					if(!Util.containsNaN(surface.getPointList())){
						//midpoint of the open edge v1-v2
						Point3d midPoint = new Point3d();
						// The point is computed from converted coordinates, so it is already in
						// drawing units; for example v1=(0,0,0) and v2=(4,2,0) give (2,1,0).
						midPoint.x = (v1.x + v2.x) / 2.0;
						midPoint.y = (v1.y + v2.y) / 2.0;
						midPoint.z = (v1.z + v2.z) / 2.0;

						//WALL	
					  	Point3d arcPntds[] = new Point3d[surface.getPointList().size()+1];
					  	arcPntds[0] = midPoint;
					  	for (int i=1;i<arcPntds.length;i++){
					  		Point3d pt = Util.convertToDrawingUnit(surface.getPointList().get(i-1));
					  		arcPntds[i] = pt;
					  	}
					  	
					  	GeometryInfo arcGi1= new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);

					  	arcGi1.setCoordinates(arcPntds);
					  	
						 int[] strips = {arcPntds.length};
						 arcGi1.setStripCounts(strips);
						 	 
						 NormalGenerator arcNg = new NormalGenerator();
						 arcNg.generateNormals(arcGi1);
						 GeometryArray arcFront = arcGi1.getGeometryArray();
						 arcFront.setName(surface.getID().toString());
						 arcFront.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						 arcFront.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
						 Shape3D arcGeometry1 = new Shape3D(arcFront,app);

						 arcGeometry1.setName(surface.getFloorName());
						 arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
						 arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
						 arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						 
						 tG.addChild(arcGeometry1);
						 
						  //		..back side 
						 GeometryInfo arcGi2= new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
						 Point3d arcPntds2[] = new Point3d[surface.getPointList().size()+1];
						 arcPntds2[0] = midPoint;

					    for (int i=1;i<arcPntds2.length ;i++){
					  		Point3d pt = Util.convertToDrawingUnit(surface.getPointList().get(arcPntds2.length-1 -i));
					  		arcPntds2[i]=pt; 
						}

					    arcGi2.setCoordinates(arcPntds2);
						 
						 arcGi2.setStripCounts(strips);
						 
						 NormalGenerator arcNg2 = new NormalGenerator();
						 arcNg2.generateNormals(arcGi2);
						 GeometryArray arcBack = arcGi2.getGeometryArray();
						 arcBack.setName(surface.getID().toString());
						 arcBack.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						 arcBack.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
						
						 Shape3D arcGeometry2 = new Shape3D(arcBack,app);
						 
						 arcGeometry2.setName(surface.getFloorName());
						 arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
						 arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
						 arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						 
						 tG.addChild(arcGeometry2);			
					}
						 
					planeGroup.addChild(tG);
					
					if(DesignCanvas.showAudience)
						DesignCanvas.root.addChild(planeGroup);
				 }
				 //rotate about the translate point, in drawing units
				 translate = Util.convertToDrawingUnit(translate);
				 // Same composition as for circle surfaces: the net effect is Rz(angle) followed
				 // by a shift by translate.
				 Transform3D transform = new Transform3D();
				 transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
				 Transform3D rotation = new Transform3D();
				 rotation.rotZ(angle);
				 transform.mul(rotation);
				 Transform3D invTrans = new Transform3D();
				 invTrans.setTranslation(new Vector3d(-translate.x,-translate.y,0));
				 transform.mul(invTrans);
				 Transform3D translatT = new Transform3D();
				 translatT.setTranslation(new Vector3d(translate.x, translate.y,0));
				 transform.mul(translatT);
					 
				 
			 	tG.setTransform(transform);
		
			}
	    
	}
	
	
}
