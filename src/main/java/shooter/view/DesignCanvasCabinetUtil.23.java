package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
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

/**
 * This class keeps no state of its own. Building an array updates DesignCanvas.laserGroupMap and,
 * when the array has a horizontal angle, the array's world references.
 */
public class DesignCanvasCabinetUtil
{

    // Builds the transform group for a Y array: detaches the array's previous
    // laser groups, applies the reference-axis and horizontal-angle transform,
    // and adds the six faces of each box. Subwoofers with the EF preset get a
    // second set of faces, shifted towards the rear.
    public static TransformGroup getCYArrayTG(YArray yArray,
	    Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix)
    {
	// Laser groups are kept per group name, then per array name. The inner map and list are
	// created on first use and stay registered in DesignCanvas.laserGroupMap.
	Map<String, List<BranchGroup>> laserBGListMap = DesignCanvas.laserGroupMap
		.get(yArray.getGroupName());
	if (laserBGListMap == null)
	{
	    laserBGListMap = new HashMap<>();
	    DesignCanvas.laserGroupMap.put(yArray.getGroupName(), laserBGListMap);
	}
	List<BranchGroup> laserBGList = laserBGListMap
		.get(yArray.getName());
	// Groups from an earlier build of this array are detached from the scene and the list is
	// emptied. The same list object stays in the map, so any holder of it sees it empty.
	if (laserBGList != null)
	{
	    for (BranchGroup g : laserBGList)
	    {
		g.detach();
		g = null;
	    }
	    laserBGList.clear();
	} else
	{
	    laserBGList = new ArrayList<>();
	    laserBGListMap.put(yArray.getName(), laserBGList);
	}
	List<Box> list = yArray.getBoxes();
	ReferenceLocation referenceLocation = yArray.getReferenceLocation();

	// One Appearance is shared by every face of every box in this array, so changing its material
	// recolors the whole array at once.
	Appearance app = new Appearance();
	app.setCapability(1);
	Material material = null;
	material = Colors.getMaterial(yArray.getColor());
	// A null result from Colors.getMaterial falls back to the black speaker material, so the faces
	// never get a null material.
	if (material != null)
	{
	    app.setMaterial(material);
	} else
	{
	    app.setMaterial(Colors.blackSpeakerMat);
	}

	TransformGroup rootTG = new TransformGroup();
	rootTG.setCapability(12);
	rootTG.setCapability(13);
	rootTG.setCapability(17);
	rootTG.setCapability(14);

	double hAngle = referenceLocation.getHAngle();
	Matrix4d transformMatrix = new Matrix4d();
	transformMatrix.setIdentity();
	transformMatrix.mul(refAxisMatrix);

	Matrix4d worldTransformMatrix = new Matrix4d();
	worldTransformMatrix.setIdentity();
	worldTransformMatrix.mul(worldRefAxisMatrix);
	Point3d viewRef1 = new Point3d();

	// With hAngle 0, no rotation is added and this method leaves the array's world references
	// unchanged.
	if (hAngle != 0)
	{
	    Transform3D viewTranslation = new Transform3D();
	    Transform3D worldTranslation = new Transform3D();
	    Point3d worldRef1 = new Point3d();
	    worldRef1.x = yArray.getReference1().x;
	    worldRef1.y = yArray.getReference1().y;
	    worldRef1.z = yArray.getReference1().z;
	    Util.multiply(worldRef1, worldRefAxisMatrix);
	    // The world pivot drives the stored world references, and the drawing-unit copy drives the
	    // displayed transform. Each space gets its own pair of translations because their
	    // coordinates are in different units.
	    viewRef1 = Util.convertToDrawingUnit(worldRef1);
	    worldTranslation.setTranslation(new Vector3d(
		    worldRef1.getX(), worldRef1.getY(), worldRef1.getZ()));
	    viewTranslation.setTranslation(new Vector3d(
		    viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
	    // Together with the translations around it, this forms T(ref) * Rz(hAngle) * T(-ref), a
	    // rotation about the Z axis through the reference point. For example, pivot (1,0,0) and
	    // hAngle 90 send (2,0,0) to (1,1,0).
	    Transform3D transform = new Transform3D();
	    transform.rotZ(Math.toRadians(hAngle));

	    worldTranslation.mul(transform);
	    viewTranslation.mul(transform);
	    Transform3D inverseTranslation = new Transform3D();
	    inverseTranslation.setTranslation(
		    new Vector3d(-worldRef1.getX(), -worldRef1.getY(),
			    -worldRef1.getZ()));
	    worldTranslation.mul(inverseTranslation);
	    Matrix4d whMatrix = new Matrix4d();
	    worldTranslation.get(whMatrix);
	    Transform3D viewInverseTranslation = new Transform3D();
	    viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(),
		    -viewRef1.getY(), -viewRef1.getZ()));
	    viewTranslation.mul(viewInverseTranslation);
	    Matrix4d vhMatrix = new Matrix4d();
	    viewTranslation.get(vhMatrix);
	    Point3d worldReference1 = new Point3d();
	    Point3d worldReference2 = new Point3d();
	    worldReference1.x = yArray.getReference1().x;
	    worldReference1.y = yArray.getReference1().y;
	    worldReference1.z = yArray.getReference1().z;
	    worldReference2.x = yArray.getReference2().x;
	    worldReference2.y = yArray.getReference2().y;
	    worldReference2.z = yArray.getReference2().z;
	    // mul(a, b) stores a*b, so the rotation acts after the reference-axis matrix; swapping the
	    // operands would rotate about the untransformed axes. worldReference1 and worldReference2
	    // go through this combined matrix and so include the horizontal rotation. worldRef1 above
	    // used only worldRefAxisMatrix, because it serves as the pivot.
	    worldTransformMatrix.mul(whMatrix, worldTransformMatrix);
	    Util.multiply(worldReference1, worldTransformMatrix);
	    Util.multiply(worldReference2, worldTransformMatrix);
	    yArray.setWorldReference1(worldReference1);
	    yArray.setWorldReference2(worldReference2);
	    // This uses the same order as the world matrix: the view rotation about viewRef1 is
	    // applied after refAxisMatrix.
	    transformMatrix.mul(vhMatrix, transformMatrix);
	}
	Transform3D rootTGTransform = new Transform3D();

	rootTGTransform.set(transformMatrix);
	rootTG.setTransform(rootTGTransform);
	int lowestNonSubIdx = -1;
	if (yArray.getInstallationType().equalsIgnoreCase("Flown"))
	{
	    for (int i = 0; i < list.size(); i++)
	    {
		Box box = list.get(i);
		if (!box.isSUB())
		{
		    lowestNonSubIdx = i;
		}
	    }
	} else if (yArray.getInstallationType().equalsIgnoreCase("Stack"))
	{
	    for (int i = list.size() - 1; i >= 0; i--)
	    {
		Box box = list.get(i);
		if (!box.isSUB())
		{
		    lowestNonSubIdx = i;
		}
	    }

	}
	int i = 0;

	for (; i < list.size(); i++)
	{
	    Box box = list.get(i);
	    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(
		    box.getType(),
		    box.getPreset());
	    // Each box gets its own TransformGroup under rootTG. Its transform stays at identity here,
	    // because the corner points already carry the box's position.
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

	    Point3d frontTopPointA = Util.convertToDrawingUnit(
		    Util.computeFrontTopPointA(boxSpec, box));
	    Point3d rearTopPointA = Util.convertToDrawingUnit(
		    Util.computeRearTopPointA(boxSpec, box));
	    Point3d frontBasePointA = Util.convertToDrawingUnit(
		    Util.computeFrontBasePointA(boxSpec, box));
	    Point3d rearBasePointA = Util.convertToDrawingUnit(
		    Util.computeRearBasePointA(boxSpec, box));
	    Point3d frontTopPointB = Util.convertToDrawingUnit(
		    Util.computeFrontTopPointB(boxSpec, box));
	    Point3d rearTopPointB = Util.convertToDrawingUnit(
		    Util.computeRearTopPointB(boxSpec, box));
	    Point3d frontBasePointB = Util.convertToDrawingUnit(
		    Util.computeFrontBasePointB(boxSpec, box));
	    Point3d rearBasePointB = Util.convertToDrawingUnit(
		    Util.computeRearBasePointB(boxSpec, box));

	    // The start_* values are the rear corners and the end_* values the front ones, each taken
	    // for both the A and the B corner set.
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

	    // The _ef values stay 0 unless the EF subwoofer test below passes.
	    double start_top_A_x_ef = 0;
	    double start_top_A_y_ef = 0;
	    double start_top_A_z_ef = 0;

	    double start_top_B_x_ef = 0;
	    double start_top_B_y_ef = 0;
	    double start_top_B_z_ef = 0;

	    double start_base_A_x_ef = 0;
	    double start_base_A_y_ef = 0;
	    double start_base_A_z_ef = 0;

	    double start_base_B_x_ef = 0;
	    double start_base_B_y_ef = 0;
	    double start_base_B_z_ef = 0;

	    double end_top_A_x_ef = 0;
	    double end_top_A_y_ef = 0;
	    double end_top_A_z_ef = 0;

	    double end_top_B_x_ef = 0;
	    double end_top_B_y_ef = 0;
	    double end_top_B_z_ef = 0;

	    double end_base_A_x_ef = 0;
	    double end_base_A_y_ef = 0;
	    double end_base_A_z_ef = 0;

	    double end_base_B_x_ef = 0;
	    double end_base_B_y_ef = 0;
	    double end_base_B_z_ef = 0;

	    // The six-type and preset test is repeated before each _ef face below, and every copy must
	    // match this one. When it fails, the _ef corners stay at 0, so a later test that passed on
	    // its own would add a quad collapsed onto the origin. The first four types compare
	    // case-sensitively, while S 119 and IS 119 ignore case.
	    if ((box.getType().equals("T21 SUB")
		    || box.getType().equals("E 218")
		    || box.getType().equals("E 219")
		    || box.getType().equals("E 119")
		    || box.getType().equalsIgnoreCase("S 119")
		    || box.getType().equalsIgnoreCase("IS 119"))
		    && box.getPreset()
			    .equalsIgnoreCase(Preset.EF))
	    {
		// Offset every corner along the front-to-rear direction
		Vector3d dir = new Vector3d();
		// dir runs from the front top A corner to the rear top A corner, so adding it moves a
		// point rearwards. If those two corners coincide, the vector has zero length and
		// normalizing it yields NaN coordinates for the whole second shell.
		dir.x = rearTopPointA.x - frontTopPointA.x;
		dir.y = rearTopPointA.y - frontTopPointA.y;
		dir.z = rearTopPointA.z - frontTopPointA.z;
		dir.normalize();

		// Every corner gets the same shift of 1.676 drawing units, so the second shell is a
		// translated copy of the first with the same shape. For example, front top A at (0,0,0)
		// and rear top A at (0,-2,0) give dir (0,-1,0), which moves rear top A to (0,-3.676,0).
		start_top_A_x_ef = rearTopPointA.x + dir.x * (1.676);
		start_top_A_y_ef = rearTopPointA.y + dir.y * (1.676);
		start_top_A_z_ef = rearTopPointA.z + dir.z * (1.676);

		start_top_B_x_ef = rearTopPointB.x + dir.x * (1.676);
		start_top_B_y_ef = rearTopPointB.y + dir.y * (1.676);
		start_top_B_z_ef = rearTopPointB.z + dir.z * (1.676);

		start_base_A_x_ef = rearBasePointA.x + dir.x * (1.676);
		start_base_A_y_ef = rearBasePointA.y + dir.y * (1.676);
		start_base_A_z_ef = rearBasePointA.z + dir.z * (1.676);

		start_base_B_x_ef = rearBasePointB.x + dir.x * (1.676);
		start_base_B_y_ef = rearBasePointB.y + dir.y * (1.676);
		start_base_B_z_ef = rearBasePointB.z + dir.z * (1.676);

		end_top_A_x_ef = frontTopPointA.x + dir.x * (1.676);
		end_top_A_y_ef = frontTopPointA.y + dir.y * (1.676);
		end_top_A_z_ef = frontTopPointA.z + dir.z * (1.676);

		end_top_B_x_ef = frontTopPointB.x + dir.x * (1.676);
		end_top_B_y_ef = frontTopPointB.y + dir.y * (1.676);
		end_top_B_z_ef = frontTopPointB.z + dir.z * (1.676);

		end_base_A_x_ef = frontBasePointA.x + dir.x * (1.676);
		end_base_A_y_ef = frontBasePointA.y + dir.y * (1.676);
		end_base_A_z_ef = frontBasePointA.z + dir.z * (1.676);

		end_base_B_x_ef = frontBasePointB.x + dir.x * (1.676);
		end_base_B_y_ef = frontBasePointB.y + dir.y * (1.676);
		end_base_B_z_ef = frontBasePointB.z + dir.z * (1.676);
	    }

	    v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
	    v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
	    v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
	    v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

	    // The four points form one quad, and their order decides which way the generated normal
	    // points. Reordering the vertices can flip the shading of a face.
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
	    // Java 3D rejects reading or writing coordinates and normals on a live or compiled node
	    // unless these capabilities were set beforehand. They therefore have to be set before the
	    // shape joins the scene.
	    top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
	    top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
	    top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
	    top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
	    Shape3D topShape = new Shape3D(top, app);
	    topShape.setCapability(12);
	    topShape.setCapability(13);
	    tG.addChild(topShape);
	    if ((box.getType().equals("T21 SUB")
		    || box.getType().equals("E 218")
		    || box.getType().equals("E 219")
		    || box.getType().equals("E 119")
		    || box.getType().equalsIgnoreCase("S 119")
		    || box.getType().equalsIgnoreCase("IS 119"))
		    && box.getPreset()
			    .equalsIgnoreCase(Preset.EF))
	    {
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef,
			start_top_B_z_ef);
		v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef,
			start_top_A_z_ef);
		v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray top_ef = gi.getGeometryArray();
		top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		top_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		top_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D topShape_ef = new Shape3D(top_ef, app);
		topShape_ef.setCapability(12);
		topShape_ef.setCapability(13);
		tG.addChild(topShape_ef);
	    }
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
	    bottomShape.setCapability(12);
	    bottomShape.setCapability(13);
	    tG.addChild(bottomShape);

	    if ((box.getType().equals("T21 SUB")
		    || box.getType().equals("E 218")
		    || box.getType().equals("E 219")
		    || box.getType().equals("E 119")
		    || box.getType().equalsIgnoreCase("S 119")
		    || box.getType().equalsIgnoreCase("IS 119"))
		    && box.getPreset()
			    .equalsIgnoreCase(Preset.EF))
	    {
		v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef,
			start_base_A_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef,
			start_base_B_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef,
			end_base_B_z_ef);
		v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef,
			end_base_A_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray bottom_ef = gi.getGeometryArray();
		bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
		bottomShape_ef.setCapability(12);
		bottomShape_ef.setCapability(13);
		tG.addChild(bottomShape_ef);
	    }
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
	    frontShape.setCapability(12);
	    frontShape.setCapability(13);
	    tG.addChild(frontShape);

	    if ((box.getType().equals("T21 SUB")
		    || box.getType().equals("E 218")
		    || box.getType().equals("E 219")
		    || box.getType().equals("E 119")
		    || box.getType().equalsIgnoreCase("S 119")
		    || box.getType().equalsIgnoreCase("IS 119"))
		    && box.getPreset()
			    .equalsIgnoreCase(Preset.EF))
	    {
		v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef,
			start_top_A_z_ef);
		v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef,
			start_base_A_z_ef);
		v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef,
			end_base_A_z_ef);
		v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray front_ef = gi.getGeometryArray();
		front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		front_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		front_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D frontShape_ef = new Shape3D(front_ef, app);
		frontShape_ef.setCapability(12);
		frontShape_ef.setCapability(13);
		tG.addChild(frontShape_ef);
	    }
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
	    backShape.setCapability(12);
	    backShape.setCapability(13);
	    tG.addChild(backShape);

	    if ((box.getType().equals("T21 SUB")
		    || box.getType().equals("E 218")
		    || box.getType().equals("E 219")
		    || box.getType().equals("E 119")
		    || box.getType().equalsIgnoreCase("S 119")
		    || box.getType().equalsIgnoreCase("IS 119"))
		    && box.getPreset()
			    .equalsIgnoreCase(Preset.EF))
	    {
		v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef,
			end_base_B_z_ef);
		v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef,
			start_base_B_z_ef);
		v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef,
			start_top_B_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray back_ef = gi.getGeometryArray();
		back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		back_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		back_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D backShape_ef = new Shape3D(back_ef, app);
		backShape_ef.setCapability(12);
		backShape_ef.setCapability(13);
		tG.addChild(backShape_ef);
	    }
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
	    leftShape.setCapability(12);
	    leftShape.setCapability(13);
	    tG.addChild(leftShape);

	    if ((box.getType().equals("T21 SUB")
		    || box.getType().equals("E 218")
		    || box.getType().equals("E 219")
		    || box.getType().equals("E 119")
		    || box.getType().equalsIgnoreCase("S 119")
		    || box.getType().equalsIgnoreCase("IS 119"))
		    && box.getPreset()
			    .equalsIgnoreCase(Preset.EF))
	    {
		v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef,
			start_top_B_z_ef);
		v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef,
			start_base_B_z_ef);
		v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef,
			start_base_A_z_ef);
		v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef,
			start_top_A_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray left_ef = gi.getGeometryArray();
		left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		left_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		left_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D leftShape_ef = new Shape3D(left_ef, app);
		leftShape_ef.setCapability(12);
		leftShape_ef.setCapability(13);
		tG.addChild(leftShape_ef);
	    }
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
	    rightShape.setCapability(12);
	    rightShape.setCapability(13);
	    tG.addChild(rightShape);

	    if ((box.getType().equals("T21 SUB")
		    || box.getType().equals("E 218")
		    || box.getType().equals("E 219")
		    || box.getType().equals("E 119")
		    || box.getType().equalsIgnoreCase("S 119")
		    || box.getType().equalsIgnoreCase("IS 119"))
		    && box.getPreset()
			    .equalsIgnoreCase(Preset.EF))
	    {
		v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef,
			end_top_A_z_ef);
		v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef,
			end_base_A_z_ef);
		v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef,
			end_base_B_z_ef);
		v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
		gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
		pntds = new Point3d[4];
		pntds[0] = v0;
		pntds[1] = v1;
		pntds[2] = v2;
		pntds[3] = v3;
		gi.setCoordinates(pntds);
		ng = new NormalGenerator();
		ng.generateNormals(gi);
		GeometryArray right_ef = gi.getGeometryArray();
		right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
		right_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
		right_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
		Shape3D rightShape_ef = new Shape3D(right_ef, app);
		rightShape_ef.setCapability(12);
		rightShape_ef.setCapability(13);
		tG.addChild(rightShape_ef);
	    }
	    // rootTG is returned without being attached to anything. With an empty box list it holds
	    // only the transform and no children.
	    rootTG.addChild(tG);
	}
	return rootTG;
    }
}
