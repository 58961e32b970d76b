package shooter.view;

import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;

public class DistUtil {

	/**
	 * Holds only the most recent bottom-face branch. Each call replaces it without detaching the
	 * earlier branch, which stays under DesignCanvas.root.
	 */
	public static BranchGroup cBottomFaceBG = null;
	
	/**
	 * Handles to the four corner markers from the latest call. They allow transform writes so
	 * markers can be moved after the branch is live.
	 */
	public static TransformGroup cbv0TG=null;
	public static TransformGroup cbv1TG=null;
	public static TransformGroup cbv2TG=null;
	public static TransformGroup cbv3TG=null;
	
	// Adds a marker sphere at each of the four corners of the box's bottom face
	// to the design canvas.
	public static void showArrayBottomFace(Box box, Matrix4d transformMatrix) {
    	TransformGroup rootTG = new TransformGroup();
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
        rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
        rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);
        Transform3D rootTGTransform = new Transform3D();
        // transformMatrix goes on the shared root, so all four markers move together with the box
        // placement.
        rootTGTransform.set(transformMatrix);
        rootTG.setTransform(rootTGTransform);
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

    	Vector3d v0=new Vector3d();
    	Vector3d v1=new Vector3d();
    	Vector3d v2=new Vector3d();
    	Vector3d v3=new Vector3d();
    	// Corners are converted to drawing units here because they are used directly as
    	// translations below.
    	Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec,box));
    	Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec,box));
    	Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec,box));
    	Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec,box));

    	double start_base_A_x = rearBasePointA.x;
    	double start_base_A_y = rearBasePointA.y;
    	double start_base_A_z = rearBasePointA.z;
		double start_base_B_x = rearBasePointB.x;
		double start_base_B_y = rearBasePointB.y;
		double start_base_B_z = rearBasePointB.z;
		
		double end_base_A_x = frontBasePointA.x;
		double end_base_A_y = frontBasePointA.y;
		double end_base_A_z = frontBasePointA.z;
		double end_base_B_x = frontBasePointB.x;
		double end_base_B_y = frontBasePointB.y;
		double end_base_B_z = frontBasePointB.z;
		
		// Order is rear A, rear B, front B, front A, so consecutive indices (wrapping 3 to 0) are
		// adjacent corners of the face.
		v0  = new Vector3d(start_base_A_x, start_base_A_y, start_base_A_z);
		v1  = new Vector3d(start_base_B_x, start_base_B_y, start_base_B_z);
		v2  = new Vector3d(end_base_B_x, end_base_B_y, end_base_B_z);
		v3  = new Vector3d(end_base_A_x, end_base_A_y, end_base_A_z);	
		
	    Color3f color = Colors.lightGrey;
		Appearance app = SimulationUtil.createAppearance(color);
		app.setName("DistYArrayVertexApp");
		
		//create TG for the vertices of bot face
		
		cbv0TG=new TransformGroup();
		// Java 3D only accepts capability changes before a node is live or compiled, so they are
		// set before attaching.
		cbv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE); 
		cbv0TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		cbv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		cbv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		cbv0TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND); 
		Transform3D tr=new Transform3D();
		tr.setTranslation(v0);
		cbv0TG.setTransform(tr);
		// Radius 0.1 is in drawing units. All four spheres share one Appearance, so changing it
		// recolours every marker.
		Sphere v0Sphere=new Sphere(0.1f,Primitive.GENERATE_NORMALS,app);
		v0Sphere.setName("BV0");
		cbv0TG.addChild(v0Sphere);
		rootTG.addChild(cbv0TG);
		cbv1TG=new TransformGroup();
		cbv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE); 
		cbv1TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		cbv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		cbv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		cbv1TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND); 
		tr=new Transform3D();
		tr.setTranslation(v1);
		cbv1TG.setTransform(tr);
		Sphere v1Sphere=new Sphere(0.1f,Primitive.GENERATE_NORMALS,app);
		v1Sphere.setName("BV1");
		cbv1TG.addChild(v1Sphere);
		rootTG.addChild(cbv1TG);
		cbv2TG=new TransformGroup();
		cbv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE); 
		cbv2TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		cbv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		cbv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		cbv2TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND); 
		tr=new Transform3D();
		tr.setTranslation(v2);
		cbv2TG.setTransform(tr);
		Sphere v2Sphere=new Sphere(0.1f,Primitive.GENERATE_NORMALS,app);
		v2Sphere.setName("BV2");
		cbv2TG.addChild(v2Sphere);
		rootTG.addChild(cbv2TG);
		cbv3TG=new TransformGroup();
		cbv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE); 
		cbv3TG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		cbv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
		cbv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
		cbv3TG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND); 
		tr=new Transform3D();
		tr.setTranslation(v3);
		cbv3TG.setTransform(tr);
		Sphere v3Sphere=new Sphere(0.1f,Primitive.GENERATE_NORMALS,app);
		v3Sphere.setName("BV3");
		cbv3TG.addChild(v3Sphere);
		rootTG.addChild(cbv3TG);
		
		//end setup TGs
		
		cBottomFaceBG = new BranchGroup();
		// ALLOW_DETACH lets this branch be removed from DesignCanvas.root later.
		cBottomFaceBG.setCapability(BranchGroup.ALLOW_DETACH);
		cBottomFaceBG.setCapability(5);
		cBottomFaceBG.setCapability(6);
		cBottomFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		cBottomFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		cBottomFaceBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		cBottomFaceBG.addChild(rootTG);
		// Attached last, so every capability and child is in place before the branch can go live.
		DesignCanvas.root.addChild(cBottomFaceBG);

	}
}
