package shooter.view;

import java.awt.AlphaComposite;
import java.util.List;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.AppKeyListener;
import shooter.Main;
import shooter.Unit;
import shooter.model.ActionObject;
import shooter.model.Box;
import shooter.model.BoxSpecs;
import shooter.model.Point;
import shooter.model.Polar;
import shooter.model.Precision;
import shooter.model.RefAxis;
import shooter.model.Sub;
import shooter.model.YArray;

public class Util
{        

    /**
     * Drawing coordinates are in meters. Under ENGLISH this converts to feet at full precision;
     * otherwise val is returned unchanged.
     */
    public static double convertToFeetAsNeeded(double val)
    {
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            val = convertMetersToFeet(val, Precision.NO_PRECISION);
        }
        return val;
    }

    /**
     * Inverse of convertToFeetAsNeeded: under ENGLISH the input is taken as feet and converted to
     * meters.
     */
    public static double convertToDrawingUnit(double val)
    {
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
            val = convertFeetToMeters(val, Precision.NO_PRECISION);
        }
        return val;
    }

    public static double convertFeetToMeters(double feet, int precision)
    {
        double val = (feet*Unit.metersForFoot);
        // Precision values not tested here, including NO_PRECISION, return the product unrounded.
        if (precision == Precision.ZERO_PRECISION)
            val = Math.round(val);
        else if (precision == Precision.ONE_PRECISION)
            val = getOnePrecision(val);
        else if (precision == Precision.TWO_PRECISION)
            val = getTwoPrecision(val);
        return val;
    }

    public static void convertInchToMeters(Point3d point, int precision)
    {
        if (point != null) {
            point.x = convertInchToMeters(point.x, precision);
            point.y = convertInchToMeters(point.y, precision);
            point.z = convertInchToMeters(point.z, precision);
        }
    }

    public static double convertInchToMeters(double inch, int precision)
    {
        double val = (inch*Unit.inchForMeter);
        // Unlike the feet conversions, THREE_PRECISION is honoured here. Any other untested value
        // returns the product unrounded.
        if (precision == Precision.ZERO_PRECISION)
            val = Math.round(val);
        else if (precision == Precision.ONE_PRECISION)
            val = getOnePrecision(val);
        else if (precision == Precision.TWO_PRECISION)
            val = getTwoPrecision(val);
        else if (precision == Precision.THREE_PRECISION)
            val = getThreePrecision(val);
        return val;
    }

    /**
     * Converts in place; a null vector is ignored.
     */
    public static void convertFeetToMeters(Vector3d vec, int precision)
    {
        if (vec != null) {
            vec.x = convertFeetToMeters(vec.x, precision);
            vec.y = convertFeetToMeters(vec.y, precision);
            vec.z = convertFeetToMeters(vec.z, precision);
        }
    }

    /**
     * Only d is converted; the other fields of the Polar are left as they are.
     */
    public static void convertFeetToMeters(Polar point, int precision)
    {
        if (point != null) {
            point.d = convertFeetToMeters(point.d, precision);
        }
    }

    public static void convertFeetToMeters(Point3d point, int precision)
    {
        if (point != null) {
            point.x = convertFeetToMeters(point.x, precision);
            point.y = convertFeetToMeters(point.y, precision);
            point.z = convertFeetToMeters(point.z, precision);
        }
    }

    public static Point3d convertToDrawingUnit(Point3d point)
    {
        Point3d newPoint = new Point3d();
        // A null point makes the field reads throw. The catch swallows that, and line 117 then
        // returns null. Otherwise the result is always a fresh copy, never the input itself.
        try {
            if (Main.unit.equalsIgnoreCase(Unit.ENGLISH)) {
                newPoint.x = convertFeetToMeters(point.x, Precision.NO_PRECISION);
                newPoint.y = convertFeetToMeters(point.y, Precision.NO_PRECISION);
                newPoint.z = convertFeetToMeters(point.z, Precision.NO_PRECISION);
            } else {
                newPoint.x = point.x;
                newPoint.y = point.y;
                newPoint.z = point.z;
            }
        } catch (Exception ex) { ; }
        if (point == null) newPoint = null;
        return newPoint;
    }

    public static double convertMetersToFeet(double meters, int precision)
    {
        double val = (meters*Unit.feetForMeter);
        if (precision == Precision.ZERO_PRECISION)
            val = Math.round(val);
        else if (precision == Precision.ONE_PRECISION)
            val = getOnePrecision(val);
        else if (precision == Precision.TWO_PRECISION)
            val = getTwoPrecision(val);
        return val;
    }

    public static void convertMetersToFeet(Vector3d vec, int precision)
    {
        if (vec != null) {
            vec.x = convertMetersToFeet(vec.x, precision);
            vec.y = convertMetersToFeet(vec.y, precision);
            vec.z = convertMetersToFeet(vec.z, precision);
        }
    }

    public static void convertMetersToFeet(Polar point, int precision)
    {
        if (point != null) {
            point.d = convertMetersToFeet(point.d, precision);
        }
    }

    public static void convertMetersToFeet(Point3d point, int precision)
    {
        if (point != null) {
            point.x = convertMetersToFeet(point.x, precision);
            point.y = convertMetersToFeet(point.y, precision);
            point.z = convertMetersToFeet(point.z, precision);
        }
    }

    /**
     * Returns a new point and leaves the input untouched, unlike convertMetersToFeet(Point3d),
     * which mutates in place. A null point throws.
     */
    public static Point3d convMetersToFeet(Point3d point, int precision)
    {
        Point3d newPoint = new Point3d();
        newPoint.x = convertMetersToFeet(point.x, precision);
        newPoint.y = convertMetersToFeet(point.y, precision);
        newPoint.z = convertMetersToFeet(point.z, precision);
        return newPoint;
    }

    /**
     * Case-insensitive exact match, spaces included. A null type throws.
     */
    public static boolean isSUB(String type)
    {
        if (type.equalsIgnoreCase("M SUB") ||
            type.equalsIgnoreCase("Y10 SUB") ||
            type.equalsIgnoreCase("SP SUB") ||
            type.equalsIgnoreCase("T21 SUB") ||
            type.equalsIgnoreCase("S 119") ||
            type.equalsIgnoreCase("IS 119") ||
            type.equalsIgnoreCase("S 118") ||
            type.equalsIgnoreCase("IS 118") ||
            type.equalsIgnoreCase("E 218") ||
            type.equalsIgnoreCase("E 219") ||
            type.equalsIgnoreCase("E 119") ||
            type.equalsIgnoreCase("A 218"))
            return true;
        return false;
    }
    
    public static double convertLbToKg(double lbVal) {
        return (lbVal*Unit.KgsforLb);
    }
    
    public static double convertKgToLb(double kgVal) {
        return (kgVal*Unit.poundsForKg);
    }

    /**
     * Sums only the box at belowZeroDegreeIdx and every box after it. Boxes before that index and
     * the frame are not counted. The index must lie inside the box list or list.get throws. Spec
     * weights are kilograms and are converted to pounds under ENGLISH, so the result is in the
     * current unit.
     */
    public static double getTotalWeight(YArray cabinet, int belowZeroDegreeIdx)
    {
        double totalWeight = 0;
        List<Box> list = cabinet.getBoxes();
        Box topBox = list.get(belowZeroDegreeIdx);
        String topBoxType = topBox.getType();
        String topBoxPreset = topBox.getPreset();
        double topBoxWeight = BoxSpecs.getBoxSpecs().getBoxSpec(topBoxType,topBoxPreset).getWeight();
        totalWeight = topBoxWeight;
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
            totalWeight = convertKgToLb(totalWeight);
        String prevBoxType = topBoxType;
        for (int i = belowZeroDegreeIdx + 1; i < list.size(); i++) {
            Box box = list.get(i);
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            double boxWeight = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset).getWeight();
            if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                totalWeight += convertKgToLb(boxWeight);
            else
                totalWeight += boxWeight;
            // Adds a fixed extra weight for certain consecutive type pairs, checked against the
            // previous box only. "Y 18" then "Y 10"/"Y 10K" adds 5 kg. "Y 18" then "S 8N"/"S 8W"
            // adds 10 kg. "Y 10"/"Y 10K" then "S 8N"/"S 8W" adds 9 kg. For example, metric boxes
            // of 20 and 15 kg stacked as Y 18 over Y 10 total 40.
            if (prevBoxType.equalsIgnoreCase("Y 18")) {
                if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(5);
                    else
                        totalWeight += 5;
                } else if (boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(10);
                    else
                        totalWeight += 10;
                }
            } else if (prevBoxType.equalsIgnoreCase("Y 10") || prevBoxType.equalsIgnoreCase("Y 10K")) {
                if (boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(9);
                    else 
                        totalWeight += 9;
                }
            }
            // Must stay the last step of the loop, so the pair checks above see the box directly
            // before the current one.
            prevBoxType = boxType;
        }
        return totalWeight;
    }
    
    /**
     * Counts the frame plus every box from index 0, with the same pair extras as getTotalWeight.
     * An empty box list makes list.get(0) throw.
     */
    public static double getSubTotalWeight(Sub sub)
    {
        double totalWeight = 0;
        List<Box> list = sub.getBoxes();
        Box topBox = list.get(0);
        String topBoxType = topBox.getType();
        String topBoxPreset = topBox.getPreset();
        double frameWeight = sub.getFrame().getWeight();
        double topBoxWeight = BoxSpecs.getBoxSpecs().getBoxSpec(topBoxType,topBoxPreset).getWeight();
        totalWeight = (frameWeight+topBoxWeight);
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
            totalWeight = convertKgToLb(totalWeight);
        String prevBoxType = topBoxType;
        for (int i = 1; i < list.size(); i++) {
            Box box = list.get(i);
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            double boxWeight = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset).getWeight();
            if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                totalWeight += convertKgToLb(boxWeight);
            else
                totalWeight += boxWeight;
            if (prevBoxType.equalsIgnoreCase("Y 18")) {
                if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(5);
                    else 
                        totalWeight += 5;
                } else if (boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(10);
                    else
                        totalWeight += 10;
                }
            } else if (prevBoxType.equalsIgnoreCase("Y 10") || prevBoxType.equalsIgnoreCase("Y 10K")) {
                if (boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(9);
                    else 
                        totalWeight += 9;
                }
            }
            prevBoxType = boxType;
        }
        return totalWeight;
    }
    
    /**
     * Frame plus the single box, with kilograms converted to pounds under ENGLISH.
     */
    public static double getPointTotalWeight(Point cabinet)
    {
        double totalWeight = 0;
        Box box = cabinet.getBox();
        double frameWeight = cabinet.getFrame().getWeight();
        double boxWeight = BoxSpecs.getBoxSpecs().getBoxSpec(box.getType(),box.getPreset()).getWeight();
        totalWeight = (frameWeight+boxWeight);
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
            totalWeight = convertKgToLb(totalWeight);
        return totalWeight;
    }
    
    /**
     * Same as getSubTotalWeight but for a YArray: frame plus all boxes from index 0, with the same
     * pair extras.
     */
    public static double getYArrayTotalWeight(YArray cabinet)
    {
        double totalWeight = 0;
        List<Box> list = cabinet.getBoxes();
        Box topBox = list.get(0);
        String topBoxType = topBox.getType();
        String topBoxPreset = topBox.getPreset();
        double frameWeight = cabinet.getFrame().getWeight();
        double topBoxWeight = BoxSpecs.getBoxSpecs().getBoxSpec(topBoxType,topBoxPreset).getWeight();
        totalWeight = (frameWeight+topBoxWeight);
        if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
            totalWeight = convertKgToLb(totalWeight);
        String prevBoxType = topBoxType;
        for (int i = 1; i < list.size(); i++) {
            Box box = list.get(i);
            String boxType = box.getType();
            String boxPreset = box.getPreset();
            double boxWeight = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset).getWeight();
            if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                totalWeight += convertKgToLb(boxWeight);
            else
                totalWeight += boxWeight;
            if (prevBoxType.equalsIgnoreCase("Y 18")) {
                if (boxType.equalsIgnoreCase("Y 10") || boxType.equalsIgnoreCase("Y 10K")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(5);
                    else 
                        totalWeight += 5;
                } else if (boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(10);
                    else
                        totalWeight += 10;
                }
            } else if (prevBoxType.equalsIgnoreCase("Y 10") || prevBoxType.equalsIgnoreCase("Y 10K")) {
                if (boxType.equalsIgnoreCase("S 8N") || boxType.equalsIgnoreCase("S 8W")) {
                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        totalWeight += convertKgToLb(9);
                    else 
                        totalWeight += 9;
                }
            }
            prevBoxType = boxType;
        }
        return totalWeight;
    }

    /**
     * Applies vAngle with axis "Y" first, then hAngle with axis "Z" around rotationPoint.
     * Rotations about different axes do not commute, so swapping the calls gives a different
     * position.
     */
    public static Point3d calculateClusterPosition(Point3d point, double vAngle, double hAngle, Point3d rotationPoint)
    {
        Point3d result = new Point3d();
        result = Rotation(point,vAngle,"Y");
        result = RotationTranslation2( result, hAngle, rotationPoint, "Z" );
        return result;
    }

    /**
     * Ignores z. For (3,4,0) and the origin this gives 5, while getTwoDDistance gives 3.
     */
    public static double getXYDistance(Point3d P1, Point3d P2)
    {
        double result = 0;
        double a = 0;
        double b = 0;
        a = P1.x - P2.x;
        b = P1.y - P2.y;
        result = Math.sqrt( (a*a) + (b*b) );
        return result;
    }
    
    /**
     * Uses x and z and ignores y.
     */
    public static double getTwoDDistance(Point3d P1, Point3d P2)
    {
        double result = 0;
        double a = 0;
        double b = 0;
        a = P1.x - P2.x;
        b = P1.z - P2.z;
        result = Math.sqrt( (a*a) + (b*b) );
        return result;
    }
    
    /**
     * 212 gives 100, and -40 maps to itself.
     */
    public static double fahrenheitToCelsius(double fahrenheit)
    {
        return ( 5. * ( fahrenheit - 32.0 ) / 9.0 );
    }
 
    public static double celsiusToFahrenheit(double celsius)
    {
        return ( (9.0 * celsius) / 5.0 ) + 32.0;
    }
    
    /**
     * Math.round breaks ties toward positive infinity: 1.25 gives 1.3, while -1.25 gives -1.2.
     */
    public static double getOnePrecision(double val)
    {
        val = val * 10.;
        val = Math.round(val);
        val = val / 10.;
        return val;
    }

    public static double getTwoPrecision(double val)
    {
        val = val * 100.;
        val = Math.round(val);
        val = val / 100.;
        return val;
    }
    
    /**
     * Math.round(float) returns an int and saturates, so inputs beyond about ±21474836.47 come
     * back clamped.
     */
    public static float getTwoPrecision(float val)
    {
        val = val * (float) 100.;
        val = Math.round(val);
        val = val / 100.0f;
        return val;
    }
    
    public static double getThreePrecision(double val)
    {
        val = val * 1000.;
        val = Math.round(val);
        val = val / 1000.;
        return val;
    }

    /**
     * Rounds each coordinate in place; the point must not be null.
     */
    public static void twoPrecision(Point3d point)
    {
        point.x = getTwoPrecision(point.x);
        point.y = getTwoPrecision(point.y);
        point.z = getTwoPrecision(point.z);
    }
    
    public static void threePrecision(Point3d point)
    {
        point.x = getThreePrecision(point.x);
        point.y = getThreePrecision(point.y);
        point.z = getThreePrecision(point.z);
    }
    
    public static void twoPrecision(Vector3d vec)
    {
        vec.x = getTwoPrecision(vec.x);
        vec.y = getTwoPrecision(vec.y);
        vec.z = getTwoPrecision(vec.z);
    }
    
    public static void threePrecision(Vector3d vec)
    {
        vec.x = getThreePrecision(vec.x);
        vec.y = getThreePrecision(vec.y);
        vec.z = getThreePrecision(vec.z);
    }

    public static void onePrecision(Point3d point)
    {
        point.x = getOnePrecision(point.x);
        point.y = getOnePrecision(point.y);
        point.z = getOnePrecision(point.z);
    }    
    
  /**
   * SRC_OVER draws the source over the existing pixels. Alpha must be within 0.0 to 1.0, or
   * getInstance throws IllegalArgumentException.
   */
  public static AlphaComposite makeComposite(float alpha) {
    int type = AlphaComposite.SRC_OVER;
    return(AlphaComposite.getInstance(type, alpha));
  }
  
  public static Matrix4d getRefAxisTransformMatrix(RefAxis refAxis) {
      // Only the axis x and y are used, and both are converted to drawing units. z stays 0, so the
      // rotation is purely about Z.
      Point3d translate = new Point3d(refAxis.getX(), refAxis.getY(), 0);
      translate = convertToDrawingUnit(translate);
      double angle = refAxis.getAngleInRadians();
      Transform3D tr = new Transform3D();
      tr.setTranslation(new Vector3d(translate.x, translate.y, 0.0));
      Transform3D rotation = new Transform3D();
      rotation.rotZ(angle);
      // Transform3D.mul post-multiplies, so the matrix ends up as
      // translate·rotate·inverse-translate·translate. A point is transformed by the rightmost
      // factor first, so reordering these calls changes the result.
      tr.mul(rotation);
      Transform3D invTrans = new Transform3D();
      invTrans.setTranslation(new Vector3d(-translate.x, -translate.y, 0.0));  
      tr.mul(invTrans); 
      Transform3D translatT = new Transform3D();
      translatT.setTranslation(new Vector3d(translate.x, translate.y, 0.0));  
      tr.mul(translatT); 

      Matrix4d matrix = new Matrix4d();
      tr.get(matrix);   
      return matrix;
  }
  
  /**
   * Keeps at most five entries by dropping the oldest before appending. Eviction fires only at a
   * size of exactly five, so the cap holds only while every add goes through here. The list must
   * be mutable.
   */
  public static void addActionObject(java.util.List<ActionObject> actionQueue, ActionObject obj) {
      if (actionQueue.size() == 5) {
          ActionObject objToDelete = actionQueue.get(0);
          actionQueue.remove(0);
          Object actionInfo = objToDelete.getActionInfo();
          actionInfo = null;
          objToDelete = null;
      }
      actionQueue.add(obj);
      // Every add refreshes the undo/redo menu and marks the design as modified.
      AppKeyListener.updateUndoRedoMenu();
      Main.designModified = true;
  }
}
