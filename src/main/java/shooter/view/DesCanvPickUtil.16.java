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
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

// Static scene-graph handles, the routines that detach them, and routines that draw
// sphere markers on the vertices of a surface.
public class DesCanvPickUtil{
	
	/**
	 * Each handle is either null or a group that was added to the scene. The clear methods detach
	 * it and then set it to null, so calling them again does nothing.
	 */
	public static BranchGroup elinkedLineLBG0 = null;
	public static BranchGroup elinkedLineLBG1 = null;
	public static BranchGroup elinkedLineLBG2 = null;
	public static BranchGroup elinkedLineLBG3 = null;
	public static BranchGroup elinkedLineLBG4 = null;		
	public static BranchGroup elinkedLineRBG0 = null;
	public static BranchGroup elinkedLineRBG1 = null;
	public static BranchGroup elinkedLineRBG2 = null;
	public static BranchGroup elinkedLineRBG3 = null;
	public static BranchGroup elinkedLineRBG4 = null;
	public static BranchGroup rlinkedLineLBG0 = null;
	public static BranchGroup rlinkedLineLBG1 = null;
	public static BranchGroup rlinkedLineLBG2 = null;
	public static BranchGroup rlinkedLineLBG3 = null;
	public static BranchGroup rlinkedLineLBG4 = null;		
	public static BranchGroup rlinkedLineRBG0 = null;
	public static BranchGroup rlinkedLineRBG1 = null;
	public static BranchGroup rlinkedLineRBG2 = null;
	public static BranchGroup rlinkedLineRBG3 = null;
	public static BranchGroup rlinkedLineRBG4 = null;
	public static BranchGroup arcQuadLinkedArc1BG = null;
	public static BranchGroup arcQuadLinkedArc2BG = null;
	public static BranchGroup arcTriLinkedArcBG = null;
	
	public static Surface surfaceShowingVertices = null;
	public static BranchGroup linkVertexBG0 = null;
	public static BranchGroup linkVertexBG1 = null;
	public static BranchGroup linkVertexBG2 = null;
	public static BranchGroup linkVertexBG3 = null;
	public static BranchGroup linkVertexC_BG = null;
	public static BranchGroup linkedLineBG0 = null;
	public static BranchGroup linkedLineBG1 = null;
	public static BranchGroup linkedLineBG2 = null;
	public static BranchGroup linkedLineBG3 = null;
	/**
	 * The numbering is shifted by one: fVTg1 holds the V0 marker, fVTg2 V1, fVTg3 V2 and fVTg4 V3,
	 * and each fVTnScale goes with the fVTg of the same number.
	 */
	public static TransformGroup fVTg1 = null;
	public static TransformGroup fVTg2 = null;
	public static TransformGroup fVTg3 = null;
	public static TransformGroup fVTg4 = null;
	/**
	 * The scales are static and are read again on every display call, so a marker size set once
	 * carries over to the markers of the next surface shown.
	 */
	public static double fVT1Scale = 1.00d;
	public static double fVT2Scale = 1.00d;
	public static double fVT3Scale = 1.00d;
	public static double fVT4Scale = 1.00d;	
		
	/**
	 * Detaching a live BranchGroup requires its ALLOW_DETACH capability. If one detach throws, the
	 * exception is swallowed: that handle stays non-null, and the handles after it in this method
	 * are neither detached nor cleared.
	 */
	public static void clearExtrudeLinkedLines(){
		try{
			if (elinkedLineLBG0!= null){
				elinkedLineLBG0.detach();
				elinkedLineLBG0 = null;
			}
			if (elinkedLineLBG1!= null){
				elinkedLineLBG1.detach();
				elinkedLineLBG1 = null;
			}
			if (elinkedLineLBG2!= null){
				elinkedLineLBG2.detach();
				elinkedLineLBG2 = null;
			}
			if (elinkedLineLBG3!= null){
				elinkedLineLBG3.detach();
				elinkedLineLBG3 = null;
			}
			if (elinkedLineLBG4!= null){
				elinkedLineLBG4.detach();
				elinkedLineLBG4 = null;
			}			
			if (elinkedLineRBG0!= null){
				elinkedLineRBG0.detach();
				elinkedLineRBG0 = null;
			}
			if (elinkedLineRBG1!= null){
				elinkedLineRBG1.detach();
				elinkedLineRBG1 = null;
			}
			if (elinkedLineRBG2!= null){
				elinkedLineRBG2.detach();
				elinkedLineRBG2 = null;
			}
			if (elinkedLineRBG3!= null){
				elinkedLineRBG3.detach();
				elinkedLineRBG3 = null;
			}
			if (elinkedLineRBG4!= null){
				elinkedLineRBG4.detach();
				elinkedLineRBG4 = null;
			}
		} catch (Exception exc){}
	}
	
	/**
	 * Works the same as clearExtrudeLinkedLines for the revolve handles. After the first detach
	 * that throws, the rest are left as they are.
	 */
	public static void clearRevolveLinkedLines(){	
		try{
			if (rlinkedLineLBG0!= null){
				rlinkedLineLBG0.detach();
				rlinkedLineLBG0 = null;
			}
			if (rlinkedLineLBG1!= null){
				rlinkedLineLBG1.detach();
				rlinkedLineLBG1 = null;
			}
			if (rlinkedLineLBG2!= null){
				rlinkedLineLBG2.detach();
				rlinkedLineLBG2 = null;
			}
			if (rlinkedLineLBG3!= null){
				rlinkedLineLBG3.detach();
				rlinkedLineLBG3 = null;
			}
			if (rlinkedLineLBG4!= null){
				rlinkedLineLBG4.detach();
				rlinkedLineLBG4 = null;
			}			
			if (rlinkedLineRBG0!= null){
				rlinkedLineRBG0.detach();
				rlinkedLineRBG0 = null;
			}
			if (rlinkedLineRBG1!= null){
				rlinkedLineRBG1.detach();
				rlinkedLineRBG1 = null;
			}
			if (rlinkedLineRBG2!= null){
				rlinkedLineRBG2.detach();
				rlinkedLineRBG2 = null;
			}
			if (rlinkedLineRBG3!= null){
				rlinkedLineRBG3.detach();
				rlinkedLineRBG3 = null;
			}
			if (rlinkedLineRBG4!= null){
				rlinkedLineRBG4.detach();
				rlinkedLineRBG4 = null;
			}
		} catch (Exception exc){}					
	}	
	
	/**
	 * Unlike the extrude and revolve versions, there is no try here, so an exception from detach
	 * reaches the caller and leaves the remaining handles set.
	 */
	public static void clearLinkedLines(){
		if (arcQuadLinkedArc1BG != null){
			arcQuadLinkedArc1BG.detach();
			arcQuadLinkedArc1BG = null;
		}
		if (arcQuadLinkedArc2BG != null){
			arcQuadLinkedArc2BG.detach();
			arcQuadLinkedArc2BG = null;
		}
		if (arcTriLinkedArcBG != null){
			arcTriLinkedArcBG.detach();
			arcTriLinkedArcBG = null;
		}
		if (linkedLineBG0 != null){
			linkedLineBG0.detach();
			linkedLineBG0 = null;
		}
		if (linkedLineBG1 != null){
			linkedLineBG1.detach();
			linkedLineBG1 = null;
		}
		if (linkedLineBG2 != null){
			linkedLineBG2.detach();
			linkedLineBG2 = null;
		}
		if (linkedLineBG3 != null){
			linkedLineBG3.detach();
			linkedLineBG3 = null;
		}						
	}			


	/**
	 * Also forgets which surface had its vertices shown, even when no marker was attached.
	 */
	public static void clearLinkVertices(){
		if (linkVertexBG0 != null){
			linkVertexBG0.detach();
			linkVertexBG0 = null;
		}
		if (linkVertexBG1 != null){
			linkVertexBG1.detach();
			linkVertexBG1 = null;
		}
		if (linkVertexBG2 != null){
			linkVertexBG2.detach();
			linkVertexBG2 = null;
		}
		if (linkVertexBG3 != null){
			linkVertexBG3.detach();
			linkVertexBG3 = null;
		}
		if (linkVertexC_BG != null){
			linkVertexC_BG.detach();
			linkVertexC_BG = null;
		}				
		surfaceShowingVertices = null;
	}	

	
	/**
	 * Call clearLinkVertices first. This method overwrites linkVertexBG0..2 and fVTg1..3 without
	 * detaching them, so markers from an earlier call would stay in the scene with no handle left
	 * to remove them.
	 */
	public static void displayLinkVerticesArcTriSurface(ArcTriSurface surface, String floorName, Integer surfaceID){		
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();		
		Point3d v2 = surface.getV2();
		
		// The vertices are copied into new points so the unit conversion and matrix product below
		// work on separate objects, not on the points the surface returned.
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;

		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;

		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;

		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
			
		// Both lookups must succeed. An unknown floorName leaves m null, and an unknown surfaceID
		// leaves sTG null, and either way the next call throws a NullPointerException before any
		// marker is added.
		Map<Integer,TransformGroup> m = DesignCanvas.surfaceTGMap.get(floorName);
	
		TransformGroup sTG = m.get(surfaceID);
						
		Transform3D t = new Transform3D();
		sTG.getTransform(t);

		// Move the vertices into world position using the surface's transform
		Matrix4d matrix = new Matrix4d();
		// The surface's TransformGroup holds its placement, so the points are moved into world
		// position only after they are in drawing units. Util.multiply is called for its effect on
		// the point; its return value is not used.
		t.get(matrix);
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		// The coordinates are rounded last, after the transform, so each sphere is placed at the
		// rounded world position.
		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		
		linkVertexBG0 = new BranchGroup();
		// Capabilities are set before the group is added to root, because Java 3D does not allow
		// setting them once a node is live. ALLOW_DETACH is what lets clearLinkVertices detach
		// this group later.
		linkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		fVTg1=new TransformGroup();
		// Transform write access lets the marker be moved or resized after it is live through the
		// static fVTg1 handle.
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt1 = new Transform3D();		
		// setScale keeps the translation already set. The sphere radius of 0.25 is multiplied by
		// fVT1Scale, so a scale of 2.0 draws a marker of radius 0.5 in drawing units.
		t3Dfvt1.setTranslation(new Vector3d(point0.x,point0.y,point0.z));
		t3Dfvt1.setScale(fVT1Scale);
		fVTg1.setTransform(t3Dfvt1);
		Color3f color = Colors.white;		
		Appearance app = SimulationUtil.createAppearance(color);
		// Pick reporting makes the sphere itself show up in pick results, and its name is how a
		// picked marker is traced back to its vertex.
		Sphere v0Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		// The name has the form floor:surfaceID:V0, for example "F1:7:V0". The suffix tells which
		// vertex was picked, so each sphere needs a distinct suffix.
		v0Sphere.setName(floorName + ":" + surfaceID + ":V0");
		fVTg1.addChild(v0Sphere);
		linkVertexBG0.addChild(fVTg1);
		// The marker becomes visible as soon as its group is added to root.
		DesignCanvas.root.addChild(linkVertexBG0);
		
		linkVertexBG1 = new BranchGroup();
		linkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		fVTg2=new TransformGroup();
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt2 = new Transform3D();		
		t3Dfvt2.setTranslation(new Vector3d(point1.x,point1.y,point1.z));
		t3Dfvt2.setScale(fVT2Scale);		
		fVTg2.setTransform(t3Dfvt2);			
		// Each sphere gets its own Appearance instead of sharing the one made for V0.
		app = SimulationUtil.createAppearance(color);
		Sphere v1Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v1Sphere.setName(floorName + ":" + surfaceID + ":V1");		
		fVTg2.addChild(v1Sphere);
		linkVertexBG1.addChild(fVTg2);
		DesignCanvas.root.addChild(linkVertexBG1);

		linkVertexBG2 = new BranchGroup();
		linkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	
		fVTg3=new TransformGroup();
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt3 = new Transform3D();		
		t3Dfvt3.setTranslation(new Vector3d(point2.x,point2.y,point2.z));
		t3Dfvt3.setScale(fVT3Scale);		
		fVTg3.setTransform(t3Dfvt3);			
		app = SimulationUtil.createAppearance(color);
		Sphere v2Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v2Sphere.setName(floorName + ":" + surfaceID + ":V2");		
		fVTg3.addChild(v2Sphere);
		linkVertexBG2.addChild(fVTg3);
		DesignCanvas.root.addChild(linkVertexBG2);
	}		

	
	/**
	 * Same steps as displayLinkVerticesArcTriSurface: three markers, V0 to V2, in
	 * linkVertexBG0..2. The same precondition applies: clear the earlier markers first.
	 */
	public static void displayLinkVerticesTriSurface(TriSurface surface, String floorName, Integer surfaceID){
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();		
		Point3d v2 = surface.getV2();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;

		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;

		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;

		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
			
		Map<Integer,TransformGroup> m = DesignCanvas.surfaceTGMap.get(floorName);
	
		TransformGroup sTG = m.get(surfaceID);
						
		Transform3D t = new Transform3D();
		sTG.getTransform(t);

		Matrix4d matrix = new Matrix4d();
		t.get(matrix);
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);

		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		
		linkVertexBG0 = new BranchGroup();
		linkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		fVTg1=new TransformGroup();
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt1 = new Transform3D();		
		t3Dfvt1.setTranslation(new Vector3d(point0.x,point0.y,point0.z));
		t3Dfvt1.setScale(fVT1Scale);				
		fVTg1.setTransform(t3Dfvt1);
		Color3f color = Colors.white;		
		Appearance app = SimulationUtil.createAppearance(color);
		Sphere v0Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v0Sphere.setName(floorName + ":" + surfaceID + ":V0");
		fVTg1.addChild(v0Sphere);
		linkVertexBG0.addChild(fVTg1);
		DesignCanvas.root.addChild(linkVertexBG0);
		
		linkVertexBG1 = new BranchGroup();
		linkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		fVTg2=new TransformGroup();
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt2 = new Transform3D();		
		t3Dfvt2.setTranslation(new Vector3d(point1.x,point1.y,point1.z));
		t3Dfvt2.setScale(fVT2Scale);				
		fVTg2.setTransform(t3Dfvt2);			
		app = SimulationUtil.createAppearance(color);
		Sphere v1Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v1Sphere.setName(floorName + ":" + surfaceID + ":V1");		
		fVTg2.addChild(v1Sphere);
		linkVertexBG1.addChild(fVTg2);
		DesignCanvas.root.addChild(linkVertexBG1);

		linkVertexBG2 = new BranchGroup();
		linkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	
		fVTg3=new TransformGroup();
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt3 = new Transform3D();		
		t3Dfvt3.setTranslation(new Vector3d(point2.x,point2.y,point2.z));
		t3Dfvt3.setScale(fVT3Scale);				
		fVTg3.setTransform(t3Dfvt3);			
		app = SimulationUtil.createAppearance(color);
		Sphere v2Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v2Sphere.setName(floorName + ":" + surfaceID + ":V2");		
		fVTg3.addChild(v2Sphere);
		linkVertexBG2.addChild(fVTg3);
		DesignCanvas.root.addChild(linkVertexBG2);
	}		

	
	
	/**
	 * Same steps as the triangle versions with a fourth marker for V3 in linkVertexBG3 and fVTg4.
	 * It overwrites four handles, so all four must have been cleared beforehand.
	 */
	public static void displayLinkVerticesArcQuadSurface(ArcQuadSurface surface, String floorName, Integer surfaceID){
		
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();		
		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();
		
		Point3d point0 = new Point3d();
		Point3d point1 = new Point3d();
		Point3d point2 = new Point3d();
		Point3d point3 = new Point3d();
		point0.x = v0.x;
		point0.y = v0.y;
		point0.z = v0.z;

		point1.x = v1.x;
		point1.y = v1.y;
		point1.z = v1.z;

		point2.x = v2.x;
		point2.y = v2.y;
		point2.z = v2.z;

		point3.x = v3.x;
		point3.y = v3.y;
		point3.z = v3.z;		
		
		point0 = Util.convertToDrawingUnit(point0);
		point1 = Util.convertToDrawingUnit(point1);
		point2 = Util.convertToDrawingUnit(point2);
		point3 = Util.convertToDrawingUnit(point3);
			
		Map<Integer,TransformGroup> m = DesignCanvas.surfaceTGMap.get(floorName);
	
		TransformGroup sTG = m.get(surfaceID);
						
		Transform3D t = new Transform3D();
		sTG.getTransform(t);

		Matrix4d matrix = new Matrix4d();
		t.get(matrix);
		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);

		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);
		
		linkVertexBG0 = new BranchGroup();
		linkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		
		fVTg1=new TransformGroup();
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt1 = new Transform3D();		
		t3Dfvt1.setTranslation(new Vector3d(point0.x,point0.y,point0.z));
		t3Dfvt1.setScale(fVT1Scale);	
		fVTg1.setTransform(t3Dfvt1);
		Color3f color = Colors.white;		
		Appearance app = SimulationUtil.createAppearance(color);
		Sphere v0Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v0Sphere.setName(floorName + ":" + surfaceID + ":V0");
		fVTg1.addChild(v0Sphere);
		linkVertexBG0.addChild(fVTg1);
		DesignCanvas.root.addChild(linkVertexBG0);
		
		linkVertexBG1 = new BranchGroup();
		linkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);

		fVTg2=new TransformGroup();
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);		
		Transform3D t3Dfvt2 = new Transform3D();		
		t3Dfvt2.setTranslation(new Vector3d(point1.x,point1.y,point1.z));
		t3Dfvt2.setScale(fVT2Scale);	
		fVTg2.setTransform(t3Dfvt2);			
		app = SimulationUtil.createAppearance(color);
		Sphere v1Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v1Sphere.setName(floorName + ":" + surfaceID + ":V1");		
		fVTg2.addChild(v1Sphere);
		linkVertexBG1.addChild(fVTg2);
		DesignCanvas.root.addChild(linkVertexBG1);

		linkVertexBG2 = new BranchGroup();
		linkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	
		fVTg3=new TransformGroup();
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt3 = new Transform3D();		
		t3Dfvt3.setTranslation(new Vector3d(point2.x,point2.y,point2.z));
		t3Dfvt3.setScale(fVT3Scale);	
		fVTg3.setTransform(t3Dfvt3);			
		app = SimulationUtil.createAppearance(color);
		Sphere v2Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v2Sphere.setName(floorName + ":" + surfaceID + ":V2");		
		fVTg3.addChild(v2Sphere);
		linkVertexBG2.addChild(fVTg3);
		DesignCanvas.root.addChild(linkVertexBG2);
		
		// linkVertexBG3 is set only here, so after a triangle surface it is still null unless an
		// earlier quad display left it set.
		linkVertexBG3 = new BranchGroup();
		linkVertexBG3.setCapability(BranchGroup.ALLOW_DETACH );	
		linkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		linkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);	
		linkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		linkVertexBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	
		fVTg4=new TransformGroup();
		fVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D t3Dfvt4 = new Transform3D();		
		t3Dfvt4.setTranslation(new Vector3d(point3.x,point3.y,point3.z));
		t3Dfvt4.setScale(fVT4Scale);	
		fVTg4.setTransform(t3Dfvt4);			
		app = SimulationUtil.createAppearance(color);
		Sphere v3Sphere = new Sphere(0.25f,Sphere.ENABLE_PICK_REPORTING,app);
		v3Sphere.setName(floorName + ":" + surfaceID + ":V3");		
		fVTg4.addChild(v3Sphere);
		linkVertexBG3.addChild(fVTg4);
		DesignCanvas.root.addChild(linkVertexBG3);				
	}		

}
