package shooter.model;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.view.Util;

/**
 *
 * Represents a cabinet/box position, referred to as a point.
 *
 */
public class Point extends Cabinet{

    /** Box instance associated with this point */
    private Box box;

    /** First reference point */
    private Point3d reference1;

    /** Second reference point */
    private Point3d reference2;

    /** World reference of the first point for this point */
    private Point3d worldReference1;

    /** World reference of the second point for this point */
    private Point3d worldReference2;

    /** Bottom line point of this point */
    private Point3d bottomLinePoint;
    /**
     * Stays null until setRayVec is called.
     */
    private Vector3d rayVec=null;

    /**
     * Package-visible links to other points. Both setters cast, so passing a Cabinet that is not a
     * Point throws ClassCastException.
     */
    Point mirror;
    Point symmetry;

    /** Constructor */
    public Point(String name, String groupName, Double mainA, Double mainD, ReferenceLocation referenceLocation,Box box, boolean activated){
        // Reference points, world references, the bottom line point and the ray vector all start
        // null here and must be set separately.
        setName(name);
        setGroupName(groupName);
        setReferenceLocation(referenceLocation);
        setMainGain(mainA);
        setMainDelay(mainD);
        setActivated(activated);
        this.box=box;
    }

    /** Returns the bottom line point for this point */
    public Point3d getBottomLinePoint(){
        return bottomLinePoint;
    }

    /** Sets, as a point3d instance, the bottom line point for this point */
    public void setBottomLinePoint(Point3d bottomLinePoint){
        this.bottomLinePoint=bottomLinePoint;
    }

    /** Returns reference point 1 for this point */
    public Point3d getReference1(){
        return reference1;
    }

    /** Sets reference point 1 for this point */
    public void setReference1(Point3d reference1){
        this.reference1=reference1;
    }

    /** Returns reference point 2 for this point */
    public Point3d getReference2(){
        return reference2;
    }

    /** Sets reference point 2 for this point */
    public void setReference2(Point3d reference2){
        this.reference2=reference2;
    }

    /** Returns the world reference of reference point 1 */
    public Point3d getWorldReference1(){
        return worldReference1;
    }

    /** Sets the world reference of reference point 1 */
    public void setWorldReference1(Point3d worldReference1){
        this.worldReference1=worldReference1;
    }

    /** Returns the world reference of reference point 2 */
    public Point3d getWorldReference2(){
        return worldReference2;
    }

    /** Sets the world reference of reference point 2 */
    public void setWorldReference2(Point3d worldReference2){
        this.worldReference2=worldReference2;
    }

    /** Returns the box instance associated with this point */
    public Box getBox(){
        return box;
    }

    /** Sets the box instance associated with this point */
    public void setBox(Box box){
        this.box=box;
    }

    /** Returns the symmetry point */
    @Override
    public Cabinet getSymmetry() {
        return symmetry;
    }

    /** Sets the symmetry point */
    @Override
    public void setSymmetry(Cabinet symmetry) {
        // Throws ClassCastException for any Cabinet that is not a Point.
        this.symmetry = (Point)symmetry;
    }

    /** Returns the mirror point */
    @Override
    public Cabinet getMirror() {
        return mirror;
    }

    /** Sets the mirror point */
    @Override
    public void setMirror(Cabinet mirror) {
        this.mirror = (Point)mirror;
    }

    /** Converts the points and the box from feet to meters without rounding */
    @Override
    public void feetToMetersKeepNumbers() {
        // Converts only the geometry and the box. Reference location, riggingLevel and zBottomVal
        // keep their numbers, unlike convertFeetToMeters.
        Util.convertFeetToMeters(bottomLinePoint, Precision.NO_PRECISION);
        Util.convertFeetToMeters(reference1, Precision.NO_PRECISION);
        Util.convertFeetToMeters(reference2, Precision.NO_PRECISION);
        Util.convertFeetToMeters(worldReference1, Precision.NO_PRECISION);
        Util.convertFeetToMeters(worldReference2, Precision.NO_PRECISION);
        // Throws NullPointerException if no box was given.
        box.convertFeetToMeters();
    }

    /** Converts the points and the box from meters to feet without rounding */
    @Override
    public void metersToFeetKeepNumbers() {
        // Geometry and box only. Reference location, riggingLevel and zBottomVal are left as they
        // are.
        Util.convertMetersToFeet(bottomLinePoint, Precision.NO_PRECISION);
        Util.convertMetersToFeet(reference1, Precision.NO_PRECISION);
        Util.convertMetersToFeet(reference2, Precision.NO_PRECISION);
        Util.convertMetersToFeet(worldReference1, Precision.NO_PRECISION);
        Util.convertMetersToFeet(worldReference2, Precision.NO_PRECISION);
        box.convertMetersToFeet();
    }

    /** Converts from meters to feet for all applicable parameters*/
    @Override
    public void convertMetersToFeet() {
        // Full conversion covers the reference location as well as the geometry, rigging level and
        // zBottomVal.
        getReferenceLocation().convertMetersToFeet();
        Util.convertMetersToFeet(bottomLinePoint, Precision.NO_PRECISION);
        Util.convertMetersToFeet(reference1, Precision.NO_PRECISION);
        Util.convertMetersToFeet(reference2, Precision.NO_PRECISION);
        Util.convertMetersToFeet(worldReference1, Precision.NO_PRECISION);
        Util.convertMetersToFeet(worldReference2, Precision.NO_PRECISION);
        // riggingLevel is an int, so the fraction is dropped. For example 3 m becomes about 9.84
        // ft and is stored as a whole number, so a round trip need not restore the starting value.
        riggingLevel=(int)Util.convertMetersToFeet(riggingLevel, Precision.ZERO_PRECISION);
        box.convertMetersToFeet();
        // A null zBottomVal is left null. Otherwise it is kept to two decimals.
        if(zBottomVal!=null){
            zBottomVal=Util.convertMetersToFeet(zBottomVal.doubleValue(), Precision.TWO_PRECISION);
        }
    }

    /** Converts from feet to meters for all applicable parameters*/
    @Override
    public void convertFeetToMeters() {
        getReferenceLocation().convertFeetToMeters();
        Util.convertFeetToMeters(bottomLinePoint, Precision.NO_PRECISION);
        Util.convertFeetToMeters(reference1, Precision.NO_PRECISION);
        Util.convertFeetToMeters(reference2, Precision.NO_PRECISION);
        Util.convertFeetToMeters(worldReference1, Precision.NO_PRECISION);
        Util.convertFeetToMeters(worldReference2, Precision.NO_PRECISION);
        // About 10 ft is 3.048 m, stored as 3. The fraction is lost on every conversion.
        riggingLevel=(int)Util.convertFeetToMeters(riggingLevel, Precision.ZERO_PRECISION);
        box.convertFeetToMeters();
        if(zBottomVal!=null){
            zBottomVal=Util.convertFeetToMeters(zBottomVal.doubleValue(), Precision.TWO_PRECISION);
        }
    }

    /**
     * Returns the stored vector itself, so changes made by the caller alter this point's ray.
     */
    public Vector3d getRayVec() {
        return rayVec;
    }

    public void setRayVec(Vector3d rayVec) {
        this.rayVec = rayVec;
    }

}
