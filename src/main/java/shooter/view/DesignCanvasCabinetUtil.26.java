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
import shooter.model.YArray;

public class DesignCanvasCabinetUtil {

	/**
	 * Builds a temporary transform group holding the outline shapes of every box of the array.
	 */
	public static TransformGroup getTempYArrayTG(YArray yArray, Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix) {
		
		// An empty list yields a root group with its transform set and no children.
		List<Box> list = yArray.getBoxes();
		
		ReferenceLocation referenceLocation = yArray.getReferenceLocation();
		
		//create appearence...
		Appearance app = new Appearance();
		// One Appearance is shared by every face of every box, so changing its material recolours
		// the whole array at once.
		app.setMaterial(Colors.speakerHighlightMat);
		
		//create root transform group...
		TransformGroup rootTG = new TransformGroup();
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_READ); 
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE); 
		rootTG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		// With children extend, faces or boxes can still be added after the group is live. The
		// root transform can only be read, not replaced, once live.
		rootTG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

		//recompute horizontal angle value and multiply with ref. axis matrix to get vhMatrix...
		double hAngle = referenceLocation.getHAngle();
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		// Multiplying identity by refAxisMatrix leaves transformMatrix as a copy of it, so the
		// caller's matrix is not changed by the later multiplication.
		transformMatrix.mul(refAxisMatrix);
		
		Point3d viewRef1 = new Point3d();
		
		// The rotation is built only for a non-zero horizontal angle. At zero the root transform
		// is just refAxisMatrix, and viewRef1 stays at the origin and is never read.
		if( hAngle != 0 ) {
			Transform3D viewTranslation = new Transform3D();
			// The reference coordinates are copied into a new point, so transforming worldRef1
			// leaves the array's own reference point untouched.
			Point3d worldRef1 = new Point3d();
			worldRef1.x = yArray.getReference1().x;
			worldRef1.y = yArray.getReference1().y;
			worldRef1.z = yArray.getReference1().z;
			
			//World reference needs to be transformed
			Util.multiply(worldRef1, worldRefAxisMatrix);
			// The pivot is converted to drawing units so that it is in the same space as the box
			// corners, which are converted the same way below.
			viewRef1 = Util.convertToDrawingUnit(worldRef1);
			viewTranslation.setTranslation(new Vector3d( viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
			Transform3D transform = new Transform3D(); 
			transform.rotZ( Math.toRadians( hAngle ) ); 
			// The order translate(p) * rotZ * translate(-p) turns the boxes about viewRef1 rather
			// than about the origin. For example, with hAngle 90 and viewRef1 (1,0,0), the point
			// (2,0,0) shifts to (1,0,0), rotates to (0,1,0) and shifts back to (1,1,0). Swapping
			// the multiplications moves the pivot.
			viewTranslation.mul(transform); 
			Transform3D viewInverseTranslation = new Transform3D(); 
			viewInverseTranslation.setTranslation(new Vector3d( -viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ())); 
			viewTranslation.mul( viewInverseTranslation); 
			
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get( vhMatrix);
			// This sets transformMatrix = vhMatrix * refAxisMatrix, so the pivot rotation is
			// applied after the reference-axis transform. Writing transformMatrix.mul(vhMatrix)
			// instead would reverse that order.
			transformMatrix.mul( vhMatrix, transformMatrix );
		}
		
		//set root tg's transform...
		Transform3D rootTGTransform = new Transform3D();
		rootTGTransform.set( transformMatrix );
		rootTG.setTransform( rootTGTransform );
		
		//build the outline shapes of each box...
		for(int i=0; i<list.size(); i++) {

			Box box = list.get(i);
			
			// The spec is looked up per box from its type and preset. The corner helpers below
			// need it together with the box.
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());
			
			TransformGroup tG = new TransformGroup(); 
			// Unlike the root, each box group allows its transform to be written after it goes
			// live.
			tG.setCapability( TransformGroup.ALLOW_TRANSFORM_WRITE ); 
			tG.setCapability( TransformGroup.ALLOW_TRANSFORM_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
			tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND); 
			
			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			// All eight corners are in drawing units before any offset is added, so the 1.676
			// shift is in drawing units too.
			Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
			Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
			Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
			Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
			
			Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
			Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
			Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
			Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
			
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
		
			// These offset corners stay 0 unless the EF branch above runs. They are only read
			// inside blocks guarded by the same condition, so each later EF check must match this
			// one exactly, or a degenerate quad at the origin is added.
			double start_top_A_x_ef = 0, start_top_A_y_ef = 0, start_top_A_z_ef = 0;
			double start_top_B_x_ef = 0, start_top_B_y_ef = 0, start_top_B_z_ef = 0;
			double start_base_A_x_ef = 0, start_base_A_y_ef = 0, start_base_A_z_ef = 0;
			double start_base_B_x_ef = 0, start_base_B_y_ef = 0, start_base_B_z_ef = 0;
			double end_top_A_x_ef = 0, end_top_A_y_ef = 0, end_top_A_z_ef = 0;
			double end_top_B_x_ef = 0, end_top_B_y_ef = 0, end_top_B_z_ef = 0;
			double end_base_A_x_ef = 0, end_base_A_y_ef = 0, end_base_A_z_ef = 0;
			double end_base_B_x_ef = 0, end_base_B_y_ef = 0, end_base_B_z_ef =0;
		
			// For a "T21 SUB" with the EF preset, a second copy of every face is drawn, shifted
			// 1.676 drawing units along the direction from front top A to rear top A. The type
			// match is case-sensitive and the preset match ignores case.
			if(box.getType().equals("T21 SUB")&&box.getPreset().equalsIgnoreCase(Preset.EF)){
				Vector3d dir = new Vector3d();
				dir.x = (rearTopPointA.x-frontTopPointA.x);
				dir.y = (rearTopPointA.y-frontTopPointA.y);
				dir.z = (rearTopPointA.z-frontTopPointA.z);
				// After normalizing, dir has unit length, so every corner moves exactly 1.676
				// units. For example, rear minus front of (0,-3,4) gives dir (0,-0.6,0.8) and a
				// shift of (0,-1.0056,1.3408). Front and rear top A must differ; a zero-length
				// direction gives NaN coordinates.
				dir.normalize(); 
			
				start_top_A_x_ef = rearTopPointA.x+(1.676*dir.x);
				start_top_A_y_ef = rearTopPointA.y+(1.676*dir.y); 
				start_top_A_z_ef = rearTopPointA.z+(1.676*dir.z);
			
				start_top_B_x_ef = rearTopPointB.x+(1.676*dir.x);
				start_top_B_y_ef = rearTopPointB.y+(1.676*dir.y);
				start_top_B_z_ef = rearTopPointB.z+(1.676*dir.z);
			
				start_base_A_x_ef = rearBasePointA.x+(1.676*dir.x);
				start_base_A_y_ef = rearBasePointA.y+(1.676*dir.y);
				start_base_A_z_ef = rearBasePointA.z+(1.676*dir.z);
			
				start_base_B_x_ef = rearBasePointB.x+(1.676*dir.x);
				start_base_B_y_ef = rearBasePointB.y+(1.676*dir.y);
				start_base_B_z_ef = rearBasePointB.z+(1.676*dir.z);
			
				end_top_A_x_ef = frontTopPointA.x+(1.676*dir.x);
				end_top_A_y_ef = frontTopPointA.y+(1.676*dir.y);
				end_top_A_z_ef = frontTopPointA.z+(1.676*dir.z);
			
				end_top_B_x_ef = frontTopPointB.x+(1.676*dir.x);
				end_top_B_y_ef = frontTopPointB.y+(1.676*dir.y);
				end_top_B_z_ef = frontTopPointB.z+(1.676*dir.z);
			
				end_base_A_x_ef = frontBasePointA.x+(1.676*dir.x);
				end_base_A_y_ef = frontBasePointA.y+(1.676*dir.y);
				end_base_A_z_ef = frontBasePointA.z+(1.676*dir.z);
			
				end_base_B_x_ef = frontBasePointB.x+(1.676*dir.x);
				end_base_B_y_ef = frontBasePointB.y+(1.676*dir.y);
				end_base_B_z_ef = frontBasePointB.z+(1.676*dir.z);
			}
			
			// Each quad's vertex order decides which way its generated normal points, and so which
			// side of the face is lit. Reordering the corners of any face flips its shading.
			v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
			v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
			v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
			v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
			
			GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			Point3d[] pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] =v3;
			
			gi.setCoordinates(pntds);
			NormalGenerator ng = new NormalGenerator();
			//This method will assign normals to the geometry stored in the specified GeometryInfo object.
			ng.generateNormals(gi);
			//Get the generated aray by calling getGeometryArray().
			GeometryArray top= gi.getGeometryArray();
			// These capabilities let coordinates and normals of a face be read or replaced after
			// the shape goes live.
			top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D topShape = new Shape3D(top, app);
			// These capabilities let the shape's geometry be swapped after it goes live.
			topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			//Add top shape to transformGroup
			tG.addChild(topShape);
			
			// This is the offset copy of the top face, with the same winding as the plain top.
			if(box.getType().equals("T21 SUB")&&box.getPreset().equalsIgnoreCase(Preset.EF)){
				v0 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);
				v1 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);
				v2 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);
				v3 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);
			
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] =v3;
			
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				//This method will assign normals to the geometry stored in the specified GeometryInfo object.
				ng.generateNormals(gi);
				//Get the generated aray by calling getGeometryArray().
				GeometryArray top_ef= gi.getGeometryArray();
				top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				top_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				top_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
				Shape3D topShape_ef = new Shape3D(top_ef, app);
				topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
				tG.addChild(topShape_ef);
			}
			
			v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
			v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
			v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
			v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] =v3;
			
			gi.setCoordinates(pntds);
			ng = new NormalGenerator();
			//This method will assign normals to the geometry stored in the specified GeometryInfo object.
			ng.generateNormals(gi);
			//Get the generated aray by calling getGeometryArray().
			GeometryArray bottom= gi.getGeometryArray();
			bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D bottomShape = new Shape3D(bottom, app);
			bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(bottomShape);
		
			// This is the offset copy of the bottom face, using the same corner order as the plain
			// bottom.
			if(box.getType().equals("T21 SUB")&&box.getPreset().equalsIgnoreCase(Preset.EF)){
				v0 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
				v1 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
				v2 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
				v3 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);
			
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] =v3;
			
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				//This method will assign normals to the geometry stored in the specified GeometryInfo object.
				ng.generateNormals(gi);
				//Get the generated aray by calling getGeometryArray().
				GeometryArray bottom_ef= gi.getGeometryArray();
				bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
				Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
				bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
				tG.addChild(bottomShape_ef);
			}
		
		
			
			// The face named front is built from the four A-side corners, and the one named back
			// from the four B-side corners.
			v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
			v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
			v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
			v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] =v3;
			
			gi.setCoordinates(pntds);
			ng = new NormalGenerator();
			//This method will assign normals to the geometry stored in the specified GeometryInfo object.
			ng.generateNormals(gi);
			//Get the generated aray by calling getGeometryArray().
			GeometryArray front= gi.getGeometryArray();
			front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D frontShape = new Shape3D(front, app);
			frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(frontShape);
		
			// This is the offset copy of the front face built from the A-side corners.
			if(box.getType().equals("T21 SUB")&&box.getPreset().equalsIgnoreCase(Preset.EF)){
				v0 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);
				v1 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
				v2 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);
				v3 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);
			
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] =v3;
			
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				//This method will assign normals to the geometry stored in the specified GeometryInfo object.
				ng.generateNormals(gi);
				//Get the generated aray by calling getGeometryArray().
				GeometryArray front_ef= gi.getGeometryArray();
				front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				front_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
				Shape3D frontShape_ef = new Shape3D(front_ef, app);
				frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
				tG.addChild(frontShape_ef);
			}
		
			v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
			v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
			v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
			v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] =v3;
			
			gi.setCoordinates(pntds);
			ng = new NormalGenerator();
			//This method will assign normals to the geometry stored in the specified GeometryInfo object.
			ng.generateNormals(gi);
			//Get the generated aray by calling getGeometryArray().
			GeometryArray back= gi.getGeometryArray();
			back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D backShape = new Shape3D(back, app);
			backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(backShape);
		
			// This is the offset copy of the back face built from the B-side corners.
			if(box.getType().equals("T21 SUB")&&box.getPreset().equalsIgnoreCase(Preset.EF)){
				v0 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);
				v1 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
				v2 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
				v3 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);
			
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] =v3;
			
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				//This method will assign normals to the geometry stored in the specified GeometryInfo object.
				ng.generateNormals(gi);
				//Get the generated aray by calling getGeometryArray().
				GeometryArray back_ef= gi.getGeometryArray();
				back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				back_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
				Shape3D backShape_ef = new Shape3D(back_ef, app);
				backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
				tG.addChild(backShape_ef);
			}
		
		
			// The face named left joins the four rear corners.
			v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
			v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
			v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
			v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
			
			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] =v3;
			
			gi.setCoordinates(pntds);
			ng = new NormalGenerator();
			//This method will assign normals to the geometry stored in the specified GeometryInfo object.
			ng.generateNormals(gi);
			//Get the generated aray by calling getGeometryArray().
			GeometryArray left= gi.getGeometryArray();
			left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D leftShape = new Shape3D(left, app);
			leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(leftShape);
		
			// This is the offset copy of the rear-end face.
			if(box.getType().equals("T21 SUB")&&box.getPreset().equalsIgnoreCase(Preset.EF)){
				v0 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);
				v1 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
				v2 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
				v3 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);
			
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] =v3;
			
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				//This method will assign normals to the geometry stored in the specified GeometryInfo object.
				ng.generateNormals(gi);
				//Get the generated aray by calling getGeometryArray().
				GeometryArray left_ef= gi.getGeometryArray();
				left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				left_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				left_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
				Shape3D leftShape_ef = new Shape3D(left_ef, app);
				leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
				tG.addChild(leftShape_ef);
			}
			
			// The face named right joins the four front corners.
			v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
			v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
			v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
			v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
			

			gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] =v3;
			
			gi.setCoordinates(pntds);
			ng = new NormalGenerator();
			//This method will assign normals to the geometry stored in the specified GeometryInfo object.
			ng.generateNormals(gi);
			//Get the generated aray by calling getGeometryArray().
			GeometryArray right= gi.getGeometryArray();
			right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
			right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
			right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
			right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
			Shape3D rightShape = new Shape3D(right, app);
			rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
			rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
			tG.addChild(rightShape);
		
			// This is the offset copy of the front-end face.
			if(box.getType().equals("T21 SUB")&&box.getPreset().equalsIgnoreCase(Preset.EF)){
				v0 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);
				v1 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);
				v2 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
				v3 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);
			
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] =v3;
			
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				//This method will assign normals to the geometry stored in the specified GeometryInfo object.
				ng.generateNormals(gi);
				//Get the generated aray by calling getGeometryArray().
				GeometryArray right_ef= gi.getGeometryArray();
				right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				right_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				right_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
			
				Shape3D rightShape_ef = new Shape3D(right_ef, app);
				rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
			
				tG.addChild(rightShape_ef);
			}
			// One child group is added per box, in list order. Each holds six faces, or twelve for
			// the EF case.
			rootTG.addChild(tG);
		}
		
		return rootTG;
	}
}
