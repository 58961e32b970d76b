package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.Unit;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.Precision;
import shooter.model.YArray;

/**
 * Static helpers that turn an array's cabinet into Java 3D geometry and record its extreme points
 * on the YArray.
 */
public class DesignCanvasCabinetUtil {    

    
    /**
     * Builds one cabinet of the array as a box from its eight corners plus an equal box shifted
     * rearward, twelve quads in all, under a new TransformGroup that is added to rootTG.
     * lowestZPoint and highestZPoint are copies, so any lowered or raised value found here stays
     * local and leaves only through the yArray setters. Only the call with i equal to 0 on an
     * activated array stores end points and computes cross sections.
     */
    public static void drawYArray_EF(YArray yArray, BoxSpec boxSpec, Box box, 
            double lowestZPoint, double highestZPoint,
            Appearance app, TransformGroup rootTG, 
            Matrix4d transformMatrix, int i) {
        
			
            TransformGroup tG = new TransformGroup();
            // Capabilities must be set before tG becomes live, which cannot happen before the
            // addChild to rootTG below. They allow later transform changes and adding or replacing
            // children.
            tG.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
            tG.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
            tG.setCapability(TransformGroup.ALLOW_CHILDREN_READ);
            tG.setCapability(TransformGroup.ALLOW_CHILDREN_WRITE);
            tG.setCapability(TransformGroup.ALLOW_CHILDREN_EXTEND);

            //Tree structure: Root->transformGroup->shape3D
            Point3d v0 = new Point3d();
            Point3d v1 = new Point3d();
            Point3d v2 = new Point3d();
            Point3d v3 = new Point3d();
        
            //point around the boundary of the speaker
            //converted to drawing units
            Point3d frontTopPointA = 
                    Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
            Point3d rearTopPointA = 
                    Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
            Point3d frontBasePointA = 
                    Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
            Point3d rearBasePointA = 
                    Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
            Point3d frontTopPointB = 
                    Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
            Point3d rearTopPointB = 
                    Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
            Point3d frontBasePointB = 
                    Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
            Point3d rearBasePointB = 
                    Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));

            //Starting (rear) and end (front) points - x,y,z values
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
        
            //For Effect modeling, points shifted along the 
            //front-to-rear vector formed by rearTopA - frontTopA
            double xLength = 1.676;
        
            //Starting and end points - x,y,z values
            //with corresponding effect points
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
        
            // Unit vector from the front top A corner toward the rear top A corner, in drawing
            // units. If those two corners coincide, the length is zero and normalize divides by
            // it. Every component then becomes NaN, and so does every _ef coordinate.
            Vector3d dir = new Vector3d();
            dir.x = rearTopPointA.x - frontTopPointA.x;
            dir.y = rearTopPointA.y - frontTopPointA.y;
            dir.z = rearTopPointA.z - frontTopPointA.z;
            dir.normalize();
        
            //Compute new points based on corresponding effect point
            start_top_A_x_ef = rearTopPointA.x + dir.x * xLength;
            start_top_A_y_ef = rearTopPointA.y + dir.y * xLength;
            start_top_A_z_ef = rearTopPointA.z + dir.z * xLength;
        
            start_top_B_x_ef = rearTopPointB.x + dir.x * xLength;
            start_top_B_y_ef = rearTopPointB.y + dir.y * xLength;
            start_top_B_z_ef = rearTopPointB.z + dir.z * xLength;
        
            start_base_A_x_ef = rearBasePointA.x + dir.x * xLength;
            start_base_A_y_ef = rearBasePointA.y + dir.y * xLength;
            start_base_A_z_ef = rearBasePointA.z + dir.z * xLength;
        
            start_base_B_x_ef = rearBasePointB.x + dir.x * xLength;
            start_base_B_y_ef = rearBasePointB.y + dir.y * xLength;
            start_base_B_z_ef = rearBasePointB.z + dir.z * xLength;
        
            end_top_A_x_ef = frontTopPointA.x + dir.x * xLength;
            end_top_A_y_ef = frontTopPointA.y + dir.y * xLength;
            end_top_A_z_ef = frontTopPointA.z + dir.z * xLength;
        
            end_top_B_x_ef = frontTopPointB.x + dir.x * xLength;
            end_top_B_y_ef = frontTopPointB.y + dir.y * xLength;
            end_top_B_z_ef = frontTopPointB.z + dir.z * xLength;
        
            end_base_A_x_ef = frontBasePointA.x + dir.x * xLength;
            end_base_A_y_ef = frontBasePointA.y + dir.y * xLength;
            end_base_A_z_ef = frontBasePointA.z + dir.z * xLength;
        
            end_base_B_x_ef = frontBasePointB.x + dir.x * xLength;
            end_base_B_y_ef = frontBasePointB.y + dir.y * xLength;
            end_base_B_z_ef = frontBasePointB.z + dir.z * xLength;
                

            //track the lowest point of the array
            Point3d bottomArrayPoint = new Point3d();
            // Only the base A corners enter the search, front then rear, then their shifted
            // copies. Each test compares with lowestZPoint as already lowered by an earlier test,
            // so the lowest candidate is the last one handed to the setter. On an exact tie, the
            // strict comparison keeps the earlier corner.
            if (end_base_A_z < lowestZPoint) {
                lowestZPoint = end_base_A_z;
                bottomArrayPoint.x = end_base_A_x;
                bottomArrayPoint.y = end_base_A_y;
                bottomArrayPoint.z = end_base_A_z;

                // Conversion happens after the comparison. lowestZPoint stays in drawing units
                // while the point handed to the setter is in feet. Each block rewrites all three
                // coordinates before converting, so the reused point is never converted twice.
                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);

                yArray.setBottomArrayPoint(bottomArrayPoint);
            }
            if (start_base_A_z < lowestZPoint) {
                lowestZPoint = start_base_A_z;
                bottomArrayPoint.x = start_base_A_x;
                bottomArrayPoint.y = start_base_A_y;
                bottomArrayPoint.z = start_base_A_z;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);

                yArray.setBottomArrayPoint(bottomArrayPoint);
            }
            Point3d topStackPoint = new Point3d();
            // Top points are tracked only for the installation type "Stack", matched without
            // regard to case; any other type leaves the stack top point untouched by this call. A
            // null installation type or a null Main.unit throws NullPointerException. Only the top
            // A corners are candidates, with the same last-winner rule as the bottom search.
            if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
                if (end_top_A_z > highestZPoint) {
                    highestZPoint = end_top_A_z;
                    topStackPoint.x = end_top_A_x;
                    topStackPoint.y = end_top_A_y;
                    topStackPoint.z = end_top_A_z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);

                    yArray.setStackTopArrayPoint(topStackPoint);
                }           
                if (start_top_A_z > highestZPoint) {
                    highestZPoint = start_top_A_z;
                    topStackPoint.x = start_top_A_x;
                    topStackPoint.y = start_top_A_y;
                    topStackPoint.z = start_top_A_z;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);

                    yArray.setStackTopArrayPoint(topStackPoint);
                }           

            }
            // The shifted corners are tested after the original ones. When the shift lowers the
            // base, the bottom point comes from the _ef box.
            if (end_base_A_z_ef < lowestZPoint) {
                lowestZPoint = end_base_A_z_ef;
                bottomArrayPoint.x = end_base_A_x_ef;
                bottomArrayPoint.y = end_base_A_y_ef;
                bottomArrayPoint.z = end_base_A_z_ef;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);

                yArray.setBottomArrayPoint(bottomArrayPoint);
            }
            if (start_base_A_z_ef < lowestZPoint) {
                lowestZPoint = start_base_A_z_ef;
                bottomArrayPoint.x = start_base_A_x_ef;
                bottomArrayPoint.y = start_base_A_y_ef;
                bottomArrayPoint.z = start_base_A_z_ef;

                if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                    Util.convertMetersToFeet(bottomArrayPoint, Precision.NO_PRECISION);

                yArray.setBottomArrayPoint(bottomArrayPoint);
            }
            if (yArray.getInstallationType().equalsIgnoreCase("Stack")) {
                
                if (end_top_A_z_ef > highestZPoint) {
                    highestZPoint = end_top_A_z_ef;
                    topStackPoint.x = end_top_A_x_ef;
                    topStackPoint.y = end_top_A_y_ef;
                    topStackPoint.z = end_top_A_z_ef;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);

                    yArray.setStackTopArrayPoint(topStackPoint);
                }
                
                if (start_top_A_z_ef > highestZPoint) {
                    highestZPoint = start_top_A_z_ef;
                    topStackPoint.x = start_top_A_x_ef;
                    topStackPoint.y = start_top_A_y_ef;
                    topStackPoint.z = start_top_A_z_ef;

                    if (Main.unit.equalsIgnoreCase(Unit.ENGLISH))
                        Util.convertMetersToFeet(topStackPoint, Precision.NO_PRECISION);

                    yArray.setStackTopArrayPoint(topStackPoint);
                }
                
            }

            //top face
            {
                // Vertex order sets the winding from which NormalGenerator derives the face
                // normal, so reordering flips the face. Each _ef face repeats the vertex order of
                // its original face.
                v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
                v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
                v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
                v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                // Normals must be generated before getGeometryArray, which builds the array from
                // the GeometryInfo as it stands at that call.
                ng.generateNormals(gi);

                GeometryArray top = gi.getGeometryArray();
                // Java 3D refuses to read or change coordinates and normals on a live or compiled
                // scene graph unless these capabilities were set beforehand. They are set here,
                // before the shape joins tG.
                top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                // All twelve shapes share the one Appearance passed in, so a change to app shows
                // on the whole cabinet and on its shifted copy.
                Shape3D topShape = new Shape3D(top,app);
                topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(topShape);  
            }

            //top face for effect beam pickup
            {                
                v0 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);
                v1 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);
                v2 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);
                v3 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray top_ef = gi.getGeometryArray();
                top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                top_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                top_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D topShape_ef = new Shape3D(top_ef,app);
                topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(topShape_ef);                               
                
            }
        
            //bottom face
            {
                v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
                v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
                v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
                v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray bottom = gi.getGeometryArray();
                bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D bottomShape = new Shape3D(bottom,app);
                bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(bottomShape);
            }
        
            //bottom face ef
            {
                v0 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
                v1 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
                v2 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
                v3 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray bottom_ef = gi.getGeometryArray();
                bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D bottomShape_ef = new Shape3D(bottom_ef,app);
                bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(bottomShape_ef);
            }
        
            //front face
            {
                v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
                v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
                v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
                v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray front = gi.getGeometryArray();
                front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D frontShape = new Shape3D(front,app);
                frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(frontShape);          
            }
        
            //front face ef
            {
                v0 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);
                v1 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
                v2 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);
                v3 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray front_ef = gi.getGeometryArray();
                front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                front_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                front_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D frontShape_ef = new Shape3D(front_ef,app);
                frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(frontShape_ef);          
            }
        
            //back face
            {   
                v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
                v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
                v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
                v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray back = gi.getGeometryArray();
                back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D backShape = new Shape3D(back,app);
                backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(backShape);          
            }

            //back face ef
            {
                v0 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);
                v1 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
                v2 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
                v3 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray back_ef = gi.getGeometryArray();
                back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                back_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                back_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D backShape_ef = new Shape3D(back_ef,app);
                backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(backShape_ef);          
            }
        
            //left face
            {
                v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
                v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
                v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
                v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray left = gi.getGeometryArray();
                left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D leftShape = new Shape3D(left,app);
                leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(leftShape);          
            }
        
            //left face ef
            {
                v0 = new Point3d(start_top_B_x_ef,start_top_B_y_ef,start_top_B_z_ef);
                v1 = new Point3d(start_base_B_x_ef,start_base_B_y_ef,start_base_B_z_ef);
                v2 = new Point3d(start_base_A_x_ef,start_base_A_y_ef,start_base_A_z_ef);
                v3 = new Point3d(start_top_A_x_ef,start_top_A_y_ef,start_top_A_z_ef);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray left_ef = gi.getGeometryArray();
                left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                left_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                left_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D leftShape_ef = new Shape3D(left_ef,app);
                leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(leftShape_ef);          
            }
        
            //right face
            {
                v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
                v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
                v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
                v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray right = gi.getGeometryArray();
                right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D rightShape = new Shape3D(right,app);
                rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(rightShape);        
            }
        
            //right face ef
            {
                v0 = new Point3d(end_top_A_x_ef,end_top_A_y_ef,end_top_A_z_ef);
                v1 = new Point3d(end_base_A_x_ef,end_base_A_y_ef,end_base_A_z_ef);
                v2 = new Point3d(end_base_B_x_ef,end_base_B_y_ef,end_base_B_z_ef);
                v3 = new Point3d(end_top_B_x_ef,end_top_B_y_ef,end_top_B_z_ef);

                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds = {v0,v1,v2,v3};
                gi.setCoordinates(pntds);

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);

                GeometryArray right_ef = gi.getGeometryArray();
                right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                right_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                right_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                Shape3D rightShape_ef = new Shape3D(right_ef,app);
                rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
                tG.addChild(rightShape_ef);        
            }        

            // tG is attached only after all twelve faces are added. tG has no transform set, so
            // the faces sit in rootTG's coordinates.
            rootTG.addChild(tG);
        
            // Compute the back end, front end, and ray
            Point3d backEnd = new Point3d();
            Point3d frontEnd = new Point3d();

            Point3d rearTopMidPt = new Point3d();
            Point3d rearBottomMidPt = new Point3d();
            
            // backEnd is the centre of the rear face, built from the original corners rather than
            // the _ef ones. Example: rear corners top A (0,0,1), top B (1,0,1), base A (0,0,0) and
            // base B (1,0,0) give top midpoint (0.5,0,1) and bottom midpoint (0.5,0,0). backEnd is
            // then (0.5,0,0.5), the average of all four corners.
            rearTopMidPt.x = (start_top_A_x + start_top_B_x)/2.0;
            rearTopMidPt.y = (start_top_A_y + start_top_B_y)/2.0;
            rearTopMidPt.z = (start_top_A_z + start_top_B_z)/2.0;
            
            rearBottomMidPt.x = (start_base_A_x + start_base_B_x)/2.0;
            rearBottomMidPt.y = (start_base_A_y + start_base_B_y)/2.0;
            rearBottomMidPt.z = (start_base_A_z + start_base_B_z)/2.0;

            backEnd.x = (rearTopMidPt.x + rearBottomMidPt.x)/2.0;
            backEnd.y = (rearTopMidPt.y + rearBottomMidPt.y)/2.0;
            backEnd.z = (rearTopMidPt.z + rearBottomMidPt.z)/2.0;

            Point3d frontTopMidPt = new Point3d();
            Point3d frontBottomMidPt = new Point3d();

            // frontEnd is the centre of the front face, built the same way from the front corners.
            frontTopMidPt.x = (end_top_A_x + end_top_B_x)/2.0;
            frontTopMidPt.y = (end_top_A_y + end_top_B_y)/2.0;
            frontTopMidPt.z = (end_top_A_z + end_top_B_z)/2.0;
            
            frontBottomMidPt.x = (end_base_A_x + end_base_B_x)/2.0;
            frontBottomMidPt.y = (end_base_A_y + end_base_B_y)/2.0;
            frontBottomMidPt.z = (end_base_A_z + end_base_B_z)/2.0;

            frontEnd.x = (frontTopMidPt.x + frontBottomMidPt.x)/2.0;
            frontEnd.y = (frontTopMidPt.y + frontBottomMidPt.y)/2.0;
            frontEnd.z = (frontTopMidPt.z + frontBottomMidPt.z)/2.0;
        
            // These are separate points, so whatever Util.multiply does to its argument leaves
            // backEnd and frontEnd in drawing coordinates. Only these end points go through
            // transformMatrix; the faces drawn above do not.
            Point3d drawnBackEnd = new Point3d();
            drawnBackEnd.x = backEnd.x;
            drawnBackEnd.y = backEnd.y;
            drawnBackEnd.z = backEnd.z;
            
            Point3d drawnFrontEnd = new Point3d();
            drawnFrontEnd.x = frontEnd.x;
            drawnFrontEnd.y = frontEnd.y;
            drawnFrontEnd.z = frontEnd.z;     
        
            Util.multiply(drawnBackEnd, transformMatrix);
            Util.multiply(drawnFrontEnd, transformMatrix);
        
            // Points from the back end to the front end and is not normalized. Its length is the
            // distance between the two transformed centres.
            Vector3d ray = new Vector3d();
            ray.x = drawnFrontEnd.x - drawnBackEnd.x;
            ray.y = drawnFrontEnd.y - drawnBackEnd.y;
            ray.z = drawnFrontEnd.z - drawnBackEnd.z;
            
            // cross section vectors only with activated array rays
            if (i == 0 && yArray.isActivated()) {
        
                yArray.setFrontEndPoint(Util.getCopyPoint(drawnFrontEnd));
                yArray.setBackEndPoint(Util.getCopyPoint(drawnBackEnd));
                
                // find the cross section near the audience for the array
                findAudienceCrossSection(yArray, drawnFrontEnd, drawnBackEnd, ray);                
                
                // find the cross section near the floor for the array
                findFloorCrossSection(yArray, drawnFrontEnd, drawnBackEnd, ray);
                        
                // find the cross section near the object for the array
                findObjectCrossSection(yArray, drawnFrontEnd, drawnBackEnd, ray);
            
            }
                
    }

}
