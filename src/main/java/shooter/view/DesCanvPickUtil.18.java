package shooter.view;
import com.sun.j3d.utils.geometry.Sphere;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.ArcQuadSurface;
import shooter.model.ArcTriSurface;
import shooter.model.Audience;
import shooter.model.ExtrudeSurface;
import shooter.model.QuadSurface;
import shooter.model.RevolveSurface;
import shooter.model.Surface;
import shooter.model.TriSurface;

/**
 * Builds the pickable sphere markers for a surface's vertices and keeps the last built groups in
 * static fields, so only one set is tracked at a time.
 */
public class DesCanvPickUtil {



	/**
	 * Set by displayLinkVertices only when the chosen surface is activated.
	 */
	public static Surface surfaceShowingVertices = null;
	public static BranchGroup linkVertexBG0 = null;
	public static BranchGroup linkVertexBG1 = null;
	public static BranchGroup linkVertexBG2 = null;
	public static BranchGroup linkVertexBG3 = null;


	/**
	 * Extrude markers all hang under this single group, unlike the quad markers, which get one
	 * group per vertex.
	 */
	public static BranchGroup linkVertexC_BG = null;

	public static TransformGroup fVTg1 = null;
	public static TransformGroup fVTg2 = null;
	public static TransformGroup fVTg3 = null;
	public static TransformGroup fVTg4 = null;

	/**
	 * These hold the groups from the latest call; if the current surface has fewer points, the
	 * unused ones still refer to groups from an earlier surface.
	 */
	public static TransformGroup fCTgL1 = null;
	public static TransformGroup fCTgL2 = null;
	public static TransformGroup fCTgL3 = null;
	public static TransformGroup fCTgL4 = null;
	public static TransformGroup fCTgL5 = null;
	public static TransformGroup fCTgL6 = null;


	public static TransformGroup fCTgR1 = null;
	public static TransformGroup fCTgR2 = null;
	public static TransformGroup fCTgR3 = null;
	public static TransformGroup fCTgR4 = null;
	public static TransformGroup fCTgR5 = null;
	public static TransformGroup fCTgR6 = null;

	/**
	 * Each scale is applied when its marker is built, so a changed value carries over to the next
	 * display; 1 means the 0.25 radius sphere is drawn unchanged.
	 */
	public static double fVT1Scale = 1;
	public static double fVT2Scale = 1;
	public static double fVT3Scale = 1;
	public static double fVT4Scale = 1;

	public static double fCTL1Scale = 1;
	public static double fCTL2Scale = 1;
	public static double fCTL3Scale = 1;
	public static double fCTL4Scale = 1;
	public static double fCTL5Scale = 1;
	public static double fCTL6Scale = 1;

	public static double fCTR1Scale = 1;
	public static double fCTR2Scale = 1;
	public static double fCTR3Scale = 1;
	public static double fCTR4Scale = 1;
	public static double fCTR5Scale = 1;
	public static double fCTR6Scale = 1;



	/**
	 * Requires at least two left and two right points, or get(0) and get(1) throw. Points 3 to 6
	 * are optional, and a missing one stops reading at that point.
	 */
	public static void displayLinkVerticesExtrudeSurface(ExtrudeSurface surface, String floorName, Integer surfaceID){
	
	
		double zOffset=0;
		// Markers are lifted to seated or standing height rather than drawn on the surface itself.
		if(surface.isSeating()){
			zOffset=Audience.seatingHeight;
		}else {
			zOffset=Audience.standingHeight;
		}
	
	
		Point3d l1 = (Point3d)surface.getLeftPoints().get(0);
		Point3d l2 = (Point3d)surface.getLeftPoints().get(1);

		Point3d l3 = null;
		Point3d l4 = null;
		Point3d l5 = null;
		Point3d l6 = null;


		l1=Util.convertToDrawingUnit(l1);
		l2=Util.convertToDrawingUnit(l2);

		// The offset is added after conversion, so it is converted separately to match drawing
		// units.
		l1.z+=Util.convertToDrawingUnit(zOffset);
		l2.z+=Util.convertToDrawingUnit(zOffset);

		
		// Points fill in order. With 4 left points, l3 and l4 are set, get(4) throws, and l5 and
		// l6 stay null.
		try{
			l3 = (Point3d)surface.getLeftPoints().get(2);
			l3=Util.convertToDrawingUnit(l3);
			l3.z+=Util.convertToDrawingUnit(zOffset);
			
			l4 = (Point3d)surface.getLeftPoints().get(3);
	
			l4=Util.convertToDrawingUnit(l4);
	
			l4.z+=Util.convertToDrawingUnit(zOffset);
				
			l5 = (Point3d)surface.getLeftPoints().get(4);
	
			l5=Util.convertToDrawingUnit(l5);
			l5.z+=Util.convertToDrawingUnit(zOffset);
	
			l6 = (Point3d)surface.getLeftPoints().get(5);
			l6=Util.convertToDrawingUnit(l6);
			l6.z+=Util.convertToDrawingUnit(zOffset);
		}catch(Exception exc){}
		
		Point3d r1 = (Point3d)surface.getRightPoints().get(0);
		Point3d r2 = (Point3d)surface.getRightPoints().get(1);
		Point3d r3 = null;
		Point3d r4 = null;
		Point3d r5 = null;
		Point3d r6 = null;



		r1=Util.convertToDrawingUnit(r1);
		r2=Util.convertToDrawingUnit(r2);

		r1.z+=Util.convertToDrawingUnit(zOffset);
		r2.z+=Util.convertToDrawingUnit(zOffset);

		
		try{
		
			r3 = (Point3d)surface.getRightPoints().get(2);
		
			r3=Util.convertToDrawingUnit(r3);
		
			r3.z+=Util.convertToDrawingUnit(zOffset);
			
			r4 = (Point3d)surface.getRightPoints().get(3);
	
			r4=Util.convertToDrawingUnit(r4);
	
			r4.z+=Util.convertToDrawingUnit(zOffset);
				
			r5 = (Point3d)surface.getRightPoints().get(4);
	
			r5=Util.convertToDrawingUnit(r5);
			r5.z+=Util.convertToDrawingUnit(zOffset);
	
			r6 = (Point3d)surface.getRightPoints().get(5);
			r6=Util.convertToDrawingUnit(r6);
			r6.z+=Util.convertToDrawingUnit(zOffset);
		}catch(Exception exc){}
				
		//multiply with the matrix of the corresponding TransformGroup
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		// Any exception skips every later step in this block, including all right-point
		// transforms, because the left points come first.
		try{
			Util.multiply(l1, matrix);
			Util.multiply(l2, matrix);
			Util.multiply(l3, matrix);
			Util.multiply(l4, matrix);
			Util.multiply(l5, matrix);
			Util.multiply(l6, matrix);
	
			// Rounding happens after the transform, so it acts on final positions.
			Util.twoPrecision(l1);
			Util.twoPrecision(l2);
			Util.twoPrecision(l3);
			Util.twoPrecision(l4);
			Util.twoPrecision(l5);
			Util.twoPrecision(l6);
	
			Util.multiply(r1, matrix);
			Util.multiply(r2, matrix);
	
			Util.multiply(r3, matrix);
			Util.multiply(r4, matrix);
			Util.multiply(r5, matrix);
			Util.multiply(r6, matrix);
	
			Util.twoPrecision(r1);
			Util.twoPrecision(r2);
			Util.twoPrecision(r3);
			Util.twoPrecision(r4);
			Util.twoPrecision(r5);
			Util.twoPrecision(r6);
		}catch(Exception exc){}
		
		linkVertexC_BG = new BranchGroup();
		// Capabilities must be set before the group is attached to the live root, since Java 3D
		// rejects capability changes on live nodes. ALLOW_DETACH is what lets the markers be
		// removed later.
		linkVertexC_BG.setCapability(BranchGroup.ALLOW_DETACH);
		
	
		linkVertexC_BG.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexC_BG.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		
			
		//allow removing mechinizem
		linkVertexC_BG.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		linkVertexC_BG.setCapability(Group.ALLOW_CHILDREN_READ);
		linkVertexC_BG.setCapability(Group.ALLOW_CHILDREN_WRITE);
			
			

		/////////////////////////////left points///////////////////////////////
		fCTgL1 = new TransformGroup();
		// READ/WRITE lets the marker be repositioned after it is live.
		fCTgL1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fCTgL1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D location = new  Transform3D();
		location.setTranslation(new Vector3d(l1.x, l1.y,l1.z));
		location.setScale(fCTL1Scale);
		fCTgL1.setTransform(location);
		Color3f color = Colors.white;
		// One appearance is shared by every extrude marker, so changing it changes them all.
		Appearance app = SimulationUtil.createAppearance(color);
		Sphere cl1Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		// Name format is floor:surfaceID:tag, e.g. floor "F1", id 7 gives "F1:7:CL1".
		cl1Sphere.setName(floorName+":"+surfaceID+":CL1");
		fCTgL1.addChild(cl1Sphere);
		linkVertexC_BG.addChild(fCTgL1);


		fCTgL2 = new TransformGroup();
		fCTgL2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fCTgL2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		location = new  Transform3D();
		location.setTranslation(new Vector3d(l2.x, l2.y,l2.z));
		location.setScale(fCTL2Scale);
		fCTgL2.setTransform(location);
		Sphere cl2Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		cl2Sphere.setName(floorName+":"+surfaceID+":CL2");
		fCTgL2.addChild(cl2Sphere);
		linkVertexC_BG.addChild(fCTgL2);
		

		// Nested so marker n exists only if marker n-1 does, which matches how the points were
		// read.
		if(l3!=null){
		
			fCTgL3 = new TransformGroup();
			fCTgL3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fCTgL3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			location = new  Transform3D();
			location.setTranslation(new Vector3d(l3.x, l3.y,l3.z));
			location.setScale(fCTL3Scale);
			fCTgL3.setTransform(location);
			Sphere cl3Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
			cl3Sphere.setName(floorName+":"+surfaceID+":CL3");
			fCTgL3.addChild(cl3Sphere);
			linkVertexC_BG.addChild(fCTgL3);
		
		
			if(l4!=null){
			
				fCTgL4 = new TransformGroup();
				fCTgL4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fCTgL4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				location = new  Transform3D();
				location.setTranslation(new Vector3d(l4.x, l4.y,l4.z));
				location.setScale(fCTL4Scale);
				fCTgL4.setTransform(location);
				Sphere cl4Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
				cl4Sphere.setName(floorName+":"+surfaceID+":CL4");
				fCTgL4.addChild(cl4Sphere);
				linkVertexC_BG.addChild(fCTgL4);
			
			
				if(l5!=null){
					fCTgL5 = new TransformGroup();
					fCTgL5.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					fCTgL5.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					location = new  Transform3D();
					location.setTranslation(new Vector3d(l5.x, l5.y,l5.z));
					location.setScale(fCTL5Scale);
					fCTgL5.setTransform(location);
					Sphere cl5Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
					cl5Sphere.setName(floorName+":"+surfaceID+":CL5");
					fCTgL5.addChild(cl5Sphere);
					linkVertexC_BG.addChild(fCTgL5);
				
				
					if(l6!=null){
						fCTgL6 = new TransformGroup();
						fCTgL6.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						fCTgL6.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						location = new  Transform3D();
						location.setTranslation(new Vector3d(l6.x, l6.y,l6.z));
						location.setScale(fCTL6Scale);
						fCTgL6.setTransform(location);
						Sphere cl6Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
						cl6Sphere.setName(floorName+":"+surfaceID+":CL6");
						fCTgL6.addChild(cl6Sphere);
						linkVertexC_BG.addChild(fCTgL6);
					
					
					}
				
				}
			}
		}



/////////////////////////////end of left points///////////////////////////////





/////////////////////////////right points///////////////////////////////
		fCTgR1 = new TransformGroup();
		fCTgR1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fCTgR1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		 location = new  Transform3D();
		location.setTranslation(new Vector3d(r1.x, r1.y,r1.z));
		location.setScale(fCTR1Scale);
		fCTgR1.setTransform(location);
		Sphere cR1Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		cR1Sphere.setName(floorName+":"+surfaceID+":CR1");
		fCTgR1.addChild(cR1Sphere);
		linkVertexC_BG.addChild(fCTgR1);
	

		fCTgR2 = new TransformGroup();
		fCTgR2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fCTgR2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		location = new  Transform3D();
		location.setTranslation(new Vector3d(r2.x, r2.y,r2.z));
		location.setScale(fCTR2Scale);
		fCTgR2.setTransform(location);
		Sphere cr2Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		cr2Sphere.setName(floorName+":"+surfaceID+":CR2");
		fCTgR2.addChild(cr2Sphere);
		linkVertexC_BG.addChild(fCTgR2);
	

		if(r3!=null){
		
			fCTgR3 = new TransformGroup();
			fCTgR3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			fCTgR3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			location = new  Transform3D();
			location.setTranslation(new Vector3d(r3.x, r3.y,r3.z));
			location.setScale(fCTR3Scale);
			fCTgR3.setTransform(location);
			Sphere cr3Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
			cr3Sphere.setName(floorName+":"+surfaceID+":CR3");
			fCTgR3.addChild(cr3Sphere);
			linkVertexC_BG.addChild(fCTgR3);
		
		
			if(r4!=null){
			
				fCTgR4 = new TransformGroup();
				fCTgR4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
				fCTgR4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
				location = new  Transform3D();
				location.setTranslation(new Vector3d(r4.x, r4.y,r4.z));
				location.setScale(fCTR4Scale);
				fCTgR4.setTransform(location);
				Sphere cr4Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
				cr4Sphere.setName(floorName+":"+surfaceID+":CR4");
				fCTgR4.addChild(cr4Sphere);
				linkVertexC_BG.addChild(fCTgR4);
			
			
				if(r5!=null){
				
					fCTgR5 = new TransformGroup();
					fCTgR5.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
					fCTgR5.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
					location = new  Transform3D();
					location.setTranslation(new Vector3d(r5.x, r5.y,r5.z));
					location.setScale(fCTR5Scale);
					fCTgR5.setTransform(location);
					Sphere cr5Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
					cr5Sphere.setName(floorName+":"+surfaceID+":CR5");
					fCTgR5.addChild(cr5Sphere);
					linkVertexC_BG.addChild(fCTgR5);
				
				
					if(r6!=null){
					
						fCTgR6 = new TransformGroup();
						fCTgR6.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
						fCTgR6.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
						location = new  Transform3D();
						location.setTranslation(new Vector3d(r6.x, r6.y,r6.z));
						location.setScale(fCTR6Scale);
						fCTgR6.setTransform(location);
						Sphere cr6Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
						cr6Sphere.setName(floorName+":"+surfaceID+":CR6");
						fCTgR6.addChild(cr6Sphere);
						linkVertexC_BG.addChild(fCTgR6);
					
					
					}
				
				}
			}
		}



/////////////////////////////end of right points///////////////////////////////


		
		DesignCanvas.root.addChild(linkVertexC_BG);
			

	}

	/**
	 * Each vertex gets its own BranchGroup, so single markers can be detached independently. No
	 * height offset is applied here, unlike the extrude markers.
	 */
	public static void displayLinkVerticesQuadSurface(QuadSurface surface, String floorName, Integer surfaceID){
		Point3d v0 = surface.getV0();
		Point3d v1 = surface.getV1();

		Point3d v2 = surface.getV2();
		Point3d v3 = surface.getV3();

		// Works on copies, so conversion and transform never write into the surface's own
		// vertices.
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

		//multiply with the matrix of the corresponding TransformGroup
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		Transform3D transform = new Transform3D();
		sTG.getTransform(transform);
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);

		Util.multiply(point0, matrix);
		Util.multiply(point1, matrix);
		Util.multiply(point2, matrix);
		Util.multiply(point3, matrix);

		Util.twoPrecision(point0);
		Util.twoPrecision(point1);
		Util.twoPrecision(point2);
		Util.twoPrecision(point3);

		// Set capabilities before the addChild to root below; this group is live from then on.
		linkVertexBG0 = new BranchGroup();
		linkVertexBG0.setCapability(BranchGroup.ALLOW_DETACH);
		
	
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			
		//allow removing mechinizem
		linkVertexBG0.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		linkVertexBG0.setCapability(Group.ALLOW_CHILDREN_READ);
		linkVertexBG0.setCapability(Group.ALLOW_CHILDREN_WRITE);


		fVTg1 = new TransformGroup();
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		Transform3D location = new  Transform3D();
		location.setTranslation(new Vector3d(point0.x, point0.y,point0.z));
		location.setScale(fVT1Scale);
		fVTg1.setTransform(location);
		Color3f color = Colors.white;
		Appearance app = SimulationUtil.createAppearance(color);
		Sphere v0Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		v0Sphere.setName(floorName+":"+surfaceID+":V0");
		fVTg1.addChild(v0Sphere);
		linkVertexBG0.addChild(fVTg1);
	
		DesignCanvas.root.addChild(linkVertexBG0);
			

		linkVertexBG1 = new BranchGroup();
		linkVertexBG1.setCapability(BranchGroup.ALLOW_DETACH);
		
	
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			
		//allow removing mechinizem
		linkVertexBG1.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		linkVertexBG1.setCapability(Group.ALLOW_CHILDREN_READ);
		linkVertexBG1.setCapability(Group.ALLOW_CHILDREN_WRITE);


		fVTg2 = new TransformGroup();
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		location = new  Transform3D();
		location.setTranslation(new Vector3d(point1.x, point1.y,point1.z));
		location.setScale(fVT2Scale);
		fVTg2.setTransform(location);
		// A fresh appearance per marker, so quad markers do not share appearance state.
		app = SimulationUtil.createAppearance(color);
		Sphere v1Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		v1Sphere.setName(floorName+":"+surfaceID+":V1");
		fVTg2.addChild(v1Sphere);
		linkVertexBG1.addChild(fVTg2);


		DesignCanvas.root.addChild(linkVertexBG1);
			

		linkVertexBG2 = new BranchGroup();
		linkVertexBG2.setCapability(BranchGroup.ALLOW_DETACH);
		
	
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			
		//allow removing mechinizem
		linkVertexBG2.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		linkVertexBG2.setCapability(Group.ALLOW_CHILDREN_READ);
		linkVertexBG2.setCapability(Group.ALLOW_CHILDREN_WRITE);

		fVTg3 = new TransformGroup();
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		location = new  Transform3D();
		location.setTranslation(new Vector3d(point2.x, point2.y,point2.z));
		location.setScale(fVT3Scale);
		fVTg3.setTransform(location);
		app = SimulationUtil.createAppearance(color);
		Sphere v2Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		v2Sphere.setName(floorName+":"+surfaceID+":V2");
		fVTg3.addChild(v2Sphere);
		linkVertexBG2.addChild(fVTg3);
		DesignCanvas.root.addChild(linkVertexBG2);
			

		linkVertexBG3 = new BranchGroup();
		linkVertexBG3.setCapability(BranchGroup.ALLOW_DETACH);
		
	
		linkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
		linkVertexBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
			
		//allow removing mechinizem
		linkVertexBG3.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		linkVertexBG3.setCapability(Group.ALLOW_CHILDREN_READ);
		linkVertexBG3.setCapability(Group.ALLOW_CHILDREN_WRITE);

		fVTg4 = new TransformGroup();
		fVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		fVTg4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		location = new  Transform3D();
		location.setTranslation(new Vector3d(point3.x, point3.y,point3.z));
		location.setScale(fVT4Scale);
		fVTg4.setTransform(location);
		app = SimulationUtil.createAppearance(color);
		Sphere v3Sphere = new Sphere(0.25f, Sphere.GENERATE_NORMALS, app);
		v3Sphere.setName(floorName+":"+surfaceID+":V3");
		fVTg4.addChild(v3Sphere);
		linkVertexBG3.addChild(fVTg4);
		DesignCanvas.root.addChild(linkVertexBG3);
			

	}

	/**
	 * Old markers are cleared first, so at most one surface shows its vertices. floorName and
	 * surfaceID must exist in floorSurfacesMap.
	 */
	public static void displayLinkVertices(String floorName, Integer surfaceID) {
		clearLinkVertices();


		Map<Integer, Surface> sMap = DesignRoomFloorPanel.floorSurfacesMap.get(floorName);
		Surface aSurface = sMap.get(surfaceID);

		// For an inactive surface, nothing is drawn and surfaceShowingVertices is not set here.
		if (aSurface.isActivated()) {

			surfaceShowingVertices = aSurface;

			// The first matching instanceof wins, so any subtype must stay ahead of its supertype.
			// An unlisted type draws nothing.
			if (aSurface instanceof ArcTriSurface) {
				displayLinkVerticesArcTriSurface((ArcTriSurface) aSurface, floorName, surfaceID);
			} else if (aSurface instanceof QuadSurface) {
				displayLinkVerticesQuadSurface((QuadSurface) aSurface, floorName, surfaceID);
			} else if (aSurface instanceof ArcQuadSurface) {
				displayLinkVerticesArcQuadSurface((ArcQuadSurface) aSurface, floorName, surfaceID);
			} else if (aSurface instanceof TriSurface) {
				displayLinkVerticesTriSurface((TriSurface) aSurface, floorName, surfaceID);
			} else if (aSurface instanceof ExtrudeSurface) {
				displayLinkVerticesExtrudeSurface((ExtrudeSurface) aSurface, floorName, surfaceID);
			} else if (aSurface instanceof RevolveSurface) {
				displayLinkVerticesRevolveSurface((RevolveSurface) aSurface, floorName, surfaceID);
			}
		}
	}

	/**
	 * Held so the group can be found again and detached.
	 */
	public static BranchGroup floorMoveDlgBG = null;

	public static void clearFloorMoveDlgPoints(){
		// Nulling after detach makes a repeated call do nothing. Detaching a live group needs
		// ALLOW_DETACH set on it.
		if(floorMoveDlgBG!=null){
			floorMoveDlgBG.detach();
			floorMoveDlgBG = null;
		}
	}
}
