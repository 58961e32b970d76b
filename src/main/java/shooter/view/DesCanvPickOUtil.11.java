package shooter.view;
import com.sun.j3d.utils.geometry.Sphere;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcTriObjSurface;
import shooter.model.ObjSurface;
import shooter.model.QuadBlockObjSurface;
import shooter.model.QuadObjSurface;

/**
 * Holds the scene-graph groups for the link display of one object surface at a time: up to four
 * edge lines and up to four vertex spheres. All state is static, so a new display replaces what
 * the fields point to.
 */
public class DesCanvPickOUtil {
	// for obj links
	public static BranchGroup olinkLineBG0 = null;
	public static BranchGroup olinkLineBG1 = null;
	public static BranchGroup olinkLineBG2 = null;
	public static BranchGroup olinkLineBG3 = null;
	public static ObjSurface objShowingVertices=null;
	public static BranchGroup olinkVertexBG0 = null;
	public static BranchGroup olinkVertexBG1 = null;
	public static BranchGroup olinkVertexBG2 = null;
	public static BranchGroup olinkVertexBG3 = null;
	public static TransformGroup foVTg1=null;
	public static TransformGroup foVTg2=null;
	public static TransformGroup foVTg3=null;
	/**
	 * Scale given to each vertex sphere's transform when the sphere is created. The default of 1
	 * keeps the 0.25 sphere radius as built.
	 */
	public static  double foVT1Scale=1;
	public static  double foVT2Scale=1;
	public static  double foVT3Scale=1;

	/**
	 * Draws the four edges of a quad surface as separate white lines under the root. The edge
	 * named by solidLine ("r0" to "r3", any case) is solid and the rest are dashed; any other
	 * value leaves all four dashed, and a null solidLine throws. objName and objSurfaceID must
	 * already be in DesignCanvas.objSurfaceTGMap, or the lookup below throws a
	 * NullPointerException.
	 */
	public static  void displayOLinkLineQuadObj(QuadObjSurface objSurface , String objName, Integer objSurfaceID, String solidLine) { 		
		Point3d v0= objSurface.getV0();		
		Point3d v1= objSurface.getV1();		
		Point3d v2= objSurface.getV2();	
		Point3d v3= objSurface.getV3();	

		// Copies are used because Util.multiply and Util.twoPrecision are called only for their
		// effect on the point they get. Working on copies keeps the surface's stored vertices
		// unchanged.
		Point3d point0= new Point3d();
		Point3d point1= new Point3d();
		Point3d point2= new Point3d();
		Point3d point3= new Point3d();

		point0.x=v0.x;point0.y=v0.y;point0.z=v0.z;
		point1.x=v1.x;point1.y=v1.y;point1.z=v1.z;
		point2.x=v2.x;point2.y=v2.y;point2.z=v2.z;
		point3.x=v3.x;point3.y=v3.y;point3.z=v3.z;

		// Unit conversion comes before the transform so the matrix acts on drawing-unit
		// coordinates.
		point0=Util.convertToDrawingUnit(point0);
		point1=Util.convertToDrawingUnit(point1);
		point2=Util.convertToDrawingUnit(point2);
		point3=Util.convertToDrawingUnit(point3);

		// The lines are added to the root, not under oTG, so the surface's transform has to be
		// applied to the coordinates here. Otherwise the lines would sit at the untransformed
		// position.
		Map<Integer,  TransformGroup> objMap=DesignCanvas.objSurfaceTGMap.get(objName);		
		TransformGroup oTG=objMap.get(objSurfaceID);

		Transform3D transform=new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix=new Matrix4d();
		transform.get(matrix);

		Util.multiply(point0, matrix);		
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);

		Util.twoPrecision(point0);	 		
		Util.twoPrecision(point1);	
		Util.twoPrecision(point2);	
		Util.twoPrecision(point3);	



		// Each edge gets its own group so it can be detached or changed alone.
		olinkLineBG0= new BranchGroup();
		olinkLineBG1= new BranchGroup();
		olinkLineBG2= new BranchGroup();
		olinkLineBG3= new BranchGroup();

		// Java 3D accepts capability bits only while a group is not live. These must all be set
		// before the groups are added to the root below, or setting them would throw.
		olinkLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	

		olinkLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	

		olinkLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	

		olinkLineBG3.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	

		// Edge r0 runs v0 to v1, r1 runs v1 to v2, r2 runs v2 to v3, and r3 runs v3 back to v0 to
		// close the loop. The geometry name carries the edge id, because all four shapes share the
		// same "link:" name.
		Point3d pArr[]=new Point3d[2];
		pArr[0]=new Point3d(point0.x, point0.y, point0.z);
		pArr[1]=new Point3d(point1.x, point1.y, point1.z);
		LineArray larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r0");
		LineAttributes lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);	
		if (solidLine.equalsIgnoreCase("r0")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp= new Appearance();
		// Colour components 1, 1, 1 give white lines.
		ColoringAttributes colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		Shape3D line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		// The shape name is the same for all four edges, link:<objName>:<id>, so pick handling can
		// get the surface from it. The edge itself is told apart by the geometry name, which
		// ALLOW_GEOMETRY_READ lets it read.
		line.setName("link:"+ objName+":" + objSurfaceID.toString());
		olinkLineBG0.addChild(line);


		pArr[0]=new Point3d(point1.x, point1.y, point1.z);
		pArr[1]=new Point3d(point2.x, point2.y, point2.z);
		larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r1");
		lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);
		if (solidLine.equalsIgnoreCase("r1")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp= new Appearance();
		colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:"+objName+":" +objSurfaceID.toString());
		olinkLineBG1.addChild(line);

		pArr[0]=new Point3d(point2.x, point2.y, point2.z);
		pArr[1]=new Point3d(point3.x, point3.y, point3.z);
		larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r2");
		lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);
		if (solidLine.equalsIgnoreCase("r2")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp= new Appearance();
		colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:"+objName+":" +objSurfaceID.toString());
		olinkLineBG2.addChild(line);

		pArr[0]=new Point3d(point3.x, point3.y, point3.z);
		pArr[1]=new Point3d(point0.x, point0.y, point0.z);
		larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r3");
		lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);
		if (solidLine.equalsIgnoreCase("r3")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp= new Appearance();
		colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setName("link:"+objName+":" +objSurfaceID.toString());
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		olinkLineBG3.addChild(line);

		// Attaching to the root makes the groups live, so no capability can be added to them after
		// this point.
		DesignCanvas.root.addChild(olinkLineBG0);
		DesignCanvas.root.addChild(olinkLineBG1);
		DesignCanvas.root.addChild(olinkLineBG2);
		DesignCanvas.root.addChild(olinkLineBG3);
	}

	/**
	 * Same edge display as displayOLinkLineQuadObj, for a block quad surface. It follows the same
	 * rules: solidLine picks the solid edge "r0" to "r3" in any case, it must not be null, and the
	 * surface must be registered in objSurfaceTGMap.
	 */
	public static void  displayOLinkLineBlockQuadObj(QuadBlockObjSurface objSurface, String objName, Integer objSurfaceID, String solidLine) { 
		Point3d v0= objSurface.getV0();		
		Point3d v1= objSurface.getV1();		
		Point3d v2= objSurface.getV2();	
		Point3d v3= objSurface.getV3();	

		// These are copies, so the in-place steps below leave the surface's own vertices as they
		// are.
		Point3d point0= new Point3d();
		Point3d point1= new Point3d();
		Point3d point2= new Point3d();
		Point3d point3= new Point3d();

		point0.x=v0.x;point0.y=v0.y;point0.z=v0.z;
		point1.x=v1.x;point1.y=v1.y;point1.z=v1.z;
		point2.x=v2.x;point2.y=v2.y;point2.z=v2.z;
		point3.x=v3.x;point3.y=v3.y;point3.z=v3.z;

		point0=Util.convertToDrawingUnit(point0);
		point1=Util.convertToDrawingUnit(point1);
		point2=Util.convertToDrawingUnit(point2);
		point3=Util.convertToDrawingUnit(point3);

		Map<Integer,  TransformGroup> objMap=DesignCanvas.objSurfaceTGMap.get(objName);		
		TransformGroup oTG=objMap.get(objSurfaceID);

		Transform3D transform=new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix=new Matrix4d();
		transform.get(matrix);

		Util.multiply(point0, matrix);		
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);

		Util.twoPrecision(point0);	 		
		Util.twoPrecision(point1);	
		Util.twoPrecision(point2);	
		Util.twoPrecision(point3);	


		// Each call assigns fresh groups here, so any groups from before stay attached unless they
		// were detached first.
		olinkLineBG0= new BranchGroup();
		olinkLineBG1= new BranchGroup();
		olinkLineBG2= new BranchGroup();
		olinkLineBG3= new BranchGroup();

		// The capabilities must be set before the groups go live under the root.
		olinkLineBG0.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	

		olinkLineBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	

		olinkLineBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	

		olinkLineBG3.setCapability(BranchGroup.ALLOW_DETACH);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkLineBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	

		// The edges are v0-v1 (r0), v1-v2 (r1), v2-v3 (r2) and v3-v0 (r3). The r-name on each
		// geometry is what tells the edges apart.
		Point3d pArr[]=new Point3d[2];
		pArr[0]=new Point3d(point0.x, point0.y, point0.z);
		pArr[1]=new Point3d(point1.x, point1.y, point1.z);
		LineArray larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r0");
		LineAttributes lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);	
		if (solidLine.equalsIgnoreCase("r0")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}

		lAttr.setLineAntialiasingEnable(true);
		Appearance lineApp= new Appearance();

		ColoringAttributes colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);

		Shape3D line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setName("link:"+ objName+":" + objSurfaceID.toString());
		olinkLineBG0.addChild(line);


		pArr[0]=new Point3d(point1.x, point1.y, point1.z);
		pArr[1]=new Point3d(point2.x, point2.y, point2.z);
		larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r1");
		lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);
		if (solidLine.equalsIgnoreCase("r1")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp= new Appearance();
		colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:"+objName+":" +objSurfaceID.toString());
		olinkLineBG1.addChild(line);

		pArr[0]=new Point3d(point2.x, point2.y, point2.z);
		pArr[1]=new Point3d(point3.x, point3.y, point3.z);
		larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r2");
		lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);
		if (solidLine.equalsIgnoreCase("r2")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp= new Appearance();
		colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		line.setName("link:"+objName+":" +objSurfaceID.toString());
		olinkLineBG2.addChild(line);

		pArr[0]=new Point3d(point3.x, point3.y, point3.z);
		pArr[1]=new Point3d(point0.x, point0.y, point0.z);
		larray=new LineArray(2, LineArray.COORDINATES);
		larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		larray.setCoordinates(0, pArr);
		larray.setName("r3");
		lAttr= new LineAttributes();
		lAttr.setLineWidth(1.5f);
		if (solidLine.equalsIgnoreCase("r3")){
			lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
		} else {
			lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
		}
		lAttr.setLineAntialiasingEnable(true);
		lineApp= new Appearance();
		colorA= new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
		lineApp.setColoringAttributes(colorA);
		lineApp.setLineAttributes(lAttr);
		line=new Shape3D(larray, lineApp);
		line.setPickable(true);
		line.setName("link:"+objName+":" +objSurfaceID.toString());
		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);	
		line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		olinkLineBG3.addChild(line);

		DesignCanvas.root.addChild(olinkLineBG0);
		DesignCanvas.root.addChild(olinkLineBG1);
		DesignCanvas.root.addChild(olinkLineBG2);
		DesignCanvas.root.addChild(olinkLineBG3);
	}

	/**
	 * Detaches every vertex group that is set and clears its field. A second call with nothing
	 * shown only resets objShowingVertices. detach() depends on the ALLOW_DETACH bit set when each
	 * group was built.
	 */
	public static void	clearOLinkVertices() {		
		if (olinkVertexBG0!=null){
			olinkVertexBG0.detach(); 
			olinkVertexBG0=null;
		}
		if (olinkVertexBG1!=null){
			olinkVertexBG1.detach();
			olinkVertexBG1=null;
		}
		if (olinkVertexBG2!=null){
			olinkVertexBG2.detach();
			olinkVertexBG2=null;
		}
		if (olinkVertexBG3!=null){
			olinkVertexBG3.detach();
			olinkVertexBG3=null;
		}
		objShowingVertices=null;
	}

	/**
	 * Puts a white sphere of radius 0.25 at each of the three transformed vertices of an
	 * arc-triangle surface, each in its own detachable group under the root. Call
	 * clearOLinkVertices first; otherwise the earlier spheres stay attached while these fields
	 * move on to the new ones. The surface must be registered in objSurfaceTGMap.
	 */
	public static void  displayOLinkVerticesArcTriObj(ArcTriObjSurface objSurface, String objName, Integer objSurfaceID) { 
		Point3d v0= objSurface.getV0();		
		Point3d v1= objSurface.getV1();		
		Point3d v2= objSurface.getV2();	

		// These are copies, so converting and transforming them does not change the surface's
		// vertices.
		Point3d point0= new Point3d();
		Point3d point1= new Point3d();
		Point3d point2= new Point3d();

		point0.x=v0.x;point0.y=v0.y;point0.z=v0.z;
		point1.x=v1.x;point1.y=v1.y;point1.z=v1.z;
		point2.x=v2.x;point2.y=v2.y;point2.z=v2.z;

		point0=Util.convertToDrawingUnit(point0);
		point1=Util.convertToDrawingUnit(point1);
		point2=Util.convertToDrawingUnit(point2);

		// The spheres hang from the root, so the surface's transform is baked into their positions
		// here.
		Map<Integer,  TransformGroup> objMap=DesignCanvas.objSurfaceTGMap.get(objName);		
		TransformGroup oTG=objMap.get(objSurfaceID);

		Transform3D transform=new Transform3D();
		oTG.getTransform(transform);
		Matrix4d matrix=new Matrix4d();
		transform.get(matrix);

		Util.multiply(point0, matrix);		
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		Util.twoPrecision(point0);	 		
		Util.twoPrecision(point1);	
		Util.twoPrecision(point2);	

		olinkVertexBG0= new BranchGroup();

		// Set before the group is added to the root, since capabilities cannot be added once it is
		// live.
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	

		// Read and write on the transform let the sphere be moved or rescaled after it is live.
		// The scale comes from foVT1Scale as it stands at this call.
		foVTg1=new TransformGroup();
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D location= new Transform3D();
		location.setTranslation(new Vector3d(point0.x,point0.y,point0.z));
		location.setScale(foVT1Scale);
		foVTg1.setTransform(location);
		Color3f color=Colors.white;
		Appearance app=SimulationUtil.createAppearance(color);
		Sphere v0Sphere= new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		// Names run <objName>:<id>:V0, V1 and V2, so a picked sphere shows which surface and which
		// vertex it belongs to.
		v0Sphere.setName(objName +":"+objSurfaceID +":V0");
		foVTg1.addChild(v0Sphere);
		olinkVertexBG0.addChild(foVTg1);
		DesignCanvas.root.addChild(olinkVertexBG0);

		olinkVertexBG1= new BranchGroup();

		olinkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	

		foVTg2=new TransformGroup();
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		location= new Transform3D();
		location.setTranslation(new Vector3d(point1.x,point1.y,point1.z));
		location.setScale(foVT2Scale);
		foVTg2.setTransform(location);

		app=SimulationUtil.createAppearance(color);
		Sphere v1Sphere= new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		v1Sphere.setName(objName +":"+objSurfaceID +":V1");
		foVTg2.addChild(v1Sphere);
		olinkVertexBG1.addChild(foVTg2);
		DesignCanvas.root.addChild(olinkVertexBG1);

		// The third vertex uses the third group, foVTg3 and foVT3Scale. Group index, transform
		// group and scale are off by one from each other here: BG2 goes with Tg3.
		olinkVertexBG2= new BranchGroup();

		olinkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		olinkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
		foVTg3=new TransformGroup();
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		foVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		location= new Transform3D();
		location.setTranslation(new Vector3d(point2.x,point2.y,point2.z));
		location.setScale(foVT3Scale);
		foVTg3.setTransform(location);

		app=SimulationUtil.createAppearance(color);
		Sphere v2Sphere= new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		v2Sphere.setName(objName +":"+objSurfaceID +":V2");
		foVTg3.addChild(v2Sphere);
		olinkVertexBG2.addChild(foVTg3);
		DesignCanvas.root.addChild(olinkVertexBG2);
	}
}
