package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import java.util.List;

import javax.media.j3d.Appearance;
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
import shooter.model.Sub;

/**
 * Builds the Java 3D subgraph for a sub: a root transform group with one child group of flat faces
 * per box.
 */
public class DesignCanvasCabinetUtil {

    /**
     * creates the transform group for the sub and adds the transform group of the boxes of the sub
     * @param sub The sub for which a transform group has to be created
     * @param refAxisMatrix
     * @param worldRefAxisMatrix
     * @return rootTG the root transform group of the sub
     *
     */
    public static TransformGroup getCSubTG(Sub sub, Matrix4d refAxisMatrix, Matrix4d worldRefAxisMatrix) {
    List<Box> list = sub.getBoxes();

    // set the same look for all boxes in the sub
    Appearance app = new Appearance();
    app.setCapability(1);
    Material material = null;
    material = Colors.getMaterial(sub.getColor());

    // A color with no material falls back to the black speaker material instead of leaving the
    // faces without one.
    if (material != null) {
      app.setMaterial(material);
    }
    else {
      app.setMaterial(Colors.blackSpeakerMat);
    }

    TransformGroup rootTG = new TransformGroup();
    rootTG.setCapability(12);
    rootTG.setCapability(13);
    rootTG.setCapability(17);
    rootTG.setCapability(14);

    // getReferenceLocation() must not return null. Both angles are in degrees and are converted
    // with Math.toRadians below.
    ReferenceLocation referenceLocation = sub.getReferenceLocation();
    double hAngle = referenceLocation.getHAngle();
    double sAngle = referenceLocation.getSAngle();


    // installed hang/stack sub
    Matrix4d transformMatrix = new Matrix4d();
    // Starting from identity and multiplying gives a copy of refAxisMatrix, so the premultiply at
    // the end never changes the caller's matrix.
    transformMatrix.setIdentity();
    transformMatrix.mul(refAxisMatrix);

    Matrix4d worldTransformMatrix = new Matrix4d();
    // Same copy for worldRefAxisMatrix, which stays unchanged for the caller.
    worldTransformMatrix.setIdentity();
    worldTransformMatrix.mul(worldRefAxisMatrix);

    Point3d viewRef1 = new Point3d();

    // world ref -> shape3D   <->   view ref -> shape3D
    if (hAngle != 0 || (sAngle != 0 && sub.getInstallationType().equals("Stack"))) {

      // translation matrix
      Transform3D viewTranslation = new Transform3D();
      Transform3D worldTranslation = new Transform3D();

      // moves the enclosure to reference 1 in world coords
      Point3d worldRef1 = new Point3d();
      worldRef1.x = sub.getReference1().x;
      worldRef1.y = sub.getReference1().y;
      worldRef1.z = sub.getReference1().z;

      // Reference 1 is mapped into the reference axes before it becomes the pivot. Using the raw
      // point would rotate about the wrong place.
      Util.multiply(worldRef1, worldRefAxisMatrix);

      // convert view ref to drawing units
      viewRef1 = Util.convertToDrawingUnit(worldRef1);

      worldTranslation.setTranslation(new Vector3d(worldRef1.getX(), worldRef1.getY(), worldRef1.getZ()));
      viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

      // The tilt is multiplied in before the horizontal turn, so on points it acts last. Swapping
      // these two blocks changes the result whenever both angles are nonzero.
      // getInstallationType() must not be null whenever sAngle is nonzero. A tilt on any type
      // other than Stack is ignored.
      if (sAngle != 0 && sub.getInstallationType().equals("Stack")) {
        Transform3D transform = new Transform3D();
        transform.rotX(java.lang.Math.toRadians(sAngle));

        worldTranslation.mul(transform);

        viewTranslation.mul(transform);
      }
      if (hAngle != 0) {
        Transform3D transform = new Transform3D();
        transform.rotZ(java.lang.Math.toRadians(hAngle));

        worldTranslation.mul(transform);

        viewTranslation.mul(transform);
      }

      // moves the enclosure to world origin
      Transform3D inverseTranslation = new Transform3D();
      // Together with the first translation this builds T(ref1) * Rx(s) * Rz(h) * T(-ref1), a
      // rotation about reference 1 rather than about the origin. On a point, the horizontal turn
      // acts before the tilt. Example: ref1 at (2,0,0), h = 90, s = 0 moves (3,0,0) to (1,0,0),
      // turns it to (0,1,0), then returns it to (2,1,0).
      inverseTranslation.setTranslation(new Vector3d(-worldRef1.getX(), -worldRef1.getY(), -worldRef1.getZ()));
      worldTranslation.mul(inverseTranslation);

      Matrix4d whMatrix = new Matrix4d();
      worldTranslation.get(whMatrix);

      // moves the enclosure to drawing origin
      Transform3D viewInverseTranslation = new Transform3D();
      viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ())); // inverse translation data
      viewTranslation.mul(viewInverseTranslation);

      Matrix4d vhMatrix = new Matrix4d();
      viewTranslation.get(vhMatrix);

      // update ref1 and ref2
      Point3d worldReference1 = new Point3d();
      Point3d worldReference2 = new Point3d();

      worldReference1.x = sub.getReference1().x;
      worldReference1.y = sub.getReference1().y;
      worldReference1.z = sub.getReference1().z;

      worldReference2.x = sub.getReference2().x;
      worldReference2.y = sub.getReference2().y;
      worldReference2.z = sub.getReference2().z;

      // Premultiplying runs the pivot after the axis matrix. The references are first mapped by
      // worldRefAxisMatrix and then rotated about ref1, which was mapped the same way above. Only
      // this branch stores world references on the sub.
      worldTransformMatrix.mul(whMatrix, worldTransformMatrix);

      Util.multiply(worldReference1, worldTransformMatrix);
      Util.multiply(worldReference2, worldTransformMatrix);
      sub.setWorldReference1(worldReference1);
      sub.setWorldReference2(worldReference2);

      // The drawn geometry uses the same composition. Its pivot is viewRef1 in drawing units
      // because the box vertices below are already converted to drawing units when the root
      // transform acts on them.
      transformMatrix.mul(vhMatrix, transformMatrix);
    }

    Transform3D rootTGTransform = new Transform3D();
    rootTGTransform.set(transformMatrix);
    rootTG.setTransform(rootTGTransform);

    Point3d v0;
    Point3d v1;
    Point3d v2;
    Point3d v3;
    GeometryInfo gi;
    Point3d[] pntds;

    // Boxes are added in list order. An empty list yields a root group that carries the transform
    // but has no children.
    for (int i = 0; i < list.size(); i++) {
      Box box = list.get(i);
      // The spec is looked up by both type and preset, and it feeds all eight corner computations
      // below.
      BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),
          box.getPreset());

      // Each box gets its own group under the shared root, so every box follows the sub's pivot
      // and axis transform.
      TransformGroup tG = new TransformGroup();
      tG.setCapability(18);
      tG.setCapability(17);
      tG.setCapability(12);
      tG.setCapability(13);
      tG.setCapability(14);

      // front A, B and rear A, B corners of top and base, in drawing units
      Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
      Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
      Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
      Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));

      Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
      Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
      Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
      Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

      // start values come from the rear corners and end values from the front corners. The face
      // vertex orders below depend on this naming.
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

      // vertices of the copy of the box shifted towards the rear for the EF preset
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
      // The shifted copy is built only for these types with the EF preset. The first four types
      // match case-sensitively; the last two and the preset ignore case. This test is repeated
      // before every face, and all copies must stay identical. Outside this branch the _ef values
      // remain zero, so a face built from them would collapse to the origin.
      if ( (box.getType().equals("T21 SUB") || box.getType().equals("E 218")
          || box.getType().equals("E 219") || box.getType().equals("E 119")
          || box.getType().equalsIgnoreCase("S 119")
          || box.getType().equalsIgnoreCase("IS 119")) &&
          box.getPreset().equalsIgnoreCase(Preset.EF)) {
        Vector3d dir = new Vector3d();
        // get direction from front to rear
        dir.x = rearTopPointA.x - frontTopPointA.x;
        dir.y = rearTopPointA.y - frontTopPointA.y;
        dir.z = rearTopPointA.z - frontTopPointA.z;
        dir.normalize();

        // Every vertex moves the same 1.676 along the rear direction, so the copy keeps the box's
        // shape. The distance is in drawing units because the points were converted above.
        // Example: with dir (0,-1,0), a vertex at y = 5.0 moves to y = 3.324.
        start_top_A_x_ef = rearTopPointA.x + (dir.x * 1.676);
        start_top_A_y_ef = rearTopPointA.y + (dir.y * 1.676);
        start_top_A_z_ef = rearTopPointA.z + (dir.z * 1.676);

        start_top_B_x_ef = rearTopPointB.x + (dir.x * 1.676);
        start_top_B_y_ef = rearTopPointB.y + (dir.y * 1.676);
        start_top_B_z_ef = rearTopPointB.z + (dir.z * 1.676);

        start_base_A_x_ef = rearBasePointA.x + (dir.x * 1.676);
        start_base_A_y_ef = rearBasePointA.y + (dir.y * 1.676);
        start_base_A_z_ef = rearBasePointA.z + (dir.z * 1.676);

        start_base_B_x_ef = rearBasePointB.x + (dir.x * 1.676);
        start_base_B_y_ef = rearBasePointB.y + (dir.y * 1.676);
        start_base_B_z_ef = rearBasePointB.z + (dir.z * 1.676);

        end_top_A_x_ef = frontTopPointA.x + (dir.x * 1.676);
        end_top_A_y_ef = frontTopPointA.y + (dir.y * 1.676);
        end_top_A_z_ef = frontTopPointA.z + (dir.z * 1.676);

        end_top_B_x_ef = frontTopPointB.x + (dir.x * 1.676);
        end_top_B_y_ef = frontTopPointB.y + (dir.y * 1.676);
        end_top_B_z_ef = frontTopPointB.z + (dir.z * 1.676);

        end_base_A_x_ef = frontBasePointA.x + (dir.x * 1.676);
        end_base_A_y_ef = frontBasePointA.y + (dir.y * 1.676);
        end_base_A_z_ef = frontBasePointA.z + (dir.z * 1.676);

        end_base_B_x_ef = frontBasePointB.x + (dir.x * 1.676);
        end_base_B_y_ef = frontBasePointB.y + (dir.y * 1.676);
        end_base_B_z_ef = frontBasePointB.z + (dir.z * 1.676);
      }

      // add top
      v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
      v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
      v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
      v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

      gi = new GeometryInfo(2);
      pntds = new Point3d[4];
      pntds[0] = v0;
      pntds[1] = v1;
      pntds[2] = v2;
      pntds[3] = v3;
      gi.setCoordinates(pntds);
      NormalGenerator ng = new NormalGenerator();
      ng.generateNormals(gi);

      GeometryArray top = gi.getGeometryArray();
      top.setCapability(0);
      top.setCapability(1);

      top.setCapability(4);
      top.setCapability(5);

      Shape3D topShape = new Shape3D(top, app);
      topShape.setCapability(12);
      topShape.setCapability(13);
      tG.addChild(topShape);

      if ( (box.getType().equals("T21 SUB") || box.getType().equals("E 218")
          || box.getType().equals("E 219") || box.getType().equals("E 119")
          || box.getType().equalsIgnoreCase("S 119")
          || box.getType().equalsIgnoreCase("IS 119")) &&
          box.getPreset().equalsIgnoreCase(Preset.EF)) {

        v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
        v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
        v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
        v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

        gi = new GeometryInfo(2);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray top_ef = gi.getGeometryArray();
        top_ef.setCapability(0);
        top_ef.setCapability(1);

        top_ef.setCapability(4);
        top_ef.setCapability(5);

        Shape3D topShape_ef = new Shape3D(top_ef, app);
        topShape_ef.setCapability(12);
        topShape_ef.setCapability(13);
        tG.addChild(topShape_ef);
      }

      // add base
      v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
      v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
      v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
      v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

      gi = new GeometryInfo(2);
      pntds = new Point3d[4];
      pntds[0] = v0;
      pntds[1] = v1;
      pntds[2] = v2;
      pntds[3] = v3;
      gi.setCoordinates(pntds);
      ng = new NormalGenerator();
      ng.generateNormals(gi);

      GeometryArray bottom = gi.getGeometryArray();
      bottom.setCapability(0);
      bottom.setCapability(1);

      bottom.setCapability(4);
      bottom.setCapability(5);

      Shape3D bottomShape = new Shape3D(bottom, app);
      bottomShape.setCapability(12);
      bottomShape.setCapability(13);
      tG.addChild(bottomShape);

      if ( (box.getType().equals("T21 SUB") || box.getType().equals("E 218")
          || box.getType().equals("E 219") || box.getType().equals("E 119")
          || box.getType().equalsIgnoreCase("S 119")
          || box.getType().equalsIgnoreCase("IS 119")) &&
          box.getPreset().equalsIgnoreCase(Preset.EF)) {

        v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
        v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
        v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
        v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);

        gi = new GeometryInfo(2);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray bottom_ef = gi.getGeometryArray();
        bottom_ef.setCapability(0);
        bottom_ef.setCapability(1);

        bottom_ef.setCapability(4);
        bottom_ef.setCapability(5);

        Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
        bottomShape_ef.setCapability(12);
        bottomShape_ef.setCapability(13);
        tG.addChild(bottomShape_ef);
      }

      // add front
      v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
      v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
      v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
      v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);

      gi = new GeometryInfo(2);
      pntds = new Point3d[4];
      pntds[0] = v0;
      pntds[1] = v1;
      pntds[2] = v2;
      pntds[3] = v3;
      gi.setCoordinates(pntds);
      ng = new NormalGenerator();
      ng.generateNormals(gi);

      GeometryArray front = gi.getGeometryArray();
      front.setCapability(0);
      front.setCapability(1);

      front.setCapability(4);
      front.setCapability(5);

      Shape3D frontShape = new Shape3D(front, app);
      frontShape.setCapability(12);
      frontShape.setCapability(13);
      tG.addChild(frontShape);

      if ( (box.getType().equals("T21 SUB") || box.getType().equals("E 218")
          || box.getType().equals("E 219") || box.getType().equals("E 119")
          || box.getType().equalsIgnoreCase("S 119")
          || box.getType().equalsIgnoreCase("IS 119")) &&
          box.getPreset().equalsIgnoreCase(Preset.EF)) {

        v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
        v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
        v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
        v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);

        gi = new GeometryInfo(2);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray front_ef = gi.getGeometryArray();
        front_ef.setCapability(0);
        front_ef.setCapability(1);

        front_ef.setCapability(4);
        front_ef.setCapability(5);

        Shape3D frontShape_ef = new Shape3D(front_ef, app);
        frontShape_ef.setCapability(12);
        frontShape_ef.setCapability(13);
        tG.addChild(frontShape_ef);
      }

      // add back
      v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
      v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
      v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
      v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

      gi = new GeometryInfo(2);
      pntds = new Point3d[4];
      pntds[0] = v0;
      pntds[1] = v1;
      pntds[2] = v2;
      pntds[3] = v3;
      gi.setCoordinates(pntds);
      ng = new NormalGenerator();
      ng.generateNormals(gi);

      GeometryArray back = gi.getGeometryArray();
      back.setCapability(0);
      back.setCapability(1);

      back.setCapability(4);
      back.setCapability(5);

      Shape3D backShape = new Shape3D(back, app);
      backShape.setCapability(12);
      backShape.setCapability(13);
      tG.addChild(backShape);

      if ( (box.getType().equals("T21 SUB") || box.getType().equals("E 218")
          || box.getType().equals("E 219") || box.getType().equals("E 119")
          || box.getType().equalsIgnoreCase("S 119")
          || box.getType().equalsIgnoreCase("IS 119")) &&
          box.getPreset().equalsIgnoreCase(Preset.EF)) {

        v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
        v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
        v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
        v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);

        gi = new GeometryInfo(2);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray back_ef = gi.getGeometryArray();
        back_ef.setCapability(0);
        back_ef.setCapability(1);

        back_ef.setCapability(4);
        back_ef.setCapability(5);

        Shape3D backShape_ef = new Shape3D(back_ef, app);
        backShape_ef.setCapability(12);
        backShape_ef.setCapability(13);
        tG.addChild(backShape_ef);
      }

      // add left
      v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
      v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
      v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
      v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

      gi = new GeometryInfo(2);
      pntds = new Point3d[4];
      pntds[0] = v0;
      pntds[1] = v1;
      pntds[2] = v2;
      pntds[3] = v3;
      gi.setCoordinates(pntds);
      ng = new NormalGenerator();
      ng.generateNormals(gi);

      GeometryArray left = gi.getGeometryArray();
      left.setCapability(0);
      left.setCapability(1);

      left.setCapability(4);
      left.setCapability(5);

      Shape3D leftShape = new Shape3D(left, app);
      leftShape.setCapability(12);
      leftShape.setCapability(13);
      tG.addChild(leftShape);

      if ( (box.getType().equals("T21 SUB") || box.getType().equals("E 218")
          || box.getType().equals("E 219") || box.getType().equals("E 119")
          || box.getType().equalsIgnoreCase("S 119")
          || box.getType().equalsIgnoreCase("IS 119")) &&
          box.getPreset().equalsIgnoreCase(Preset.EF)) {

        v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
        v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
        v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
        v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);

        gi = new GeometryInfo(2);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray left_ef = gi.getGeometryArray();
        left_ef.setCapability(0);
        left_ef.setCapability(1);

        left_ef.setCapability(4);
        left_ef.setCapability(5);

        Shape3D leftShape_ef = new Shape3D(left_ef, app);
        leftShape_ef.setCapability(12);
        leftShape_ef.setCapability(13);

        tG.addChild(leftShape_ef);
      }

      // add right
      v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
      v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
      v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
      v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

      gi = new GeometryInfo(2);
      pntds = new Point3d[4];
      pntds[0] = v0;
      pntds[1] = v1;
      pntds[2] = v2;
      pntds[3] = v3;
      gi.setCoordinates(pntds);
      ng = new NormalGenerator();
      ng.generateNormals(gi);

      GeometryArray right = gi.getGeometryArray();
      right.setCapability(0);
      right.setCapability(1);

      right.setCapability(4);
      right.setCapability(5);

      Shape3D rightShape = new Shape3D(right, app);
      rightShape.setCapability(12);
      rightShape.setCapability(13);
      tG.addChild(rightShape);

      if ( (box.getType().equals("T21 SUB") || box.getType().equals("E 218")
          || box.getType().equals("E 219") || box.getType().equals("E 119")
          || box.getType().equalsIgnoreCase("S 119")
          || box.getType().equalsIgnoreCase("IS 119")) &&
          box.getPreset().equalsIgnoreCase(Preset.EF)) {

        v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
        v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
        v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
        v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

        gi = new GeometryInfo(2);
        pntds = new Point3d[4];
        pntds[0] = v0;
        pntds[1] = v1;
        pntds[2] = v2;
        pntds[3] = v3;
        gi.setCoordinates(pntds);
        ng = new NormalGenerator();
        ng.generateNormals(gi);

        GeometryArray right_ef = gi.getGeometryArray();
        right_ef.setCapability(0);
        right_ef.setCapability(1);

        right_ef.setCapability(4);
        right_ef.setCapability(5);

        Shape3D rightShape_ef = new Shape3D(right_ef, app);
        rightShape_ef.setCapability(12);
        rightShape_ef.setCapability(13);
        tG.addChild(rightShape_ef);
      }

      // The box group is attached only after all its faces are added: six, or twelve with the
      // shifted copy.
      rootTG.addChild(tG);
    }
    return rootTG;
  }

}
