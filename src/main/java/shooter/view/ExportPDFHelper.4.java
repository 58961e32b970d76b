package shooter.view;

import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.P12Box;
import shooter.model.P15Box;
import shooter.model.P8Box;
import shooter.model.Point;
import shooter.model.ReferenceLocation;

/**
 * Static helper that measures the extent of a cabinet's box after it is placed and rotated for a
 * PDF view; it keeps no instance state of its own.
 */
public class ExportPDFHelper {

        // Walks the cabinet's box faces for the chosen view, rotates each vertex into view space
        // and feeds the results into the extrema calculation.
        public static void computePointExtrema(Point cabinet, String viewName) {
                // The reset must come before any vertex is visited, since every vertex of this
                // call feeds the same extrema.
                initExtrema();

                // Identity is the fallback, so an unrecognised view name leaves points in world
                // orientation, with only the reference-axis and alignment steps applied.
                Matrix4d pdfRotationMatrix = new Matrix4d();
                pdfRotationMatrix.setIdentity();
                // View names compare case-insensitively; a null viewName throws here.
                if (viewName.equalsIgnoreCase("SideView")) {
                        Transform3D transform = new Transform3D();
                        transform.rotX(Math.toRadians(90));
                        transform.get(pdfRotationMatrix);
                        // The view's orientation is inverted to turn world points into view space;
                        // for these pure rotations the inverse equals the transpose.
                        pdfRotationMatrix.invert();
                } else if (viewName.equalsIgnoreCase("IsometricView")) {
                        Transform3D transform = new Transform3D();
                        // transform.mul(rotX) yields rotZ * rotX, so points are tilted about X
                        // first and then turned about Z.
                        transform.rotZ(Math.toRadians(-45));
                        Transform3D rotX = new Transform3D();
                        // 54.736 degrees is the isometric tilt, arccos(1/sqrt 3) ≈ 54.7356, which
                        // makes the three axes appear equally foreshortened.
                        rotX.rotX(Math.toRadians(54.736));
                        transform.mul(rotX);
                        transform.get(pdfRotationMatrix);
                        pdfRotationMatrix.invert();
                } else if (viewName.equalsIgnoreCase("FrontView")) {
                        Transform3D transform = new Transform3D();
                        transform.rotZ(Math.toRadians(90));
                        Transform3D rotX = new Transform3D();
                        rotX.rotX(Math.toRadians(90));
                        transform.mul(rotX);
                        transform.get(pdfRotationMatrix);
                        pdfRotationMatrix.invert();
                } else if (viewName.equalsIgnoreCase("CurrentView")) {
                        Transform3D homeTransform = new Transform3D();
                        // Unlike the fixed views, this matrix comes from the live orbit camera and
                        // may carry a translation, so the extrema follow the camera's position as
                        // well as its angle.
                        DesignCanvas.orbitBehavior.getViewingTransform(homeTransform);
                        homeTransform.get(pdfRotationMatrix);
                        pdfRotationMatrix.invert();
                }

                // The multiplication order:-
                // 1. Cabinet Point
                // 2. Reference axis mapping - refAxisMatrix
                // 3. Rotation about ver/hor axis - vhMatrix
                // 4. View transformation (Like Isometric, Front, Side) - pdfRotationMatrix

                // 1. Setup Reference Axis (refAxisMatrix)
                Matrix4d refAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, false);
                // The world variant is used only to bring Reference1 into world coordinates as the
                // rotation pivot; the non-world variant maps the box vertices.
                Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
                Matrix4d transformMatrix = new Matrix4d();
                transformMatrix.setIdentity();
                transformMatrix.mul(refAxisMatrix);

                // 2. Setup Alignment Matrix (vhMatrix)
                ReferenceLocation referenceLocation = cabinet.getReferenceLocation();
                double hAngle = referenceLocation.getHAngle();
                // Exact comparison: any non-zero angle, however small, builds the alignment
                // matrix; zero skips it, and transformMatrix stays the reference-axis mapping.
                if (hAngle != 0) {
                        // Modify Reference1 to World Coordinate
                        Point3d worldRef1 = new Point3d();
                        // Copied field by field so the in-place Util.multiply works on a separate
                        // point rather than on the object returned by getReference1.
                        worldRef1.x = cabinet.getReference1().x;
                        worldRef1.y = cabinet.getReference1().y;
                        worldRef1.z = cabinet.getReference1().z;
                        Util.multiply(worldRef1, worldRefAxisMatrix);
                        Point3d viewRef1 = Util.convertToDrawingUnit(worldRef1);

                        // VH-Transform ( Translate to origin, Rotate about origin, Translate back )
                        Transform3D viewTranslation = new Transform3D();
                        // Built as T(p) * Rz * T(-p), which rotates about pivot p. Example: hAngle
                        // 90, p (10,0,0), point (20,0,0) → (10,0,0) → (0,10,0) → (10,10,0).
                        viewTranslation.setTranslation(new Vector3d(viewRef1.getX(), viewRef1.getY(), viewRef1.getZ()));
                        Transform3D transform = new Transform3D();
                        transform.rotZ(Math.toRadians(hAngle));
                        viewTranslation.mul(transform);
                        Transform3D inverseTranslation = new Transform3D();
                        inverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(), -viewRef1.getY(), -viewRef1.getZ()));
                        viewTranslation.mul(inverseTranslation);
                        Matrix4d vhMatrix = new Matrix4d();
                        viewTranslation.get(vhMatrix);
                        // This two-argument form sets transformMatrix = vhMatrix *
                        // transformMatrix, so a point gets the reference-axis mapping first and
                        // the alignment after it; swapping the operands would rotate before the
                        // axes are remapped.
                        transformMatrix.mul(vhMatrix, transformMatrix);
                }

                // Create tmMatrix by multiplying reference axis, vh-Matrix and View-Matrix
                Matrix4d tmMatrix = new Matrix4d();
                tmMatrix.setIdentity();
                // tm = view * transform, so the view rotation acts last, matching the order listed
                // above; swapping these two mul calls would apply the view before the alignment.
                tmMatrix.mul(pdfRotationMatrix);
                tmMatrix.mul(transformMatrix);

                // Visit Cabinet Faces
                Box box = cabinet.getBox();
                // Type names compare case-insensitively; any type other than these three visits no
                // faces and leaves the extrema as initialized.
                if (box.getType().equalsIgnoreCase("P 8")) {
                        // Each P 8 and P 12 poly face must hold at least seven vertices; only
                        // indices 0 to 6 are read, so any further vertex does not affect the
                        // extrema.
                        for (int i = 0; i < P8Box.polyFaces.size(); i++) {
                                Point3d[] polyFace = P8Box.polyFaces.get(i);
                                Point3d v0 = Util.computeCabinetPoint(polyFace[0], box);
                                Point3d v1 = Util.computeCabinetPoint(polyFace[1], box);
                                Point3d v2 = Util.computeCabinetPoint(polyFace[2], box);
                                Point3d v3 = Util.computeCabinetPoint(polyFace[3], box);
                                Point3d v4 = Util.computeCabinetPoint(polyFace[4], box);
                                Point3d v5 = Util.computeCabinetPoint(polyFace[5], box);
                                Point3d v6 = Util.computeCabinetPoint(polyFace[6], box);

                                // Multiply poly point by tmMatrix
                                Util.multiply(v0, tmMatrix);
                                Util.multiply(v1, tmMatrix);
                                Util.multiply(v2, tmMatrix);
                                Util.multiply(v3, tmMatrix);
                                Util.multiply(v4, tmMatrix);
                                Util.multiply(v5, tmMatrix);
                                Util.multiply(v6, tmMatrix);

                                // Util.multiply transformed these points in place, so the extrema
                                // are taken in view space.
                                computeExtrema(v0);
                                computeExtrema(v1);
                                computeExtrema(v2);
                                computeExtrema(v3);
                                computeExtrema(v4);
                                computeExtrema(v5);
                                computeExtrema(v6);
                        }

                        // Quad faces are read with exactly four vertices each; a shorter array
                        // throws ArrayIndexOutOfBoundsException.
                        for (int i = 0; i < P8Box.quadFaces.size(); i++) {
                                Point3d[] quadFace = P8Box.quadFaces.get(i);
                                // Multiply quad points by tmMatrix
                                Point3d v0 = Util.computeCabinetPoint(quadFace[0], box);
                                Point3d v1 = Util.computeCabinetPoint(quadFace[1], box);
                                Point3d v2 = Util.computeCabinetPoint(quadFace[2], box);
                                Point3d v3 = Util.computeCabinetPoint(quadFace[3], box);
                                Util.multiply(v0, tmMatrix);
                                Util.multiply(v1, tmMatrix);
                                Util.multiply(v2, tmMatrix);
                                Util.multiply(v3, tmMatrix);
                                computeExtrema(v0);
                                computeExtrema(v1);
                                computeExtrema(v2);
                                computeExtrema(v3);
                        }
                } else if (box.getType().equalsIgnoreCase("P 12")) {
                        for (int i = 0; i < P12Box.polyFaces.size(); i++) {
                                Point3d[] polyFace = P12Box.polyFaces.get(i);
                                Point3d v0 = Util.computeCabinetPoint(polyFace[0], box);
                                Point3d v1 = Util.computeCabinetPoint(polyFace[1], box);
                                Point3d v2 = Util.computeCabinetPoint(polyFace[2], box);
                                Point3d v3 = Util.computeCabinetPoint(polyFace[3], box);
                                Point3d v4 = Util.computeCabinetPoint(polyFace[4], box);
                                Point3d v5 = Util.computeCabinetPoint(polyFace[5], box);
                                Point3d v6 = Util.computeCabinetPoint(polyFace[6], box);

                                // Multiply poly point by tmMatrix
                                Util.multiply(v0, tmMatrix);
                                Util.multiply(v1, tmMatrix);
                                Util.multiply(v2, tmMatrix);
                                Util.multiply(v3, tmMatrix);
                                Util.multiply(v4, tmMatrix);
                                Util.multiply(v5, tmMatrix);
                                Util.multiply(v6, tmMatrix);

                                computeExtrema(v0);
                                computeExtrema(v1);
                                computeExtrema(v2);
                                computeExtrema(v3);
                                computeExtrema(v4);
                                computeExtrema(v5);
                                computeExtrema(v6);
                        }

                        for (int i = 0; i < P12Box.quadFaces.size(); i++) {
                                Point3d[] quadFace = P12Box.quadFaces.get(i);
                                // Multiply quad points by tmMatrix
                                Point3d v0 = Util.computeCabinetPoint(quadFace[0], box);
                                Point3d v1 = Util.computeCabinetPoint(quadFace[1], box);
                                Point3d v2 = Util.computeCabinetPoint(quadFace[2], box);
                                Point3d v3 = Util.computeCabinetPoint(quadFace[3], box);
                                Util.multiply(v0, tmMatrix);
                                Util.multiply(v1, tmMatrix);
                                Util.multiply(v2, tmMatrix);
                                Util.multiply(v3, tmMatrix);
                                computeExtrema(v0);
                                computeExtrema(v1);
                                computeExtrema(v2);
                                computeExtrema(v3);
                        }
                } else if (box.getType().equalsIgnoreCase("P 15")) {
                        // P 15 poly faces are read with eight vertices, indices 0 to 7, unlike the
                        // seven used for P 8 and P 12.
                        for (int i = 0; i < P15Box.polyFaces.size(); i++) {
                                Point3d[] polyFace = P15Box.polyFaces.get(i);
                                Point3d v0 = Util.computeCabinetPoint(polyFace[0], box);
                                Point3d v1 = Util.computeCabinetPoint(polyFace[1], box);
                                Point3d v2 = Util.computeCabinetPoint(polyFace[2], box);
                                Point3d v3 = Util.computeCabinetPoint(polyFace[3], box);
                                Point3d v4 = Util.computeCabinetPoint(polyFace[4], box);
                                Point3d v5 = Util.computeCabinetPoint(polyFace[5], box);
                                Point3d v6 = Util.computeCabinetPoint(polyFace[6], box);
                                Point3d v7 = Util.computeCabinetPoint(polyFace[7], box);

                                // Multiply poly point by tmMatrix
                                Util.multiply(v0, tmMatrix);
                                Util.multiply(v1, tmMatrix);
                                Util.multiply(v2, tmMatrix);
                                Util.multiply(v3, tmMatrix);
                                Util.multiply(v4, tmMatrix);
                                Util.multiply(v5, tmMatrix);
                                Util.multiply(v6, tmMatrix);
                                Util.multiply(v7, tmMatrix);

                                computeExtrema(v0);
                                computeExtrema(v1);
                                computeExtrema(v2);
                                computeExtrema(v3);
                                computeExtrema(v4);
                                computeExtrema(v5);
                                computeExtrema(v6);
                                computeExtrema(v7);
                        }

                        for (int i = 0; i < P15Box.quadFaces.size(); i++) {
                                Point3d[] quadFace = P15Box.quadFaces.get(i);
                                // Multiply quad points by tmMatrix
                                Point3d v0 = Util.computeCabinetPoint(quadFace[0], box);
                                Point3d v1 = Util.computeCabinetPoint(quadFace[1], box);
                                Point3d v2 = Util.computeCabinetPoint(quadFace[2], box);
                                Point3d v3 = Util.computeCabinetPoint(quadFace[3], box);
                                Util.multiply(v0, tmMatrix);
                                Util.multiply(v1, tmMatrix);
                                Util.multiply(v2, tmMatrix);
                                Util.multiply(v3, tmMatrix);
                                computeExtrema(v0);
                                computeExtrema(v1);
                                computeExtrema(v2);
                                computeExtrema(v3);
                        }
                }
        }


}
