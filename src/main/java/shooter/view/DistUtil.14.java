package shooter.view;

import com.sun.j3d.utils.geometry.Sphere;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Stage;

/*
 * Builds the scene graph that marks the corner and midpoint spheres of a
 * square stage's distance points.
 */
public class DistUtil {
  // Global variables below to make them easily accessible outside since
  // DistUtil is not an instance.
  public static BranchGroup sTopFaceBG = null;
  /**
   * Each call overwrites these references with fresh groups. Groups added to DesignCanvas.root by
   * an earlier call stay in the scene but are no longer reachable through these fields.
   */
  public static BranchGroup sBottomFaceBG = null;
  public static TransformGroup sm1TG = null;
  public static TransformGroup sm2TG = null;
  public static TransformGroup sm3TG = null;
  public static TransformGroup sm4TG = null;
  public static TransformGroup sm5TG = null;
  public static TransformGroup sm6TG = null;
  public static TransformGroup sm7TG = null;
  public static TransformGroup sm8TG = null;
  public static TransformGroup sbv0TG = null;
  public static TransformGroup sbv1TG = null;
  public static TransformGroup sbv2TG = null;
  public static TransformGroup sbv3TG = null;
  public static TransformGroup stv0TG = null;
  public static TransformGroup stv1TG = null;
  public static TransformGroup stv2TG = null;
  public static TransformGroup stv3TG = null;

  /**
   * Adds sixteen light grey spheres for one stage: its eight box corners and the midpoints of the
   * four edges of the top and bottom faces. Stage sizes and the front position are converted to
   * drawing units. The stage angle rotates all markers about the stage center. Every sphere hangs
   * under rootTG, which carries the stage group's transform.
   */
  public static void showSquareStageDistPoints(Stage stage) {
    float sphereSize = 0.25f;
    // Marker size follows the view distance. For example, a view distance of 100 gives a scale of
    // 2, so each sphere of radius 0.25 is drawn with radius 0.5.
    double scaleFactor = getViewDistance() / 50;
    TransformGroup rootTG = new TransformGroup();
    rootTG.setCapability(12);
    rootTG.setCapability(13);
    rootTG.setCapability(17);
    rootTG.setCapability(14);

    sTopFaceBG = new BranchGroup();
    sTopFaceBG.setCapability(17);
    sTopFaceBG.setCapability(5);
    sTopFaceBG.setCapability(6);
    sTopFaceBG.setCapability(14);
    sTopFaceBG.setCapability(12);
    sTopFaceBG.setCapability(13);

    sBottomFaceBG = new BranchGroup();
    sBottomFaceBG.setCapability(17);
    sBottomFaceBG.setCapability(5);
    sBottomFaceBG.setCapability(6);
    sBottomFaceBG.setCapability(14);
    sBottomFaceBG.setCapability(12);
    sBottomFaceBG.setCapability(13);

    // tv0, tv1, tv2, tv3 - top face vertices
    // bv0, bv1, bv2, bv3 - bottom face vertices
   
    Transform3D frontTransform = new Transform3D();
    Vector3d stageFrontOffset = new Vector3d();
    stageFrontOffset.x = Util.convertToDrawingUnit(stage.getFrontX());
    stageFrontOffset.y = Util.convertToDrawingUnit(stage.getFrontY());
    frontTransform.setTranslation(stageFrontOffset);

    // This matrix holds only the front offset translation. It places the corners relative to the
    // stage front before the rotation is applied.
    Matrix4d matrix = new Matrix4d();
    frontTransform.get(matrix);
    
    // The stage must already be in DesignCanvas.stageTGMap under its name. Otherwise tG is null
    // and getTransform below throws.
    TransformGroup tG = DesignCanvas.stageTGMap.get(stage.getName());
    Transform3D transform = new  Transform3D();
    Matrix4d transformMatrix = new Matrix4d();
    tG.getTransform(transform);
    transform.get(transformMatrix);
    

    // Make a copy of transform
    Transform3D copyStageTransform = new Transform3D();
    // rootTG receives the stage group's transform values as they are now. Later changes to the
    // stage group do not move these markers.
    copyStageTransform.set(transformMatrix);

    rootTG.setTransform(copyStageTransform);
    
    double l = Util.convertToDrawingUnit(stage.getDepth());
    double h = Util.convertToDrawingUnit(stage.getHeight());
    double w = Util.convertToDrawingUnit(stage.getWidth());
    
    // The box runs from x=-l to 0 behind the front point, over y = -w/2 to w/2, and z = 0 to h.
    // Each face lists its corners in perimeter order, so consecutive pairs are edges.
    Point3d tv0 = new Point3d (-l, w/2, h);
    Point3d tv1 = new Point3d (-l, -w/2, h);
    Point3d tv2 = new Point3d (0, -w/2, h);
    Point3d tv3 = new Point3d (0, w/2, h);

    Util.multiply(tv0, matrix);
    Util.multiply(tv1, matrix);
    Util.multiply(tv2, matrix);
    Util.multiply(tv3, matrix);

    Point3d bv0 = new Point3d (0, w/2, 0);
    Point3d bv1 = new Point3d (0, -w/2, 0);
    Point3d bv2 = new Point3d (-l, -w/2, 0);
    Point3d bv3 = new Point3d (-l, w/2, 0);

    Util.multiply(bv0, matrix);
    Util.multiply(bv1, matrix);
    Util.multiply(bv2, matrix);
    Util.multiply(bv3, matrix);

    // C is center (centroid) of stage
    Point3d centerPoint = new Point3d ();

    // The average of the eight box corners is the box center. For example, with the front at
    // (0,0), l=4, w=2 and h=2, the center is (-2, 0, 1).
    centerPoint.x = (tv0.x + tv1.x + tv2.x + tv3.x + bv0.x + bv1.x
        + bv2.x + bv3.x) / 8;
    centerPoint.y = (tv0.y + tv1.y + tv2.y + tv3.y + bv0.y + bv1.y
        + bv2.y + bv3.y) / 8;
    centerPoint.z = (tv0.z + tv1.z + tv2.z + tv3.z + bv0.z + bv1.z
        + bv2.z + bv3.z) / 8;

    // The stage angle is stored in degrees, while rotZ expects radians.
    double rotationAngle = Math.toRadians(stage.getAngleInDegrees());

    // Rotate about the center around the z axis
    Transform3D rotationTransform = new Transform3D();
    // Translate by centerPoint vector
    rotationTransform.setTranslation(new Vector3d
        (centerPoint.getX(), centerPoint.getY(), 
            centerPoint.getZ()));
    // Rotate
    Transform3D rTransform = new Transform3D();
    rTransform.rotZ(rotationAngle);

   // mul appends on the right, so this builds T(c)·Rz·T(-c). A point is moved by -c, rotated, then
   // moved back by c, which spins the stage about a vertical axis through its own center. Swapping
   // the order would rotate about the origin instead.
   rotationTransform.mul(rTransform);

    // Translate it back
    Transform3D viewInverseTranslation = new Transform3D();
    viewInverseTranslation.setTranslation(
        new Vector3d(-centerPoint.getX(), -centerPoint.getY(),
            -centerPoint.getZ()));
    rotationTransform.mul(viewInverseTranslation);

    // Transform vertices and add them
    Matrix4d vhMatrix = new Matrix4d();
    rotationTransform.get(vhMatrix);

    Util.multiply(tv0, vhMatrix);
    Util.multiply(tv1, vhMatrix);
    Util.multiply(tv2, vhMatrix);
    Util.multiply(tv3, vhMatrix);

    Util.multiply(bv0, vhMatrix);
    Util.multiply(bv1, vhMatrix);
    Util.multiply(bv2, vhMatrix);
    Util.multiply(bv3, vhMatrix);

    Color3f color = Colors.lightGrey;
   
    // All sixteen spheres share this one Appearance. A change to it recolors every marker at once.
    Appearance app = (SimulationUtil.createAppearance(color));
    app.setName("DistStageVertexApp");

    stv0TG = new TransformGroup();
    stv0TG.setCapability(18);
    stv0TG.setCapability(17);
    stv0TG.setCapability(12);
    stv0TG.setCapability(13);
    stv0TG.setCapability(14);
    Transform3D tr = new Transform3D();
    // The translation is set first. setScale then changes only the scale part, so the sphere keeps
    // its position.
    tr.setTranslation(new Vector3d(tv0.x , tv0.y, tv0.z));
    tr.setScale(scaleFactor);
    stv0TG.setTransform(tr);
    Sphere v0Sphere = new Sphere(sphereSize, 1, app);
    v0Sphere.setName("TV0");
    stv0TG.addChild(v0Sphere);
    rootTG.addChild(stv0TG);
    stv1TG = new TransformGroup();
    stv1TG.setCapability(18);
    stv1TG.setCapability(17);
    stv1TG.setCapability(12);
    stv1TG.setCapability(13);
    stv1TG.setCapability(14);
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(tv1.x , tv1.y, tv1.z));
    tr.setScale(scaleFactor);
    stv1TG.setTransform(tr);
    Sphere v1Sphere = new Sphere(sphereSize, 1, app);
    v1Sphere.setName("TV1");
    stv1TG.addChild(v1Sphere);
    rootTG.addChild(stv1TG);
    stv2TG = new TransformGroup();
    stv2TG.setCapability(18);
    stv2TG.setCapability(17);
    stv2TG.setCapability(12);
    stv2TG.setCapability(13);
    stv2TG.setCapability(14);
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(tv2.x , tv2.y, tv2.z));
    tr.setScale(scaleFactor);
    stv2TG.setTransform(tr);
    Sphere v2Sphere = new Sphere(sphereSize, 1, app);
    v2Sphere.setName("TV2");
    stv2TG.addChild(v2Sphere);
    rootTG.addChild(stv2TG);
    stv3TG = new TransformGroup();
    stv3TG.setCapability(18);
    stv3TG.setCapability(17);
    stv3TG.setCapability(12);
    stv3TG.setCapability(13);
    stv3TG.setCapability(14);
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(tv3.x, tv3.y, tv3.z));
    tr.setScale(scaleFactor);
    stv3TG.setTransform(tr);
    Sphere v3Sphere = new Sphere(sphereSize, 1, app);
    v3Sphere.setName("TV3");
    stv3TG.addChild(v3Sphere);
    rootTG.addChild(stv3TG);

    DesignCanvas.root.addChild(sTopFaceBG);
  
    sbv0TG = new TransformGroup();
    sbv0TG.setCapability(18);
    sbv0TG.setCapability(17);
    sbv0TG.setCapability(12);
    sbv0TG.setCapability(13);
    sbv0TG.setCapability(14);
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(bv0.x , bv0.y, bv0.z));
    tr.setScale(scaleFactor);
    sbv0TG.setTransform(tr);
    Sphere bv0Sphere = new Sphere(sphereSize, 1, app);
    bv0Sphere.setName("BV0");
    sbv0TG.addChild(bv0Sphere);
    rootTG.addChild(sbv0TG);

    sbv1TG = new TransformGroup();
    sbv1TG.setCapability(18);
    sbv1TG.setCapability(17);
    sbv1TG.setCapability(12);
    sbv1TG.setCapability(13);
    sbv1TG.setCapability(14);
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(bv1.x, bv1.y, bv1.z));
    tr.setScale(scaleFactor);
    sbv1TG.setTransform(tr);
    Sphere bv1Sphere = new Sphere(sphereSize, 1, app);
    bv1Sphere.setName("BV1");
    sbv1TG.addChild(bv1Sphere);
    rootTG.addChild(sbv1TG);

    sbv2TG = new TransformGroup();
    sbv2TG.setCapability(18);
    sbv2TG.setCapability(17);
    sbv2TG.setCapability(12);
    sbv2TG.setCapability(13);
    sbv2TG.setCapability(14);
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(bv2.x, bv2.y, bv2.z));
    tr.setScale(scaleFactor);
    sbv2TG.setTransform(tr);
    Sphere bv2Sphere = new Sphere(sphereSize, 1, app);
    bv2Sphere.setName("BV2");
    sbv2TG.addChild(bv2Sphere);
    rootTG.addChild(sbv2TG);

    sbv3TG = new TransformGroup();
    sbv3TG.setCapability(18);
    sbv3TG.setCapability(17);
    sbv3TG.setCapability(12);
    sbv3TG.setCapability(13);
    sbv3TG.setCapability(14);
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(bv3.x, bv3.y, bv3.z));
    tr.setScale(scaleFactor);
    sbv3TG.setTransform(tr);
    Sphere bv3Sphere = new Sphere(sphereSize, 1, app);
    bv3Sphere.setName("BV3");
    sbv3TG.addChild(bv3Sphere);
    rootTG.addChild(sbv3TG);

 
    // Top face
    // tm1
    sm1TG = new TransformGroup();
    sm1TG.setCapability(18);
    sm1TG.setCapability(17);
    sm1TG.setCapability(12);
    sm1TG.setCapability(13);
    sm1TG.setCapability(14);
    Point3d m1 = new Point3d();
    // This is taken from the already rotated corners. Rotation keeps midpoints, so this is the
    // rotated edge midpoint.
    m1.x = (tv0.x + tv1.x)/2;
    m1.y = (tv0.y + tv1.y)/2;
    m1.z = (tv0.z + tv1.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m1.x, m1.y, m1.z));
    tr.setScale(scaleFactor);
    sm1TG.setTransform(tr);
    Sphere sm1Shape = new Sphere(sphereSize, 1, app);
    sm1Shape.setName("SM1");
    sm1TG.addChild(sm1Shape);
    rootTG.addChild(sm1TG);

    // tm2
    sm2TG = new TransformGroup();
    sm2TG.setCapability(18);
    sm2TG.setCapability(17);
    sm2TG.setCapability(12);
    sm2TG.setCapability(13);
    sm2TG.setCapability(14);
    Point3d m2 = new Point3d();
    m2.x = (tv1.x + tv2.x)/2;
    m2.y = (tv1.y + tv2.y)/2;
    m2.z = (tv1.z + tv2.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m2.x, m2.y, m2.z));
    tr.setScale(scaleFactor);
    sm2TG.setTransform(tr);
    Sphere sm2Shape = new Sphere(sphereSize, 1, app);
    sm2Shape.setName("SM2");
    sm2TG.addChild(sm2Shape);
    rootTG.addChild(sm2TG);

    // tm3
    sm3TG = new TransformGroup();
    sm3TG.setCapability(18);
    sm3TG.setCapability(17);
    sm3TG.setCapability(12);
    sm3TG.setCapability(13);
    sm3TG.setCapability(14);
    Point3d m3 = new Point3d();
    m3.x = (tv2.x + tv3.x)/2;
    m3.y = (tv2.y + tv3.y)/2;
    m3.z = (tv2.z + tv3.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m3.x, m3.y, m3.z));
    tr.setScale(scaleFactor);
    sm3TG.setTransform(tr);
    Sphere sm3Shape = new Sphere(sphereSize, 1, app);
    sm3Shape.setName("SM3");
    sm3TG.addChild(sm3Shape);
    rootTG.addChild(sm3TG);

    // tm4
    sm4TG = new TransformGroup();
    sm4TG.setCapability(18);
    sm4TG.setCapability(17);
    sm4TG.setCapability(12);
    sm4TG.setCapability(13);
    sm4TG.setCapability(14);
    Point3d m4 = new Point3d();
    // Pairing tv3 with tv0 closes the loop, giving the fourth edge of the top face.
    m4.x = (tv3.x + tv0.x)/2;
    m4.y = (tv3.y + tv0.y)/2;
    m4.z = (tv3.z + tv0.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m4.x, m4.y, m4.z));
    tr.setScale(scaleFactor);
    sm4TG.setTransform(tr);
    Sphere sm4Shape = new Sphere(sphereSize, 1, app);
    sm4Shape.setName("SM4");
    sm4TG.addChild(sm4Shape);
    rootTG.addChild(sm4TG);


    // Bottom face
    // bm1
    sm5TG = new TransformGroup();
    sm5TG.setCapability(18);
    sm5TG.setCapability(17);
    sm5TG.setCapability(12);
    sm5TG.setCapability(13);
    sm5TG.setCapability(14);
    Point3d m5 = new Point3d();
    m5.x = (bv0.x + bv1.x)/2;
    m5.y = (bv0.y + bv1.y)/2;
    m5.z = (bv0.z + bv1.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m5.x, m5.y, m5.z));
    tr.setScale(scaleFactor);
    sm5TG.setTransform(tr);
    Sphere sm5Shape = new Sphere(sphereSize, 1, app);
    sm5Shape.setName("SM5");
    sm5TG.addChild(sm5Shape);
    rootTG.addChild(sm5TG);

    // bm2
    sm6TG = new TransformGroup();
    sm6TG.setCapability(18);
    sm6TG.setCapability(17);
    sm6TG.setCapability(12);
    sm6TG.setCapability(13);
    sm6TG.setCapability(14);
    Point3d m6 = new Point3d();
    m6.x = (bv1.x + bv2.x)/2;
    m6.y = (bv1.y + bv2.y)/2;
    m6.z = (bv1.z + bv2.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m6.x, m6.y, m6.z));
    tr.setScale(scaleFactor);
    sm6TG.setTransform(tr);
    Sphere sm6Shape = new Sphere(sphereSize, 1, app);
    sm6Shape.setName("SM6");
    sm6TG.addChild(sm6Shape);
    rootTG.addChild(sm6TG);

    // bm3
    sm7TG = new TransformGroup();
    sm7TG.setCapability(18);
    sm7TG.setCapability(17);
    sm7TG.setCapability(12);
    sm7TG.setCapability(13);
    sm7TG.setCapability(14);
    Point3d m7 = new Point3d();
    m7.x = (bv2.x + bv3.x)/2;
    m7.y = (bv2.y + bv3.y)/2;
    m7.z = (bv2.z + bv3.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m7.x, m7.y, m7.z));
    tr.setScale(scaleFactor);
    sm7TG.setTransform(tr);
    Sphere sm7Shape = new Sphere(sphereSize, 1, app);
    sm7Shape.setName("SM7");
    sm7TG.addChild(sm7Shape);
    rootTG.addChild(sm7TG);

    // bm4
    sm8TG = new TransformGroup();
    sm8TG.setCapability(18);
    sm8TG.setCapability(17);
    sm8TG.setCapability(12);
    sm8TG.setCapability(13);
    sm8TG.setCapability(14);
    Point3d m8 = new Point3d();
    // Pairing bv3 with bv0 closes the loop, giving the fourth edge of the bottom face.
    m8.x = (bv3.x + bv0.x)/2;
    m8.y = (bv3.y + bv0.y)/2;
    m8.z = (bv3.z + bv0.z)/2;
    tr = new Transform3D();
    tr.setTranslation(new Vector3d(m8.x, m8.y, m8.z));
    tr.setScale(scaleFactor);
    sm8TG.setTransform(tr);
    Sphere sm8Shape = new Sphere(sphereSize, 1, app);
    sm8Shape.setName("SM8");
    sm8TG.addChild(sm8Shape);
    rootTG.addChild(sm8TG);

    // The whole marker subtree is built before it is attached to DesignCanvas.root.
    sBottomFaceBG.addChild(rootTG);
 
    DesignCanvas.root.addChild(sBottomFaceBG);
  }
}
