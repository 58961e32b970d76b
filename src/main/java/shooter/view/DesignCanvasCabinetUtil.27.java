package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;

public class DesignCanvasCabinetUtil {
	
	/**
	 * Builds a highlighted transform group holding the faces of every box of the sub.
	 */
	public static TransformGroup getTempSubTG(Sub sub,
			Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix) {

		// Each box becomes its own child group, so an empty box list returns a root group that
		// holds only the transform. refAxisMatrix goes into the root transform as given, while
		// worldRefAxisMatrix is used only to place the rotation pivot.
		List<Box> list = sub.getBoxes();
		ReferenceLocation referenceLocation = sub.getReferenceLocation();		
		// One Appearance is shared by every face of every box, so a change to it recolours the
		// whole sub at once.
		Appearance app = new Appearance();
		app.setMaterial(Colors.speakerHighlightMat);
		
		TransformGroup rootTG = new TransformGroup();
		rootTG.setCapability(12);
		rootTG.setCapability(13);
		rootTG.setCapability(17);
        rootTG.setCapability(14);
		
		
		// Horizontal rotation of the sub around its first reference point.
		double hAngle = referenceLocation.getHAngle();
		
		// calculate the sub translation and rotation transformation matrix
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		// Starting from identity and multiplying makes transformMatrix a copy of refAxisMatrix, so
		// the caller's matrix is left untouched.
		transformMatrix.mul(refAxisMatrix);
		
		Point3d viewRef1 = new Point3d();
    	
		// With a zero angle the pivot rotation is skipped entirely and the root transform is just
		// refAxisMatrix.
		if(hAngle != 0) {
			Transform3D viewTranslation = new Transform3D();
    		Point3d worldRef1 = new Point3d();
        	worldRef1.x = sub.getReference1().x;
        	worldRef1.y = sub.getReference1().y;
        	worldRef1.z = sub.getReference1().z;
        	
        	// The pivot goes through the world axis matrix and then into drawing units, the same
        	// units the box corners are converted to below, so the rotation centre and the faces
        	// share one space.
        	Util.multiply(worldRef1, worldRefAxisMatrix);
        	viewRef1 = Util.convertToDrawingUnit(worldRef1);
        	// This builds T(pivot) * Rz(angle) * T(-pivot), a rotation about viewRef1 rather than
        	// about the origin. For example, with the pivot at (2,0,0) and 90 degrees, the point
        	// (3,0,0) maps to (2,1,0).
        	viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			
			Transform3D transform = new Transform3D();
    		transform.rotZ(Math.toRadians(hAngle));
            viewTranslation.mul(transform);
            
            Transform3D viewInverseTranslation = new Transform3D();
            viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
            viewTranslation.mul(viewInverseTranslation);
            
            Matrix4d  vhMatrix= new Matrix4d();
            viewTranslation.get(vhMatrix);
    		// Pre-multiplying applies the pivot rotation after refAxisMatrix. Swapping the
    		// operands would rotate in the reference axis frame instead.
    		transformMatrix.mul(vhMatrix, transformMatrix); // local multiple goes to right
		}
        
		Transform3D rootTGTransform = new Transform3D();
        rootTGTransform.set(transformMatrix);
        rootTG.setTransform(rootTGTransform);
        
        
		for(int i=0; i<list.size(); i++) {
			Box box = list.get(i);
			// The spec is looked up by the box's type and preset and feeds every corner
			// computation below.
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			
			// No transform is set on the per-box group, because the corner points are already
			// fully placed by the Util computations.
			TransformGroup tG = new TransformGroup();
    		tG.setCapability(18);
    		tG.setCapability(17);
    		tG.setCapability(12);
    		tG.setCapability(13);
    		tG.setCapability(14);
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			// Rear corners become the start_* values and front corners the end_* values. A and B
			// are the two sides of the box, so these eight points are its corners.
			Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
			Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
			Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
			Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
			
			Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
			Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
			Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
			Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
			
			// 3D cube visible points
			double start_top_A_x = rearTopPointA.x; 
			double start_top_A_y = rearTopPointA.y; 
			double start_top_A_z = rearTopPointA.z; 
			
			double start_top_B_x = rearTopPointB.x; 
			double start_top_B_y = rearTopPointB.y; 
			double start_top_B_z = rearTopPointB.z; 
			
			double start_base_A_x = rearBasePointA.x; 
			double start_base_A_y = rearBasePointA.y; 
			double start_base_A_z = rearBasePointA.z; 
			
			double start_base_B_x = rearBasePointB.x; 
			double start_base_B_y = rearBasePointB.y; 
			double start_base_B_z = rearBasePointB.z; 
			
			double end_top_A_x = frontTopPointA.x;
			double end_top_A_y = frontTopPointA.y;
			double end_top_A_z = frontTopPointA.z;
			
			double end_top_B_x = frontTopPointB.x;
			double end_top_B_y = frontTopPointB.y;
			double end_top_B_z = frontTopPointB.z;
			
			double end_base_A_x = frontBasePointA.x;
			double end_base_A_y = frontBasePointA.y;
			double end_base_A_z = frontBasePointA.z;
			
			double end_base_B_x = frontBasePointB.x;
			double end_base_B_y = frontBasePointB.y;
			double end_base_B_z = frontBasePointB.z;
			
			//for EF pattern
			double start_top_A_x_ef = 0.0d, start_top_A_y_ef= 0.0d, start_top_A_z_ef= 0.0d, start_top_B_x_ef= 0.0d, start_top_B_y_ef= 0.0d, start_top_B_z_ef= 0.0d;
			double start_base_A_x_ef = 0.0d, start_base_A_y_ef= 0.0d, start_base_A_z_ef= 0.0d, start_base_B_x_ef= 0.0d, start_base_B_y_ef= 0.0d, start_base_B_z_ef= 0.0d;
			
			double end_top_A_x_ef = 0.0d;
			double end_top_A_y_ef = 0.0d;
			double end_top_A_z_ef = 0.0d;
			
			double end_top_B_x_ef = 0.0d;
			double end_top_B_y_ef = 0.0d;
			double end_top_B_z_ef = 0.0d;
			
			double end_base_A_x_ef = 0.0d;
			double end_base_A_y_ef = 0.0d;
			double end_base_A_z_ef = 0.0d;
			
			double end_base_B_x_ef = 0.0d;
			double end_base_B_y_ef = 0.0d;
			double end_base_B_z_ef = 0.0d;
			
			// An EF box gets a second set of faces, shifted rearwards by a fixed offset.
			if(box.getType().equals("T21 SUB") && box.getPreset().equalsIgnoreCase(Preset.EF)) {
				Vector3d dir = new Vector3d();
				dir.x = rearTopPointA.x - frontTopPointA.x;
				dir.y = rearTopPointA.y - frontTopPointA.y;
				dir.z = rearTopPointA.z - frontTopPointA.z;
				// The direction runs from front to rear along the top A edge. The front and rear
				// top A points must differ, or there is no length to normalize.
				dir.normalize();
				
				// Every corner moves by the same vector, 1.676 drawing units rearwards, so the
				// second shell keeps the box's exact shape. For example, with dir = (0,-1,0) each
				// point shifts by (0,-1.676,0).
				start_top_A_x_ef = rearTopPointA.x + dir.x * 1.676d; 
				start_top_A_y_ef = rearTopPointA.y + dir.y * 1.676d; 
				start_top_A_z_ef = rearTopPointA.z + dir.z * 1.676d; 
				
				start_top_B_x_ef = rearTopPointB.x + dir.x * 1.676d; 
				start_top_B_y_ef = rearTopPointB.y + dir.y * 1.676d; 
				start_top_B_z_ef = rearTopPointB.z + dir.z * 1.676d; 
				
				start_base_A_x_ef = rearBasePointA.x + dir.x * 1.676d; 
				start_base_A_y_ef = rearBasePointA.y + dir.y * 1.676d; 
				start_base_A_z_ef = rearBasePointA.z + dir.z * 1.676d; 
				
				start_base_B_x_ef = rearBasePointB.x + dir.x * 1.676d; 
				start_base_B_y_ef = rearBasePointB.y + dir.y * 1.676d; 
				start_base_B_z_ef = rearBasePointB.z + dir.z * 1.676d; 
				
				
				end_top_A_x_ef = frontTopPointA.x + dir.x * 1.676d;
				end_top_A_y_ef = frontTopPointA.y + dir.y * 1.676d;
				end_top_A_z_ef = frontTopPointA.z + dir.z * 1.676d;
				
				end_top_B_x_ef = frontTopPointB.x + dir.x * 1.676d;
				end_top_B_y_ef = frontTopPointB.y + dir.y * 1.676d;
				end_top_B_z_ef = frontTopPointB.z + dir.z * 1.676d;
				
				end_base_A_x_ef = frontBasePointA.x + dir.x * 1.676d;
				end_base_A_y_ef = frontBasePointA.y + dir.y * 1.676d;
				end_base_A_z_ef = frontBasePointA.z + dir.z * 1.676d;
				
				end_base_B_x_ef = frontBasePointB.x + dir.x * 1.676d;
				end_base_B_y_ef = frontBasePointB.y + dir.y * 1.676d;
				end_base_B_z_ef = frontBasePointB.z + dir.z * 1.676d;
			}
			
			// Top surface		
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			
			// A fresh GeometryInfo and a fresh point array are made for every face. Each face ends
			// up with its own GeometryArray and shares no coordinate storage with the others.
			GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			Point3d [] pntds=new Point3d[4];
			pntds[0]=v0;
			pntds[1]=v1;
			pntds[2]=v2;
			pntds[3]=v3;
			gi.setCoordinates(pntds);
			
			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(gi);
			
			GeometryArray top=gi.getGeometryArray();
			top.setCapability(0);
			top.setCapability(1);
			top.setCapability(4);
			top.setCapability(5);
			
			Shape3D topShape = new Shape3D(top, app);
			topShape.setCapability(12);
			topShape.setCapability(13);
			tG.addChild(topShape);
			
			// Each EF face repeats the corner order of the main face just above it, so both shells
			// share the same outward side.
			if(box.getType().equals("T21 SUB") && box.getPreset().equalsIgnoreCase(Preset.EF)) {			
				v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
				v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
				v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
				v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
				
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
				gi.setCoordinates(pntds);
				
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				
				GeometryArray top_ef=gi.getGeometryArray();
				top_ef.setCapability(0);
				top_ef.setCapability(1);
				top_ef.setCapability(4);
				top_ef.setCapability(5);
				
				Shape3D topShape_ef = new Shape3D(top_ef, app);
				topShape_ef.setCapability(12);
				topShape_ef.setCapability(13);
				tG.addChild(topShape_ef);
			}
			
			// Bottom surface
			v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds=new Point3d[4];
			pntds[0]=v0;
			pntds[1]=v1;
			pntds[2]=v2;
			pntds[3]=v3;
			gi.setCoordinates(pntds);
			
			ng = new NormalGenerator();
			ng.generateNormals(gi);
			
			GeometryArray bottom=gi.getGeometryArray();
			bottom.setCapability(0);
			bottom.setCapability(1);
			bottom.setCapability(4);
			bottom.setCapability(5);
			
			Shape3D bottomShape = new Shape3D(bottom, app);
			bottomShape.setCapability(12);
			bottomShape.setCapability(13);
			tG.addChild(bottomShape);
			
			
			if(box.getType().equals("T21 SUB") && box.getPreset().equalsIgnoreCase(Preset.EF)) {			
				v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
				v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
				v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
				v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
				
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
				gi.setCoordinates(pntds);
				
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				
				GeometryArray bottom_ef=gi.getGeometryArray();
				bottom_ef.setCapability(0);
				bottom_ef.setCapability(1);
				bottom_ef.setCapability(4);
				bottom_ef.setCapability(5);
				
				Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
				bottomShape_ef.setCapability(12);
				bottomShape_ef.setCapability(13);
				tG.addChild(bottomShape_ef);
			}
			
			// Front Surface
			v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds=new Point3d[4];
			pntds[0]=v0;
			pntds[1]=v1;
			pntds[2]=v2;
			pntds[3]=v3;
			gi.setCoordinates(pntds);
			
			ng = new NormalGenerator();
			ng.generateNormals(gi);
			
			GeometryArray front=gi.getGeometryArray();
			front.setCapability(0);
			front.setCapability(1);
			front.setCapability(4);
			front.setCapability(5);
			
			Shape3D frontShape = new Shape3D(front, app);
			frontShape.setCapability(12);
			frontShape.setCapability(13);
			tG.addChild(frontShape);
			
			if(box.getType().equals("T21 SUB") && box.getPreset().equalsIgnoreCase(Preset.EF)) {			
				v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
				v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
				v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
				v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
				
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
				gi.setCoordinates(pntds);
				
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				
				GeometryArray front_ef=gi.getGeometryArray();
				front_ef.setCapability(0);
				front_ef.setCapability(1);
				front_ef.setCapability(4);
				front_ef.setCapability(5);
				
				Shape3D frontShape_ef = new Shape3D(front_ef, app);
				frontShape_ef.setCapability(12);
				frontShape_ef.setCapability(13);
				tG.addChild(frontShape_ef);
			}
			
			
			// Back Surface
			v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds=new Point3d[4];
			pntds[0]=v0;
			pntds[1]=v1;
			pntds[2]=v2;
			pntds[3]=v3;
			gi.setCoordinates(pntds);
			
			ng = new NormalGenerator();
			ng.generateNormals(gi);
			
			GeometryArray back=gi.getGeometryArray();
			back.setCapability(0);
			back.setCapability(1);
			back.setCapability(4);
			back.setCapability(5);
			
			Shape3D backShape = new Shape3D(back, app);
			backShape.setCapability(12);
			backShape.setCapability(13);
			tG.addChild(backShape);
			
			if(box.getType().equals("T21 SUB") && box.getPreset().equalsIgnoreCase(Preset.EF)) {			
				v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
				v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
				v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
				v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
				
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
				gi.setCoordinates(pntds);
				
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				
				GeometryArray back_ef=gi.getGeometryArray();
				back_ef.setCapability(0);
				back_ef.setCapability(1);
				back_ef.setCapability(4);
				back_ef.setCapability(5);
				
				Shape3D backShape_ef = new Shape3D(back_ef, app);
				backShape_ef.setCapability(12);
				backShape_ef.setCapability(13);
				tG.addChild(backShape_ef);
			}
			
			// Left Surface
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds=new Point3d[4];
			pntds[0]=v0;
			pntds[1]=v1;
			pntds[2]=v2;
			pntds[3]=v3;
			gi.setCoordinates(pntds);
			
			ng = new NormalGenerator();
			ng.generateNormals(gi);
			
			GeometryArray left=gi.getGeometryArray();
			left.setCapability(0);
			left.setCapability(1);
			left.setCapability(4);
			left.setCapability(5);
			
			Shape3D leftShape = new Shape3D(left, app);
			leftShape.setCapability(12);
			leftShape.setCapability(13);
			tG.addChild(leftShape);
			
			if(box.getType().equals("T21 SUB") && box.getPreset().equalsIgnoreCase(Preset.EF)) {			
				v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
				v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
				v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
				v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
				
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
				gi.setCoordinates(pntds);
				
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				
				GeometryArray left_ef=gi.getGeometryArray();
				left_ef.setCapability(0);
				left_ef.setCapability(1);
				left_ef.setCapability(4);
				left_ef.setCapability(5);
				
				Shape3D leftShape_ef = new Shape3D(left_ef, app);
				leftShape_ef.setCapability(12);
				leftShape_ef.setCapability(13);
				tG.addChild(leftShape_ef);
			}
			
			// Right Surface
			v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds=new Point3d[4];
			pntds[0]=v0;
			pntds[1]=v1;
			pntds[2]=v2;
			pntds[3]=v3;
			gi.setCoordinates(pntds);
			
			ng = new NormalGenerator();
			ng.generateNormals(gi);
			
			GeometryArray right=gi.getGeometryArray();
			right.setCapability(0);
			right.setCapability(1);
			right.setCapability(4);
			right.setCapability(5);
			
			Shape3D rightShape = new Shape3D(right, app);
			rightShape.setCapability(12);
			rightShape.setCapability(13);
			tG.addChild(rightShape);
			
			if(box.getType().equals("T21 SUB") && box.getPreset().equalsIgnoreCase(Preset.EF)) {			
				v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
				v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
				v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
				v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
				
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds=new Point3d[4];
				pntds[0]=v0;
				pntds[1]=v1;
				pntds[2]=v2;
				pntds[3]=v3;
				gi.setCoordinates(pntds);
				
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				
				GeometryArray right_ef=gi.getGeometryArray();
				right_ef.setCapability(0);
				right_ef.setCapability(1);
				right_ef.setCapability(4);
				right_ef.setCapability(5);
				
				Shape3D rightShape_ef = new Shape3D(right_ef, app);
				rightShape_ef.setCapability(12);
				rightShape_ef.setCapability(13);
				tG.addChild(rightShape_ef);
			}
			
			// The per-box group is attached only after all its faces, and any EF faces, have been
			// added.
			rootTG.addChild(tG);
		}
		return rootTG;
	}
}
