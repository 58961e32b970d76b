package shooter.view;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.List;
import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.PlotMechDataListener;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;

/**
 * Swing panel that also handles the listener interfaces it implements; getSubTG builds the Java 3D
 * subtree for one Sub.
 */
public class DesignMechCanvas1 extends JPanel implements ClearAllDataListener,
										   CabinetHighlightListener,
										   PlotMechDataListener, MouseWheelListener,
										   MouseMotionListener, MouseListener,
										   BgColorListener, ActionListener {

  /**
   * Builds one TransformGroup holding a Shape3D per face of every box in the sub and returns it.
   * Each front face is appended to the caller's cabinetFrontShapeList, so the list grows on every
   * call. A sub with no boxes yields a group with no children.
   */
  public TransformGroup getSubTG(Sub sub, BranchGroup cG, Appearance app,
								  List<Shape3D> cabinetFrontShapeList)
  {
	List<Box> list = sub.getBoxes();	
	TransformGroup tG =  new TransformGroup();
	// These capabilities must be set before the group is live or compiled. Without them, changing
	// its transform or children later throws CapabilityNotSetException.
	tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

	tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
	tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
	tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);


	 ReferenceLocation referenceLocation = sub.getReferenceLocation();
	// The angle is in degrees; it goes through Math.toRadians below, so 15 becomes about 0.2618
	// rad.
	double sAngle = referenceLocation.getSAngle();

	Matrix4d transformMatrix = new Matrix4d();
	transformMatrix.setIdentity();
	// Stays at the origin unless the stack rotation below runs; it is only read inside that block.
	Point3d viewRef1 = new Point3d();
	boolean useNormalGenerator = false;
	// Rotation and generated normals apply only to a nonzero angle with installation type "Stack".
	// Otherwise tG keeps the identity transform. Because of the &&, the installation type is read
	// only when the angle is nonzero.
	if(sAngle != 0.0 && sub.getInstallationType().equals("Stack")) {
		useNormalGenerator = true;
		Transform3D viewTranslation = new Transform3D();
		viewTranslation.setIdentity();

		Point3d worldRef1 = new Point3d();
		worldRef1.x = sub.getReference1().x;
		worldRef1.y = sub.getReference1().y;
		worldRef1.z = sub.getReference1().z;
		

		// Rotate the whole sub about its first reference point by the stack angle
		viewRef1 = Util.convertToDrawingUnit(worldRef1);
		// The three transforms compose as T(ref) * Rx(angle) * T(-ref), so each point is shifted
		// to the pivot, rotated, then shifted back. Swapping the order moves the sub instead of
		// rotating it in place. Example: pivot (0,2,0), angle 90, point (0,3,0) becomes (0,1,0),
		// then (0,0,1), then (0,2,1).
		viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),
				viewRef1.getY(), viewRef1.getZ()));

		Transform3D transform = new Transform3D();
		transform.rotX(Math.toRadians(sAngle));
		viewTranslation.mul(transform);	
		Transform3D viewInverseTranslation = new Transform3D(); 
		viewInverseTranslation.setTranslation(new Vector3d(	-viewRef1.getX(),
		-viewRef1.getY(), -viewRef1.getZ()));
		viewTranslation.mul(viewInverseTranslation);
		Matrix4d vhMatrix = new Matrix4d();
		viewTranslation.get(vhMatrix);
		// transformMatrix is still the identity here, so the product equals vhMatrix.
		transformMatrix.mul(vhMatrix, transformMatrix);
		Transform3D tGTransform = new Transform3D();
		tGTransform.set(transformMatrix);
		tG.setTransform(tGTransform);
	}
	
	for(int i=0; i<list.size(); i++) {
		Box box = list.get(i);
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		String boxType = box.getType();
		String boxPreset = box.getPreset();
		// One spec lookup per box, shared by every branch below.
		BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
		// Type names are compared exactly and case-sensitively; presets ignore case. Branch order
		// matters: FBF is checked before FB, and the EF list adds "T21 SUB" but leaves out "S 118"
		// and "IS 118". Boxes matching none of these fall through to the plain six-face cuboid.
		if(((box.getType().equals("E 218")) || (box.getType().equals("E 219")) || (box.getType().equals("E 119")) || (box.getType().equals("S 119")) || (box.getType().equals("IS 119")) || (box.getType().equals("S 118")) || (box.getType().equals("IS 118"))) && (box.getPreset().equalsIgnoreCase(Preset.FBF)))
		{
			// The border is dropped for any nonzero angle, even when the installation type is not
			// "Stack" and no rotation was applied.
			boolean drawBorder = true;
			if(sAngle != 0) {
				drawBorder = false;			
			}
			draw_FBF(tG, boxSpec, box, app, cabinetFrontShapeList, useNormalGenerator,
					drawBorder);
		}
		else if(((box.getType().equals("E 218")) || (box.getType().equals("E 219")) || (box.getType().equals("E 119")) || (box.getType().equals("S 119")) || (box.getType().equals("IS 119")) || (box.getType().equals("S 118")) || (box.getType().equals("IS 118"))) && (box.getPreset().equalsIgnoreCase(Preset.FB)))
		{
			boolean drawBorder = true;
			if(sAngle != 0) {
				drawBorder = false;			
			}
			draw_FB(tG, boxSpec, box, app, cabinetFrontShapeList, useNormalGenerator,
					drawBorder);
		}
		else if(((box.getType().equals("T21 SUB")) || (box.getType().equals("E 218")) || (box.getType().equals("E 219")) || (box.getType().equals("E 119")) || (box.getType().equals("S 119")) || (box.getType().equals("IS 119"))) && (box.getPreset().equalsIgnoreCase(Preset.EF)) )
		{
			boolean drawBorder = true;
			if(sAngle != 0) {
				drawBorder = false;			
			}
			draw_EF(tG, boxSpec, box, app, cabinetFrontShapeList, useNormalGenerator,
					drawBorder);
		}
		else {

			// Corners go through the same drawing-unit conversion as the pivot, so the rotation
			// centre and the box share one unit system.
			Point3d frontTopPointA = Util.computeFrontTopPointA(boxSpec, box);
			frontTopPointA = Util.convertToDrawingUnit(frontTopPointA);
			Point3d rearTopPointA = Util.computeRearTopPointA(boxSpec, box);
			rearTopPointA = Util.convertToDrawingUnit(rearTopPointA);
			Point3d frontBasePointA = Util.computeFrontBasePointA(boxSpec, box);
			frontBasePointA = Util.convertToDrawingUnit(frontBasePointA);
			Point3d rearBasePointA = Util.computeRearBasePointA(boxSpec, box);
			rearBasePointA = Util.convertToDrawingUnit(rearBasePointA);

			Point3d frontTopPointB = Util.computeFrontTopPointB(boxSpec, box);
			frontTopPointB = Util.convertToDrawingUnit(frontTopPointB);
			Point3d rearTopPointB = Util.computeRearTopPointB(boxSpec, box);
			rearTopPointB = Util.convertToDrawingUnit(rearTopPointB);
			Point3d frontBasePointB = Util.computeFrontBasePointB(boxSpec, box);
			frontBasePointB = Util.convertToDrawingUnit(frontBasePointB);
			Point3d rearBasePointB = Util.computeRearBasePointB(boxSpec, box);
			rearBasePointB = Util.convertToDrawingUnit(rearBasePointB);

			//Start: Top Point A
			double start_top_A_x = rearTopPointA.x;
			double start_top_A_y = rearTopPointA.y;
			double start_top_A_z = rearTopPointA.z;

			//Start: Top Point B
			double start_top_B_x = rearTopPointB.x;
			double start_top_B_y = rearTopPointB.y;
			double start_top_B_z = rearTopPointB.z;

			//Start: Base Point A
			double start_base_A_x = rearBasePointA.x;
			double start_base_A_y = rearBasePointA.y;
			double start_base_A_z = rearBasePointA.z;

			//Start: Base Point B
			double start_base_B_x = rearBasePointB.x;
			double start_base_B_y = rearBasePointB.y;
			double start_base_B_z = rearBasePointB.z;


			//End: Top Point A
			double end_top_A_x = frontTopPointA.x;
			double end_top_A_y = frontTopPointA.y;
			double end_top_A_z = frontTopPointA.z;

			//End: Top Point B
			double end_top_B_x = frontTopPointB.x;
			double end_top_B_y = frontTopPointB.y;
			double end_top_B_z = frontTopPointB.z;

			//End: Base Point A
			double end_base_A_x = frontBasePointA.x;
			double end_base_A_y = frontBasePointA.y;
			double end_base_A_z = frontBasePointA.z;

			//End: Base Point B
			double end_base_B_x = frontBasePointB.x;
			double end_base_B_y = frontBasePointB.y;
			double end_base_B_z = frontBasePointB.z;

			// Naming used below: A corners make the front face and B corners the back face; start
			// (rear) corners make the left face and end (front) corners the right face.
			if(sAngle != 0.0 && sub.getInstallationType().equals("Stack")) {

				//TOP POLYGON
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				// QUAD_ARRAY takes groups of four coordinates; each face here is exactly one quad.
				// NormalGenerator derives the normal from vertex winding, so keep each face's
				// vertex order when editing.
				GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				Point3d[] pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray top = gi.getGeometryArray();
				// These let coordinates, normals and geometry be read or replaced after the scene
				// is live. The unrotated branch sets none of them, so its shapes are fixed once
				// live.
				top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D topShape = new Shape3D(top, app);
				topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(topShape);

				//BASE POLYGON
				v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray bottom = gi.getGeometryArray();
				bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D bottomShape = new Shape3D(bottom, app);
				bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(bottomShape);

				//FRONT POLYGON
				v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray front = gi.getGeometryArray();
				front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D frontShape = new Shape3D(front, app);
				frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(frontShape);

				// Only the front face of each box is recorded in the caller's list; the draw_
				// helpers get the same list.
				cabinetFrontShapeList.add(frontShape);

				//BACK POLYGON
				v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray back = gi.getGeometryArray();
				back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D backShape = new Shape3D(back, app);
				backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(backShape);


				//LEFT POLYGON
				v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
				v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
				v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray left = gi.getGeometryArray();
				left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D leftShape = new Shape3D(left, app);
				leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(leftShape);

				//RIGHT POLYGON
				v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
				v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
				gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
				pntds = new Point3d[4];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;
				pntds[3] = v3;
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				ng.generateNormals(gi);
				GeometryArray right = gi.getGeometryArray();
				right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
				right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
				right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
				right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
				Shape3D rightShape = new Shape3D(right, app);
				rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
				tG.addChild(rightShape);
			} else {

			//TOP POLYGON
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			// A single quad with coordinates only. Top, base, left and right carry no normals in
			// this branch.
			QuadArray top = new QuadArray(4, QuadArray.COORDINATES);
			top.setCoordinate(0, v0);
			top.setCoordinate(1, v1);
			top.setCoordinate(2, v2);
			top.setCoordinate(3, v3);
			tG.addChild(new Shape3D(top, app));

			//BASE POLYGON
			v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			QuadArray bottom = new QuadArray(4, QuadArray.COORDINATES);
			bottom.setCoordinate(0, v0);
			bottom.setCoordinate(1, v1);
			bottom.setCoordinate(2, v2);
			bottom.setCoordinate(3, v3);
			tG.addChild(new Shape3D(bottom, app));

			//FRONT POLYGON
			v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

			// Draw a border around the enclosure front
			drawFrontBorder(tG, v0, v1, v2, v3);

			// The border is drawn from these same four front vertices. The unrotated generic box
			// always gets one; the rotated branch never does.
			QuadArray front = new QuadArray(4, QuadArray.COORDINATES|
					 QuadArray.NORMALS);
			front.setCoordinate(0, v0);
			front.setCoordinate(1, v1);
			front.setCoordinate(2, v2);
			front.setCoordinate(3, v3);
			// Per-vertex normals differ: the first two point along -X and the last two along +Z,
			// so lit shading blends between them across the face.
			front.setNormal(0,new Vector3f(-1.0f, 0.0f, 0.0f));
			front.setNormal(1,new Vector3f(-1.0f, 0.0f, 0.0f));
			front.setNormal(2,new Vector3f(0.0f, 0.0f, 1.0f));
			front.setNormal(3,new Vector3f(0.0f, 0.0f, 1.0f));
			Shape3D frontShape = new Shape3D(front, app);
			tG.addChild(frontShape);

			cabinetFrontShapeList.add(frontShape);

			//BACK POLYGON
			v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			QuadArray back = new QuadArray(4, QuadArray.COORDINATES|
					QuadArray.NORMALS);
			back.setCoordinate(0, v0);
			back.setCoordinate(1, v1);
			back.setCoordinate(2, v2);
			back.setCoordinate(3, v3);
			// The back face likewise mixes -X, +Y and +Z normals across its four vertices.
			back.setNormal(0,new Vector3f(-1.0f, 0.0f, 0.0f));
			back.setNormal(1,new Vector3f(0.0f, 1.0f, 0.0f));
			back.setNormal(2,new Vector3f(0.0f, 1.0f, 0.0f));
			back.setNormal(3,new Vector3f(0.0f, 0.0f, 1.0f));
			tG.addChild(new Shape3D(back, app));

			//LEFT POLYGON
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			QuadArray left = new QuadArray(4, QuadArray.COORDINATES);
			left.setCoordinate(0, v0);
			left.setCoordinate(1, v1);
			left.setCoordinate(2, v2);
			left.setCoordinate(3, v3);
			tG.addChild(new Shape3D(left, app));

			//RIGHT POLYGON
			v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			QuadArray right = new QuadArray(4, QuadArray.COORDINATES);
			right.setCoordinate(0, v0);
			right.setCoordinate(1, v1);
			right.setCoordinate(2, v2);
			right.setCoordinate(3, v3);
			tG.addChild(new Shape3D(right, app));
		}
	}
}
	// Not attached to cG here; the caller must add it to the scene graph.
	return tG;
}
}
