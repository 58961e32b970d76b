/*
 * Builds and refreshes the Java 3D nodes that show surfaces, each kind both in its own colour and
 * as a dark gray base. A surface's TransformGroup is kept by floor name and surface ID in
 * DesignCanvas's static surfaceTGMap or surfaceBaseTGMap. It sits under a detachable BranchGroup
 * that is listed in surfaceBGMap or surfaceBaseBGMap and attached to root only while showAudience
 * or showFloor is set. Its children are front shapes and reversed-winding back shapes that share
 * one Appearance. Later calls either rewrite those children in place or rebuild the surface, and
 * each built or refreshed group gets a transform from angle and translate.
 */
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
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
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
import shooter.model.RevolveMicroSurface;
import shooter.model.RevolveSurface;
import shooter.model.ExtrudeSurface;
import shooter.model.CircleSurface;
import shooter.model.QuadSurface;
import shooter.model.ArcQuadSurface;
import shooter.model.Audience;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import shooter.model.ArcTriSurface;
import javax.media.j3d.TriangleArray;
import shooter.model.TriSurface;

/**
 * Holds no state of its own: every method is static and works through DesignCanvas's static maps
 * and flags. Inside one TransformGroup the geometry children sit in front, back pairs in build
 * order. Each GeometryArray is named with the surface ID, each Shape3D with the floor name, and
 * all shapes share one Appearance. The refresh paths depend on this: they walk children by index
 * and change transparency for the whole group through the first child alone.
 */
public class DesignCanvasSurfaceUtil {
	/**
	 * Draws or refreshes the dark gray base of a revolve surface from the FV0 to FV3 corners of
	 * every micro surface of every RevolveMicroSurface, kept under surfaceBaseTGMap and
	 * surfaceBaseBGMap and shown while showFloor is set. The first call creates a front and a back
	 * quad per micro surface. Later calls rewrite those quads in place with no child count check,
	 * so they expect the same number and order of micro surfaces as at build time.
	 */
	public static void drawRevolveSurfaceBase(RevolveSurface surface,
			double angle, Point3d translate) {
		// The nested lists are flattened in order. Quad i of this list becomes child 2i (front)
		// and child 2i+1 (back) of the group, so this order must be the same on every call for the
		// refresh branch to reach the right shapes.
		List<MicroSurface> surfaceList=new ArrayList<MicroSurface>();
		for(RevolveMicroSurface revMS:surface.getRevSurfaceList()){
			surfaceList.addAll(revMS.getSurfaceList());
		}
		String floorName=surface.getFloorName();
		// Groups are indexed first by floor name, then by surface ID. The inner map is created on
		// first use, so a floor needs no setup before its first surface is drawn.
		Map<Integer, TransformGroup> surfaceMap=DesignCanvas.surfaceBaseTGMap.get(floorName);
		if(surfaceMap==null){
			surfaceMap=new HashMap<Integer, TransformGroup>();
			DesignCanvas.surfaceBaseTGMap.put(floorName, surfaceMap);
		}
		// A missing entry means no base has been drawn yet for this ID on this floor, and the
		// build branch runs. An existing entry takes the refresh branch, which reuses the same
		// nodes instead of creating new ones.
		TransformGroup tG=surfaceMap.get(surface.getID());
		if(tG == null){
			// The TransformGroup is wrapped in a BranchGroup because Java 3D only lets
			// BranchGroups be attached to or detached from a live scene graph. ALLOW_DETACH has to
			// be set now, before the group goes live, for a later detach to be permitted.
			BranchGroup planeGroup=new BranchGroup();
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
			// The branch group is listed for its floor whether or not it is attached to root
			// below, so the per-floor list holds shown and hidden bases alike.
			List<BranchGroup> list=DesignCanvas.surfaceBaseBGMap.get(floorName);
			if(list==null){
				list=new ArrayList<BranchGroup>();
				DesignCanvas.surfaceBaseBGMap.put(floorName, list);
			}
			list.add(planeGroup);
			tG=new TransformGroup();
			// Capabilities must be set before the node goes live. Transform read and write serve
			// the setTransform at the end of every call. Children read, write and extend serve
			// getChild on refresh and later changes to the children. The pickable bits let picking
			// be read and switched on this group.
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);
			// This map entry is what a later call with the same floor and ID finds, sending it to
			// the refresh branch instead of building again.
			surfaceMap.put(surface.getID(), tG);
			// One Appearance serves every quad of this base, so a change to it shows on all of
			// them at once. The transparency write bit lets refresh add or drop transparency on
			// the live node, and the material bits let the material be read or replaced later.
			Appearance app = new Appearance();
			app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			// An inactive surface gets blended transparency of 0.2, on Java 3D's scale from 0
			// (opaque) to 1 (invisible), so it is drawn slightly see-through. An active one gets
			// no transparency attributes and stays opaque.
			if(!surface.isActivated()){
				TransparencyAttributes ta=new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			}
			// Bases always use the shared darkGrayMat material; the surface's own colour is never
			// read in this method.
			app.setMaterial(Colors.darkGrayMat);
				
			for(int i=0;i<surfaceList.size();i++){
				MicroSurface micro=surfaceList.get(i);
				Point3d fv0=Util.convertToDrawingUnit(micro.getFV0());
				Point3d fv1=Util.convertToDrawingUnit(micro.getFV1());
				Point3d fv2=Util.convertToDrawingUnit(micro.getFV2());
				Point3d fv3=Util.convertToDrawingUnit(micro.getFV3());
				
				// NormalGenerator derives normals from the vertex order, so this front quad is lit
				// on the side from which FV0, FV1, FV2, FV3 run counter-clockwise.
				GeometryInfo gi= new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				Point3d[] pntds=new Point3d[4];
				pntds[0]=fv0;
				pntds[1]=fv1;
				pntds[2]=fv2;
				pntds[3]=fv3;
				gi.setCoordinates(pntds);
				NormalGenerator ng=new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray front= gi.getGeometryArray();
				// The geometry carries the surface ID as its name and the shape below carries the
				// floor name, so code holding a shape can read both the floor and the surface it
				// belongs to.
				front.setName(surface.getID().toString());
				// These two bits let the refresh branch write coordinates and normals into this
				// array after it is live; without them, the setCoordinate and setNormal calls
				// there would be refused.
				front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D geometry1=new Shape3D(front,app);
				geometry1.setName(surface.getFloorName());
				// Appearance read is needed by getAppearance on refresh and geometry read by
				// getGeometry. Appearance write lets other code swap this shape's appearance while
				// it is live.
				geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
				geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				tG.addChild(geometry1);
				
				// The back quad repeats the corners as FV0, FV3, FV2, FV1, reversing the winding.
				// Its generated normals therefore point the other way, so the base is lit and
				// visible from both sides even though Java 3D culls back faces by default.
				GeometryInfo gi2= new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				Point3d[] pntds2=new Point3d[4];
				pntds2[0]=fv0;
				pntds2[1]=fv3;
				pntds2[2]=fv2;
				pntds2[3]=fv1;
				gi2.setCoordinates(pntds2);
				NormalGenerator ng2=new NormalGenerator();
				ng2.generateNormals(gi2);
				GeometryArray back= gi2.getGeometryArray();
				back.setName(surface.getID().toString());
				back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D geometry2=new Shape3D(back,app);
				geometry2.setName(surface.getFloorName());
				geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
				geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				tG.addChild(geometry2);
			}
			// When showFloor is off, the branch group stays only in surfaceBaseBGMap and is not
			// part of the live scene until something attaches it.
			planeGroup.addChild(tG);
			if(DesignCanvas.showFloor)
				DesignCanvas.root.addChild(planeGroup);
			
		}else{
			// j walks the children in build order, two per micro surface, while i indexes the
			// flattened list. Example: micro surface 2 reads child 4 as its front and child 5 as
			// its back.
			int j=0;
			for(int i=0;i<surfaceList.size();i++){
				
				Shape3D frontNode=(Shape3D)tG.getChild(j++);
				// Every shape of the group shares one Appearance, so changing it through the first
				// front shape updates them all; this is why it runs only for i equal to 0. Null
				// attributes make a reactivated surface opaque again.
				if(i==0)
					if(!surface.isActivated()){
						
						Appearance app=frontNode.getAppearance();
						
						TransparencyAttributes ta=new TransparencyAttributes();
						ta.setTransparencyMode(TransparencyAttributes.BLENDED);
						ta.setTransparency(0.2f);
						app.setTransparencyAttributes(ta);
					}else{
						Appearance app=frontNode.getAppearance();
						app.setTransparencyAttributes(null);
					}
				MicroSurface micro=surfaceList.get(i);
				Point3d v0=Util.convertToDrawingUnit(micro.getFV0());
				Point3d v1=Util.convertToDrawingUnit(micro.getFV1());
				Point3d v2=Util.convertToDrawingUnit(micro.getFV2());
				Point3d v3=Util.convertToDrawingUnit(micro.getFV3());
				// The cast expects the front geometry to be a QuadArray. Corners are written into
				// the live array in place, since the shapes were given ALLOW_GEOMETRY_READ but not
				// write, so new geometry cannot be set on them.
				QuadArray front=(QuadArray)frontNode.getGeometry();
				front.setCoordinate(0, v0);
				front.setCoordinate(1, v1);
				front.setCoordinate(2, v2);
				front.setCoordinate(3, v3);
				// setCoordinate leaves the normals unchanged, so a temporary GeometryInfo with the
				// same four corners is run through NormalGenerator. Its normals for vertices 0 to
				// 3 are then copied onto the live array; without this, lighting would still follow
				// the old shape.
				GeometryInfo gi=new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				Point3d[] pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
			
				gi.setCoordinates(pntds);
				NormalGenerator ng=new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray front1=gi.getGeometryArray();
				Vector3f normal0=new Vector3f();
				Vector3f normal1=new Vector3f();
				Vector3f normal2=new Vector3f();
				Vector3f normal3=new Vector3f();
				front1.getNormal(0, normal0);
				front1.getNormal(1, normal1);
				front1.getNormal(2, normal2);
				front1.getNormal(3, normal3);
				front.setNormal(0, normal0);
				front.setNormal(1, normal1);
				front.setNormal(2, normal2);
				front.setNormal(3, normal3);
				// The back shape is the next child. Its corners go in the reversed order FV0, FV3,
				// FV2, FV1 used at build time, which keeps its normals opposite to the front's.
				Shape3D backNode=(Shape3D)tG.getChild(j++);
				QuadArray back=(QuadArray)backNode.getGeometry();
				back.setCoordinate(0, v0);
				back.setCoordinate(1, v3);
				back.setCoordinate(2, v2);
				back.setCoordinate(3, v1);
				gi= new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v3;
				pntds[2]=v2;
				pntds[3]=v1;
				gi.setCoordinates(pntds);
				ng= new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray back1=gi.getGeometryArray();
				normal0=new Vector3f();
				normal1=new Vector3f();
				normal2=new Vector3f();
				normal3=new Vector3f();
				// Same normal transfer as for the front, this time taken from the reversed-order
				// GeometryInfo.
				back1.getNormal(0, normal0);
				back1.getNormal(1, normal1);
				back1.getNormal(2, normal2);
				back1.getNormal(3, normal3);
				back.setNormal(0, normal0);
				back.setNormal(1, normal1);
				back.setNormal(2, normal2);
				back.setNormal(3, normal3);
			}
		}
		// Only x and y of the converted translate are used, so the group never moves in z. mul
		// multiplies on the right, so the matrix is T(t)·Rz(angle)·T(−t)·T(t). The last two
		// cancel, leaving a rotation about the origin followed by a shift by t. Example: angle π/2
		// and converted translate (2, 0): vertex (1, 0, 0) rotates to (0, 1, 0) and ends at (2, 1,
		// 0).
		translate=Util.convertToDrawingUnit(translate);
		Transform3D transform=new Transform3D();		
		transform.setTranslation(new Vector3d(translate.x,translate.y,0));
		Transform3D rotation=new Transform3D();
		rotation.rotZ(angle);					
		transform.mul(rotation);
		Transform3D invTrans= new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x,-translate.y,0));
		transform.mul(invTrans);
		Transform3D translatT= new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x,translate.y,0));
		transform.mul(translatT);
		// Writing the transform of a live group relies on the ALLOW_TRANSFORM_WRITE bit set when
		// the group was created.
		tG.setTransform(transform);				
	}
	/**
	 * Draws or refreshes a revolve surface in its own colour from the V0 to V3 corners of all its
	 * micro surfaces, kept under surfaceTGMap and surfaceBGMap and shown while showAudience is
	 * set. When the canvas's showRefAxis flag is on, a white line along the rotation axis is added
	 * after the quads. An existing group whose child count no longer fits the current quads and
	 * axis setting is removed through the canvas and built again. A group that fits is updated in
	 * place.
	 */
	public static void drawRevolveSurface(RevolveSurface surface,
			double angle, Point3d translate) {
		List<MicroSurface> surfaceList=new ArrayList<MicroSurface>();
		for(RevolveMicroSurface revMS:surface.getRevSurfaceList()){
			surfaceList.addAll(revMS.getSurfaceList());
		}
		String floorName=surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap=DesignCanvas.surfaceTGMap.get(floorName);
		if(surfaceMap==null){
			surfaceMap=new HashMap<Integer, TransformGroup>();
			DesignCanvas.surfaceTGMap.put(floorName, surfaceMap);
		}
		TransformGroup tG=surfaceMap.get(surface.getID());
		if(tG != null){
			// rebuild the surface when the drawn children no longer match the quads (plus the axis line)
			Enumeration children=tG.getAllChildren();
			int childCount=0;
			while(children.hasMoreElements()){
				children.nextElement();
				childCount++;
			}
			// Two children are expected per quad, plus one for the axis line when showRefAxis is
			// on. Example: 3 micro surfaces with the axis on expect 7 children. A group built
			// while the axis was hidden holds 6, so the difference is 1 and the surface is
			// rebuilt; this is how toggling the axis takes effect.
			int difference=surfaceList.size()*2-childCount;
			if(MsgHandler.getHandler().getDesignCanvas().showRefAxis)
				difference=surfaceList.size()*2+1-childCount;
			if(difference !=0){
				 // The static flag is raised only around the removeSurface call and lowered right
				 // after it. The map is then read again: if the removal cleared this ID, the build
				 // branch below runs; if the entry is still there, the refresh branch uses it as
				 // it stands.
				 DesignCanvas.replacingSurfaceWithSameName=true;
				 MsgHandler.getHandler().getDesignCanvas().removeSurface(surface, false);
				 DesignCanvas.replacingSurfaceWithSameName=false;
				 tG=surfaceMap.get(surface.getID());
			}
		}
		if(tG==null){
			BranchGroup planeGroup=new BranchGroup();
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
			List<BranchGroup> list=DesignCanvas.surfaceBGMap.get(floorName);
			if(list==null){
				list=new ArrayList<BranchGroup>();
				DesignCanvas.surfaceBGMap.put(floorName, list);
			}
			list.add(planeGroup);
			tG=new TransformGroup();
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);
			surfaceMap.put(surface.getID(), tG);
			Appearance app = new Appearance();
			// Named SurfaceApp, whereas the base appearances carry no name.
			app.setName("SurfaceApp");
			app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			
			if(!surface.isActivated()){
				TransparencyAttributes ta=new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			}
			
			// Colors.getMaterial turns the surface colour into the material. Refreshes leave the
			// material as built, so a colour change alone shows only after the group is rebuilt.
			Color3f surfaceColor=surface.getColor();
			Material m=Colors.getMaterial(surfaceColor);
			app.setMaterial(m);
				
			// Same pairing as in the base method, but from the V0 to V3 corners: child 2i is the
			// front quad and child 2i+1 its reversed back.
			for(int i=0;i<surfaceList.size();i++){
				MicroSurface micro=surfaceList.get(i);
				Point3d v0=Util.convertToDrawingUnit(micro.getV0());
				Point3d v1=Util.convertToDrawingUnit(micro.getV1());
				Point3d v2=Util.convertToDrawingUnit(micro.getV2());
				Point3d v3=Util.convertToDrawingUnit(micro.getV3());
				GeometryInfo gi= new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				Point3d[] pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
				gi.setCoordinates(pntds);
				NormalGenerator ng=new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray front= gi.getGeometryArray();
				front.setName(surface.getID().toString());
				front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D geometry1=new Shape3D(front,app);
				geometry1.setName(surface.getFloorName());
				geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
				geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				tG.addChild(geometry1);
				
				// The back quad is listed as V0, V3, V2, V1 so its normals face away from the
				// front's and the surface shows from either side.
				GeometryInfo gi2= new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				Point3d[] pntds2=new Point3d[4];
				pntds2[0]=v0;
				pntds2[1]=v3;
				pntds2[2]=v2;
				pntds2[3]=v1;
				gi2.setCoordinates(pntds2);
				NormalGenerator ng2=new NormalGenerator();
				ng2.generateNormals(gi2);
				GeometryArray back= gi2.getGeometryArray();
				back.setName(surface.getID().toString());
				back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D geometry2=new Shape3D(back,app);
				geometry2.setName(surface.getFloorName());
				geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
				geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				tG.addChild(geometry2);
			}
			// The axis line is added after all quads, so for n quads it sits at child index 2n,
			// which is where the refresh branch reads it.
			if(MsgHandler.getHandler().getDesignCanvas().showRefAxis){
				
				// The end point lies 10 drawing units from the converted rotation point along the
				// normalized axis. Example: axis (0, 0, 5) and rotation point (1, 2, 0) give a
				// line from (1, 2, 0) to (1, 2, 10).
				Vector3d dir=Util.getCopyVector(surface.getAxis());
				dir.normalize();
				Point3d rotationPoint=Util.convertToDrawingUnit(surface.getRotationPoint());
				Point3d axisPointA=new Point3d();
				axisPointA.x=rotationPoint.x;
				axisPointA.y=rotationPoint.y;
				axisPointA.z=rotationPoint.z;
				Point3d[] points=new Point3d[2];
				points[0]=axisPointA;
				Point3d axisPointB=new Point3d();
				axisPointB.x=10*dir.x+rotationPoint.x;
				axisPointB.y=10*dir.y+rotationPoint.y;
				axisPointB.z=10*dir.z+rotationPoint.z;
				points[1]=axisPointB;
				
				// Two vertices with coordinates only. The coordinate write bit lets the refresh
				// branch move the line with setCoordinates while it is live.
				LineArray larray=new LineArray(2, GeometryArray.COORDINATES);
				larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
				larray.setCoordinates(0, points);
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(3.0f);
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				lAttr.setLineAntialiasingEnable(true);	
				Appearance lineApp=new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1.0f,1.0f,1.0f,3);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				Shape3D line=new Shape3D(larray,lineApp);
				tG.addChild(line);
			}
			planeGroup.addChild(tG);
			// Surfaces are attached under showAudience, whereas bases use showFloor.
			if(DesignCanvas.showAudience)
				DesignCanvas.root.addChild(planeGroup);
			
		}else{
			// When the count check above found no difference, the group holds two children per
			// quad plus the axis when shown, so j can step through them without running past the
			// end.
			int j=0;
			for(int i=0;i<surfaceList.size();i++){
				
				Shape3D frontNode=(Shape3D)tG.getChild(j++);
				// Transparency is set once, through the first front shape, which shares its
				// Appearance with every other quad of this surface.
				if(i==0)
					if(!surface.isActivated()){
						
						Appearance app=frontNode.getAppearance();
						
						TransparencyAttributes ta=new TransparencyAttributes();
						ta.setTransparencyMode(TransparencyAttributes.BLENDED);
						ta.setTransparency(0.2f);
						app.setTransparencyAttributes(ta);
					}else{
						Appearance app=frontNode.getAppearance();
						app.setTransparencyAttributes(null);
					}
				MicroSurface micro=surfaceList.get(i);
				Point3d v0=Util.convertToDrawingUnit(micro.getV0());
				Point3d v1=Util.convertToDrawingUnit(micro.getV1());
				Point3d v2=Util.convertToDrawingUnit(micro.getV2());
				Point3d v3=Util.convertToDrawingUnit(micro.getV3());
				// Corners are written into the live QuadArray, because the shapes cannot take new
				// geometry without the geometry write capability.
				QuadArray front=(QuadArray)frontNode.getGeometry();
				front.setCoordinate(0, v0);
				front.setCoordinate(1, v1);
				front.setCoordinate(2, v2);
				front.setCoordinate(3, v3);
				// Normals for the moved corners come from a temporary GeometryInfo with the same
				// vertex order and are copied over one vertex at a time.
				GeometryInfo gi=new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				Point3d[] pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
			
				gi.setCoordinates(pntds);
				NormalGenerator ng=new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray front1=gi.getGeometryArray();
				Vector3f normal0=new Vector3f();
				Vector3f normal1=new Vector3f();
				Vector3f normal2=new Vector3f();
				Vector3f normal3=new Vector3f();
				front1.getNormal(0, normal0);
				front1.getNormal(1, normal1);
				front1.getNormal(2, normal2);
				front1.getNormal(3, normal3);
				front.setNormal(0, normal0);
				front.setNormal(1, normal1);
				front.setNormal(2, normal2);
				front.setNormal(3, normal3);
				// The back shape is refreshed with the reversed order, as it was built, so front
				// and back stay mirror images.
				Shape3D backNode=(Shape3D)tG.getChild(j++);
				QuadArray back=(QuadArray)backNode.getGeometry();
				back.setCoordinate(0, v0);
				back.setCoordinate(1, v3);
				back.setCoordinate(2, v2);
				back.setCoordinate(3, v1);
				gi= new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v3;
				pntds[2]=v2;
				pntds[3]=v1;
				gi.setCoordinates(pntds);
				ng= new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray back1=gi.getGeometryArray();
				normal0=new Vector3f();
				normal1=new Vector3f();
				normal2=new Vector3f();
				normal3=new Vector3f();
				back1.getNormal(0, normal0);
				back1.getNormal(1, normal1);
				back1.getNormal(2, normal2);
				back1.getNormal(3, normal3);
				back.setNormal(0, normal0);
				back.setNormal(1, normal1);
				back.setNormal(2, normal2);
				back.setNormal(3, normal3);
			}
			// After the loop, j equals twice the quad count, which is the index where the build
			// branch placed the axis line. The count check ensures that child exists whenever
			// showRefAxis is on and no rebuild happened.
			if(MsgHandler.getHandler().getDesignCanvas().showRefAxis){
				Shape3D axisNode=(Shape3D)tG.getChild(j);			
				LineArray lineArray=(LineArray)axisNode.getGeometry();
				// The end point is computed the same way as at build time, so the line follows a
				// changed axis or rotation point.
				Vector3d dir=Util.getCopyVector(surface.getAxis());
				dir.normalize();
				Point3d rotationPoint=Util.convertToDrawingUnit(surface.getRotationPoint());
				Point3d axisPointA=new Point3d();
				axisPointA.x=rotationPoint.x;
				axisPointA.y=rotationPoint.y;
				axisPointA.z=rotationPoint.z;
				Point3d[] points=new Point3d[2];
				points[0]=axisPointA;
				Point3d axisPointB=new Point3d();
				axisPointB.x=10*dir.x+rotationPoint.x;
				axisPointB.y=10*dir.y+rotationPoint.y;
				axisPointB.z=10*dir.z+rotationPoint.z;
				points[1]=axisPointB;
				lineArray.setCoordinates(0, points);
			}
		}
		// Same placement as in the other methods: a rotation by angle about the origin, then a
		// shift by the converted translate in x and y only.
		translate=Util.convertToDrawingUnit(translate);
		Transform3D transform=new Transform3D();		
		transform.setTranslation(new Vector3d(translate.x,translate.y,0));
		Transform3D rotation=new Transform3D();
		rotation.rotZ(angle);					
		transform.mul(rotation);
		Transform3D invTrans= new Transform3D();
		invTrans.setTranslation(new Vector3d(-translate.x,-translate.y,0));
		transform.mul(invTrans);
		Transform3D translatT= new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x,translate.y,0));
		transform.mul(translatT);
		tG.setTransform(transform);				
	}

    /**
     * Draws or refreshes an extruded surface in its own colour from the V0 to V3 corners of its
     * micro surfaces, kept under surfaceTGMap and surfaceBGMap and shown while showAudience is
     * set. With no micro surfaces it returns at once. A group whose child count differs from two
     * per micro surface is removed through the canvas and rebuilt; a matching group is updated in
     * place.
     */
    public static void drawExtrudeSurface(ExtrudeSurface surface, double angle, Point3d translate) {
	// The early return also skips the transform update, so an emptied extrusion keeps whatever
	// nodes and placement it already had.
	if (surface.getSurfaceList().isEmpty())
	    return;
	
	String floorName = surface.getFloorName();

	Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
	if (surfaceMap == null) {
	    surfaceMap = new HashMap<Integer, TransformGroup>();
	    DesignCanvas.surfaceTGMap.put(floorName, surfaceMap);
	}
	TransformGroup tG = surfaceMap.get(surface.getID());
	if (tG != null) {
	    // The enumeration is drained only to count the live children, which are compared with the
	    // expected number just below.
	    Enumeration children = tG.getAllChildren();
	    int i = 0;
	    while (children.hasMoreElements()) { children.nextElement(); i++; }
	    // Example: 4 micro surfaces expect 8 children. Once the extrusion gains a fifth, the old
	    // group still has 8, so the difference is 2 and the surface is rebuilt rather than
	    // refreshed by index.
	    int difference = surface.getSurfaceList().size() * 2 - i;
	    // Each micro surface has a front and a back shape; rebuild when the count no longer matches.
	    if (difference != 0) {
		// The flag brackets only the removeSurface call. tG is then read back, so a cleared entry
		// leads into the build branch.
		DesignCanvas.replacingSurfaceWithSameName = true;
		MsgHandler.getHandler().getDesignCanvas().removeSurface(surface, false);
		DesignCanvas.replacingSurfaceWithSameName = false;
		tG = surfaceMap.get(surface.getID());
	    }
	}
	if (tG == null) {
	    BranchGroup planeGroup = new BranchGroup();
	    planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
	    List<BranchGroup> list = DesignCanvas.surfaceBGMap.get(floorName);
	    if (list == null) {
		list = new ArrayList<BranchGroup>();
		DesignCanvas.surfaceBGMap.put(floorName, list);
	    }
	    list.add(planeGroup);
	    
	    tG = new TransformGroup();
	    tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	    tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	    tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
	    tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
	    tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
	    tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
	    tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);
	    surfaceMap.put(surface.getID(), tG);
	    // A single named appearance, shared by every quad, carries the surface colour and the
	    // optional transparency.
	    Appearance app = new Appearance();
	    app.setName("SurfaceApp");
	    app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
	    app.setCapability(Appearance.ALLOW_MATERIAL_READ);
	    app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	    app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE); 
	    
	    if (! surface.isActivated()) {
		TransparencyAttributes ta = new TransparencyAttributes();
		ta.setTransparencyMode(TransparencyAttributes.BLENDED);
		ta.setTransparency(0.2f);
		app.setTransparencyAttributes(ta);
	    }
	    Color3f surfaceColor = surface.getColor();
	    app.setMaterial(Colors.getMaterial(surfaceColor));
		
	    // getSurfaceList is called on every pass, so it is expected to return the same list each
	    // time; quad i becomes children 2i and 2i+1.
	    for (int i=0;i<surface.getSurfaceList().size();i++) {
		MicroSurface micro = surface.getSurfaceList().get(i);
			
		Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
		Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
		Point3d v2 = Util.convertToDrawingUnit(micro.getV2());
		Point3d v3 = Util.convertToDrawingUnit(micro.getV3());
				
		// Front quad V0, V1, V2, V3. NormalGenerator gives it normals on the side where these
		// corners run counter-clockwise.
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
		// QuadArray.ALLOW_COORDINATE_WRITE is the GeometryArray constant inherited by QuadArray,
		// so these are the same bits the other methods set.
		front.setCapability(QuadArray.ALLOW_COORDINATE_WRITE);
		front.setCapability(QuadArray.ALLOW_NORMAL_WRITE);
		Shape3D geometry1 = new Shape3D(front, app);
		geometry1.setName(surface.getFloorName());
		geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		tG.addChild(geometry1);
		
		// The back face uses the reversed vertex order so it faces the other way.
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		// Back quad V0, V3, V2, V1. It gets its own GeometryInfo pass, so its normals come out the
		// reverse of the front's.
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
		geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		tG.addChild(geometry2);
	    }
		
	    // Attached to root only while showAudience is set; otherwise the branch group lives only
	    // in the per-floor list.
	    planeGroup.addChild(tG);
	    if (DesignCanvas.showAudience)
                DesignCanvas.root.addChild(planeGroup);
	}
	else {
	    // j tracks children while i tracks micro surfaces. Each pass reads child j as the front,
	    // then the next child as the back.
	    int j =0;
 	    for (int i=0;i<surface.getSurfaceList().size();i++) {
		Shape3D frontNode = (Shape3D)tG.getChild(j);
		j++;
		// Only the first front shape's appearance is touched, because every shape in this group
		// shares that same appearance.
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
		MicroSurface micro = surface.getSurfaceList().get(i);

		Point3d v0 = Util.convertToDrawingUnit(micro.getV0());
		Point3d v1 = Util.convertToDrawingUnit(micro.getV1());
		Point3d v2 = Util.convertToDrawingUnit(micro.getV2());
		Point3d v3 = Util.convertToDrawingUnit(micro.getV3());
		
		// The live QuadArray gets the new corners directly. Normals are corrected right after,
		// since setCoordinate leaves them as they were.
		QuadArray front = (QuadArray)frontNode.getGeometry();
		front.setCoordinate(0, v0);
		front.setCoordinate(1, v1);
		front.setCoordinate(2, v2);
		front.setCoordinate(3, v3);

		// A temporary GeometryInfo with the same corner order, used only to obtain fresh normals.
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
		
		// The normals of vertices 0 to 3 are copied one by one into the live front geometry.
		front1.getNormal(0, normal0);
		front1.getNormal(1, normal1);
		front1.getNormal(2, normal2);
		front1.getNormal(3, normal3);
		
		front.setNormal(0, normal0);
		front.setNormal(1, normal1);
		front.setNormal(2, normal2);				
		front.setNormal(3, normal3);				
		
		// The back shape's corners and normals are replaced the same way, in the reversed order
		// V0, V3, V2, V1.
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
	
	// translate is reassigned locally; the caller's Point3d reference is not replaced. As
	// elsewhere, the group is rotated about the origin by angle and then shifted by the converted
	// translate in x and y.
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
	
	tG.setTransform(transform);
    }

    /**
     * Base counterpart of drawExtrudeSurface: FV0 to FV3 corners, the darkGrayMat material,
     * surfaceBaseTGMap and surfaceBaseBGMap, shown while showFloor is set. It returns early on an
     * empty micro surface list. An existing group is always refreshed in place without a child
     * count check, so it expects the same number and order of micro surfaces as when it was built.
     */
    public static void drawExtrudeSurfaceBase(ExtrudeSurface surface, double angle, Point3d translate) {
	if (surface.getSurfaceList().isEmpty())
	    return;
	
	String floorName = surface.getFloorName();

	// The per-floor base map is created on demand, just as the surface maps are.
	Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceBaseTGMap.get(floorName);
	if (surfaceMap == null) {
	    surfaceMap = new HashMap<Integer, TransformGroup>();
	    DesignCanvas.surfaceBaseTGMap.put(floorName, surfaceMap);
	}
	
	TransformGroup tG = surfaceMap.get(surface.getID());
	// Build branch: one detachable branch group per base, listed for its floor before it is
	// filled.
	if (tG == null) {
	    BranchGroup planeGroup = new BranchGroup();
	    planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
	    List<BranchGroup> list = DesignCanvas.surfaceBaseBGMap.get(floorName);
	    if (list == null) {
		list = new ArrayList<BranchGroup>();
		DesignCanvas.surfaceBaseBGMap.put(floorName, list);
	    }
	    list.add(planeGroup);
	    
	    // Same capability set as the other pickable groups. These must all be in place before the
	    // group is attached, since they cannot be added to a live node.
	    tG = new TransformGroup();
	    tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	    tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	    tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
	    tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
	    tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
	    tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
	    tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);
	    surfaceMap.put(surface.getID(), tG);
	    // An unnamed appearance with transparency and material write bits, so a refresh can toggle
	    // transparency through any one of its shapes.
	    Appearance app = new Appearance();
	    app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
	    app.setCapability(Appearance.ALLOW_MATERIAL_READ);
	    app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	    app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE); 
	    
	    if (! surface.isActivated()) {
		TransparencyAttributes ta = new TransparencyAttributes();
		ta.setTransparencyMode(TransparencyAttributes.BLENDED);
		ta.setTransparency(0.2f);
		app.setTransparencyAttributes(ta);
	    }
	    // Bases ignore the surface colour and always take darkGrayMat.
	    app.setMaterial(Colors.darkGrayMat);

	    for (int i=0;i<surface.getSurfaceList().size();i++) {
		MicroSurface micro = surface.getSurfaceList().get(i);
		
		// Base corners come from the FV getters, not from V0 to V3 as in drawExtrudeSurface.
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
		geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		tG.addChild(geometry1);
		
		// Reversed corners FV0, FV3, FV2, FV1 for the back quad, so the base can be seen from
		// below as well as above.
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
		geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		tG.addChild(geometry2);
	    }
	    
	    planeGroup.addChild(tG);
	    // Bases are attached only while showFloor is set.
	    if (DesignCanvas.showFloor)
                DesignCanvas.root.addChild(planeGroup);
	}
	else {
	    // The refresh walks front and back children in pairs by index, relying on the list size
	    // matching the children built earlier.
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
		MicroSurface micro = surface.getSurfaceList().get(i);

		// The FV corners are read into v-named locals here; they are the same base corners used at
		// build time.
		Point3d v0 = Util.convertToDrawingUnit(micro.getFV0());
		Point3d v1 = Util.convertToDrawingUnit(micro.getFV1());
		Point3d v2 = Util.convertToDrawingUnit(micro.getFV2());
		Point3d v3 = Util.convertToDrawingUnit(micro.getFV3());
		
		// Corners are written into the live array, then normals are regenerated and copied as
		// below.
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
		
		// The back child gets reversed corners and normals from its own GeometryInfo pass.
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

	// Same transform as in the other methods: rotate about the origin by angle, then shift by the
	// converted translate in x and y.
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
	
	tG.setTransform(transform);
    }

	/**
	 * Draws or refreshes a single quad surface as two children: the front from V0, V1, V2, V3 at
	 * index 0 and the reversed back at index 1. It uses the surface colour, lives under
	 * surfaceTGMap and is shown while showAudience is set. A later call moves both quads' corners,
	 * recomputes their normals and resets transparency, but keeps the material chosen at build
	 * time.
	 */
	public static void drawQuadSurface(QuadSurface surface, double angle,
			Point3d translate) {
		String floorName = surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			DesignCanvas.surfaceTGMap.put(floorName, surfaceMap);
		}

		// get the TransformGroup of the surface
		TransformGroup tG = surfaceMap.get(surface.getID());
		// No group exists yet for this ID on this floor, so one is built.
		if (tG == null) {

			// The BranchGroup is the unit the canvas can attach and detach as a whole.
			BranchGroup planeGroup = new BranchGroup();
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);

			// The per-floor list records the branch group even when it is not attached below.
			List<BranchGroup> list = DesignCanvas.surfaceBGMap.get(floorName);
			if (list == null) {
				list = new ArrayList<>();
				DesignCanvas.surfaceBGMap.put(floorName, list);
			}
			list.add(planeGroup);

			tG = new TransformGroup();
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);

			// Recorded before children are added, so later calls find this group and take the
			// refresh branch.
			surfaceMap.put(surface.getID(), tG);

			Appearance app = new Appearance();
			app.setName("SurfaceApp");
			app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);

			app.setCapability(Appearance.ALLOW_MATERIAL_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);

			// Inactive surfaces get blended transparency of 0.2; active ones get none.
			if (!surface.isActivated()) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			}

			Color3f surfaceColor = surface.getColor();
			app.setMaterial(Colors.getMaterial(surfaceColor));

			// Corners are converted from model units before any geometry is built, so every
			// coordinate in the group is in drawing units.
			Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
			Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
			Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
			Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
			// Front quad; its normals follow from the counter-clockwise order V0, V1, V2, V3.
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
			// The surface ID goes on the geometry and the floor name on the shape, as in the other
			// methods.
			front.setName(surface.getID().toString());
			front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

			Shape3D geometry1 = new Shape3D(front, app);
			geometry1.setName(surface.getFloorName());
			geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			tG.addChild(geometry1);

			// same quad with reversed winding, so the surface is visible from both sides
			GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			// Reversed order V0, V3, V2, V1.
			Point3d[] pntds2 = new Point3d[4];
			pntds2[0] = v0;
			pntds2[1] = v3;
			pntds2[2] = v2;
			pntds2[3] = v1;
			gi2.setCoordinates(pntds2);

			NormalGenerator ng2 = new NormalGenerator();
			ng2.generateNormals(gi2);
			GeometryArray back = gi2.getGeometryArray();
			back.setName(surface.getID().toString());
			back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

			Shape3D geometry2 = new Shape3D(back, app);
			geometry2.setName(surface.getFloorName());
			geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			tG.addChild(geometry2);

			// tG goes into the branch group, which joins root only under showAudience.
			planeGroup.addChild(tG);
			if (DesignCanvas.showAudience) {
				DesignCanvas.root.addChild(planeGroup);

			}

		} else {
			// Children 0 and 1 are the front and back built above; the casts below expect
			// QuadArray geometry.
			Shape3D frontNode = (Shape3D) tG.getChild(0);

			// Transparency follows the current activation on every refresh. Both shapes share this
			// appearance, so one change covers both.
			if (!surface.isActivated()) {
				Appearance app = frontNode.getAppearance();
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			} else {
				Appearance app = frontNode.getAppearance();
				app.setTransparencyAttributes(null);
			}

			QuadArray front = (QuadArray) frontNode.getGeometry();

			// New corners in drawing units are written in place, followed by regenerated normals.
			Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
			Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
			Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
			Point3d v3 = Util.convertToDrawingUnit(surface.getV3());
			front.setCoordinate(0, v0);
			front.setCoordinate(1, v1);
			front.setCoordinate(2, v2);
			front.setCoordinate(3, v3);

			// A temporary GeometryInfo is the only source of normals here; its results are copied
			// for vertices 0 to 3.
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

			// The back child gets the same corners in reversed order, with normals from a separate
			// pass.
			Shape3D backNode = (Shape3D) tG.getChild(1);
			QuadArray back = (QuadArray) backNode.getGeometry();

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

			back.setNormal(0, normal0);
			back.setNormal(1, normal1);
			back.setNormal(2, normal2);
			back.setNormal(3, normal3);
		}

		// Only x and y of the converted translate enter the matrix; the 0.0f z is widened to
		// double.
		translate = Util.convertToDrawingUnit(translate);
		Transform3D transform = new Transform3D();
		transform.setTranslation(new Vector3d(translate.x, translate.y, 0.0f));

		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);

		// Right multiplication builds T(t)·Rz(angle). The two translations multiplied next cancel,
		// so the net placement is a rotation about the origin, then a shift by t. Example: angle π
		// and t (1, 1): vertex (2, 0, 0) turns to (−2, 0, 0) and ends at (−1, 1, 0).
		transform.mul(rotation);

		Transform3D invTrans = new Transform3D();

		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0f));

		transform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0f));

		transform.mul(translatT);

		tG.setTransform(transform);
	}

	/**
	 * Builds the dark gray base of a circle surface as one polygon through every point of
	 * getPointList, plus a reversed copy as the back, under surfaceBaseTGMap and shown while
	 * showFloor is set. It does not look for an existing group. Each call creates a new
	 * BranchGroup and TransformGroup, appends the branch group to the floor's list and replaces
	 * the map entry for the ID. Its TransformGroup gets no pickable capabilities.
	 */
	public static void drawCircleSurfaceBase(CircleSurface surface, double angle,
			Point3d translate) {

		String floorName = surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceBaseTGMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			DesignCanvas.surfaceBaseTGMap.put(floorName, surfaceMap);
		}

		// A new branch group is made on every call and added to the floor's list, regardless of
		// earlier calls for the same ID.
		BranchGroup planeGroup = new BranchGroup();
		planeGroup.setCapability(BranchGroup.ALLOW_DETACH);

		List<BranchGroup> list = DesignCanvas.surfaceBaseBGMap.get(floorName);
		if (list == null) {
			list = new ArrayList<>();
			DesignCanvas.surfaceBaseBGMap.put(floorName, list);
		}
		list.add(planeGroup);

		TransformGroup tG = new TransformGroup();
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		// put replaces any group stored earlier under this ID.
		surfaceMap.put(surface.getID(), tG);

		Appearance app = new Appearance();
		app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);

		app.setCapability(Appearance.ALLOW_MATERIAL_READ);
		app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
		app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);

		if (!surface.isActivated()) {
			TransparencyAttributes ta = new TransparencyAttributes();
			ta.setTransparencyMode(TransparencyAttributes.BLENDED);
			ta.setTransparency(0.2f);
			app.setTransparencyAttributes(ta);
		}

		// darkGrayMat is used, whatever the surface colour.
		app.setMaterial(Colors.darkGrayMat);

		//top
		GeometryInfo gi = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		// POLYGON_ARRAY with a single strip whose count equals the point count treats all points
		// as the outline of one polygon. Example: 24 points give strips {24}.
		Point3d[] pntds = new Point3d[surface.getPointList().size()];
		for (int i = 0; i < pntds.length; i++) {
			pntds[i] = Util.convertToDrawingUnit(surface.getPointList().get(i));
		}
		gi.setCoordinates(pntds);

		int[] strips = { surface.getPointList().size() };
		// The same strips array is reused for the back polygon, which has the same number of
		// points.
		gi.setStripCounts(strips);
		NormalGenerator ng = new NormalGenerator();
		ng.generateNormals(gi);
		// Normals follow the order of the outline points; the reversed copy below gets the
		// opposite ones.
		GeometryArray front = gi.getGeometryArray();
		front.setName(surface.getID().toString());
		front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

		Shape3D geometry1 = new Shape3D(front, app);
		geometry1.setName(surface.getFloorName());
		geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		tG.addChild(geometry1);

		//bottom
		GeometryInfo gi2 = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		Point3d[] pntds2 = new Point3d[surface.getPointList().size()];

		// idx counts up while i counts down, filling pntds2 in reverse. Example with 24 points:
		// pntds2[0] is point 23 and pntds2[23] is point 0.
		int idx = 0;
		for (int i = pntds2.length - 1; i >= 0; i--) {
			pntds2[idx] = Util.convertToDrawingUnit(surface.getPointList().get(i));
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

		Shape3D geometry2 = new Shape3D(back, app);
		geometry2.setName(surface.getFloorName());
		geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
		geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
		tG.addChild(geometry2);

		// tG joins the branch group, and the branch group joins root only under showFloor.
		planeGroup.addChild(tG);

		if (DesignCanvas.showFloor) {
			DesignCanvas.root.addChild(planeGroup);

		}

		// Placement as elsewhere. Example: angle 0 leaves only the shift, so point (1, 1, 0) with
		// converted translate (3, −1) ends at (4, 0, 0).
		translate = Util.convertToDrawingUnit(translate);
		Transform3D transform = new Transform3D();
		transform.setTranslation(new Vector3d(translate.x, translate.y, 0.0f));

		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		transform.mul(rotation);

		Transform3D invTrans = new Transform3D();

		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0f));

		transform.mul(invTrans);

		Transform3D translatT = new Transform3D();

		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0f));

		transform.mul(translatT);

		tG.setTransform(transform);
	}

	/**
	 * Base counterpart of drawQuadSurface, using the FV0 to FV3 corners and darkGrayMat under
	 * surfaceBaseTGMap and surfaceBaseBGMap, shown while showFloor is set. The first call builds
	 * front and reversed back quads. Later calls move their corners and normals in place at child
	 * indices 0 and 1 and reset transparency. Its TransformGroup gets no pickable capabilities,
	 * unlike drawQuadSurface's.
	 */
	public static void drawQuadSurfaceBase(QuadSurface surface, double angle,
			Point3d translate) {

		String floorName = surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceBaseTGMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			DesignCanvas.surfaceBaseTGMap.put(floorName, surfaceMap);
		}

		// get the TransformGroup of the surface base
		TransformGroup tG = surfaceMap.get(surface.getID());
		// Build branch, taken only the first time this base is drawn on this floor.
		if (tG == null) {

			BranchGroup planeGroup = new BranchGroup();
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);

			List<BranchGroup> list = DesignCanvas.surfaceBaseBGMap.get(floorName);
			if (list == null) {
				list = new ArrayList<>();
				DesignCanvas.surfaceBaseBGMap.put(floorName, list);
			}
			list.add(planeGroup);

			// Transform and children capabilities only; the picking bits are not set on base
			// quads.
			tG = new TransformGroup();
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

			surfaceMap.put(surface.getID(), tG);

			Appearance app = new Appearance();
			app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);

			app.setCapability(Appearance.ALLOW_MATERIAL_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);

			if (!surface.isActivated()) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			}

			// Bases take darkGrayMat rather than a material made from the surface colour.
			app.setMaterial(Colors.darkGrayMat);

			// The base corners come from the FV getters and are converted to drawing units.
			Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
			Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
			Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
			Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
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
			front.setName(surface.getID().toString());
			front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

			Shape3D geometry1 = new Shape3D(front, app);
			geometry1.setName(surface.getFloorName());
			geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			tG.addChild(geometry1);

			// The reversed back quad FV0, FV3, FV2, FV1 makes the base visible from below.
			GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			Point3d[] pntds2 = new Point3d[4];
			pntds2[0] = fv0;
			pntds2[1] = fv3;
			pntds2[2] = fv2;
			pntds2[3] = fv1;
			gi2.setCoordinates(pntds2);
			NormalGenerator ng2 = new NormalGenerator();
			ng2.generateNormals(gi2);
			GeometryArray back = gi2.getGeometryArray();
			back.setName(surface.getID().toString());
			back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

			Shape3D geometry2 = new Shape3D(back, app);
			geometry2.setName(surface.getFloorName());
			geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
			geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
			geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			tG.addChild(geometry2);

			planeGroup.addChild(tG);

			// Attached only while showFloor is set.
			if (DesignCanvas.showFloor) {
				DesignCanvas.root.addChild(planeGroup);

			}

		} else {
			// The refresh expects the two children built above: front at 0 and back at 1.
			Shape3D frontNode = (Shape3D) tG.getChild(0);

			// The shared appearance is updated once through the front shape, which covers the back
			// as well.
			if (!surface.isActivated()) {
				Appearance app = frontNode.getAppearance();
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			} else {
				Appearance app = frontNode.getAppearance();
				app.setTransparencyAttributes(null);
			}

			// The front's live QuadArray gets its corners replaced first, then its normals.
			QuadArray front = (QuadArray) frontNode.getGeometry();

			Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
			Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
			Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
			Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
			front.setCoordinate(0, fv0);
			front.setCoordinate(1, fv1);
			front.setCoordinate(2, fv2);
			front.setCoordinate(3, fv3);

			// A temporary GeometryInfo supplies normals for the new corner order.
			GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			Point3d[] pntds = new Point3d[4];
			pntds[0] = fv0;
			pntds[1] = fv1;
			pntds[2] = fv2;
			pntds[3] = fv3;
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

			// The back child gets the reversed corners and its own regenerated normals.
			Shape3D backNode = (Shape3D) tG.getChild(1);
			QuadArray back = (QuadArray) backNode.getGeometry();

			back.setCoordinate(0, fv0);
			back.setCoordinate(1, fv3);
			back.setCoordinate(2, fv2);
			back.setCoordinate(3, fv1);

			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds = new Point3d[4];
			pntds[0] = fv0;
			pntds[1] = fv3;
			pntds[2] = fv2;
			pntds[3] = fv1;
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

			back.setNormal(0, normal0);
			back.setNormal(1, normal1);
			back.setNormal(2, normal2);
			back.setNormal(3, normal3);
		}

		// Rotation about the origin by angle, then a shift by the converted translate in x and y.
		translate = Util.convertToDrawingUnit(translate);
		Transform3D transform = new Transform3D();
		transform.setTranslation(new Vector3d(translate.x, translate.y, 0.0f));

		Transform3D rotation = new Transform3D();
		rotation.rotZ(angle);
		transform.mul(rotation);

		Transform3D invTrans = new Transform3D();

		invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0f));

		transform.mul(invTrans);

		Transform3D translatT = new Transform3D();
		translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0f));

		transform.mul(translatT);

		tG.setTransform(transform);
	}

	/*
	 * Builds the scene graph for an arc quad surface: the geometry for the
	 * surface's arc variant is attached to a transform group, which then gets
	 * the surface's rotation and translation.
	 */
	public static void drawArcQuadSurface(ArcQuadSurface surface, double angle, Point3d translate) {
		// Calls computeArcPointList before reading the point lists. An existing group is always
		// removed through the canvas and built anew, so there is no in-place refresh, and the
		// transform is set only inside that build branch. The signs of arcRadius1 and arcRadius2
		// pick one of four layouts, traced in the branches below. The fixed indices in the
		// single-radius branches expect at least 12 points per list.
		String floorName = surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		if (surfaceMap == null) {
			surfaceMap = new HashMap<>();
			DesignCanvas.surfaceTGMap.put(floorName, surfaceMap);
		}
		
		
		// Runs before getPointList1 and getPointList2 are read in any branch below.
		surface.computeArcPointList();
		TransformGroup tG = surfaceMap.get(surface.getID());
		// The child count depends on the branch taken and on the NaN checks, so an existing group
		// is always replaced rather than updated by index.
		if (tG != null) {
			DesignCanvas.replacingSurfaceWithSameName = true;
			MsgHandler.getHandler().getDesignCanvas().removeSurface(surface, false);
			DesignCanvas.replacingSurfaceWithSameName = false;
			// The map is read back. If removeSurface cleared the entry, the build branch runs; if
			// not, nothing is drawn and the old group keeps its transform.
			tG = surfaceMap.get(surface.getID());
		}
		if (tG == null) {
			BranchGroup planeGroup = new BranchGroup();
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
			List<BranchGroup> list = DesignCanvas.surfaceBGMap.get(floorName);
			if (list == null) {
				list = new ArrayList<>();
				DesignCanvas.surfaceBGMap.put(floorName, list);
			}
			// The new branch group is listed for its floor before any children exist.
			list.add(planeGroup);
			
			tG = new TransformGroup();
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
			tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);
			
			surfaceMap.put(surface.getID(), tG);
			
			// A named appearance shared by every fan and quad in the group, carrying the surface
			// colour.
			Appearance app = new Appearance();
			app.setName("SurfaceApp");
			app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			if (!surface.isActivated()) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			}
			Color3f surfaceColor = surface.getColor();
			app.setMaterial(Colors.getMaterial(surfaceColor));
	
			// The corner locals are filled differently in each branch: all four, only v2 and v3,
			// or only v0 and v1.
			Point3d v0, v1, v2, v3;
	
			// Both radii negative: the surface is a strip of quads between the two point lists,
			// drawn only when neither list contains NaN. Points i and i+1 of list 1 pair with
			// points revIdx−1 and revIdx of list 2, walking list 2 from its end. Example with 12
			// points each: i = 0 uses list1[0], list1[1], list2[10], list2[11]; i = 10 uses
			// list1[10], list1[11], list2[0], list2[1], for 11 quads in all.
			if (surface.getArcRadius1()<0 && surface.getArcRadius2()<0) {
				if (!Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2())) {
					// revIdx starts at the last index of list 2 and moves down one step per quad.
					int revIdx = surface.getPointList2().size()-1;
					// The loop count comes from list 1 alone, so list 2 is expected to be at least
					// as long.
					for(int i=0;i<surface.getPointList1().size()-1;i++){
			        	v0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
			        	v1 = Util.convertToDrawingUnit(surface.getPointList1().get(i+1));
			        	v2 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx-1));
			        	v3 = Util.convertToDrawingUnit(surface.getPointList2().get(revIdx));
	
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
						front.setName(surface.getID().toString());
						// Only this branch opens texture coordinate read and write on its front
						// geometry.
						front.setCapability(GeometryArray.ALLOW_TEXCOORD_READ);
						front.setCapability(GeometryArray.ALLOW_TEXCOORD_WRITE);
						front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	
						Shape3D geometry1 = new Shape3D(front, app);
	
						geometry1.setName(surface.getFloorName());
	
						geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
						geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
						geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	
						tG.addChild(geometry1);
	
						// Create the back face with the reversed winding
						GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
						Point3d[] pntds2 = new Point3d[4];
						pntds2[0] = v0;
						pntds2[1] = v3;
						pntds2[2] = v2;
						pntds2[3] = v1;
						gi2.setCoordinates(pntds2);
						NormalGenerator ng2 = new NormalGenerator();
						ng2.generateNormals(gi2);
						GeometryArray back = gi2.getGeometryArray();
						back.setName(surface.getID().toString());
	
						back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	
						Shape3D geometry2 = new Shape3D(back, app);
	
						geometry2.setName(surface.getFloorName());
						// Set the appropriate capabilities
						geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
						geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
						geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						tG.addChild(geometry2);
						
						// revIdx steps down in step with i, so the quads advance along list 2 in
						// the opposite direction to list 1.
						revIdx--;
					}
				}
				// The group is attached even if the NaN check skipped every quad, in which case it
				// is empty.
				planeGroup.addChild(tG);
				if (DesignCanvas.showAudience)
					DesignCanvas.root.addChild(planeGroup);
			}
			else if (surface.getArcRadius1()<0) {
				// Only arcRadius1 negative: list 1 becomes two fans hung from corners v3 and v2,
				// with a quad joining them. List 2, when free of NaN, becomes a fan from the
				// midpoint of v2 and v3.
				v2 = Util.convertToDrawingUnit(surface.getV2());
				v3 = Util.convertToDrawingUnit(surface.getV3());

				// By default points 0 to 5 fan from v3 and points 6 to 11 from v2. If point 11 of
				// list 1 lies closer to v3 than point 0 does, the roles swap. Example: distances
				// 0.4 for point 11 and 3.0 for point 0 make v2 the hub of the first fan. Any
				// exception, such as a list shorter than 12, is swallowed and the defaults stay.
				Point3d referencePt1 = v3;
				Point3d referencePt2 = v2;
				Point3d firstPt = null;
				Point3d lastPt = null;
				try {
					firstPt = Util.convertToDrawingUnit(surface.getPointList1().get(0));
					lastPt = Util.convertToDrawingUnit(surface.getPointList1().get(11));
					if (lastPt.distance(v3)<firstPt.distance(v3)) {
						referencePt1 = v2;
						referencePt2 = v3;
					}
				} catch(Exception exc) {};
				
				// With NaN anywhere in list 1, none of the six shapes for it are added.
				if (!Util.containsNaN(surface.getPointList1())) {
					// A TRIANGLE_FAN_ARRAY with one strip of 7 vertices: the hub, then points 0 to
					// 5, giving 5 triangles around the hub.
					GeometryInfo arcGi1 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds = new Point3d[7];
					arcPntds[0] = referencePt1;
					arcPntds[1] = Util.convertToDrawingUnit(surface.getPointList1().get(0));
					arcPntds[2] = Util.convertToDrawingUnit(surface.getPointList1().get(1));
					arcPntds[3] = Util.convertToDrawingUnit(surface.getPointList1().get(2));
					arcPntds[4] = Util.convertToDrawingUnit(surface.getPointList1().get(3));
					arcPntds[5] = Util.convertToDrawingUnit(surface.getPointList1().get(4));
					arcPntds[6] = Util.convertToDrawingUnit(surface.getPointList1().get(5));
					arcGi1.setCoordinates(arcPntds);
					int[] strips = { arcPntds.length };
					arcGi1.setStripCounts(strips);
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);
					GeometryArray arcFront1 = arcGi1.getGeometryArray();
					arcFront1.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry1 = new Shape3D(arcFront1, app);

					arcGeometry1.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(arcGeometry1);

					// The same fan with points 5 down to 0, reversing the winding for the back
					// side.
					GeometryInfo arcGi2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt1;
					arcPntds2[1] = Util.convertToDrawingUnit(surface.getPointList1().get(5));
					arcPntds2[2] = Util.convertToDrawingUnit(surface.getPointList1().get(4));
					arcPntds2[3] = Util.convertToDrawingUnit(surface.getPointList1().get(3));
					arcPntds2[4] = Util.convertToDrawingUnit(surface.getPointList1().get(2));
					arcPntds2[5] = Util.convertToDrawingUnit(surface.getPointList1().get(1));
					arcPntds2[6] = Util.convertToDrawingUnit(surface.getPointList1().get(0));
					arcGi2.setCoordinates(arcPntds2);
					arcGi2.setStripCounts(strips);
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);
					GeometryArray arcBack1 = arcGi2.getGeometryArray();

					arcBack1.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);

					arcGeometry2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(arcGeometry2);

					
					// The second fan hangs points 6 to 11 from the other reference corner, again 7
					// vertices and 5 triangles.
					GeometryInfo arcGi1_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					arcPntds = new Point3d[7];
					arcPntds[0] = referencePt2;
					arcPntds[1] = Util.convertToDrawingUnit(surface.getPointList1().get(6));
					arcPntds[2] = Util.convertToDrawingUnit(surface.getPointList1().get(7));
					arcPntds[3] = Util.convertToDrawingUnit(surface.getPointList1().get(8));
					arcPntds[4] = Util.convertToDrawingUnit(surface.getPointList1().get(9));
					arcPntds[5] = Util.convertToDrawingUnit(surface.getPointList1().get(10));
					arcPntds[6] = Util.convertToDrawingUnit(surface.getPointList1().get(11));
					arcGi1_2.setCoordinates(arcPntds);
					arcGi1_2.setStripCounts(strips);
					NormalGenerator arcNg1_2 = new NormalGenerator();
					arcNg1_2.generateNormals(arcGi1_2);
					GeometryArray arcFront1_2 = arcGi1_2.getGeometryArray();
					arcFront1_2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1_2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry1_2 = new Shape3D(arcFront1_2, app);

					arcGeometry1_2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry1_2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1_2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1_2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(arcGeometry1_2);

					GeometryInfo arcGi2_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt2;
					arcPntds2[1] = Util.convertToDrawingUnit(surface.getPointList1().get(11));
					arcPntds2[2] = Util.convertToDrawingUnit(surface.getPointList1().get(10));
					arcPntds2[3] = Util.convertToDrawingUnit(surface.getPointList1().get(9));
					arcPntds2[4] = Util.convertToDrawingUnit(surface.getPointList1().get(8));
					arcPntds2[5] = Util.convertToDrawingUnit(surface.getPointList1().get(7));
					arcPntds2[6] = Util.convertToDrawingUnit(surface.getPointList1().get(6));
					arcGi2_2.setCoordinates(arcPntds2);
					arcGi2_2.setStripCounts(strips);
					NormalGenerator arcNg2_2 = new NormalGenerator();
					arcNg2_2.generateNormals(arcGi2_2);
					GeometryArray arcBack1_2 = arcGi2_2.getGeometryArray();

					arcBack1_2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1_2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry2_2 = new Shape3D(arcBack1_2, app);

					arcGeometry2_2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry2_2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2_2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2_2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(arcGeometry2_2);

					
					// The quad closes the gap between the two fans: hub 1, point 5, point 6, hub
					// 2. Points 5 and 6 are each shared by a fan and this quad.
					GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					Point3d[] pntds = new Point3d[4];
					pntds[0] = referencePt1;
					pntds[1] = Util.convertToDrawingUnit(surface.getPointList1().get(5));
					pntds[2] = Util.convertToDrawingUnit(surface.getPointList1().get(6));
					pntds[3] = referencePt2;
					gi.setCoordinates(pntds);
					NormalGenerator ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray front = gi.getGeometryArray();

					front.setName(surface.getID().toString());
					// Set the appropriate capabilities
					front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D geometry1 = new Shape3D(front, app);

					geometry1.setName(surface.getFloorName());
					// Set the appropriate capabilities
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(geometry1);


					// Create the back face with the reversed winding
					GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					// The back of the joining quad is hub 1, hub 2, point 6, point 5, the reverse
					// winding of the front.
					Point3d[] pntds2 = new Point3d[4];
					pntds2[0] = referencePt1;
					pntds2[1] = referencePt2;
					pntds2[2] = Util.convertToDrawingUnit(surface.getPointList1().get(6));
					pntds2[3] = Util.convertToDrawingUnit(surface.getPointList1().get(5));
					gi2.setCoordinates(pntds2);
					NormalGenerator ng2 = new NormalGenerator();
					ng2.generateNormals(gi2);
					GeometryArray back = gi2.getGeometryArray();

					back.setName(surface.getID().toString());

					back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D geometry2 = new Shape3D(back, app);

					geometry2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(geometry2);
					
				}
				// List 2 is drawn as one fan from the midpoint of v2 and v3 through its first 12
				// points, 13 vertices and 11 triangles. Example: v2 (0, 0, 0) and v3 (4, 2, 0) put
				// the hub at (2, 1, 0).
				if (!Util.containsNaN(surface.getPointList2())) {
					GeometryInfo arcGi3 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d midPoint2 = new Point3d();
					midPoint2.x = (v2.x + v3.x) / 2;
					midPoint2.y = (v2.y + v3.y) / 2;
					midPoint2.z = (v2.z + v3.z) / 2;
					// The fixed size 13 is the midpoint plus points 0 to 11, so list 2 is expected
					// to hold at least 12 points.
					Point3d[] arcPntds3 = new Point3d[13];
					arcPntds3[0] = midPoint2;
					arcPntds3[1] = Util.convertToDrawingUnit(surface.getPointList2().get(0));
					arcPntds3[2] = Util.convertToDrawingUnit(surface.getPointList2().get(1));
					arcPntds3[3] = Util.convertToDrawingUnit(surface.getPointList2().get(2));
					arcPntds3[4] = Util.convertToDrawingUnit(surface.getPointList2().get(3));
					arcPntds3[5] = Util.convertToDrawingUnit(surface.getPointList2().get(4));
					arcPntds3[6] = Util.convertToDrawingUnit(surface.getPointList2().get(5));
					arcPntds3[7] = Util.convertToDrawingUnit(surface.getPointList2().get(6));
					arcPntds3[8] = Util.convertToDrawingUnit(surface.getPointList2().get(7));
					arcPntds3[9] = Util.convertToDrawingUnit(surface.getPointList2().get(8));
					arcPntds3[10] = Util.convertToDrawingUnit(surface.getPointList2().get(9));
					arcPntds3[11] = Util.convertToDrawingUnit(surface.getPointList2().get(10));
					arcPntds3[12] = Util.convertToDrawingUnit(surface.getPointList2().get(11));
					arcGi3.setCoordinates(arcPntds3);
					int[] strips2 = { arcPntds3.length };
					arcGi3.setStripCounts(strips2);

					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);
					GeometryArray arcFront2 = arcGi3.getGeometryArray();

					arcFront2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);

					arcGeometry3.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry3.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry3.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(arcGeometry3);

					// The back fan lists the same 12 points from 11 down to 0 around the same
					// midpoint.
					GeometryInfo arcGi4 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds4 = new Point3d[13];
					arcPntds4[0] = midPoint2;
					arcPntds4[1] = Util.convertToDrawingUnit(surface.getPointList2().get(11));
					arcPntds4[2] = Util.convertToDrawingUnit(surface.getPointList2().get(10));
					arcPntds4[3] = Util.convertToDrawingUnit(surface.getPointList2().get(9));
					arcPntds4[4] = Util.convertToDrawingUnit(surface.getPointList2().get(8));
					arcPntds4[5] = Util.convertToDrawingUnit(surface.getPointList2().get(7));
					arcPntds4[6] = Util.convertToDrawingUnit(surface.getPointList2().get(6));
					arcPntds4[7] = Util.convertToDrawingUnit(surface.getPointList2().get(5));
					arcPntds4[8] = Util.convertToDrawingUnit(surface.getPointList2().get(4));
					arcPntds4[9] = Util.convertToDrawingUnit(surface.getPointList2().get(3));
					arcPntds4[10] = Util.convertToDrawingUnit(surface.getPointList2().get(2));
					arcPntds4[11] = Util.convertToDrawingUnit(surface.getPointList2().get(1));
					arcPntds4[12] = Util.convertToDrawingUnit(surface.getPointList2().get(0));
					arcGi4.setCoordinates(arcPntds4);
					arcGi4.setStripCounts(strips2);
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);
					GeometryArray arcBack2 = arcGi4.getGeometryArray();

					arcBack2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);

					arcGeometry4.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry4.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry4.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry4.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(arcGeometry4);
				}
				// The group is attached under showAudience whether or not either NaN check let
				// shapes through.
				planeGroup.addChild(tG);
				if (DesignCanvas.showAudience)
					DesignCanvas.root.addChild(planeGroup);
			}
			else if (surface.getArcRadius2()<0) {
				// Only arcRadius2 negative: the mirror of the branch above. List 2 is split into
				// two fans around corners v0 and v1, and list 1 is fanned from the midpoint of v0
				// and v1.
				v0 = Util.convertToDrawingUnit(surface.getV0());
				v1 = Util.convertToDrawingUnit(surface.getV1());
				// The default pairs points 0 to 5 with v0 and points 6 to 11 with v1. The roles
				// swap when point 11 of list 2 is nearer v0 than point 0. A swallowed exception
				// keeps the default.
				Point3d referencePt1 = v0;
				Point3d referencePt2 = v1;
				Point3d firstPt = null;
				Point3d lastPt = null;
				try {
					firstPt = Util.convertToDrawingUnit(surface.getPointList2().get(0));
					lastPt = Util.convertToDrawingUnit(surface.getPointList2().get(11));
					if (lastPt.distance(v0)<firstPt.distance(v0)) {
						referencePt1 = v1;
						referencePt2 = v0;
					}
				} catch(Exception exc) {};
				
				if (!Util.containsNaN(surface.getPointList2())) {
					// The first fan of list 2: the hub and points 0 to 5, 7 vertices in one strip.
					GeometryInfo arcGi1 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds = new Point3d[7];
					arcPntds[0] = referencePt1;
					arcPntds[1] = Util.convertToDrawingUnit(surface.getPointList2().get(0));
					arcPntds[2] = Util.convertToDrawingUnit(surface.getPointList2().get(1));
					arcPntds[3] = Util.convertToDrawingUnit(surface.getPointList2().get(2));
					arcPntds[4] = Util.convertToDrawingUnit(surface.getPointList2().get(3));
					arcPntds[5] = Util.convertToDrawingUnit(surface.getPointList2().get(4));
					arcPntds[6] = Util.convertToDrawingUnit(surface.getPointList2().get(5));
					arcGi1.setCoordinates(arcPntds);
					int[] strips = { arcPntds.length };
					arcGi1.setStripCounts(strips);
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);
					GeometryArray arcFront1 = arcGi1.getGeometryArray();
					arcFront1.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry1 = new Shape3D(arcFront1, app);

					arcGeometry1.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(arcGeometry1);

					GeometryInfo arcGi2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt1;
					arcPntds2[1] = Util.convertToDrawingUnit(surface.getPointList2().get(5));
					arcPntds2[2] = Util.convertToDrawingUnit(surface.getPointList2().get(4));
					arcPntds2[3] = Util.convertToDrawingUnit(surface.getPointList2().get(3));
					arcPntds2[4] = Util.convertToDrawingUnit(surface.getPointList2().get(2));
					arcPntds2[5] = Util.convertToDrawingUnit(surface.getPointList2().get(1));
					arcPntds2[6] = Util.convertToDrawingUnit(surface.getPointList2().get(0));
					arcGi2.setCoordinates(arcPntds2);
					arcGi2.setStripCounts(strips);
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);
					GeometryArray arcBack1 = arcGi2.getGeometryArray();

					arcBack1.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);

					arcGeometry2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(arcGeometry2);

					
					// The second fan: the other reference corner with points 6 to 11.
					GeometryInfo arcGi1_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					arcPntds = new Point3d[7];
					arcPntds[0] = referencePt2;
					arcPntds[1] = Util.convertToDrawingUnit(surface.getPointList2().get(6));
					arcPntds[2] = Util.convertToDrawingUnit(surface.getPointList2().get(7));
					arcPntds[3] = Util.convertToDrawingUnit(surface.getPointList2().get(8));
					arcPntds[4] = Util.convertToDrawingUnit(surface.getPointList2().get(9));
					arcPntds[5] = Util.convertToDrawingUnit(surface.getPointList2().get(10));
					arcPntds[6] = Util.convertToDrawingUnit(surface.getPointList2().get(11));
					arcGi1_2.setCoordinates(arcPntds);
					arcGi1_2.setStripCounts(strips);
					NormalGenerator arcNg1_2 = new NormalGenerator();
					arcNg1_2.generateNormals(arcGi1_2);
					GeometryArray arcFront1_2 = arcGi1_2.getGeometryArray();
					arcFront1_2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1_2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry1_2 = new Shape3D(arcFront1_2, app);

					arcGeometry1_2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry1_2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1_2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1_2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(arcGeometry1_2);

					GeometryInfo arcGi2_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt2;
					arcPntds2[1] = Util.convertToDrawingUnit(surface.getPointList2().get(11));
					arcPntds2[2] = Util.convertToDrawingUnit(surface.getPointList2().get(10));
					arcPntds2[3] = Util.convertToDrawingUnit(surface.getPointList2().get(9));
					arcPntds2[4] = Util.convertToDrawingUnit(surface.getPointList2().get(8));
					arcPntds2[5] = Util.convertToDrawingUnit(surface.getPointList2().get(7));
					arcPntds2[6] = Util.convertToDrawingUnit(surface.getPointList2().get(6));
					arcGi2_2.setCoordinates(arcPntds2);
					arcGi2_2.setStripCounts(strips);
					NormalGenerator arcNg2_2 = new NormalGenerator();
					arcNg2_2.generateNormals(arcGi2_2);
					GeometryArray arcBack1_2 = arcGi2_2.getGeometryArray();

					arcBack1_2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1_2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry2_2 = new Shape3D(arcBack1_2, app);

					arcGeometry2_2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry2_2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2_2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2_2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(arcGeometry2_2);

					
					// Here the front quad is hub 1, hub 2, point 6, point 5, and the back below is
					// hub 1, point 5, point 6, hub 2, the opposite pairing to the previous branch.
					GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					Point3d[] pntds = new Point3d[4];
					pntds[0] = referencePt1;
					pntds[1] = referencePt2;
					pntds[2] = Util.convertToDrawingUnit(surface.getPointList2().get(6));
					pntds[3] = Util.convertToDrawingUnit(surface.getPointList2().get(5));
					gi.setCoordinates(pntds);
					NormalGenerator ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray front = gi.getGeometryArray();

					front.setName(surface.getID().toString());
					// Set the appropriate capabilities
					front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D geometry1 = new Shape3D(front, app);

					geometry1.setName(surface.getFloorName());
					// Set the appropriate capabilities
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(geometry1);


					// Create the back face with the reversed winding
					GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
					Point3d[] pntds2 = new Point3d[4];
					pntds2[0] = referencePt1;
					pntds2[1] = Util.convertToDrawingUnit(surface.getPointList2().get(5));
					pntds2[2] = Util.convertToDrawingUnit(surface.getPointList2().get(6));
					pntds2[3] = referencePt2;
					gi2.setCoordinates(pntds2);
					NormalGenerator ng2 = new NormalGenerator();
					ng2.generateNormals(gi2);
					GeometryArray back = gi2.getGeometryArray();

					back.setName(surface.getID().toString());

					back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D geometry2 = new Shape3D(back, app);

					geometry2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(geometry2);
					
				}
				// List 1 is fanned from the midpoint of v0 and v1 through its first 12 points,
				// front and then reversed.
				if (!Util.containsNaN(surface.getPointList1())) {
					GeometryInfo arcGi3 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d midPoint1 = new Point3d();
					midPoint1.x = (v0.x + v1.x) / 2;
					midPoint1.y = (v0.y + v1.y) / 2;
					midPoint1.z = (v0.z + v1.z) / 2;
					Point3d[] arcPntds3 = new Point3d[13];
					arcPntds3[0] = midPoint1;
					arcPntds3[1] = Util.convertToDrawingUnit(surface.getPointList1().get(0));
					arcPntds3[2] = Util.convertToDrawingUnit(surface.getPointList1().get(1));
					arcPntds3[3] = Util.convertToDrawingUnit(surface.getPointList1().get(2));
					arcPntds3[4] = Util.convertToDrawingUnit(surface.getPointList1().get(3));
					arcPntds3[5] = Util.convertToDrawingUnit(surface.getPointList1().get(4));
					arcPntds3[6] = Util.convertToDrawingUnit(surface.getPointList1().get(5));
					arcPntds3[7] = Util.convertToDrawingUnit(surface.getPointList1().get(6));
					arcPntds3[8] = Util.convertToDrawingUnit(surface.getPointList1().get(7));
					arcPntds3[9] = Util.convertToDrawingUnit(surface.getPointList1().get(8));
					arcPntds3[10] = Util.convertToDrawingUnit(surface.getPointList1().get(9));
					arcPntds3[11] = Util.convertToDrawingUnit(surface.getPointList1().get(10));
					arcPntds3[12] = Util.convertToDrawingUnit(surface.getPointList1().get(11));
					arcGi3.setCoordinates(arcPntds3);
					int[] strips2 = { arcPntds3.length };
					arcGi3.setStripCounts(strips2);

					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);
					GeometryArray arcFront2 = arcGi3.getGeometryArray();

					arcFront2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);

					arcGeometry3.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry3.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry3.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(arcGeometry3);

					GeometryInfo arcGi4 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds4 = new Point3d[13];
					arcPntds4[0] = midPoint1;
					arcPntds4[1] = Util.convertToDrawingUnit(surface.getPointList1().get(11));
					arcPntds4[2] = Util.convertToDrawingUnit(surface.getPointList1().get(10));
					arcPntds4[3] = Util.convertToDrawingUnit(surface.getPointList1().get(9));
					arcPntds4[4] = Util.convertToDrawingUnit(surface.getPointList1().get(8));
					arcPntds4[5] = Util.convertToDrawingUnit(surface.getPointList1().get(7));
					arcPntds4[6] = Util.convertToDrawingUnit(surface.getPointList1().get(6));
					arcPntds4[7] = Util.convertToDrawingUnit(surface.getPointList1().get(5));
					arcPntds4[8] = Util.convertToDrawingUnit(surface.getPointList1().get(4));
					arcPntds4[9] = Util.convertToDrawingUnit(surface.getPointList1().get(3));
					arcPntds4[10] = Util.convertToDrawingUnit(surface.getPointList1().get(2));
					arcPntds4[11] = Util.convertToDrawingUnit(surface.getPointList1().get(1));
					arcPntds4[12] = Util.convertToDrawingUnit(surface.getPointList1().get(0));
					arcGi4.setCoordinates(arcPntds4);
					arcGi4.setStripCounts(strips2);
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);
					GeometryArray arcBack2 = arcGi4.getGeometryArray();

					arcBack2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);

					arcGeometry4.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry4.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry4.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry4.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

					tG.addChild(arcGeometry4);
				}
				planeGroup.addChild(tG);
				if (DesignCanvas.showAudience)
					DesignCanvas.root.addChild(planeGroup);
			}
			else {
				// Neither radius negative: a full quad v0 to v3, plus, for each list without NaN,
				// a fan from the midpoint of the matching edge (v0–v1 for list 1, v2–v3 for list
				// 2) through every point of the list. Lists of any length work here.
				v0 = Util.convertToDrawingUnit(surface.getV0());
				v1 = Util.convertToDrawingUnit(surface.getV1());
				v2 = Util.convertToDrawingUnit(surface.getV2());
				v3 = Util.convertToDrawingUnit(surface.getV3());
	
				// Create the front face from the corner points
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				// The front quad is built from the four corners in order, as in drawQuadSurface.
				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray front = gi.getGeometryArray();
	
				front.setName(surface.getID().toString());
				// Set the appropriate capabilities
				front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	
				Shape3D geometry1 = new Shape3D(front, app);
	
				geometry1.setName(surface.getFloorName());
				// Set the appropriate capabilities
				geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
				geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	
				tG.addChild(geometry1);
	
				// Create the back face with the reversed winding
				GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				// The reversed back quad V0, V3, V2, V1.
				Point3d[] pntds2 = new Point3d[4];
				pntds2[0] = v0;
				pntds2[1] = v3;
				pntds2[2] = v2;
				pntds2[3] = v1;
				gi2.setCoordinates(pntds2);
				NormalGenerator ng2 = new NormalGenerator();
				ng2.generateNormals(gi2);
				GeometryArray back = gi2.getGeometryArray();
	
				back.setName(surface.getID().toString());
	
				back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	
				Shape3D geometry2 = new Shape3D(back, app);
	
				geometry2.setName(surface.getFloorName());
				// Set the appropriate capabilities
				geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
				geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	
				tG.addChild(geometry2);
				
				// The list 1 fan is added only when the list holds no NaN; otherwise the quad
				// stands alone on that side.
				if (!Util.containsNaN(surface.getPointList1())) {
					GeometryInfo arcGi1 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d midPoint1 = new Point3d();
					midPoint1.x = (v0.x + v1.x) / 2;
					midPoint1.y = (v0.y + v1.y) / 2;
					midPoint1.z = (v0.z + v1.z) / 2;
					// arcPt1Size is the point count plus the hub, so 12 points give a fan of 13
					// vertices and 11 triangles.
					int arcPt1Size = surface.getPointList1().size() + 1;
					Point3d[] arcPntds1 = new Point3d[arcPt1Size];
					arcPntds1[0] = midPoint1;
					for (int i = 1; i < arcPt1Size; i++) {
						arcPntds1[i] = Util.convertToDrawingUnit(surface.getPointList1().get(i - 1));
					}
					arcGi1.setCoordinates(arcPntds1);
					int[] strips1 = { arcPt1Size };
					arcGi1.setStripCounts(strips1);
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);
					GeometryArray arcFront1 = arcGi1.getGeometryArray();
	
					arcFront1.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	
					Shape3D arcGeometry1 = new Shape3D(arcFront1, app);
	
					arcGeometry1.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	
					tG.addChild(arcGeometry1);
	
					GeometryInfo arcGi2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds2 = new Point3d[arcPt1Size];
					arcPntds2[0] = midPoint1;
					// The index arcPt1Size − 1 − i reverses the list. With 12 points, i = 1 takes
					// point 11 and i = 12 takes point 0.
					for (int i = 1; i < arcPt1Size; i++) {
						arcPntds2[i] = Util.convertToDrawingUnit(surface.getPointList1().get(arcPt1Size - 1 - i));
					}
					arcGi2.setCoordinates(arcPntds2);
					arcGi2.setStripCounts(strips1);
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);
					GeometryArray arcBack1 = arcGi2.getGeometryArray();
	
					arcBack1.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	
					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);
	
					arcGeometry2.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	
					tG.addChild(arcGeometry2);
				}
				
				// The list 2 fan hangs from the midpoint of the v2–v3 edge.
				if (!Util.containsNaN(surface.getPointList2())) {
					GeometryInfo arcGi3 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d midPoint2 = new Point3d();
					midPoint2.x = (v2.x + v3.x) / 2;
					midPoint2.y = (v2.y + v3.y) / 2;
					midPoint2.z = (v2.z + v3.z) / 2;
					// Sized from the list as for list 1, so no fixed point count is assumed in
					// this branch.
					int arcPt2Size = surface.getPointList2().size() + 1;
					Point3d[] pntds3 = new Point3d[arcPt2Size];
					pntds3[0] = midPoint2;
					for (int i = 1; i < arcPt2Size; i++) {
						pntds3[i] = Util.convertToDrawingUnit(surface.getPointList2().get(i - 1));
					}
					int[] strips2 = { arcPt2Size };
					arcGi3.setCoordinates(pntds3);
					arcGi3.setStripCounts(strips2);
	
					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);
					GeometryArray arcFront2 = arcGi3.getGeometryArray();
	
					arcFront2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcFront2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	
					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);
	
					arcGeometry3.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry3.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	
					tG.addChild(arcGeometry3);
	
					GeometryInfo arcGi4 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					Point3d[] arcPntds4 = new Point3d[arcPt2Size];
					arcPntds4[0] = midPoint2;
					for (int i = 1; i < arcPt2Size; i++) {
						arcPntds4[i] = Util.convertToDrawingUnit(surface.getPointList2().get(arcPt2Size - 1 - i));
					}
					arcGi4.setCoordinates(arcPntds4);
					arcGi4.setStripCounts(strips2);
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);
					GeometryArray arcBack2 = arcGi4.getGeometryArray();
	
					arcBack2.setName(surface.getID().toString());
					// Set the appropriate capabilities
					arcBack2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	
					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);
	
					arcGeometry4.setName(surface.getFloorName());
					// Set the appropriate capabilities
					arcGeometry4.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry4.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	
					tG.addChild(arcGeometry4);
				}
				
				// The group is attached only while showAudience is set.
				planeGroup.addChild(tG);
	
				if (DesignCanvas.showAudience)
					DesignCanvas.root.addChild(planeGroup);
			}
			// Set initial transformations
			translate = Util.convertToDrawingUnit(translate);
	
			// Computed only after a fresh build, the only path through this method that draws. The
			// net effect is a rotation by angle about the origin, then a shift by the converted
			// translate in x and y.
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
			tG.setTransform(transform);
		}
	
		
	}

	/**
	 * Builds the dark gray base of an arc quad surface under surfaceBaseTGMap, shown while
	 * showFloor is set. It acts only when no group exists for the ID: an existing base is neither
	 * rebuilt nor moved. computeArcPointList is not called here, so the point lists are used as
	 * they stand. Arc points are lowered by the seating or standing height, and the signs of the
	 * two arc radii choose the layout.
	 */
	public static void drawArcQuadSurfaceBase( ArcQuadSurface surface, double angle, Point3d translate ) {

		// Height for seating audience and standing audience
		double surfaceHeight = 0;
		// surfaceHeight holds the model value; it is converted to drawing units at each place it
		// is subtracted.
		if( surface.isSeating() )
			surfaceHeight = Audience.seatingHeight;
		else
			surfaceHeight = Audience.standingHeight;
		
		TransformGroup tG = null;
		String floorName = surface.getFloorName();

		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceBaseTGMap.get(floorName);
		if(surfaceMap == null) { // if the map is non-existed, create it
			surfaceMap = new HashMap<Integer, TransformGroup>();
			DesignCanvas.surfaceBaseTGMap.put(floorName, surfaceMap);
		}
		
		tG = surfaceMap.get(surface.getID());
		// Everything below, including the transform, runs only for a first draw; later calls for
		// the same floor and ID return without changes.
		if(tG == null) { // if the TransformGroup is non-existed, create a new one
			BranchGroup planeGroup = new BranchGroup();
			planeGroup.setCapability(BranchGroup.ALLOW_DETACH);						

			List<BranchGroup> list = DesignCanvas.surfaceBaseBGMap.get(floorName);
			if(list == null) {
				list = new ArrayList<BranchGroup>();
				DesignCanvas.surfaceBaseBGMap.put(floorName, list);
			}
			list.add(planeGroup);
			
			// No pickable bits are set on this base group.
			tG = new TransformGroup();
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
			
			surfaceMap.put(surface.getID(), tG);
			
			// 3D model: Geometry + Appearance
			Appearance app = new Appearance();		
			app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_READ);
			app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
			app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
			// Inactive bases get blended transparency of 0.2 here, the same as surfaces.
			if(!surface.isActivated()) {
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				float transparency = 0.2f;
				ta.setTransparency(transparency);
				app.setTransparencyAttributes(ta);
			}

			// The base material is darkGrayMat, whatever the surface colour.
			app.setMaterial(Colors.darkGrayMat);
			
			// Neither radius negative: the corner quad sits at the FV corners as given, while
			// every arc point is lowered by the converted height. Example: a converted height of
			// 0.5 moves an arc point at z 1.2 to 0.7.
			if(!(surface.getArcRadius1()<0) && !(surface.getArcRadius2()<0)) {
				Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
				Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
				Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
				Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());

				// draw the quad surface at first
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
				front.setName(surface.getID().toString());
				front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D geometry1 = new Shape3D(front, app);
				geometry1.setName( surface.getFloorName() );
				geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
				geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				tG.addChild(geometry1);

				GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY); 						
				
				Point3d[] pntds2 = new Point3d[4];
				pntds2[0] = fv0;
				pntds2[1] = fv3;
				pntds2[2] = fv2;
				pntds2[3] = fv1;
				
				gi2.setCoordinates(pntds2);
				NormalGenerator ng2 = new NormalGenerator();
				ng2.generateNormals(gi2);
				GeometryArray back = gi2.getGeometryArray();
				back.setName(surface.getID().toString());
				back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D geometry2 = new Shape3D(back, app);
				geometry2.setName( surface.getFloorName() );
				geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
				geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				tG.addChild(geometry2);
				
				if( !Util.containsNaN(surface.getPointList1()) ) {
					GeometryInfo arcGi1 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					// The fan hub is the midpoint of FV0 and FV1; it is not lowered, so the fan
					// slopes from the edge down to the lowered arc.
					Point3d midPoint1 = new Point3d();
					midPoint1.x = (fv0.x+fv1.x)/2;
					midPoint1.y = (fv0.y+fv1.y)/2;
					midPoint1.z = (fv0.z+fv1.z)/2;
					
					// One slot for the hub plus one per point of list 1.
					int arcPt1Size = surface.getPointList1().size() + 1;
					Point3d[] arcPntds = new Point3d[arcPt1Size];
					
					arcPntds[0] = midPoint1;
					for (int i = 1; i < arcPt1Size; i++) {
						arcPntds[i] = Util.convertToDrawingUnit(surface.getPointList1().get(i - 1));
					}
					// Starts at 1, so only the arc points move down and the hub keeps its height.
					for (int i = 1; i < arcPntds.length; i++) {
						Point3d point = arcPntds[i];
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
					}
					
					arcGi1.setCoordinates(arcPntds);
					
					int[] strips1 = { arcPt1Size };
					arcGi1.setStripCounts(strips1);
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);
					GeometryArray front1 = arcGi1.getGeometryArray();
					front1.setName(surface.getID().toString());
					front1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					front1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry1 = new Shape3D(front1, app);
					arcGeometry1.setName( surface.getFloorName() );
					arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry1);
					
					GeometryInfo arcGi2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
									
					Point3d[] arcPntds2 = new Point3d[arcPt1Size];
					
					// same arc points in reverse order for the back face
					arcPntds2[0] = midPoint1;
					// The reverse index arcPt1Size − 1 − i gives the back fan the opposite
					// winding.
					for (int i = 1; i < arcPt1Size; i++) {
						arcPntds2[i] = Util.convertToDrawingUnit(surface.getPointList1().get(arcPt1Size - 1 - i));
					}
					for (int i = 1; i < arcPntds2.length; i++) {
						Point3d point = arcPntds2[i];
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
					}
				
					arcGi2.setCoordinates(arcPntds2);
					
					arcGi2.setStripCounts(strips1);
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);
					GeometryArray arcBack1 = arcGi2.getGeometryArray();
					arcBack1.setName(surface.getID().toString());
					arcBack1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);
					arcGeometry2.setName( surface.getFloorName() );
					arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry2);					
				}
								
				// The list 2 fan uses the midpoint of FV2 and FV3 as its hub, again not lowered.
				if( !Util.containsNaN(surface.getPointList2()) ) {
					GeometryInfo arcGi3 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					Point3d midPoint2 = new Point3d();
					midPoint2.x = (fv2.x+fv3.x)/2;
					midPoint2.y = (fv2.y+fv3.y)/2;
					midPoint2.z = (fv2.z+fv3.z)/2;
					
					int arcPt2Size = surface.getPointList2().size() + 1;
					Point3d[] arcPntds3 = new Point3d[arcPt2Size];
					
					arcPntds3[0] = midPoint2;
					for (int i = 1; i < arcPt2Size; i++) {
						arcPntds3[i] = Util.convertToDrawingUnit(surface.getPointList2().get(i - 1));
					}
					for (int i = 1; i < arcPntds3.length; i++) {
						Point3d point = arcPntds3[i];
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
					}
					
					arcGi3.setCoordinates(arcPntds3);
					
					int[] strips2 = { arcPt2Size };
					arcGi3.setStripCounts(strips2);
					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);
					GeometryArray arcFront2 = arcGi3.getGeometryArray();
					arcFront2.setName(surface.getID().toString());
					arcFront2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);
					arcGeometry3.setName( surface.getFloorName() );
					arcGeometry3.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry3);
					
					GeometryInfo arcGi4 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					Point3d[] arcPntds4 = new Point3d[arcPt2Size];
					
					// same arc points in reverse order for the back face
					arcPntds4[0] = midPoint2;
					for (int i = 1; i < arcPt2Size; i++) {
						arcPntds4[i] = Util.convertToDrawingUnit(surface.getPointList2().get(arcPt2Size - 1 - i));
					}
					for (int i = 1; i < arcPntds4.length; i++) {
						Point3d point = arcPntds4[i];
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
					}
				
					arcGi4.setCoordinates(arcPntds4);
					
					arcGi4.setStripCounts(strips2);
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);
					GeometryArray arcBack2 = arcGi4.getGeometryArray();
					arcBack2.setName(surface.getID().toString());
					arcBack2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);				
					arcGeometry4.setName( surface.getFloorName() );
					arcGeometry4.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry4.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry4);
				}
					
				planeGroup.addChild(tG);
				// Attached only while showFloor is set.
				if(DesignCanvas.showFloor)
					DesignCanvas.root.addChild(planeGroup);					
			} else if(surface.getArcRadius1()<0 && surface.getArcRadius2()<0 ) {
				// both sides are point lists: build the surface from quads between them
				if( !Util.containsNaN(surface.getPointList1()) && !Util.containsNaN(surface.getPointList2()) ) {
					// rev starts at the last index of list 2 and steps down with i, pairing list 1
					// forward with list 2 backward, as in drawArcQuadSurface.
					for (int i = 0, rev=surface.getPointList2().size()-1; i < surface.getPointList1().size()-1; i++, rev--) {
						
						Point3d fv0 = Util.convertToDrawingUnit(surface.getPointList1().get(i));
						Point3d fv1 = Util.convertToDrawingUnit(surface.getPointList1().get(i+1));		
						Point3d fv2 = Util.convertToDrawingUnit(surface.getPointList2().get(rev-1));
						Point3d fv3 = Util.convertToDrawingUnit(surface.getPointList2().get(rev));

						// All four corners of each strip quad are lowered, unlike the first
						// branch, where only arc points move.
						fv0.z -= Util.convertToDrawingUnit(surfaceHeight);
						fv1.z -= Util.convertToDrawingUnit(surfaceHeight);		
						fv2.z -= Util.convertToDrawingUnit(surfaceHeight);
						fv3.z -= Util.convertToDrawingUnit(surfaceHeight);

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
						front.setName(surface.getID().toString());
						// As in the matching surface branch, only this front geometry gets texture
						// coordinate bits.
						front.setCapability(GeometryArray.ALLOW_TEXCOORD_READ);
						front.setCapability(GeometryArray.ALLOW_TEXCOORD_WRITE);
						front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
						Shape3D geometry1 = new Shape3D(front, app);
						geometry1.setName( surface.getFloorName() );
						geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
						geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
						geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						tG.addChild(geometry1);

						GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY); 						
						
						Point3d[] pntds2 = new Point3d[4];
						pntds2[0] = fv0;
						pntds2[1] = fv3;
						pntds2[2] = fv2;
						pntds2[3] = fv1;
						
						gi2.setCoordinates(pntds2);
						NormalGenerator ng2 = new NormalGenerator();
						ng2.generateNormals(gi2);
						GeometryArray back = gi2.getGeometryArray();
						back.setName(surface.getID().toString());
						back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
						back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
						Shape3D geometry2 = new Shape3D(back, app);
						geometry2.setName( surface.getFloorName() );
						geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
						geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
						geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
						tG.addChild(geometry2);
					}
				}
				
				// The group is attached whether or not the NaN check let any quads through.
				planeGroup.addChild(tG);
				if(DesignCanvas.showFloor)
					DesignCanvas.root.addChild(planeGroup);	
			} else if (surface.getArcRadius1()<0) {
				// Only arcRadius1 negative. The hubs fv2 and fv3 keep their heights, while every
				// arc point is lowered.
				Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());
				Point3d fv3 = Util.convertToDrawingUnit(surface.getFV3());
				Point3d referencePt1 = fv3;
				Point3d referencePt2 = fv2;
				
				// Lowered copies of both lists are built once, so the fixed-index reads below
				// share them.
				List<Point3d> pointList1 = new ArrayList<Point3d>();
				List<Point3d> pointList2 = new ArrayList<Point3d>();
				
				// Each copy loop sits in its own try, so a failure part way keeps the points
				// converted so far.
				try {
					for (int i = 0; i < surface.getPointList1().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
						pointList1.add(point);
					}
				} catch (Exception exc) {
				}
				try {
					for (int i = 0; i < surface.getPointList2().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
						pointList2.add(point);
					}
				} catch (Exception exc) {
				}
									
				Point3d firstPt = null, lastPt = null;
				// flag becomes true when point 11 of the lowered list 1 is nearer fv3 than point
				// 0, and then fv2 becomes the first hub. Example: distances 1.0 and 2.5 set flag
				// and swap the hubs. A list shorter than 12 throws, which is swallowed, and the
				// defaults fv3 and fv2 remain.
				boolean flag = false;
				
				// swap the reference points if the point list runs the other way
				try {
					firstPt = pointList1.get(0);
					lastPt = pointList1.get(11);
					if(lastPt.distance(fv3) < firstPt.distance(fv3))
						flag = true;
					if(flag) {
						referencePt1 = fv2;
						referencePt2 = fv3;
					}
				} catch (Exception exce) { }
				
				// The NaN check reads the original list 1, while the shapes below use its lowered
				// copy.
				if( !Util.containsNaN(surface.getPointList1()) ) {
					GeometryInfo arcGi1 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					// The first fan is 7 vertices: hub 1 and lowered points 0 to 5.
					Point3d[] arcPntds = new Point3d[7];
					arcPntds[0] = referencePt1;
					arcPntds[1] = pointList1.get(0);
					arcPntds[2] = pointList1.get(1);
					arcPntds[3] = pointList1.get(2);
					arcPntds[4] = pointList1.get(3);
					arcPntds[5] = pointList1.get(4);
					arcPntds[6] = pointList1.get(5);
							
					arcGi1.setCoordinates(arcPntds);
					
					int[] strips = { arcPntds.length };
					arcGi1.setStripCounts(strips);
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);
					GeometryArray arcFront1 = arcGi1.getGeometryArray();
					arcFront1.setName(surface.getID().toString());
					arcFront1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry1 = new Shape3D(arcFront1, app);
					arcGeometry1.setName( surface.getFloorName() );
					arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry1);
					
					GeometryInfo arcGi2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
									
					Point3d[] arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt1;
					arcPntds2[1] = pointList1.get(5);
					arcPntds2[2] = pointList1.get(4);
					arcPntds2[3] = pointList1.get(3);
					arcPntds2[4] = pointList1.get(2);
					arcPntds2[5] = pointList1.get(1);
					arcPntds2[6] = pointList1.get(0);
					
					arcGi2.setCoordinates(arcPntds2);
					
					arcGi2.setStripCounts(strips);
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);
					GeometryArray arcBack1 = arcGi2.getGeometryArray();
					arcBack1.setName(surface.getID().toString());
					arcBack1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);
					arcGeometry2.setName( surface.getFloorName() );
					arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry2);
					
					
					// The second fan is hub 2 with lowered points 6 to 11.
					GeometryInfo arcGi1_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					arcPntds = new Point3d[7];
					arcPntds[0] = referencePt2;
					arcPntds[1] = pointList1.get(6);
					arcPntds[2] = pointList1.get(7);
					arcPntds[3] = pointList1.get(8);
					arcPntds[4] = pointList1.get(9);
					arcPntds[5] = pointList1.get(10);
					arcPntds[6] = pointList1.get(11);
							
					arcGi1_2.setCoordinates(arcPntds);
					
					arcGi1_2.setStripCounts(strips);
					NormalGenerator arcNg1_2 = new NormalGenerator();
					arcNg1_2.generateNormals(arcGi1_2);
					GeometryArray arcFront1_2 = arcGi1_2.getGeometryArray();
					arcFront1_2.setName(surface.getID().toString());
					arcFront1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1_2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry1_2 = new Shape3D(arcFront1_2, app);
					arcGeometry1_2.setName( surface.getFloorName() );
					arcGeometry1_2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1_2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1_2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry1_2);
					
					GeometryInfo arcGi2_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
						
					arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt2;
					arcPntds2[1] = pointList1.get(11);
					arcPntds2[2] = pointList1.get(10);
					arcPntds2[3] = pointList1.get(9);
					arcPntds2[4] = pointList1.get(8);
					arcPntds2[5] = pointList1.get(7);
					arcPntds2[6] = pointList1.get(6);
					
					arcGi2_2.setCoordinates(arcPntds2);
					
					arcGi2_2.setStripCounts(strips);
					NormalGenerator arcNg2_2 = new NormalGenerator();
					arcNg2_2.generateNormals(arcGi2_2);
					GeometryArray arcBack1_2 = arcGi2_2.getGeometryArray();
					arcBack1_2.setName(surface.getID().toString());
					arcBack1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1_2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry2_2 = new Shape3D(arcBack1_2, app);
					arcGeometry2_2.setName( surface.getFloorName() );
					arcGeometry2_2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2_2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2_2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry2_2);					
					
					// The joining quad between the fans is hub 1, point 5, point 6, hub 2; its
					// back below reverses the winding.
					GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY); 
					
					Point3d[] pntds = new Point3d[4];
					pntds[0] = referencePt1;
					pntds[1] = pointList1.get(5);
					pntds[2] = pointList1.get(6);
					pntds[3] = referencePt2;
					
					gi.setCoordinates(pntds);
					
					NormalGenerator ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray front = gi.getGeometryArray();
					front.setName(surface.getID().toString());
					front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D geometry1 = new Shape3D(front, app);
					geometry1.setName( surface.getFloorName() );
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(geometry1);
					
					GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY); 						
					
					Point3d[] pntds2 = new Point3d[4];
					pntds2[0] = referencePt1;
					pntds2[1] = referencePt2;
					pntds2[2] = pointList1.get(6);
					pntds2[3] = pointList1.get(5);
					
					gi2.setCoordinates(pntds2);
					NormalGenerator ng2 = new NormalGenerator();
					ng2.generateNormals(gi2);
					GeometryArray back = gi2.getGeometryArray();
					back.setName(surface.getID().toString());
					back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D geometry2 = new Shape3D(back, app);
					geometry2.setName( surface.getFloorName() );
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(geometry2);
				}
								
				// List 2 is fanned from the midpoint of the unlowered fv2 and fv3 through its
				// first 12 lowered points.
				if( !Util.containsNaN(surface.getPointList2()) ) {
					GeometryInfo arcGi3 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					Point3d midPoint2 = new Point3d();
					midPoint2.x = (fv2.x+fv3.x)/2;
					midPoint2.y = (fv2.y+fv3.y)/2;
					midPoint2.z = (fv2.z+fv3.z)/2;
					
					Point3d[] arcPntds3 = new Point3d[13];
					
					arcPntds3[0] = midPoint2;
					arcPntds3[1] = pointList2.get(0);
					arcPntds3[2] = pointList2.get(1);
					arcPntds3[3] = pointList2.get(2);
					arcPntds3[4] = pointList2.get(3);
					arcPntds3[5] = pointList2.get(4);
					arcPntds3[6] = pointList2.get(5);
					arcPntds3[7] = pointList2.get(6);
					arcPntds3[8] = pointList2.get(7);
					arcPntds3[9] = pointList2.get(8);
					arcPntds3[10] = pointList2.get(9);
					arcPntds3[11] = pointList2.get(10);
					arcPntds3[12] = pointList2.get(11);
						
					arcGi3.setCoordinates(arcPntds3);
					
					int[] strips2 = { arcPntds3.length };
					arcGi3.setStripCounts(strips2);
					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);
					GeometryArray arcFront2 = arcGi3.getGeometryArray();
					arcFront2.setName(surface.getID().toString());
					arcFront2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);
					arcGeometry3.setName( surface.getFloorName() );
					arcGeometry3.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry3.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry3);
					
					GeometryInfo arcGi4 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);

					Point3d[] arcPntds4 = new Point3d[13];
					
					arcPntds4[0] = midPoint2;
					arcPntds4[1] = pointList2.get(11);
					arcPntds4[2] = pointList2.get(10);
					arcPntds4[3] = pointList2.get(9);
					arcPntds4[4] = pointList2.get(8);
					arcPntds4[5] = pointList2.get(7);
					arcPntds4[6] = pointList2.get(6);
					arcPntds4[7] = pointList2.get(5);
					arcPntds4[8] = pointList2.get(4);
					arcPntds4[9] = pointList2.get(3);
					arcPntds4[10] = pointList2.get(2);
					arcPntds4[11] = pointList2.get(1);
					arcPntds4[12] = pointList2.get(0);
					
					arcGi4.setCoordinates(arcPntds4);
					
					arcGi4.setStripCounts(strips2);
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);
					GeometryArray arcBack2 = arcGi4.getGeometryArray();
					arcBack2.setName(surface.getID().toString());
					arcBack2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);
					arcGeometry4.setName( surface.getFloorName() );
					arcGeometry4.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry4.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry4.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry4);
				}
					
				planeGroup.addChild(tG);
				if(DesignCanvas.showFloor)
					DesignCanvas.root.addChild(planeGroup);
			} else if (surface.getArcRadius2()<0) {
				// Only arcRadius2 negative: the mirror of the previous branch, with fv0 and fv1 as
				// hubs for list 2 and the list 1 fan hung from their midpoint.
				Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
				Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
				Point3d referencePt1 = fv0;
				Point3d referencePt2 = fv1;
				
				List<Point3d> pointList1 = new ArrayList<Point3d>();
				List<Point3d> pointList2 = new ArrayList<Point3d>();
				
				try {
					for (int i = 0; i < surface.getPointList1().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList1().get(i));
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
						pointList1.add(point);								
					}
				} catch (Exception exc) {
				}
				try {
					for (int i = 0; i < surface.getPointList2().size(); i++) {
						Point3d point = Util.convertToDrawingUnit(surface.getPointList2().get(i));
						point.z -= Util.convertToDrawingUnit(surfaceHeight);
						pointList2.add(point);
					}
				} catch (Exception exc) {
				}
									
				// Swaps the hubs to fv1 then fv0 when point 11 of the lowered list 2 is nearer fv0
				// than point 0. An exception keeps the default order.
				Point3d firstPt = null, lastPt = null;
				boolean flag = false;
				
				// swap the reference points if the point list runs the other way
				try {
					firstPt = pointList2.get(0);
					lastPt = pointList2.get(11);
					if(lastPt.distance(fv0) < firstPt.distance(fv0))
						flag = true;
					if(flag) {
						referencePt1 = fv1;
						referencePt2 = fv0;
					}
				} catch (Exception exce) { }
				
				// Both list 2 fans and the joining quad are skipped when the original list 2 holds
				// NaN.
				if( !Util.containsNaN(surface.getPointList2()) ) {
					GeometryInfo arcGi1 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					Point3d[] arcPntds = new Point3d[7];
					arcPntds[0] = referencePt1;
					arcPntds[1] = pointList2.get(0);
					arcPntds[2] = pointList2.get(1);
					arcPntds[3] = pointList2.get(2);
					arcPntds[4] = pointList2.get(3);
					arcPntds[5] = pointList2.get(4);
					arcPntds[6] = pointList2.get(5);
							
					arcGi1.setCoordinates(arcPntds);
					
					int[] strips = { arcPntds.length };
					arcGi1.setStripCounts(strips);
					NormalGenerator arcNg1 = new NormalGenerator();
					arcNg1.generateNormals(arcGi1);
					GeometryArray arcFront1 = arcGi1.getGeometryArray();
					arcFront1.setName(surface.getID().toString());
					arcFront1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry1 = new Shape3D(arcFront1, app);
					arcGeometry1.setName( surface.getFloorName() );
					arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry1);
					
					GeometryInfo arcGi2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
									
					Point3d[] arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt1;
					arcPntds2[1] = pointList2.get(5);
					arcPntds2[2] = pointList2.get(4);
					arcPntds2[3] = pointList2.get(3);
					arcPntds2[4] = pointList2.get(2);
					arcPntds2[5] = pointList2.get(1);
					arcPntds2[6] = pointList2.get(0);
					
					arcGi2.setCoordinates(arcPntds2);
					
					arcGi2.setStripCounts(strips);
					NormalGenerator arcNg2 = new NormalGenerator();
					arcNg2.generateNormals(arcGi2);
					GeometryArray arcBack1 = arcGi2.getGeometryArray();
					arcBack1.setName(surface.getID().toString());
					arcBack1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry2 = new Shape3D(arcBack1, app);
					arcGeometry2.setName( surface.getFloorName() );
					arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry2);			
					
					GeometryInfo arcGi1_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					arcPntds = new Point3d[7];
					arcPntds[0] = referencePt2;
					arcPntds[1] = pointList2.get(6);
					arcPntds[2] = pointList2.get(7);
					arcPntds[3] = pointList2.get(8);
					arcPntds[4] = pointList2.get(9);
					arcPntds[5] = pointList2.get(10);
					arcPntds[6] = pointList2.get(11);
							
					arcGi1_2.setCoordinates(arcPntds);
					
					arcGi1_2.setStripCounts(strips);

					NormalGenerator arcNg1_2 = new NormalGenerator();
					arcNg1_2.generateNormals(arcGi1_2);
					GeometryArray arcFront1_2 = arcGi1_2.getGeometryArray();
					arcFront1_2.setName(surface.getID().toString());
					arcFront1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront1_2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry1_2 = new Shape3D(arcFront1_2, app);
					arcGeometry1_2.setName( surface.getFloorName() );
					arcGeometry1_2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry1_2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry1_2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry1_2);
					
					GeometryInfo arcGi2_2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
						
					arcPntds2 = new Point3d[7];
					arcPntds2[0] = referencePt2;
					arcPntds2[1] = pointList2.get(11);
					arcPntds2[2] = pointList2.get(10);
					arcPntds2[3] = pointList2.get(9);
					arcPntds2[4] = pointList2.get(8);
					arcPntds2[5] = pointList2.get(7);
					arcPntds2[6] = pointList2.get(6);
					
					arcGi2_2.setCoordinates(arcPntds2);
					
					arcGi2_2.setStripCounts(strips);
					NormalGenerator arcNg2_2 = new NormalGenerator();
					arcNg2_2.generateNormals(arcGi2_2);
					GeometryArray arcBack1_2 = arcGi2_2.getGeometryArray();
					arcBack1_2.setName(surface.getID().toString());
					arcBack1_2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack1_2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry2_2 = new Shape3D(arcBack1_2, app);
					arcGeometry2_2.setName( surface.getFloorName() );
					arcGeometry2_2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry2_2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry2_2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry2_2);										
					
					// The front quad is hub 1, hub 2, point 6, point 5, the order the surface
					// method uses for this branch.
					GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY); 
					
					Point3d[] pntds = new Point3d[4];
					pntds[0] = referencePt1;
					pntds[1] = referencePt2;
					pntds[2] = pointList2.get(6);
					pntds[3] = pointList2.get(5);
					
					gi.setCoordinates(pntds);
					
					NormalGenerator ng = new NormalGenerator();
					ng.generateNormals(gi);
					GeometryArray front = gi.getGeometryArray();
					front.setName(surface.getID().toString());
					front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D geometry1 = new Shape3D(front, app);
					geometry1.setName( surface.getFloorName() );
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(geometry1);
					
					GeometryInfo gi2 = new GeometryInfo(GeometryInfo.QUAD_ARRAY); 						
					
					Point3d[] pntds2 = new Point3d[4];
					pntds2[0] = referencePt1;
					pntds2[1] = pointList2.get(5);
					pntds2[2] = pointList2.get(6);
					pntds2[3] = referencePt2;
					
					gi2.setCoordinates(pntds2);
					NormalGenerator ng2 = new NormalGenerator();
					ng2.generateNormals(gi2);
					GeometryArray back = gi2.getGeometryArray();
					back.setName(surface.getID().toString());
					back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D geometry2 = new Shape3D(back, app);
					geometry2.setName( surface.getFloorName() );
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(geometry2);
				}
								
				// The list 1 fan hangs from the midpoint of fv0 and fv1, with all 12 points
				// lowered.
				if( !Util.containsNaN(surface.getPointList1()) ) {
					GeometryInfo arcGi3 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					Point3d midPoint1 = new Point3d();
					midPoint1.x = (fv0.x+fv1.x)/2;
					midPoint1.y = (fv0.y+fv1.y)/2;
					midPoint1.z = (fv0.z+fv1.z)/2;
					
					Point3d[] arcPntds3 = new Point3d[13];
					
					arcPntds3[0] = midPoint1;
					arcPntds3[1] = pointList1.get(0);
					arcPntds3[2] = pointList1.get(1);
					arcPntds3[3] = pointList1.get(2);
					arcPntds3[4] = pointList1.get(3);
					arcPntds3[5] = pointList1.get(4);
					arcPntds3[6] = pointList1.get(5);
					arcPntds3[7] = pointList1.get(6);
					arcPntds3[8] = pointList1.get(7);
					arcPntds3[9] = pointList1.get(8);
					arcPntds3[10] = pointList1.get(9);
					arcPntds3[11] = pointList1.get(10);
					arcPntds3[12] = pointList1.get(11);								
					
					arcGi3.setCoordinates(arcPntds3);
					
					int[] strips2 = { arcPntds3.length };
					arcGi3.setStripCounts(strips2);
					NormalGenerator arcNg3 = new NormalGenerator();
					arcNg3.generateNormals(arcGi3);
					GeometryArray arcFront2 = arcGi3.getGeometryArray();
					arcFront2.setName(surface.getID().toString());
					arcFront2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcFront2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry3 = new Shape3D(arcFront2, app);
					arcGeometry3.setName( surface.getFloorName() );
					arcGeometry3.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry3.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry3);
					
					GeometryInfo arcGi4 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
					
					Point3d[] arcPntds4 = new Point3d[13];
					
					arcPntds4[0] = midPoint1;
					arcPntds4[1] = pointList1.get(11);
					arcPntds4[2] = pointList1.get(10);
					arcPntds4[3] = pointList1.get(9);
					arcPntds4[4] = pointList1.get(8);
					arcPntds4[5] = pointList1.get(7);
					arcPntds4[6] = pointList1.get(6);
					arcPntds4[7] = pointList1.get(5);
					arcPntds4[8] = pointList1.get(4);
					arcPntds4[9] = pointList1.get(3);
					arcPntds4[10] = pointList1.get(2);
					arcPntds4[11] = pointList1.get(1);
					arcPntds4[12] = pointList1.get(0);								
				
					arcGi4.setCoordinates(arcPntds4);
					
					arcGi4.setStripCounts(strips2);
					NormalGenerator arcNg4 = new NormalGenerator();
					arcNg4.generateNormals(arcGi4);
					GeometryArray arcBack2 = arcGi4.getGeometryArray();
					arcBack2.setName(surface.getID().toString());
					arcBack2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
					arcBack2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
					Shape3D arcGeometry4 = new Shape3D(arcBack2, app);
					arcGeometry4.setName( surface.getFloorName() );
					arcGeometry4.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
					arcGeometry4.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
					arcGeometry4.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					tG.addChild(arcGeometry4);
				}
					
				planeGroup.addChild(tG);
				if(DesignCanvas.showFloor)
					DesignCanvas.root.addChild(planeGroup);	
			}
			
			// Rotate the geometry
			// Calcuate the rotation matrix
			translate = Util.convertToDrawingUnit(translate);
			
			// The rotation matrix is named trans3D here; the placement is the same rotation about
			// the origin followed by the shift in x and y.
			Transform3D transform = new Transform3D();
			transform.setTranslation(new Vector3d(translate.x, translate.y, 0));
			Transform3D trans3D = new Transform3D();
			trans3D.rotZ(angle);
			transform.mul(trans3D);
			Transform3D invTrans = new Transform3D();
			invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0));
			transform.mul(invTrans);
			Transform3D translatT = new Transform3D();
			translatT.setTranslation(new Vector3d(translate.x, translate.y, 0));
			transform.mul(translatT);			
						
			tG.setTransform(transform);
		}
	}

    /**
     * Draws a circle surface in its own colour as one polygon through getPointList, lifted by the
     * seating or standing height, plus a reversed back polygon. When showRefAxis is on, it also
     * adds a white axis line from the centre. The group lives under surfaceTGMap and is shown
     * while showAudience is set. Any existing group is removed through the canvas first, and a new
     * group is always built and stored, whatever removeSurface did to the old entry.
     */
    public static void drawCircleSurface(CircleSurface surface, double angle, Point3d translate)
	{
		// zOffset is added to every point here, whereas the base methods subtract their height
		// from arc points.
		double zOffset=0;
		if(surface.isSeating())
			zOffset = Audience.seatingHeight;
		else
			zOffset = Audience.standingHeight;
		
		String floorName = surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		if(surfaceMap==null){
			surfaceMap = new HashMap<Integer, TransformGroup>();
			DesignCanvas.surfaceTGMap.put(floorName, surfaceMap);
		}
		TransformGroup tG = surfaceMap.get(surface.getID());
		// An existing group is removed through the canvas with the replacement flag raised only
		// for that call; the map is not read back, as the code below builds unconditionally.
		if(tG != null) {
			DesignCanvas.replacingSurfaceWithSameName = true;
			MsgHandler.getHandler().getDesignCanvas().removeSurface(surface, false);
			DesignCanvas.replacingSurfaceWithSameName = false;
		}

		// A new branch group is created on every call and listed for the floor.
		BranchGroup planeGroup = new BranchGroup();
		planeGroup.setCapability(BranchGroup.ALLOW_DETACH);
		List<BranchGroup> list = DesignCanvas.surfaceBGMap.get(floorName);
		if(list==null){
			list = new ArrayList<BranchGroup>();
			DesignCanvas.surfaceBGMap.put(floorName, list);
		}
		list.add(planeGroup);
			
		// The Group and Node constants are the same inherited capability bits that other methods
		// reach through TransformGroup.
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
			
		// Inactive surfaces get blended transparency of 0.2; the cast gives the same float as
		// 0.2f.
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

	  	// Each point is converted and then raised by the converted zOffset. Example: a converted
	  	// offset of 0.4 moves a point at z 0 to z 0.4.
	  	Point3d pntds[] = new Point3d[surface.getPointList().size()];

	  	for (int i=0;i<pntds.length;i++){
	  		Point3d pt = Util.convertToDrawingUnit(surface.getPointList().get(i));
	  		pt.z += Util.convertToDrawingUnit(zOffset);
	  		pntds[i] = pt;
	  	}

	  	gi.setCoordinates(pntds);
	  	
	  	 // One strip with every point, so the list is drawn as a single polygon outline.
	  	 int[] strips = {surface.getPointList().size()};
		 gi.setStripCounts(strips);
		 	 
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

		 			    
		  //		..back (reversed point order)
		 GeometryInfo gi2= new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		 Point3d pntds2[] = new Point3d[surface.getPointList().size()];
		 
        // idx fills pntds2 from the front while i reads the list from its end, so the back polygon
        // runs in reverse and faces the other way.
        int idx=0;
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
			 // The line starts at the converted centre, which is not raised by zOffset, and ends
			 // 10 drawing units along the normalized axis. Example: centre (1, 1, 0) and axis (0,
			 // 0, 2) give an end at (1, 1, 10).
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
		 	 pp.x = 10 * dir.x + center.x ;
		 	 pp.y = 10 * dir.y + center.y ;
		 	 pp.z = 10 * dir.z + center.z;
		 	 points[1] = pp;
		 	 		 	 
		 	 // points.length is 2, so the array holds a single segment.
		 	 LineArray larray = new LineArray(points.length, GeometryArray.COORDINATES );
		 	 larray.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		 	 
		 	 larray.setCoordinates(0, points);
		 	 
		 	 LineAttributes lAttr = new LineAttributes();
			 lAttr.setLineWidth(3);
			 lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			 lAttr.setLineAntialiasingEnable(true);
			 
			 Appearance lineApp = new Appearance();
			 // White, with Gouraud shading; the line appearance has no material, so this colour is
			 // what is drawn.
			 ColoringAttributes colorA = new ColoringAttributes(1.0f,1.0f,1.0f, ColoringAttributes.SHADE_GOURAUD);
			 lineApp.setColoringAttributes(colorA);
			 lineApp.setLineAttributes(lAttr);
			 Shape3D line = new Shape3D(larray,lineApp);
			 tG.addChild(line);
		 }
		 
		 planeGroup.addChild(tG);
		 
		 // Attached under showAudience; otherwise the new branch group stays only in the per-floor
		 // list.
		 if(DesignCanvas.showAudience)
			DesignCanvas.root.addChild(planeGroup);

		 //rotate about the translate point, in drawing units
		 translate = Util.convertToDrawingUnit(translate);
		 // Rotation about the origin by angle, then a shift by the converted translate in x and y.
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
	  * Draws an arc triangle surface in its own colour under surfaceTGMap, shown while
	  * showAudience is set. The arc point list is recomputed, any existing group is removed
	  * through the canvas, and a fresh one is built only if the map entry is then empty; the
	  * transform is set only in that build branch. A negative arc radius gives just a fan from V0
	  * through the arc points. Otherwise the V0, V1, V2 triangle is drawn, plus a fan from the
	  * midpoint of V1 and V2.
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
			
			 // Runs before the point list is read below, and after the lookup, which it does not
			 // affect.
			 surface.computeArcPointList();	
			 
			 // The child count varies with the radius sign and the NaN check, so an existing group
			 // is always replaced instead of refreshed.
			 if(tG!=null){
				//remove existing surface Group and reset tG
				DesignCanvas.replacingSurfaceWithSameName = true;
				MsgHandler.getHandler().getDesignCanvas().removeSurface(surface, false);
				DesignCanvas.replacingSurfaceWithSameName = false;
				// Read back, so a cleared entry leads into the build branch and an entry that is
				// still present leaves the method doing nothing.
				tG = surfaceMap.get(surface.getID());

			 }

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
					
				// Inactive surfaces get blended transparency of 0.2.
				if(!surface.isActivated()){
					TransparencyAttributes ta = new TransparencyAttributes();
					ta.setTransparencyMode(TransparencyAttributes.BLENDED);
					ta.setTransparency((float)0.2);
					app.setTransparencyAttributes(ta);
				}

				// The material comes from the surface colour and is fixed until the next rebuild.
				Color3f surfaceColor = surface.getColor();
				app.setMaterial(Colors.getMaterial(surfaceColor));
				
				// negative radius: only a fan from v0 to the arc points is drawn
				if(surface.getArcRadius()<0){
					// With a negative radius only the fan is drawn, and only when the point list
					// has no NaN; otherwise the group is attached empty.
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					
					//check if pointlist contains NaN values
					if(!Util.containsNaN(surface.getPointList())){
						
						//WALL	
					  	Point3d arcPntds[] = new Point3d[surface.getPointList().size()+1];
				  		//First point is the meeting vertex v0
					  	arcPntds[0] = v0;
					  	// The hub V0 sits at index 0, then the points in list order. With n points
					  	// the fan has n+1 vertices and n−1 triangles.
					  	for (int i=1;i<arcPntds.length;i++){
					  		Point3d pt = Util.convertToDrawingUnit(surface.getPointList().get(i-1));
					  		arcPntds[i] = pt;
					  	}
					  	
					  	GeometryInfo arcGi1= new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);

					  	arcGi1.setCoordinates(arcPntds);
					  	
						 // One strip covering every vertex makes the whole array a single fan
						 // around the hub.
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

					    // arcPntds2.length − 1 − i maps i = 1 to the last point and i = n to point
					    // 0, reversing the fan's winding for the back side.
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
						 
					// The group is attached under showAudience even when the fan was skipped.
					planeGroup.addChild(tG);
					
					if(DesignCanvas.showAudience)
						DesignCanvas.root.addChild(planeGroup);
					
				}else{				
					// Non-negative radius: the triangle is drawn, and the arc fan is added on its
					// V1–V2 edge.
					Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
					Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
					Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
			
			//FACADE	
					//Front side
				 	 GeometryInfo gi= new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
					 // Front triangle V0, V1, V2; normals follow this counter-clockwise order.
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
					 // Back triangle V0, V2, V1, the reverse winding.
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
					 
					// The fan is added only when the point list holds no NaN. Example: V1 (0, 0,
					// 0) and V2 (2, 4, 0) put the hub at (1, 2, 0).
					if(!Util.containsNaN(surface.getPointList())){
						//midpoint of the open edge v1-v2
						Point3d midPoint = new Point3d();
						midPoint.x = (v1.x + v2.x) / 2.0;
						midPoint.y = (v1.y + v2.y) / 2.0;
						midPoint.z = (v1.z + v2.z) / 2.0;

						//WALL	
					  	Point3d arcPntds[] = new Point3d[surface.getPointList().size()+1];
					  	arcPntds[0] = midPoint;
					  	// Arc points are converted in list order after the midpoint hub.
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

					    // The reversed list gives the back fan, around the same midpoint.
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
						 
					// The group is attached under showAudience whether or not the fan was added.
					planeGroup.addChild(tG);
					
					if(DesignCanvas.showAudience)
						DesignCanvas.root.addChild(planeGroup);
				 }
				 //rotate about the translate point, in drawing units
				 translate = Util.convertToDrawingUnit(translate);
				 // Placement as elsewhere: a rotation about the origin, then a shift by the
				 // converted translate in x and y.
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

    // the geometry of the base arc surface
    public static void drawArcTriSurfaceBase(ArcTriSurface surface, double angle, Point3d translate) {
        // check if the surface is seating or standing
        double zOffset = 0d;
        // Builds the dark gray base of an arc triangle under surfaceBaseTGMap, shown while
        // showFloor is set, and only when no group exists for the ID; otherwise nothing changes.
        // zOffset, the seating or standing height, is subtracted from each converted arc point,
        // while the FV corners and the fan hub keep their heights.
        if (surface.isSeating())
            zOffset = Audience.seatingHeight;
        else
            zOffset = Audience.standingHeight;

        String floorName = surface.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceBaseTGMap.get(floorName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, TransformGroup>();
            DesignCanvas.surfaceBaseTGMap.put(floorName, surfaceMap);
        }
        TransformGroup tG = surfaceMap.get(surface.getID());
        // First draw only; an existing base is neither rebuilt nor moved, and computeArcPointList
        // is not called here.
        if (tG == null) {
            BranchGroup planeGroup = new BranchGroup();
            planeGroup.setCapability(BranchGroup.ALLOW_DETACH);

            List<BranchGroup> list = DesignCanvas.surfaceBaseBGMap.get(floorName);
            if (list == null) {
                list = new ArrayList<BranchGroup>();
                DesignCanvas.surfaceBaseBGMap.put(floorName, list);
            }
            list.add(planeGroup);

            tG = new TransformGroup();
            tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
            surfaceMap.put(surface.getID(), tG);

            // 0. set the appearance for the surface
            Appearance app = new Appearance();
            app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
            app.setCapability(Appearance.ALLOW_MATERIAL_READ);
            app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
            app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (!surface.isActivated()) {
                TransparencyAttributes ta = new TransparencyAttributes();
                ta.setTransparencyMode(TransparencyAttributes.BLENDED);
                ta.setTransparency(0.2f);
                app.setTransparencyAttributes(ta);
            }

            // The material is always darkGrayMat.
            app.setMaterial(Colors.darkGrayMat);

            // Negative radius: only a fan from FV0 through the lowered arc points, and only when
            // the list holds no NaN.
            if (surface.getArcRadius() < 0d) {
                Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());

                if (!Util.containsNaN(surface.getPointList())) {
                    // 3. draw arc
                    int arcPtSize = surface.getPointList().size() + 1;
                    // draw the curve on the plane
                    Point3d arcPntds1[] = new Point3d[arcPtSize];
                    // The hub FV0 is placed before the points and is never lowered.
                    arcPntds1[0] = fv0;
                    for (int i = 1; i < arcPtSize; i++)
                        arcPntds1[i] = Util.convertToDrawingUnit(surface.getPointList().get(i - 1));

                    // Starts at 1, so each arc point drops by the converted offset while the hub
                    // stays. Example: an offset of 0.5 takes z 1.0 to 0.5.
                    for (int i = 1; i < arcPntds1.length; i++)
                        arcPntds1[i].z -= Util.convertToDrawingUnit(zOffset);

                    GeometryInfo arcGi1 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);

                    arcGi1.setCoordinates(arcPntds1);
                    int[] strips = new int[]{arcPtSize};
                    arcGi1.setStripCounts(strips);

                    NormalGenerator arcNg = new NormalGenerator();
                    arcNg.generateNormals(arcGi1);

                    GeometryArray arcFront = arcGi1.getGeometryArray();
                    arcFront.setName(surface.getID().toString());
                    arcFront.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                    arcFront.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

                    Shape3D arcGeometry1 = new Shape3D(arcFront, app);
                    arcGeometry1.setName(surface.getFloorName());
                    arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
                    arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

                    tG.addChild(arcGeometry1);

                    // 4. another side of the plane
                    GeometryInfo arcGi2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
                    // add the v0
                    Point3d arcPntds2[] = new Point3d[arcPtSize];
                    // The back fan shares the hub and reverses the points for the opposite
                    // winding.
                    arcPntds2[0] = fv0;
                    //add the other curves
                    for (int i = 1; i < arcPtSize; i++)
                        arcPntds2[i] = Util.convertToDrawingUnit(surface.getPointList().get(arcPtSize - 1 - i));

                    for (int i = 1; i < arcPntds2.length; i++)
                        arcPntds2[i].z -= Util.convertToDrawingUnit(zOffset);

                    arcGi2.setCoordinates(arcPntds2);
                    arcGi2.setStripCounts(strips);

                    NormalGenerator arcNg2 = new NormalGenerator();
                    arcNg2.generateNormals(arcGi2);

                    GeometryArray arcBack = arcGi2.getGeometryArray();
                    arcBack.setName(surface.getID().toString());
                    arcBack.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                    arcBack.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

                    Shape3D arcGeometry2 = new Shape3D(arcBack, app);
                    arcGeometry2.setName(surface.getFloorName());
                    arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
                    arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

                    tG.addChild(arcGeometry2);
                }
                // The group is attached only while showFloor is set.
                planeGroup.addChild(tG);
                if (DesignCanvas.showFloor) {
                    DesignCanvas.root.addChild(planeGroup);
                }
                // 2. draw base triangle
            } else {
                // Non-negative radius: the FV0, FV1, FV2 triangle, unlowered, plus a lowered fan
                // on its FV1–FV2 edge.
                Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
                Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
                Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());

                GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
                Point3d pntds[] = new Point3d[3];
                pntds[0] = fv0;
                pntds[1] = fv1;
                pntds[2] = fv2;

                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray front = gi.getGeometryArray();
                front.setName(surface.getID().toString());
                front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

                Shape3D geometry1 = new Shape3D(front, app);
                geometry1.setName(surface.getFloorName());
                geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
                geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

                tG.addChild(geometry1);

                // the other side of the triangle
                GeometryInfo gi2 = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);

                // The back triangle FV0, FV2, FV1 reverses the winding.
                Point3d pntds2[] = new Point3d[3];
                pntds2[0] = fv0;
                pntds2[1] = fv2;
                pntds2[2] = fv1;

                gi2.setCoordinates(pntds2);

                NormalGenerator ng2 = new NormalGenerator();
                ng2.generateNormals(gi2);

                GeometryArray back = gi2.getGeometryArray();
                back.setName(surface.getID().toString());
                back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

                Shape3D geometry2 = new Shape3D(back, app);
                geometry2.setName(surface.getFloorName());
                geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
                geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

                tG.addChild(geometry2);

                // The hub is the midpoint of FV1 and FV2 at their own height; only the arc points
                // below it are lowered.
                if (!Util.containsNaN(surface.getPointList())) {
                    // 3. draw arc
                    Point3d midPoint = new Point3d();
                    midPoint.x = (fv1.x + fv2.x) / 2d;
                    midPoint.y = (fv1.y + fv2.y) / 2d;
                    midPoint.z = (fv1.z + fv2.z) / 2d;

                    int arcPtSize = surface.getPointList().size() + 1;
                    // draw the curve on the plane
                    Point3d arcPntds1[] = new Point3d[arcPtSize];
                    arcPntds1[0] = midPoint;
                    for (int i = 1; i < arcPtSize; i++)
                        arcPntds1[i] = Util.convertToDrawingUnit(surface.getPointList().get(i - 1));

                    // The loop starts at 1 to spare the midpoint hub.
                    for (int i = 1; i < arcPntds1.length; i++)
                        arcPntds1[i].z -= Util.convertToDrawingUnit(zOffset);

                    GeometryInfo arcGi1 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);

                    arcGi1.setCoordinates(arcPntds1);

                    int[] strips = new int[]{arcPtSize};
                    arcGi1.setStripCounts(strips);

                    NormalGenerator arcNg = new NormalGenerator();
                    arcNg.generateNormals(arcGi1);

                    GeometryArray arcFront = arcGi1.getGeometryArray();
                    arcFront.setName(surface.getID().toString());
                    arcFront.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                    arcFront.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

                    Shape3D arcGeometry1 = new Shape3D(arcFront, app);
                    arcGeometry1.setName(surface.getFloorName());
                    arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    arcGeometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
                    arcGeometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

                    tG.addChild(arcGeometry1);

                    // 4. another side of the plane
                    GeometryInfo arcGi2 = new GeometryInfo(GeometryInfo.TRIANGLE_FAN_ARRAY);
                    // add the mid point
                    Point3d arcPntds2[] = new Point3d[arcPtSize];
                    arcPntds2[0] = midPoint;
                    //add the other curves
                    for (int i = 1; i < arcPtSize; i++)
                        arcPntds2[i] = Util.convertToDrawingUnit(surface.getPointList().get(arcPtSize - 1 - i));

                    for (int i = 1; i < arcPntds2.length; i++)
                        arcPntds2[i].z -= Util.convertToDrawingUnit(zOffset);

                    arcGi2.setCoordinates(arcPntds2);
                    arcGi2.setStripCounts(strips);

                    NormalGenerator arcNg2 = new NormalGenerator();
                    arcNg2.generateNormals(arcGi2);

                    GeometryArray arcBack = arcGi2.getGeometryArray();
                    arcBack.setName(surface.getID().toString());
                    arcBack.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                    arcBack.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

                    Shape3D arcGeometry2 = new Shape3D(arcBack, app);
                    arcGeometry2.setName(surface.getFloorName());
                    arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
                    arcGeometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
                    arcGeometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

                    tG.addChild(arcGeometry2);
                }
                // Attached only while showFloor is set.
                planeGroup.addChild(tG);
                if (DesignCanvas.showFloor) {
                    DesignCanvas.root.addChild(planeGroup);
                }
            }

            // Set only on a first draw; the group is rotated about the origin, then shifted by the
            // converted translate in x and y.
            translate = Util.convertToDrawingUnit(translate);
            Transform3D transform = new Transform3D();
            transform.setTranslation(new Vector3d(translate.x, translate.y, 0d));

            Transform3D rotation = new Transform3D();
            rotation.rotZ(angle);
            transform.mul(rotation);

            Transform3D invTrans = new Transform3D();
            invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0d));
            transform.mul(invTrans);

            Transform3D translatT = new Transform3D();
            translatT.setTranslation(new Vector3d(translate.x, translate.y, 0d));
            transform.mul(translatT);

            tG.setTransform(transform);
        }
    }

    /**
     * Draws or refreshes a triangle surface in its own colour from V0, V1, V2, with the reversed
     * V0, V2, V1 triangle as its back, under surfaceTGMap and shown while showAudience is set.
     * Later calls rewrite both triangles' corners and normals at child indices 0 and 1 and reset
     * transparency, keeping the material chosen at build time.
     */
    public static void drawTriSurface(TriSurface surface, double angle, Point3d translate) {
        String floorName = surface.getFloorName();
        Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
        if (surfaceMap == null) {
            surfaceMap = new HashMap<Integer, TransformGroup>();
            DesignCanvas.surfaceTGMap.put(floorName, surfaceMap);
        }
        TransformGroup tG = surfaceMap.get(surface.getID());
        // Build branch for a triangle not yet drawn on this floor.
        if (tG == null) {
            BranchGroup planeGroup = new BranchGroup();
            planeGroup.setCapability(BranchGroup.ALLOW_DETACH);

            List<BranchGroup> list = DesignCanvas.surfaceBGMap.get(floorName);
            if (list == null) {
                list = new ArrayList<BranchGroup>();
                DesignCanvas.surfaceBGMap.put(floorName, list);
            }
            list.add(planeGroup);

            tG = new TransformGroup();
            tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

            tG.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
            tG.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);
            // The map entry is what a later call finds in order to refresh instead of rebuild.
            surfaceMap.put(surface.getID(), tG);

            // 0. set the appearance for the surface
            Appearance app = new Appearance();
            app.setName("SurfaceApp");
            app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
            app.setCapability(Appearance.ALLOW_MATERIAL_READ);
            app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
            app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
            if (!surface.isActivated()) {
                TransparencyAttributes ta = new TransparencyAttributes();
                ta.setTransparencyMode(TransparencyAttributes.BLENDED);
                ta.setTransparency(0.2f);
                app.setTransparencyAttributes(ta);
            }

            Color3f surfaceColor = surface.getColor();
            app.setMaterial(Colors.getMaterial(surfaceColor));

            // Corners are converted to drawing units before use.
            Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
            Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
            Point3d v2 = Util.convertToDrawingUnit(surface.getV2());

            // Front triangle; its normals follow the counter-clockwise order V0, V1, V2.
            GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
            Point3d pntds[] = new Point3d[3];
            pntds[0] = v0;
            pntds[1] = v1;
            pntds[2] = v2;

            gi.setCoordinates(pntds);

            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi);

            GeometryArray front = gi.getGeometryArray();
            front.setName(surface.getID().toString());
            front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
            front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

            Shape3D geometry1 = new Shape3D(front, app);
            geometry1.setName(surface.getFloorName());
            geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

            tG.addChild(geometry1);

            // the other side of the triangle
            GeometryInfo gi2 = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);

            // The back triangle V0, V2, V1 faces the other way.
            Point3d pntds2[] = new Point3d[3];
            pntds2[0] = v0;
            pntds2[1] = v2;
            pntds2[2] = v1;

            gi2.setCoordinates(pntds2);

            NormalGenerator ng2 = new NormalGenerator();
            ng2.generateNormals(gi2);

            GeometryArray back = gi2.getGeometryArray();
            back.setName(surface.getID().toString());
            back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
            back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);

            Shape3D geometry2 = new Shape3D(back, app);
            geometry2.setName(surface.getFloorName());
            geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
            geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
            geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

            tG.addChild(geometry2);

            planeGroup.addChild(tG);

            if (DesignCanvas.showAudience) {
                DesignCanvas.root.addChild(planeGroup);
            }
        } else {
            // The refresh reads the front at index 0 and the back at 1, as they were built, and
            // updates the shared appearance once.
            Shape3D frontNode = (Shape3D) tG.getChild(0);
            if (!surface.isActivated()) {
                Appearance app = frontNode.getAppearance();
                TransparencyAttributes ta = new TransparencyAttributes();
                ta.setTransparencyMode(TransparencyAttributes.BLENDED);
                ta.setTransparency(0.2f);
                app.setTransparencyAttributes(ta);
            } else {
                Appearance app = frontNode.getAppearance();
                app.setTransparencyAttributes(null);
            }
            // The cast expects TriangleArray geometry; corners are written in place since the
            // shapes lack geometry write.
            TriangleArray front = (TriangleArray) frontNode.getGeometry();
            Point3d v0 = Util.convertToDrawingUnit(surface.getV0());
            Point3d v1 = Util.convertToDrawingUnit(surface.getV1());
            Point3d v2 = Util.convertToDrawingUnit(surface.getV2());
            front.setCoordinate(0, v0);
            front.setCoordinate(1, v1);
            front.setCoordinate(2, v2);

            // A temporary GeometryInfo supplies fresh normals for vertices 0 to 2, which are
            // copied onto the live front.
            GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
            Point3d pntds[] = new Point3d[3];
            pntds[0] = v0;
            pntds[1] = v1;
            pntds[2] = v2;

            gi.setCoordinates(pntds);

            NormalGenerator ng = new NormalGenerator();
            ng.generateNormals(gi);

            GeometryArray front1 = gi.getGeometryArray();

            Vector3f normal0 = new Vector3f();
            Vector3f normal1 = new Vector3f();
            Vector3f normal2 = new Vector3f();
            front1.getNormal(0, normal0);
            front1.getNormal(1, normal1);
            front1.getNormal(2, normal2);
            front.setNormal(0, normal0);
            front.setNormal(1, normal1);
            front.setNormal(2, normal2);

            // The back child gets the reversed corners and its own regenerated normals.
            Shape3D backNode = (Shape3D) tG.getChild(1);
            TriangleArray back = (TriangleArray) backNode.getGeometry();
            back.setCoordinate(0, v0);
            back.setCoordinate(1, v2);
            back.setCoordinate(2, v1);

            gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
            pntds = new Point3d[3];
            pntds[0] = v0;
            pntds[1] = v2;
            pntds[2] = v1;

            gi.setCoordinates(pntds);

            ng = new NormalGenerator();
            ng.generateNormals(gi);

            GeometryArray back1 = gi.getGeometryArray();

            normal0 = new Vector3f();
            normal1 = new Vector3f();
            normal2 = new Vector3f();
            back1.getNormal(0, normal0);
            back1.getNormal(1, normal1);
            back1.getNormal(2, normal2);
            back.setNormal(0, normal0);
            back.setNormal(1, normal1);
            back.setNormal(2, normal2);
        }

        // Rotation about the origin by angle, then a shift by the converted translate in x and y.
        translate = Util.convertToDrawingUnit(translate);
        Transform3D transform = new Transform3D();
        transform.setTranslation(new Vector3d(translate.x, translate.y, 0d));

        Transform3D rotation = new Transform3D();
        rotation.rotZ(angle);
        transform.mul(rotation);

        Transform3D invTrans = new Transform3D();
        invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0d));
        transform.mul(invTrans);

        Transform3D translatT = new Transform3D();
        translatT.setTranslation(new Vector3d(translate.x, translate.y, 0d));
        transform.mul(translatT);

        tG.setTransform(transform);
    }

  /**
   * Base counterpart of drawTriSurface, with the FV corners and darkGrayMat under
   * surfaceBaseTGMap, shown while showFloor is set. Unlike every other method here, an inactive
   * base gets SCREEN_DOOR transparency, which leaves out pixels in a stipple pattern instead of
   * blending colours, still at the 0.2 level. The TransformGroup gets no pickable bits.
   */
  public static void drawTriSurfaceBase(TriSurface surface, double angle,
      Point3d translate) {

    String floorName = surface.getFloorName();
    Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceBaseTGMap
        .get(floorName);

    if (surfaceMap == null) {
      surfaceMap = new HashMap<Integer, TransformGroup>();
      DesignCanvas.surfaceBaseTGMap.put(floorName, surfaceMap);
    }
    TransformGroup tG = surfaceMap.get(surface.getID());

    // First draw builds front and back triangles; later draws refresh them in place.
    if (tG == null) {
      BranchGroup planeGroup = new BranchGroup();
      planeGroup.setCapability(BranchGroup.ALLOW_DETACH);

      List<BranchGroup> list = DesignCanvas.surfaceBaseBGMap
          .get(floorName);

      if (list == null) {
        list = new ArrayList<BranchGroup>();
        DesignCanvas.surfaceBaseBGMap.put(floorName, list);
      }
      list.add(planeGroup);

      // Transform and children capabilities only, set before the group goes live.
      tG = new TransformGroup();
      tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
      tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

      tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
      tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
      tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

      surfaceMap.put(surface.getID(), tG);

      Appearance app = new Appearance();
      app.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
      app.setCapability(Appearance.ALLOW_MATERIAL_READ);
      app.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
      app.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);

      // SCREEN_DOOR mode here, and again on refresh below, so the base looks the same after either
      // path.
      if (!surface.isActivated()) {
        TransparencyAttributes ta = new TransparencyAttributes();
        ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
        ta.setTransparency(0.2f);
        app.setTransparencyAttributes(ta);
      }

      // The material is always darkGrayMat.
      app.setMaterial(Colors.darkGrayMat);

      Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
      Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
      Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());

      GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
      // The corners are passed inline in the order FV0, FV1, FV2, which sets the front's winding.
      gi.setCoordinates(new Point3d[] { fv0, fv1, fv2 });

      NormalGenerator ng = new NormalGenerator();
      ng.generateNormals(gi);
      GeometryArray front = gi.getGeometryArray();

      front.setName(surface.getID().toString());
      front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
      front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
      Shape3D geometry1 = new Shape3D(front, app);
      geometry1.setName(surface.getFloorName());
      geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
      geometry1.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
      geometry1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

      tG.addChild(geometry1);

      // back face: same triangle with reversed winding
      GeometryInfo gi2 = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
      // The reversed order FV0, FV2, FV1 gives the back face its opposite normals.
      gi2.setCoordinates(new Point3d[] { fv0, fv2, fv1 });

      NormalGenerator ng2 = new NormalGenerator();
      ng2.generateNormals(gi2);
      GeometryArray back = gi2.getGeometryArray();
      back.setName(surface.getID().toString());
      back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
      back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
      Shape3D geometry2 = new Shape3D(back, app);
      geometry2.setName(surface.getFloorName());
      geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
      geometry2.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
      geometry2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);

      tG.addChild(geometry2);

      planeGroup.addChild(tG);

      if (DesignCanvas.showFloor)
        DesignCanvas.root.addChild(planeGroup);
    } else {
      // The refresh expects the front at child 0 and the back at child 1.
      Shape3D frontNode = ((Shape3D) tG.getChild(0));

      if (!surface.isActivated()) {
        Appearance app = frontNode.getAppearance();

        TransparencyAttributes ta = new TransparencyAttributes();
        ta.setTransparencyMode(TransparencyAttributes.SCREEN_DOOR);
        ta.setTransparency(0.2f);
        app.setTransparencyAttributes(ta);
      } else {
        Appearance app = frontNode.getAppearance();
        app.setTransparencyAttributes(null);
      }

      // The front's live TriangleArray receives the new corners, then fresh normals.
      TriangleArray front = ((TriangleArray) frontNode.getGeometry());

      Point3d fv0 = Util.convertToDrawingUnit(surface.getFV0());
      Point3d fv1 = Util.convertToDrawingUnit(surface.getFV1());
      Point3d fv2 = Util.convertToDrawingUnit(surface.getFV2());

      front.setCoordinate(0, fv0);
      front.setCoordinate(1, fv1);
      front.setCoordinate(2, fv2);

      // A temporary GeometryInfo supplies the normals for the moved corners.
      GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
      gi.setCoordinates(new Point3d[] { fv0, fv1, fv2 });

      NormalGenerator ng = new NormalGenerator();
      ng.generateNormals(gi);
      GeometryArray front1 = gi.getGeometryArray();

      Vector3f normal0 = new Vector3f();
      Vector3f normal1 = new Vector3f();
      Vector3f normal2 = new Vector3f();

      front1.getNormal(0, normal0);
      front1.getNormal(1, normal1);
      front1.getNormal(2, normal2);

      front.setNormal(0, normal0);
      front.setNormal(1, normal1);
      front.setNormal(2, normal2);

      // The back child is refreshed with the reversed corner order.
      Shape3D backNode = ((Shape3D) tG.getChild(1));
      TriangleArray back = ((TriangleArray) backNode.getGeometry());

      back.setCoordinate(0, fv0);
      back.setCoordinate(1, fv2);
      back.setCoordinate(2, fv1);

      gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
      gi.setCoordinates(new Point3d[] { fv0, fv2, fv1 });

      ng = new NormalGenerator();
      ng.generateNormals(gi);
      GeometryArray back1 = gi.getGeometryArray();

      normal0 = new Vector3f();
      normal1 = new Vector3f();
      normal2 = new Vector3f();

      back1.getNormal(0, normal0);
      back1.getNormal(1, normal1);
      back1.getNormal(2, normal2);

      back.setNormal(0, normal0);
      back.setNormal(1, normal1);
      back.setNormal(2, normal2);

    }

    // Rotation about the origin by angle, then a shift by the converted translate in x and y.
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

    tG.setTransform(transform);
  }
}
