package shooter.view;
import java.util.List;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Cabinet;
import shooter.model.Frame;
import shooter.model.Point;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;
import shooter.model.YArray;

/**
 * Static helpers that set cabinet reference points and compute centers of gravity and the load
 * split between the two reference points. The class holds no state of its own.
 */
public class Util
  {

    public static void setPointReferencePoints(Point cabinet)
      {
        Point3d frameVector = new Point3d();
        Point3d origin = new Point3d();
        double rotationAngle = 0.0;
        double vAngle = cabinet.getReferenceLocation().getVAngle();
        Frame frame = cabinet.getFrame();

        // Angle of the frame back point in the XZ plane
        rotationAngle = -Math.toDegrees(Math.atan(frame.getBackPoint().z / frame.getBackPoint().x));

        Point3d reference1 = new Point3d();
        // At or above rotationAngle, reference1.z is shifted by the z of the negated back point
        // after rotation by vAngle about origin. Below it, reference1 is the reference location as
        // given.
        if (vAngle >= rotationAngle)
          {
            reference1.x = cabinet.getReferenceLocation().getX();
            reference1.y = cabinet.getReferenceLocation().getY();
            Point3d vector = new Point3d();
            vector.x = -frame.getBackPoint().x;
            vector.y = -frame.getBackPoint().y;
            vector.z = -frame.getBackPoint().z;
            frameVector = RotationTranslation(vector, vAngle, origin, "Y");
            reference1.z = cabinet.getReferenceLocation().getZ() + frameVector.z;
          }
        else
          {
            reference1.x = cabinet.getReferenceLocation().getX();
            reference1.y = cabinet.getReferenceLocation().getY();
            reference1.z = cabinet.getReferenceLocation().getZ();
          }
        cabinet.setReference1(reference1);

        // Working on a separate Point3d keeps whatever multiply does to its argument away from
        // reference1. reference1 is stored on the cabinet and later used as the center for
        // reference2.
        Point3d worldReference1 = new Point3d();
        worldReference1.x = reference1.x;
        worldReference1.y = reference1.y;
        worldReference1.z = reference1.z;
        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
        multiply(worldReference1, worldRefAxisMatrix);
        cabinet.setWorldReference1(worldReference1);

        // reference2 is the frame back point rotated on axis "Y" by the full vAngle around
        // reference1; the frame index angle is not subtracted here.
        Point3d reference2 = RotationTranslation(frame.getBackPoint(), vAngle, reference1, "Y");
        cabinet.setReference2(reference2);

        Point3d worldReference2 = new Point3d();
        worldReference2.x = reference2.x;
        worldReference2.y = reference2.y;
        worldReference2.z = reference2.z;
        multiply(worldReference2, worldRefAxisMatrix);
        cabinet.setWorldReference2(worldReference2);
      }

    public static void setSubReferencePoints(Sub cabinet)
      {
        // Only "Stack" (any case) selects the stack layout; every other installation type, "Flown"
        // included, takes the flown path.
        if (cabinet.getInstallationType().equalsIgnoreCase("Stack"))
          {
            setSubStackReferencePoints(cabinet);
          }
        else
          {
            setSubFlownReferencePoints(cabinet);
          }
      }

    public static void setYArrayReferencePoints(YArray cabinet)
      {
        // Only "Stack" (any case) selects the stack layout; every other installation type takes
        // the flown path.
        if (cabinet.getInstallationType().equalsIgnoreCase("Stack"))
          {
            setYArrayStackReferencePoints(cabinet);
          }
        else
          {
            setYArrayFlownReferencePoints(cabinet);
          }
      }

    public static void setYArrayFlownReferencePoints(YArray cabinet)
      {
        ReferenceLocation refLocation = cabinet.getReferenceLocation();

        Point3d reference1 = new Point3d();
        reference1.x = refLocation.getX();
        reference1.y = refLocation.getY();
        reference1.z = refLocation.getZ();
        cabinet.setReference1(reference1);

        Point3d worldReference1 = new Point3d();
        worldReference1.x = reference1.x;
        worldReference1.y = reference1.y;
        worldReference1.z = reference1.z;
        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
        multiply(worldReference1, worldRefAxisMatrix);
        cabinet.setWorldReference1(worldReference1);

        Frame frame = cabinet.getFrame();
        Point3d referenceBackPoint = frame.getBackPoint();
        // The back point is rotated by the vertical angle minus the frame index angle. reference1
        // is read back from the cabinet, so it must be set first.
        Point3d reference2 = RotationTranslation(referenceBackPoint, refLocation.getVAngle() - frame.getIndexAngle().getRealValue(), cabinet.getReference1(), "Y");

        cabinet.setReference2(reference2);

        Point3d worldReference2 = new Point3d();
        worldReference2.x = reference2.x;
        worldReference2.y = reference2.y;
        worldReference2.z = reference2.z;
        multiply(worldReference2, worldRefAxisMatrix);
        cabinet.setWorldReference2(worldReference2);
      }


    public static void setSubFlownReferencePoints(Sub cabinet)
      {
        ReferenceLocation refLocation = cabinet.getReferenceLocation();

        Point3d reference1 = new Point3d();
        reference1.x = refLocation.getX();
        reference1.y = refLocation.getY();
        reference1.z = refLocation.getZ();
        cabinet.setReference1(reference1);

        Point3d worldReference1 = new Point3d();
        worldReference1.x = reference1.x;
        worldReference1.y = reference1.y;
        worldReference1.z = reference1.z;
        Matrix4d worldRefAxisMatrix = CabinetConfigUtil.getRefAxisMatrix(cabinet, true);
        multiply(worldReference1, worldRefAxisMatrix);
        cabinet.setWorldReference1(worldReference1);

        Frame frame = cabinet.getFrame();
        Point3d referenceBackPoint = frame.getBackPoint();
        // Same geometry as the flown YArray case: the vertical angle less the frame index angle,
        // around the stored reference1.
        Point3d reference2 = RotationTranslation(referenceBackPoint, refLocation.getVAngle() - frame.getIndexAngle().getRealValue(), cabinet.getReference1(), "Y");

        cabinet.setReference2(reference2);

        Point3d worldReference2 = new Point3d();
        worldReference2.x = reference2.x;
        worldReference2.y = reference2.y;
        worldReference2.z = reference2.z;
        multiply(worldReference2, worldRefAxisMatrix);
        cabinet.setWorldReference2(worldReference2);
      }

    /**
     * Returns a new point scaled by Nombre; the input is left unchanged.
     */
    public static Point3d numberTimesVector(double Nombre, Point3d vector)
      {

        Point3d result = new Point3d();
        result.x = vector.x * Nombre;
        result.y = vector.y * Nombre;
        result.z = vector.z * Nombre;
        return result;
      }

    /**
     * Returns a new point with the component-wise sum; neither input is changed.
     */
    public static Point3d sumVectors(Point3d vectorA, Point3d vectorB)
      {

        Point3d result = new Point3d();
        result.x = vectorA.x + vectorB.x;
        result.y = vectorA.y + vectorB.y;
        result.z = vectorA.z + vectorB.z;
        return result;
      }

    /**
     * Returns null when the cabinet is neither a YArray nor a Sub. YArray is tested first.
     */
    public static Point3d computeCenterOfGravity(Cabinet cabinet, int belowZeroDegreeIdx)
      {
        Point3d result = null;

        if (cabinet instanceof YArray)
          {
          // Y Array
            result = computeYArrayCenterOfGravity((YArray) cabinet, belowZeroDegreeIdx);
          } else if (cabinet instanceof Sub)
          {
          // Sub
            result = computeSubCenterOfGravity((Sub) cabinet, belowZeroDegreeIdx);
          }

        return result;
      }

    /**
     * Weighted mean of box centers from belowZeroDegreeIdx to the end. It is returned without
     * being stored on the cabinet, unlike the single-argument overload.
     */
    public static Point3d computeYArrayCenterOfGravity(YArray cabinet, int belowZeroDegreeIdx)
      {
        Point3d result = new Point3d();

        // Determine position of reference points on current line
        Point3d reference1 = cabinet.getReference1();

        // Determine total weight and moment at reference points
        double totalMass = 0;
        double momentTotal = 0;
        Point3d vectorSum = new Point3d();

        // Component weight
        List<Box> boxes = cabinet.getBoxes();

        // First box taken into account is the one at the below-zero-degree index
        Box box = boxes.get(belowZeroDegreeIdx);
        String boxType = box.getType();
        String boxPreset = box.getPreset();
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
        double boxWeightReference = boxSpec.getWeight();
        // The first counted box keeps its plain spec weight; the pairwise extra weights below
        // start from the box after it.
        totalMass = totalMass + boxWeightReference;
        momentTotal = momentTotal + boxWeightReference * (reference1.x - box.getCenterOfGravity().x);
        vectorSum = numberTimesVector(boxWeightReference, box.getCenterOfGravity());

        for (int i = belowZeroDegreeIdx + 1; i < boxes.size(); i++)
          {
            box = boxes.get(i);

            // Get the type
            boxType = box.getType();

            // Get the preset for that type
            boxPreset = box.getPreset();

            // Get the spec
            boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

            // Add this on all lines except the last
            double boxWeight = boxSpec.getWeight();
            // Only "Flown" cabinets (any case) get extra weight, and never on the last box. The
            // amount depends on this box's type and the next box's type. "Y 18" over "Y 10"/"Y
            // 10K" adds 5, and over "S 8N"/"S 8W" adds 10. "E 15"/"E 12" over "S 10" adds 15, and
            // over "S 8N"/"S 8W" adds 9. "Y 10"/"Y 10K" over "S 8N"/"S 8W" adds 9. Any other pair
            // adds nothing. For example, a spec weight of 60 for "Y 18" followed by "S 8W" counts
            // as 70.
            if (cabinet.getInstallationType().equalsIgnoreCase("Flown") && i < boxes.size() - 1)
              {
                Box boxNext = boxes.get(i + 1);
                String boxTypeNext = boxNext.getType();
                if (boxType.equalsIgnoreCase("Y 18"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("Y 10") || boxTypeNext.equalsIgnoreCase("Y 10K"))
                      {
                        boxWeight = boxWeight + 5;
                      } else if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 10;
                      }
                  } else if (boxType.equalsIgnoreCase("E 15") || boxType.equalsIgnoreCase("E 12"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 10"))
                      {
                        boxWeight = boxWeight + 15;
                      }
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  } else if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  }
              }

            totalMass = totalMass + boxWeight;
            momentTotal = momentTotal + boxWeight * (reference1.x - box.getCenterOfGravity().x);
            Point3d vecteur = numberTimesVector(boxWeight, box.getCenterOfGravity());
            vectorSum = sumVectors(vectorSum, vecteur);

          }

        // Center = Σ(weight·center) / Σweight. For example, weight 10 at x 0 and 30 at x 4 give x
        // 3. The total mass must be nonzero.
        result = numberTimesVector(1 / totalMass, vectorSum);

        return result;
      }

    /**
     * Same weighting as the indexed YArray version, applied to a Sub's boxes; the result is
     * returned, not stored.
     */
    public static Point3d computeSubCenterOfGravity(Sub cabinet, int belowZeroDegreeIdx)
      {
        Point3d result = new Point3d();

        // Determine position of reference points on current line
        Point3d reference1 = cabinet.getReference1();

        // Determine total weight and moment at reference points
        double totalMass = 0;
        double momentTotal = 0;
        Point3d vectorSum = new Point3d();

        // Component weight
        List<Box> boxes = cabinet.getBoxes();

        // First box taken into account is the one at the below-zero-degree index
        Box box = boxes.get(belowZeroDegreeIdx);
        String boxType = box.getType();
        String boxPreset = box.getPreset();
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
        double boxWeightReference = boxSpec.getWeight();
        totalMass = totalMass + boxWeightReference;
        momentTotal = momentTotal + boxWeightReference * (reference1.x - box.getCenterOfGravity().x);
        vectorSum = numberTimesVector(boxWeightReference, box.getCenterOfGravity());

        for (int i = belowZeroDegreeIdx + 1; i < boxes.size(); i++)
          {
            box = boxes.get(i);

            // Get the type
            boxType = box.getType();

            // Get the preset for that type
            boxPreset = box.getPreset();

            // Get the spec
            boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

            // Add this on all lines except the last
            double boxWeight = boxSpec.getWeight();
            // Same pairwise extra weights as in the indexed YArray version, for "Flown" only and
            // never on the last box.
            if (cabinet.getInstallationType().equalsIgnoreCase("Flown") && i < boxes.size() - 1)
              {
                Box boxNext = boxes.get(i + 1);
                String boxTypeNext = boxNext.getType();
                if (boxType.equalsIgnoreCase("Y 18"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("Y 10") || boxTypeNext.equalsIgnoreCase("Y 10K"))
                      {
                        boxWeight = boxWeight + 5;
                      } else if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 10;
                      }
                  } else if (boxType.equalsIgnoreCase("E 15") || boxType.equalsIgnoreCase("E 12"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 10"))
                      {
                        boxWeight = boxWeight + 15;
                      }
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  } else if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  }
              }

            totalMass = totalMass + boxWeight;
            momentTotal = momentTotal + boxWeight * (reference1.x - box.getCenterOfGravity().x);
            Point3d vecteur = numberTimesVector(boxWeight, box.getCenterOfGravity());
            vectorSum = sumVectors(vectorSum, vecteur);

          }

        // The total mass must be nonzero for a finite center.
        result = numberTimesVector(1 / totalMass, vectorSum);

        return result;
      }

    /**
     * Stores the center of gravity of a single-box Point cabinet.
     */
    public static void computePointCenterOfGravity(Point cabinet)
      {
        Point3d result = new Point3d();

        // Determine total weight and moment at reference points
        double totalMass = 0;

        // Determine position of reference points on current line
        Point3d reference1 = cabinet.getReference1();

        // Reference location
        ReferenceLocation referenceLocation = cabinet.getReferenceLocation();

        // Component weight
        Box box = cabinet.getBox();

        Point3d referencePoint1 = new Point3d();

        Point3d vectorSum = RotationTranslation(referencePoint1, referenceLocation.getVAngle(), reference1, "Y");
        // totalMass is still 0 here, so this moment starts at 0.
        double momentTotal = totalMass * (reference1.x - vectorSum.x);

        // Only the box contributes to the sum
        vectorSum = numberTimesVector(0.0, vectorSum);

        String boxType = box.getType();
        String boxPreset = box.getPreset();
        BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);
        double boxWeight = boxSpec.getWeight();
        totalMass = totalMass + boxWeight;
        momentTotal = momentTotal + boxWeight * (reference1.x - box.getCenterOfGravity().x);
        Point3d vecteur = numberTimesVector(boxWeight, box.getCenterOfGravity());
        vectorSum = sumVectors(vectorSum, vecteur);
        // With only the box in the sum, the result equals the box's own center of gravity for any
        // nonzero weight. For example, weight 20 at (1, 2, 3) gives (20, 40, 60) / 20.
        result = numberTimesVector(1 / totalMass, vectorSum);

        cabinet.setCenterOfGravity(result);
      }

    /**
     * Full YArray center: the rigging frame plus every box. It stores the center and the two
     * constraints, then the 2D values, then runs the E15 member check.
     */
    public static void computeYArrayCenterOfGravity(YArray cabinet)
      {
        Point3d result = new Point3d();

        // Determine position of reference points on current line
        Point3d reference1 = cabinet.getReference1();
        Point3d reference2 = cabinet.getReference2();

        // Determine total weight and moment at reference points
        double totalMass = 0;
        double momentTotal = 0;
        double boxWeight = 0;
        Point3d vectorSum = new Point3d();

        // Reference location
        ReferenceLocation referenceLocation = cabinet.getReferenceLocation();

        // Component weight
        List<Box> boxes = cabinet.getBoxes();

        // Set weight of rigging frame
        Frame riggingFrame = cabinet.getFrame();
        Point3d riggingFrameGravity = riggingFrame.getGravity();

        // The frame's gravity point is placed with the plain vertical angle around reference1. Its
        // weight seeds totalMass, so the frame always counts in this center.
        Point3d referenceFrame = RotationTranslation(riggingFrameGravity, referenceLocation.getVAngle(), reference1, "Y");
        totalMass = riggingFrame.getWeight();
        momentTotal = totalMass * (reference1.x - referenceFrame.x);
        vectorSum = numberTimesVector(riggingFrame.getWeight(), referenceFrame);


        Box box;

        for (int i = 0; i < boxes.size(); i++)
          {
            box = boxes.get(i);

            // Get the type
            String boxType = box.getType();

            // Get the preset for that type
            String boxPreset = box.getPreset();

            // Get the spec
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

            // Add this on all lines except the last
            boxWeight = boxSpec.getWeight();
            // Same pairwise extra weights as in the indexed version. With "Stack", every box
            // counts at its spec weight.
            if (cabinet.getInstallationType().equalsIgnoreCase("Flown") && i < boxes.size() - 1)
              {
                Box boxNext = boxes.get(i + 1);
                String boxTypeNext = boxNext.getType();
                if (boxType.equalsIgnoreCase("Y 18"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("Y 10") || boxTypeNext.equalsIgnoreCase("Y 10K"))
                      {
                        boxWeight = boxWeight + 5;
                      } else if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 10;
                      }
                  } else if (boxType.equalsIgnoreCase("E 15") || boxType.equalsIgnoreCase("E 12"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 10"))
                      {
                        boxWeight = boxWeight + 15;
                      }
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  } else if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  }
              }

            totalMass = totalMass + boxWeight;
            momentTotal = momentTotal + boxWeight * (reference1.x - box.getCenterOfGravity().x);
            Point3d vecteur = numberTimesVector(boxWeight, box.getCenterOfGravity());
            vectorSum = sumVectors(vectorSum, vecteur);

          }

        result = numberTimesVector(1 / totalMass, vectorSum);

        cabinet.setCenterOfGravity(result);

        // The load is split between the two reference points by the lever rule, so constraint1
        // plus constraint2 always equals totalMass. For example, mass 100, reference1.x 0,
        // reference2.x 2 and center x 0.5 give 75 and 25. The two reference points need different
        // x values for the split to be finite.
        double Contrainte_1 = totalMass * (result.x - reference2.x) / (reference1.x - reference2.x);
        cabinet.setConstraint1(Contrainte_1);
        double Contrainte_2 = totalMass * (reference1.x - result.x) / (reference1.x - reference2.x);
        cabinet.setConstraint2(Contrainte_2);

        // The E15 check runs last, so both the 3D and 2D results of this call are already stored
        // on the cabinet when it runs.
        computeYArray2DCenterOfGravity(cabinet);

        checkE15MemberForces(cabinet);
      }

    /**
     * Full Sub center: frame plus all boxes. It stores the center and constraints, then the 2D
     * values; no member check follows.
     */
    public static void computeSubCenterOfGravity(Sub cabinet)
      {
        Point3d result = new Point3d();

        // Determine position of reference points on current line
        Point3d reference1 = cabinet.getReference1();
        Point3d reference2 = cabinet.getReference2();

        // Determine total weight and moment at reference points
        double totalMass = 0;
        double momentTotal = 0;
        double boxWeight = 0;
        Point3d vectorSum = new Point3d();

        // Reference location
        ReferenceLocation referenceLocation = cabinet.getReferenceLocation();

        // Component weight
        List<Box> boxes = cabinet.getBoxes();

        // Set weight of rigging frame
        Frame riggingFrame = cabinet.getFrame();
        Point3d riggingFrameGravity = riggingFrame.getGravity();

        Point3d referenceFrame = RotationTranslation(riggingFrameGravity, referenceLocation.getVAngle(), reference1, "Y");
        totalMass = riggingFrame.getWeight();
        momentTotal = totalMass * (reference1.x - referenceFrame.x);
        vectorSum = numberTimesVector(riggingFrame.getWeight(), referenceFrame);


        Box box;

        for (int i = 0; i < boxes.size(); i++)
          {
            box = boxes.get(i);

            // Get the type
            String boxType = box.getType();

            // Get the preset for that type
            String boxPreset = box.getPreset();

            // Get the spec
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

            // Add this on all lines except the last
            boxWeight = boxSpec.getWeight();
            // Same pairwise extra weights as above, for "Flown" only and never on the last box.
            if (cabinet.getInstallationType().equalsIgnoreCase("Flown") && i < boxes.size() - 1)
              {
                Box boxNext = boxes.get(i + 1);
                String boxTypeNext = boxNext.getType();
                if (boxType.equalsIgnoreCase("Y 18"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("Y 10") || boxTypeNext.equalsIgnoreCase("Y 10K"))
                      {
                        boxWeight = boxWeight + 5;
                      } else if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 10;
                      }
                  } else if (boxType.equalsIgnoreCase("E 15") || boxType.equalsIgnoreCase("E 12"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 10"))
                      {
                        boxWeight = boxWeight + 15;
                      }
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  } else if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  }
              }

            totalMass = totalMass + boxWeight;
            momentTotal = momentTotal + boxWeight * (reference1.x - box.getCenterOfGravity().x);
            Point3d vecteur = numberTimesVector(boxWeight, box.getCenterOfGravity());
            vectorSum = sumVectors(vectorSum, vecteur);

          }

        result = numberTimesVector(1 / totalMass, vectorSum);

        cabinet.setCenterOfGravity(result);

        // Lever-rule split as in the YArray version: the two constraints sum to totalMass.
        double Contrainte_1 = totalMass * (result.x - reference2.x) / (reference1.x - reference2.x);
        cabinet.setConstraint1(Contrainte_1);
        double Contrainte_2 = totalMass * (reference1.x - result.x) / (reference1.x - reference2.x);
        cabinet.setConstraint2(Contrainte_2);

        computeSub2DCenterOfGravity(cabinet);
      }

    /**
     * Same frame-plus-boxes weighting as computeYArrayCenterOfGravity(YArray), stored in the TwoD
     * center and constraint fields.
     */
    public static void computeYArray2DCenterOfGravity(YArray cabinet)
      {
        Point3d result = new Point3d();

        // Determine position of reference points on current line
        Point3d reference1 = cabinet.getReference1();
        Point3d reference2 = cabinet.getReference2();

        // Determine total weight and moment at reference points
        double totalMass = 0;
        double momentTotal = 0;
        double boxWeight = 0;
        Point3d vectorSum = new Point3d();

        // Reference location
        ReferenceLocation referenceLocation = cabinet.getReferenceLocation();

        // Component weight
        List<Box> boxes = cabinet.getBoxes();

        // Set weight of rigging frame
        Frame riggingFrame = cabinet.getFrame();

        Point3d riggingFrameGravity = riggingFrame.getGravity();

        Point3d referenceFrame = RotationTranslation(riggingFrameGravity, referenceLocation.getVAngle(), reference1, "Y");
        totalMass = riggingFrame.getWeight();
        momentTotal = totalMass * (reference1.x - referenceFrame.x);
        vectorSum = numberTimesVector(riggingFrame.getWeight(), referenceFrame);


        Box box;

        for (int i = 0; i < boxes.size(); i++)
          {
            box = boxes.get(i);

            // Get the type
            String boxType = box.getType();

            // Get the preset for that type
            String boxPreset = box.getPreset();

            // Get the spec
            BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType, boxPreset);

            // Add this on all lines except the last
            boxWeight = boxSpec.getWeight();
            // Same pairwise extra weights as above, for "Flown" only and never on the last box.
            if (cabinet.getInstallationType().equalsIgnoreCase("Flown") && i < boxes.size() - 1)
              {
                Box boxNext = boxes.get(i + 1);
                String boxTypeNext = boxNext.getType();
                if (boxType.equalsIgnoreCase("Y 18"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("Y 10") || boxTypeNext.equalsIgnoreCase("Y 10K"))
                      {
                        boxWeight = boxWeight + 5;
                      } else if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 10;
                      }
                  } else if (boxType.equalsIgnoreCase("E 15") || boxType.equalsIgnoreCase("E 12"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 10"))
                      {
                        boxWeight = boxWeight + 15;
                      }
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  } else if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K"))
                  {
                    if (boxTypeNext.equalsIgnoreCase("S 8N") || boxTypeNext.equalsIgnoreCase("S 8W"))
                      {
                        boxWeight = boxWeight + 9;
                      }
                  }
              }

            totalMass = totalMass + boxWeight;
            momentTotal = momentTotal + boxWeight * (reference1.x - box.getCenterOfGravity().x);
            Point3d vecteur = numberTimesVector(boxWeight, box.getCenterOfGravity());
            vectorSum = sumVectors(vectorSum, vecteur);

          }

        result = numberTimesVector(1 / totalMass, vectorSum);

        cabinet.setTwoDCenterOfGravity(result);

        // The TwoD constraints also sum to totalMass; reference1.x must differ from reference2.x.
        double Contrainte_1 = totalMass * (result.x - reference2.x) / (reference1.x - reference2.x);
        cabinet.setTwoDConstraint1(Contrainte_1);
        double Contrainte_2 = totalMass * (reference1.x - result.x) / (reference1.x - reference2.x);
        cabinet.setTwoDConstraint2(Contrainte_2);
      }

  }
