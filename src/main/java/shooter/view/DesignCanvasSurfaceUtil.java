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

/**
 * Builds or updates the scene-graph nodes for revolve surfaces. Both methods keep one
 * TransformGroup per surface ID per floor. Its children are a front and a back Shape3D for each
 * quad, in list order. drawRevolveSurface may add one axis line after them.
 */
public class DesignCanvasSurfaceUtil {
	/**
	 * Draws the base of a revolve surface from the FV0..FV3 corners, in dark gray. It is added to
	 * root only while DesignCanvas.showFloor is set. The update path assumes the quad count has
	 * not changed since the group was built, because it walks the children two at a time by index.
	 */
	public static void drawRevolveSurfaceBase(RevolveSurface surface,
			double angle, Point3d translate) {
		// This flattening order fixes which child index belongs to which quad. It must match on
		// the build and update paths.
		List<MicroSurface> surfaceList=new ArrayList<MicroSurface>();
		for(RevolveMicroSurface revMS:surface.getRevSurfaceList()){
			surfaceList.addAll(revMS.getSurfaceList());
		}
		String floorName=surface.getFloorName();
		Map<Integer, TransformGroup> surfaceMap=DesignCanvas.surfaceBaseTGMap.get(floorName);
		if(surfaceMap==null){
			surfaceMap=new HashMap<Integer, TransformGroup>();
			DesignCanvas.surfaceBaseTGMap.put(floorName, surfaceMap);
		}
		TransformGroup tG=surfaceMap.get(surface.getID());
		if(tG == null){
			BranchGroup planeGroup=new BranchGroup();
			planeGroup.setCapability(17);
			// The branch group is recorded for its floor even when it is not attached to root
			// below.
			List<BranchGroup> list=DesignCanvas.surfaceBaseBGMap.get(floorName);
			if(list==null){
				list=new ArrayList<BranchGroup>();
				DesignCanvas.surfaceBaseBGMap.put(floorName, list);
			}
			list.add(planeGroup);
			tG=new TransformGroup();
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
			if(!surface.isActivated()){
				TransparencyAttributes ta=new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			}
			// One Appearance is shared by every shape in this group. A later transparency change
			// on any one of them applies to all.
			app.setMaterial(Colors.darkGrayMat);
				
			for(int i=0;i<surfaceList.size();i++){
				MicroSurface micro=surfaceList.get(i);
				Point3d fv0=Util.convertToDrawingUnit(micro.getFV0());
				Point3d fv1=Util.convertToDrawingUnit(micro.getFV1());
				Point3d fv2=Util.convertToDrawingUnit(micro.getFV2());
				Point3d fv3=Util.convertToDrawingUnit(micro.getFV3());
				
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
				front.setName(surface.getID().toString());
				front.setCapability(1);
				front.setCapability(5);
				Shape3D geometry1=new Shape3D(front,app);
				geometry1.setName(surface.getFloorName());
				geometry1.setCapability(14);
				geometry1.setCapability(15);
				geometry1.setCapability(12);
				tG.addChild(geometry1);
				
				// The same corners are reversed (v0,v3,v2,v1), so the generated normal points the
				// other way. This lets both sides of the quad be lit.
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
				back.setCapability(1);
				back.setCapability(5);
				Shape3D geometry2=new Shape3D(back,app);
				geometry2.setName(surface.getFloorName());
				geometry2.setCapability(14);
				geometry2.setCapability(15);
				geometry2.setCapability(12);
				tG.addChild(geometry2);
			}
			planeGroup.addChild(tG);
			if(DesignCanvas.showFloor)
				DesignCanvas.root.addChild(planeGroup);
			
		}else{
			int j=0;
			for(int i=0;i<surfaceList.size();i++){
				
				Shape3D frontNode=(Shape3D)tG.getChild(j++);
				// Only the first front node is touched, because every shape in the group shares
				// this Appearance.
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
				// Coordinates and normals are rewritten in place instead of rebuilding the nodes.
				// Index j advances by two per quad to follow the front/back child pairs.
				QuadArray front=(QuadArray)frontNode.getGeometry();
				front.setCoordinate(0, v0);
				front.setCoordinate(1, v1);
				front.setCoordinate(2, v2);
				front.setCoordinate(3, v3);
				// A throwaway GeometryInfo is used only to compute normals. They are copied back
				// assuming they come out in the same vertex order.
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
		}
		// Net effect: T(t)·Rz(angle)·T(-t)·T(t) = T(t)·Rz(angle). The quads rotate about the z
		// axis through the drawing origin, then shift by (t.x, t.y). Example: angle 90°, t =
		// (2,0). The point (1,0,0) goes to (0,1,0), then to (2,1,0). t.z is ignored.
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
	 * Draws the revolve surface itself from the V0..V3 corners, in the surface's own color. It
	 * adds an axis line when showRefAxis is on, and is added to root only while
	 * DesignCanvas.showAudience is set.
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
			// The expected child count is 2 per quad, plus 1 for the axis line when it is shown.
			// For example, 5 quads with the axis shown means 11 children. Any other count,
			// including a toggled axis, forces a full rebuild.
			int difference=surfaceList.size()*2-childCount;
			if(MsgHandler.getHandler().getDesignCanvas().showRefAxis)
				difference=surfaceList.size()*2+1-childCount;
			if(difference !=0){
				 // The flag is raised only for the duration of removeSurface and cleared right
				 // after.
				 DesignCanvas.replacingSurfaceWithSameName=true;
				 MsgHandler.getHandler().getDesignCanvas().removeSurface(surface, false);
				 DesignCanvas.replacingSurfaceWithSameName=false;
				 // The group is re-read after removal. If removeSurface dropped the map entry, tG
				 // is null and the build path below runs.
				 tG=surfaceMap.get(surface.getID());
			}
		}
		if(tG==null){
			BranchGroup planeGroup=new BranchGroup();
			planeGroup.setCapability(17);
			List<BranchGroup> list=DesignCanvas.surfaceBGMap.get(floorName);
			if(list==null){
				list=new ArrayList<BranchGroup>();
				DesignCanvas.surfaceBGMap.put(floorName, list);
			}
			list.add(planeGroup);
			tG=new TransformGroup();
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
			
			if(!surface.isActivated()){
				TransparencyAttributes ta=new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.2f);
				app.setTransparencyAttributes(ta);
			}
			
			Color3f surfaceColor=surface.getColor();
			Material m=Colors.getMaterial(surfaceColor);
			app.setMaterial(m);
				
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
				front.setCapability(1);
				front.setCapability(5);
				Shape3D geometry1=new Shape3D(front,app);
				geometry1.setName(surface.getFloorName());
				geometry1.setCapability(14);
				geometry1.setCapability(15);
				geometry1.setCapability(12);
				tG.addChild(geometry1);
				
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
				back.setCapability(1);
				back.setCapability(5);
				Shape3D geometry2=new Shape3D(back,app);
				geometry2.setName(surface.getFloorName());
				geometry2.setCapability(14);
				geometry2.setCapability(15);
				geometry2.setCapability(12);
				tG.addChild(geometry2);
			}
			// The axis line must be added after all quad pairs, so that it sits at child index 2·n
			// where the update path looks for it.
			if(MsgHandler.getHandler().getDesignCanvas().showRefAxis){
				
				// normalize() on a zero-length axis gives NaN components, which would put NaN into
				// the line's end point.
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
				// The line runs 10 drawing units from the rotation point along the unit axis. For
				// example, axis (0,0,2) and rotation point (1,1,0) give an end point of (1,1,10).
				axisPointB.x=10*dir.x+rotationPoint.x;
				axisPointB.y=10*dir.y+rotationPoint.y;
				axisPointB.z=10*dir.z+rotationPoint.z;
				points[1]=axisPointB;
				
				LineArray larray=new LineArray(2, GeometryArray.COORDINATES);
				larray.setCapability(1);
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
			if(DesignCanvas.showAudience)
				DesignCanvas.root.addChild(planeGroup);
			
		}else{
			int j=0;
			for(int i=0;i<surfaceList.size();i++){
				
				Shape3D frontNode=(Shape3D)tG.getChild(j++);
				// Only the first front node is touched, because every shape in the group shares
				// this Appearance.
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
				QuadArray front=(QuadArray)frontNode.getGeometry();
				front.setCoordinate(0, v0);
				front.setCoordinate(1, v1);
				front.setCoordinate(2, v2);
				front.setCoordinate(3, v3);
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
			if(MsgHandler.getHandler().getDesignCanvas().showRefAxis){
				// After the loop, j equals 2·n, which is the axis line's index. This holds because
				// the child count was checked against showRefAxis above.
				Shape3D axisNode=(Shape3D)tG.getChild(j);			
				LineArray lineArray=(LineArray)axisNode.getGeometry();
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
		// Net effect is T(t)·Rz(angle): rotate about the z axis through the origin, then shift by
		// (t.x, t.y). t.z is ignored.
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
}
