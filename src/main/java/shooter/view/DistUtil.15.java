package shooter.view;

import com.sun.j3d.utils.geometry.Sphere;
import java.util.List;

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
import shooter.model.Cabinet;
import shooter.model.CabinetGroup;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Holds the scene-graph handles for the current distance markers. Being static, only one set
 * exists at a time. Each show call overwrites these fields, so the old groups must be detached
 * before new ones are built.
 */
public class DistUtil {
    public static BranchGroup subFaceBG = null;
    public static BranchGroup cTopFaceBG = null;
    public static BranchGroup cBottomFaceBG = null;
    public static BranchGroup ccBG = null;

    public static TransformGroup ccTG = null;
    public static TransformGroup ctv0TG = null;
    public static TransformGroup ctv1TG = null;
    public static TransformGroup ctv2TG = null;
    public static TransformGroup ctv3TG = null;

    /**
     * Clears the previous markers and draws the centre marker for the selected cabinet. For arrays
     * it also draws the top and bottom face corners. selectedPointSourceLocation is used only for
     * SubArray, to pick one of its subs.
     */
    public static void showCabinetDistPoints(String selectedCabinetSetupName, String selectedCabinetName, String selectedPointSourceLocation) {

        // cheking if cabinet exist under the given cabinet setup
        CabinetGroup cg = DesignCabinetConfigPanel.cabinetGroupMap.get(selectedCabinetSetupName);
        // These early returns happen before the old markers are detached, so markers from the
        // previous selection stay on screen.
        if(cg == null)
            return;

        // checking if cabinet exist in the cabinet group
        Cabinet cabinet = cg.getCabinet(selectedCabinetName);
        if(cabinet == null)
            return;

        // detach sub face if any
        if(subFaceBG != null) {
            subFaceBG.detach();
            subFaceBG = null;
        }

        // Check to remove the face vertex and cc spheres if any
        if(cTopFaceBG != null) {
            cTopFaceBG.detach();
            cTopFaceBG = null;
        }

        if (cBottomFaceBG != null) {
            cBottomFaceBG.detach();
            cBottomFaceBG = null;
        }

        if (ccBG != null) {
            ccBG.detach();
            ccBG = null;
        }

        if(cabinet instanceof SubArray) {   // SUBARRAY
            SubArray subArray = (SubArray)cabinet;
            // The old markers are already removed here, so an empty location leaves the view with
            // no markers at all.
            if(selectedPointSourceLocation == null || selectedPointSourceLocation.length() <= 0) {
                return;
            }

            Sub pickedSub = subArray.getSub(selectedPointSourceLocation);

            // Cabinet axis matrix
            Matrix4d cabinetAxisMatrix    = CabinetConfigUtil.getRefAxisMatrix(pickedSub, false);
            Matrix4d worldCabinetAxisMatrix    = CabinetConfigUtil.getRefAxisMatrix(pickedSub, true);

            // Horizontal rotation matrix
            ReferenceLocation refLoc = pickedSub.getReferenceLocation();
            double hAngle = refLoc.getHAngle();
            Matrix4d axisHMatrix  = null;

            Matrix4d transformMatrix = new Matrix4d();
            transformMatrix.setIdentity();
            // Identity times the axis matrix, so transformMatrix starts as a copy of
            // cabinetAxisMatrix.
            transformMatrix.mul(cabinetAxisMatrix);

            Point3d Pb = new Point3d();
            Pb.x = pickedSub.getReference1().x;
            Pb.y = pickedSub.getReference1().y;
            Pb.z = pickedSub.getReference1().z;
            // The pivot uses the world variant of the axis matrix, while the faces use the local
            // one carried by transformMatrix.
            Util.multiply(Pb, worldCabinetAxisMatrix);
            Point3d cabinetLoc= new Point3d();
            cabinetLoc = Util.convertToDrawingUnit(Pb);


            // Rotate about a vertical axis through the cabinet location rather than the origin.
            // The matrix is T(c)·Rz(h)·T(-c). For example, with h = 90 and c = (1,0,0), the point
            // (2,0,0) maps to (1,1,0).
            if(hAngle != 0) {
                // View-Horizontal
                Transform3D t3d = new Transform3D();
                t3d.setTranslation(new Vector3d(cabinetLoc.getX(), cabinetLoc.getY(),  cabinetLoc.getZ()));

                Transform3D t3d1 = new Transform3D();
                t3d1.rotZ(Math.toRadians(hAngle));

                t3d.mul(t3d1);

                Transform3D t3d2 = new Transform3D();
                t3d2.setTranslation(new Vector3d(-cabinetLoc.getX(),  -cabinetLoc.getY(), -cabinetLoc.getZ()));

                t3d.mul(t3d2);

                axisHMatrix = new Matrix4d();
                t3d.get(axisHMatrix);

                // This pre-multiplies, so each point gets the cabinet axis matrix first and the
                // horizontal rotation second. Reversing the operands would rotate about the wrong
                // pivot.
                transformMatrix.mul(axisHMatrix, transformMatrix);
            }

            // Show top and bottom faces
            List<Box> boxesInArray = pickedSub.getBoxes();
            String arrayType = pickedSub.getInstallationType();
            // Flown arrays list boxes top-down and stacked arrays bottom-up, so the top and bottom
            // boxes swap ends. At least one box is assumed. With a single box, that box supplies
            // both faces. Any other installation type shows no faces but still gets the centre
            // marker.
            if(arrayType.equalsIgnoreCase("Flown")) {
                Box boxTop = boxesInArray.get(0);
                showArrayTopFace(boxTop, transformMatrix);

                int lastBoxIndex = boxesInArray.size()-1;
                Box boxBottom = boxesInArray.get(lastBoxIndex);
                showArrayBottomFace(boxBottom, transformMatrix);
            }
            else if(arrayType.equalsIgnoreCase("Stack")) {
                int lastBoxIndex = boxesInArray.size()-1;
                Box boxTop = boxesInArray.get(lastBoxIndex);
                showArrayTopFace(boxTop, transformMatrix);

                Box boxBottom = boxesInArray.get(0);
                showArrayBottomFace(boxBottom, transformMatrix);
            }

            // computeExtrema fills the shared Util.viewMin/viewMax, which must be read straight
            // after the call. The centre is the midpoint of that box in model units, converted
            // afterwards. For example, x from -2 to 4 gives 1.
            Util.computeExtrema(pickedSub, false);
            Point3d CC = new Point3d();
            CC.x = (Util.viewMax.x + Util.viewMin.x)/2;
            CC.y = (Util.viewMax.y + Util.viewMin.y)/2;
            CC.z = (Util.viewMax.z + Util.viewMin.z)/2;
            // The centre is placed in root coordinates, without transformMatrix.
            CC = Util.convertToDrawingUnit(CC);
            addCC(CC);
        }
        else if(cabinet instanceof Point) {
            Point point = (Point)cabinet;
            Util.computeExtrema(point, false);
            Point3d CC = new Point3d();
            CC.x = (Util.viewMax.x + Util.viewMin.x)/2;
            CC.y = (Util.viewMax.y + Util.viewMin.y)/2;
            CC.z = (Util.viewMax.z + Util.viewMin.z)/2;
            CC = Util.convertToDrawingUnit(CC);
            addCC(CC);
        }
        else if(cabinet instanceof Sub) {
            Sub sub = (Sub)cabinet;
            // Cabinet axis matrix
            Matrix4d cabinetAxisMatrix    = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d worldCabinetAxisMatrix    = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);

            // Horizontal rotation matrix
            ReferenceLocation refLoc = sub.getReferenceLocation();
            double hAngle = refLoc.getHAngle();
            double sAngle = refLoc.getSAngle();
            Matrix4d axisHMatrix  = null;

            Matrix4d transformMatrix = new Matrix4d();
            transformMatrix.setIdentity();
            transformMatrix.mul(cabinetAxisMatrix);

            Point3d Pb = new Point3d();
            Pb.x = sub.getReference1().x;
            Pb.y = sub.getReference1().y;
            Pb.z = sub.getReference1().z;
            Util.multiply(Pb, worldCabinetAxisMatrix);
            Point3d cabinetLoc= new Point3d();
            cabinetLoc = Util.convertToDrawingUnit(Pb);

            // Only Sub cabinets take the tilt angle into account. When both angles are zero,
            // transformMatrix stays the plain axis matrix.
            if((hAngle != 0) || (sAngle != 0)) {
                // View-Horizontal
                Transform3D t3d = new Transform3D();
                t3d.setTranslation(new Vector3d(cabinetLoc.getX(), cabinetLoc.getY(),  cabinetLoc.getZ()));

                // The product is T·Rx·Rz·T(-c), so a point is turned horizontally first and then
                // tilted about x through the pivot. The tilt applies only when the type is exactly
                // "Stack" (case-sensitive), while face selection below ignores case.
                if((sAngle != 0) && (sub.getInstallationType().equals("Stack"))) {
                    Transform3D t3d1 = new Transform3D();
                    t3d1.rotX(Math.toRadians(sAngle));
                    t3d.mul(t3d1);
                }
                if(hAngle != 0) {
                    Transform3D t3d1 = new Transform3D();
                    t3d1.rotZ(Math.toRadians(hAngle));
                    t3d.mul(t3d1);
                }

                Transform3D t3d2 = new Transform3D();
                t3d2.setTranslation(new Vector3d(-cabinetLoc.getX(),  -cabinetLoc.getY(), -cabinetLoc.getZ()));
                t3d.mul(t3d2);

                axisHMatrix = new Matrix4d();
                t3d.get(axisHMatrix);

                transformMatrix.mul(axisHMatrix, transformMatrix);
            }

            // Show top and bottom faces
            List<Box> boxesInArray = sub.getBoxes();
            String arrayType = sub.getInstallationType();
            if(arrayType.equalsIgnoreCase("Flown")) {
                Box boxTop = boxesInArray.get(0);
                showArrayTopFace(boxTop, transformMatrix);

                int lastBoxIndex = boxesInArray.size()-1;
                Box boxBottom = boxesInArray.get(lastBoxIndex);
                showArrayBottomFace(boxBottom, transformMatrix);
            }
            else if(arrayType.equalsIgnoreCase("Stack")) {
                int lastBoxIndex = boxesInArray.size()-1;
                Box boxTop = boxesInArray.get(lastBoxIndex);
                showArrayTopFace(boxTop, transformMatrix);

                Box boxBottom = boxesInArray.get(0);
                showArrayBottomFace(boxBottom, transformMatrix);
            }

            Util.computeExtrema(sub, false);
            Point3d CC = new Point3d();
            CC.x = (Util.viewMax.x + Util.viewMin.x)/2;
            CC.y = (Util.viewMax.y + Util.viewMin.y)/2;
            CC.z = (Util.viewMax.z + Util.viewMin.z)/2;
            CC = Util.convertToDrawingUnit(CC);
            addCC(CC);
        }
        else if(cabinet instanceof YArray) {
            YArray yArray = (YArray)cabinet;
            // Cabinet axis matrix
            Matrix4d cabinetAxisMatrix    = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
            Matrix4d worldCabinetAxisMatrix    = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);

            // Horizontal rotation matrix
            ReferenceLocation refLoc = yArray.getReferenceLocation();
            double hAngle = refLoc.getHAngle();
            Matrix4d axisHMatrix  = null;

            Matrix4d transformMatrix = new Matrix4d();
            transformMatrix.setIdentity();
            transformMatrix.mul(cabinetAxisMatrix);

            Point3d Pb = new Point3d();
            Pb.x = yArray.getReference1().x;
            Pb.y = yArray.getReference1().y;
            Pb.z = yArray.getReference1().z;
            Util.multiply(Pb, worldCabinetAxisMatrix);
            Point3d cabinetLoc= new Point3d();
            cabinetLoc = Util.convertToDrawingUnit(Pb);

            if(hAngle != 0){
                // View-Horizontal
                Transform3D t3d = new Transform3D();
                t3d.setTranslation(new Vector3d(cabinetLoc.getX(), cabinetLoc.getY(),  cabinetLoc.getZ()));

                Transform3D t3d1 = new Transform3D();
                t3d1.rotZ(Math.toRadians(hAngle));
                t3d.mul(t3d1);

                Transform3D t3d2 = new Transform3D();
                t3d2.setTranslation(new Vector3d(-cabinetLoc.getX(),  -cabinetLoc.getY(), -cabinetLoc.getZ()));
                t3d.mul(t3d2);

                axisHMatrix = new Matrix4d();
                t3d.get(axisHMatrix);

                transformMatrix.mul(axisHMatrix, transformMatrix);
            }

            // Show top and bottom faces
            List<Box> boxesInArray = yArray.getBoxes();
            String arrayType = yArray.getInstallationType();
            if(arrayType.equalsIgnoreCase("Flown")) {
                Box boxTop = boxesInArray.get(0);
                showArrayTopFace(boxTop, transformMatrix);

                int lastBoxIndex = boxesInArray.size()-1;
                Box boxBottom = boxesInArray.get(lastBoxIndex);
                showArrayBottomFace(boxBottom, transformMatrix);
            }
            else if(arrayType.equalsIgnoreCase("Stack")) {
                int lastBoxIndex = boxesInArray.size()-1;
                Box boxTop = boxesInArray.get(lastBoxIndex);
                showArrayTopFace(boxTop, transformMatrix);

                Box boxBottom = boxesInArray.get(0);
                showArrayBottomFace(boxBottom, transformMatrix);
            }
            Util.computeExtrema(yArray, false);
            Point3d CC = new Point3d();
            CC.x = (Util.viewMax.x + Util.viewMin.x)/2;
            CC.y = (Util.viewMax.y + Util.viewMin.y)/2;
            CC.z = (Util.viewMax.z + Util.viewMin.z)/2;
            CC = Util.convertToDrawingUnit(CC);
            addCC(CC);
        }
    }

    /**
     * Builds a grey sphere at CC and attaches it under DesignCanvas.root. It overwrites ccBG and
     * ccTG without detaching, so the caller must remove any previous marker first, or that one
     * stays in the scene unreferenced.
     */
    public static void addCC(Point3d CC) {
        TransformGroup rootTG = new TransformGroup();
        rootTG.setCapability(12);
        rootTG.setCapability(13);
        rootTG.setCapability(17);
        rootTG.setCapability(14);

        Transform3D t3d = new Transform3D();
        t3d.setIdentity();
        rootTG.setTransform(t3d);


        ccTG = new TransformGroup();
        ccTG.setCapability(18);
        ccTG.setCapability(17);
        ccTG.setCapability(12);
        ccTG.setCapability(13);
        ccTG.setCapability(14);

        Color3f cor = Colors.lightGrey;
        Appearance app = SimulationUtil.createAppearance(cor);
        app.setName("DistYArrayVertexApp");

        Transform3D tr = new Transform3D();
        tr.setTranslation(new Vector3d(CC.x, CC.y, CC.z));
        tr.setScale(1);
        ccTG.setTransform(tr);
        // The marker size is in drawing units, so it stays the same whatever the cabinet size.
        Sphere ccSphere = new Sphere(0.1f, 1, app);
        ccSphere.setName("CC");
        ccTG.addChild(ccSphere);
        rootTG.addChild(ccTG);


        ccBG = new BranchGroup();
        ccBG.setCapability(17);
        ccBG.setCapability(5);
        ccBG.setCapability(6);
        ccBG.setCapability(14);
        ccBG.setCapability(12);
        ccBG.setCapability(13);
        ccBG.addChild(rootTG);
        DesignCanvas.root.addChild(ccBG);
    }

    /**
     * Draws spheres at the four top corners of boxTop, each placed in box coordinates converted to
     * drawing units. rootTG applies transformMatrix to all four, so the cabinet orientation is
     * applied once, not per corner. Overwrites cTopFaceBG and ctv0TG to ctv3TG.
     */
    public static void showArrayTopFace(Box boxTop, Matrix4d transformMatrix) {
        TransformGroup rootTG = new TransformGroup();
        rootTG.setCapability(12);
        rootTG.setCapability(13);
        rootTG.setCapability(17);
        rootTG.setCapability(14);

        Transform3D t3d = new Transform3D();
        t3d.set(transformMatrix);
        rootTG.setTransform(t3d);

        // Preset is need to get the required measure
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxTop.getType(), boxTop.getPreset());

        // These will be the corner points of the top face
        Vector3d v0 = new Vector3d();
        Vector3d v1 = new Vector3d();
        Vector3d v2 = new Vector3d();
        Vector3d v3 = new Vector3d();

        Point3d Pa21 = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, boxTop));
        Point3d Pb21 = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, boxTop));
        Point3d Pa22 = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, boxTop));
        Point3d Pb22 = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, boxTop));

        double start_top_A_x = Pb21.x;
        double start_top_A_y = Pb21.y;
        double start_top_A_z = Pb21.z;

        double start_top_B_x = Pb22.x;
        double start_top_B_y = Pb22.y;
        double start_top_B_z = Pb22.z;

        double end_top_A_x = Pa21.x;
        double end_top_A_y = Pa21.y;
        double end_top_A_z = Pa21.z;

        double end_top_B_x = Pa22.x;
        double end_top_B_y = Pa22.y;
        double end_top_B_z = Pa22.z;

        // The vertex order is rear B, rear A, front A, front B. This goes around the face
        // perimeter, so TV0 to TV3 are consecutive corners.
        v0 = new Vector3d(start_top_B_x, start_top_B_y, start_top_B_z);
        v1 = new Vector3d(start_top_A_x, start_top_A_y, start_top_A_z);
        v2 = new Vector3d(end_top_A_x, end_top_A_y, end_top_A_z);
        v3 = new Vector3d(end_top_B_x, end_top_B_y, end_top_B_z);

        Color3f cor = Colors.lightGrey;
        Appearance app = SimulationUtil.createAppearance(cor);
        // The same appearance name is used for every cabinet type, not only YArray.
        app.setName("DistYArrayVertexApp");

        ctv0TG = new TransformGroup();
        ctv0TG.setCapability(18);
        ctv0TG.setCapability(17);
        ctv0TG.setCapability(12);
        ctv0TG.setCapability(13);
        ctv0TG.setCapability(14);


        Transform3D tr0 = new Transform3D();
        tr0.setTranslation(v0);
        tr0.setScale(1);
        ctv0TG.setTransform(tr0);
        Sphere topSphere0 = new Sphere(0.1f, 1, app);
        topSphere0.setName("TV0");
        ctv0TG.addChild(topSphere0);
        rootTG.addChild(ctv0TG);


        ctv1TG = new TransformGroup();
        ctv1TG.setCapability(18);
        ctv1TG.setCapability(17);
        ctv1TG.setCapability(12);
        ctv1TG.setCapability(13);
        ctv1TG.setCapability(14);

        Transform3D tr1 = new Transform3D();
        tr1.setTranslation(v1);
        tr1.setScale(1);
        ctv1TG.setTransform(tr1);
        Sphere topSphere1 = new Sphere(0.1f, 1, app);
        topSphere1.setName("TV1");
        ctv1TG.addChild(topSphere1);
        rootTG.addChild(ctv1TG);


        ctv2TG = new TransformGroup();
        ctv2TG.setCapability(18);
        ctv2TG.setCapability(17);
        ctv2TG.setCapability(12);
        ctv2TG.setCapability(13);
        ctv2TG.setCapability(14);

        Transform3D tr2 = new Transform3D();
        tr2.setTranslation(v2);
        tr2.setScale(1);
        ctv2TG.setTransform(tr2);
        Sphere topSphere2 = new Sphere(0.1f, 1, app);
        topSphere2.setName("TV2");
        ctv2TG.addChild(topSphere2);
        rootTG.addChild(ctv2TG);


        ctv3TG = new TransformGroup();
        ctv3TG.setCapability(18);
        ctv3TG.setCapability(17);
        ctv3TG.setCapability(12);
        ctv3TG.setCapability(13);
        ctv3TG.setCapability(14);

        Transform3D tr3 = new Transform3D();
        tr3.setTranslation(v3);
        tr3.setScale(1);
        ctv3TG.setTransform(tr3);
        Sphere topSphere3 = new Sphere(0.1f, 1, app);
        topSphere3.setName("TV3");
        ctv3TG.addChild(topSphere3);
        rootTG.addChild(ctv3TG);


        // DesignCanvas.root receives a new branch on every call. Removal relies on this field,
        // which showCabinetDistPoints detaches first.
        cTopFaceBG = new BranchGroup();
        cTopFaceBG.setCapability(17);
        cTopFaceBG.setCapability(5);
        cTopFaceBG.setCapability(6);
        cTopFaceBG.setCapability(14);
        cTopFaceBG.setCapability(12);
        cTopFaceBG.setCapability(13);
        cTopFaceBG.addChild(rootTG);
        DesignCanvas.root.addChild(cTopFaceBG);
    }
}
