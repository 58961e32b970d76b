package shooter.view;
import com.sun.j3d.utils.geometry.Sphere;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.SwingUtilities;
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
import shooter.model.SPLSurface;
import shooter.model.Sub;
import shooter.model.YArray;

public class SimulationSPLUtil {

    //list of sound pressure level surfaces
    public static List<SPLSurface> splList = new ArrayList<>();

    public static BranchGroup splDetachNode = null;

    public static double splMax = 0;

    //amplitudes of the drawn SPL points and their appearances
    public static List<Double> ampList = new ArrayList<>();
    public static List<Appearance> ampAppList = new ArrayList<>();

    public static boolean isSPLCancelled = false;

    public static boolean hiRes = false;

    public static float radius = 0;

    //checks if the point is near an array, return true if yes
    public static boolean isPointNearArray(Point3d point) {
        boolean isNear = false;
        Iterator it = DesignCabinetConfigPanel.cabinetGroupMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry cabinetEntry = (Map.Entry) it.next();
            CabinetGroup cabinetGroup = (CabinetGroup) cabinetEntry.getValue();
            for (Cabinet cabinet: cabinetGroup.getCabinetList()) {
                if (!cabinet.isActivated()){
                    continue;
                }
                if (cabinet instanceof Sub) {
                    Sub sub = (Sub) cabinet;
                    Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, false);
                    Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(sub, true);
                    Matrix4d transformMatrix = new Matrix4d();
                    transformMatrix.setIdentity();
                    transformMatrix.mul(refAxisMatrix);

                    double hAngle = sub.getReferenceLocation().getHAngle();
                    double sAngle = sub.getReferenceLocation().getSAngle();

                    if (hAngle != 0 || sAngle != 0) {
                        if (hAngle != 0 && sAngle != 0 && sub.getInstallationType().equals("Stack")) {
                            Point3d worldRef1 = new Point3d();
                            worldRef1.x = sub.getReference1().x;
                            worldRef1.y = sub.getReference1().y;
                            worldRef1.z = sub.getReference1().z;
                            Util.multiply(worldRef1, worldRefAxisMatrix);

                            Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
                            Transform3D translation = new Transform3D();
                            translation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

                            if (sAngle != 0 && sub.getInstallationType().equals("Stack")) {
                                Transform3D transform = new Transform3D();
                                transform.rotX(Math.toRadians(sAngle));
                                translation.mul(transform);
                            }
                            if (hAngle != 0) {
                                Transform3D transform = new Transform3D();
                                transform.rotZ(Math.toRadians(hAngle));
                                translation.mul(transform);
                            }
                            Transform3D inverseTranslation = new Transform3D();
                            inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
                            translation.mul(inverseTranslation);
                            Matrix4d viewMatrix = new Matrix4d();
                            translation.get(viewMatrix);
                            transformMatrix.mul(viewMatrix, transformMatrix);
                        }
                    }

                    List<Box> list = sub.getBoxes();
                    Box box;
                    if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
                        box = list.get(list.size() - 1);
                    } else {
                        box = list.get(0);
                    }
                    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

                    ///////////////front base plane //////////////
                    Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
                    Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
                    Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
                    Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
                    Point3d frontMidPoint = new Point3d();
                    frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x) / 2;
                    frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y) / 2;
                    frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z) / 2;
                    Point3d rearMidPoint = new Point3d();
                    rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x) / 2;
                    rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y) / 2;
                    rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z) / 2;

                    Util.multiply(frontBasePointA, transformMatrix);
                    Util.multiply(frontBasePointB, transformMatrix);
                    Util.multiply(rearBasePointA, transformMatrix);
                    Util.multiply(rearBasePointB, transformMatrix);
                    Util.multiply(frontMidPoint, transformMatrix);
                    Util.multiply(rearMidPoint, transformMatrix);

                    if (frontBasePointA.distance(point) < radius) {
                        isNear = true;
                    } else if (frontBasePointB.distance(point) < radius) {
                        isNear = true;
                    } else if (rearBasePointA.distance(point) < radius) {
                        isNear = true;
                    } else if (frontMidPoint.distance(point) < radius) {
                        isNear = true;
                    } else if (rearMidPoint.distance(point) < radius) {
                        isNear = true;
                    } else if (!isNear) {
                        continue;
                    }
                } else if (cabinet instanceof Point) {

                    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();

                    Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
                    Matrix4d transformMatrix = new Matrix4d();
                    transformMatrix.setIdentity();
                    transformMatrix.mul(refAxisMatrix);
                    double hAngle = referenceLocation.getHAngle();
                    double sAngle = referenceLocation.getSAngle();

                    if (hAngle != 0 || sAngle != 0) {
                        Transform3D translation = new Transform3D();
                        Point3d worldRef1 = new Point3d();
                        worldRef1.x = ((Point) cabinet).getReference1().x;
                        worldRef1.y = ((Point) cabinet).getReference1().y;
                        worldRef1.z = ((Point) cabinet).getReference1().z;
                        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
                        Util.multiply(worldRef1, worldRefAxisMatrix);

                        Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
                        translation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));

                        if (sAngle != 0) {
                            Transform3D transform = new Transform3D();
                            transform.rotX(Math.toRadians(sAngle));
                            translation.mul(transform);
                        }

                        if (hAngle != 0) {
                            Transform3D transform = new Transform3D();
                            transform.rotZ(Math.toRadians(hAngle));
                            translation.mul(transform);
                        }

                        Transform3D inverseTranslation = new Transform3D();
                        inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
                        translation.mul(inverseTranslation);

                        Matrix4d viewMatrix = new Matrix4d();
                        translation.get(viewMatrix);
                        transformMatrix.mul(viewMatrix, transformMatrix);
                    }

                    Box box = ((Point) cabinet).getBox();
                    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

                    ///////////////front base plane //////////////
                    Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
                    Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
                    Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
                    Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
                    Point3d frontMidPoint = new Point3d();
                    frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x) / 2;
                    frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y) / 2;
                    frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z) / 2;
                    Point3d rearMidPoint = new Point3d();
                    rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x) / 2;
                    rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y) / 2;
                    rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z) / 2;

                    Util.multiply(frontBasePointA, transformMatrix);
                    Util.multiply(frontBasePointB, transformMatrix);
                    Util.multiply(rearBasePointA, transformMatrix);
                    Util.multiply(rearBasePointB, transformMatrix);
                    Util.multiply(frontMidPoint, transformMatrix);
                    Util.multiply(rearMidPoint, transformMatrix);

                    if (frontBasePointA.distance(point) < radius) {
                        isNear = true;
                    } else if (frontBasePointB.distance(point) < radius) {
                        isNear = true;
                    } else if (rearBasePointA.distance(point) < radius) {
                        isNear = true;
                    } else if (frontMidPoint.distance(point) < radius) {
                        isNear = true;
                    } else if (rearMidPoint.distance(point) < radius) {
                        isNear = true;
                    } else if (!isNear) {
                        continue;
                    }

                } else if (cabinet instanceof YArray) {

                    ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
                    Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);

                    Matrix4d transformMatrix = new Matrix4d();
                    transformMatrix.setIdentity();
                    transformMatrix.mul(refAxisMatrix);
                    double hAngle = referenceLocation.getHAngle();

                    if (hAngle != 0) {
                        Transform3D translation = new Transform3D();
                        Point3d worldRef1 = new Point3d();
                        worldRef1.x = ((YArray) cabinet).getReference1().x;
                        worldRef1.y = ((YArray) cabinet).getReference1().y;
                        worldRef1.z = ((YArray) cabinet).getReference1().z;
                        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
                        Util.multiply(worldRef1, worldRefAxisMatrix);

                        Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);
                        translation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
                        Transform3D transform = new Transform3D();
                        transform.rotZ(Math.toRadians(hAngle));
                        translation.mul(transform);

                        Transform3D inverseTranslation = new Transform3D();
                        inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
                        translation.mul(inverseTranslation);
                        Matrix4d viewMatrix = new Matrix4d();
                        translation.get(viewMatrix);
                        transformMatrix.mul(viewMatrix, transformMatrix);
                    }

                    List<Box> list = ((YArray) cabinet).getBoxes();
                    Box box;
                    if (cabinet.getInstallationType().equalsIgnoreCase("Flown")) {
                        box = list.get(list.size() - 1);
                    } else {
                        box = list.get(0);
                    }
                    BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(), box.getPreset());

                    ///////////////front base plane //////////////
                    Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
                    Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
                    Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
                    Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
                    Point3d frontMidPoint = new Point3d();
                    frontMidPoint.x = (frontBasePointA.x + frontBasePointB.x) / 2;
                    frontMidPoint.y = (frontBasePointA.y + frontBasePointB.y) / 2;
                    frontMidPoint.z = (frontBasePointA.z + frontBasePointB.z) / 2;

                    Point3d rearMidPoint = new Point3d();
                    rearMidPoint.x = (rearBasePointA.x + rearBasePointB.x) / 2;
                    rearMidPoint.y = (rearBasePointA.y + rearBasePointB.y) / 2;
                    rearMidPoint.z = (rearBasePointA.z + rearBasePointB.z) / 2;

                    Util.multiply(frontBasePointA, transformMatrix);
                    Util.multiply(frontBasePointB, transformMatrix);
                    Util.multiply(rearBasePointA, transformMatrix);
                    Util.multiply(rearBasePointB, transformMatrix);
                    Util.multiply(frontMidPoint, transformMatrix);
                    Util.multiply(rearMidPoint, transformMatrix);

                    if (frontBasePointA.distance(point) < radius) {
                        isNear = true;
                    } else if (frontBasePointB.distance(point) < radius) {
                        isNear = true;
                    } else if (rearBasePointA.distance(point) < radius) {
                        isNear = true;
                    } else if (frontMidPoint.distance(point) < radius) {
                        isNear = true;
                    } else if (rearMidPoint.distance(point) < radius) {
                        isNear = true;
                    } else if (!isNear) {
                        continue;
                    }
                } else {
                    continue;
                }
                // the point is near this cabinet, no need to check the others
                break;
            }//End of cabinetList iteration
            if (isNear) {
                break;
            }
        }
        return isNear;
    }

    public static void drawSPL() {
        if (splDetachNode != null) {
            remove3DSPL();
        }
        for (SPLSurface splSurface : splList) {
            List<Point3d> flPoints = splSurface.getPoints();
            List<Double> flAmplitudes = splSurface.getAmplitudes();
            for (int i = 0; i < flPoints.size(); i++) {
                Point3d point = flPoints.get(i);
                BranchGroup bG = new BranchGroup();
                bG.setCapability(17);
                bG.setCapability(5);
                bG.setCapability(6);
                TransformGroup tG = new TransformGroup();
                tG.setCapability(17);
                Transform3D transform = new Transform3D();
                transform.setTranslation(new Vector3d(point.x, point.y, point.z));
                tG.setTransform(transform);
                Double flAmplitude = flAmplitudes.get(i);
                double amplitude = flAmplitude;
                int range = Integer.parseInt(DesignSPLPanel.dbRange);
                Color3f color = SPLColor.getSPLColor(splMax, amplitude, range);

                if (DesignSPLPanel.isClampMaxValSet) {
                    color = SPLColor.getSPLColor(DesignSPLPanel.clampMaxVal, amplitude, range);
                }
                Appearance app = SimulationUtil.createAppearance(color);

                boolean isNear = isPointNearArray(point);

                if (!isNear) {
                    ampList.add(flAmplitude);
                    ampAppList.add(app);

                    if (hiRes) {
                        com.sun.j3d.utils.geometry.Box shape = new com.sun.j3d.utils.geometry.Box(radius, radius, radius, app);
                        shape.setCapability(64);
                        shape.setName("SPL_Value = " + (int) Math.round(amplitude));
                        tG.addChild(shape);

                    } else {
                        Sphere shape = new Sphere(radius, 1, app);
                        shape.setCapability(64);
                        shape.setName("SPL_Value = " + (int) Math.round(amplitude));
                        tG.addChild(shape);
                    }

                    bG.addChild(tG);

                    if (splDetachNode == null) {
                        splDetachNode = new BranchGroup();
                        splDetachNode.setCapability(17);
                        splDetachNode.setCapability(14);
                    }
                    splDetachNode.addChild(bG);
                }
            }
            if (isSPLCancelled) {
                return;
            }
        }
        if (splDetachNode != null) {
            DesignCanvas.root.addChild(splDetachNode);
        }
    }

    public static void remove3DSPL() {
        DesignCanvasMouseListener.clearTexts();
        DesignCanvasMouseMotionListener.resetSelectedReading();

        if (splDetachNode != null) {
            if (splDetachNode.isLive()) {
                splDetachNode.detach();
            }
            splDetachNode = null;
        }
        ampList.clear();
        ampAppList.clear();
        MainPanelDisplay.progressBar.setValue(0);
        SwingUtilities.updateComponentTreeUI(MainPanelDisplay.progressBar);
    }
}
