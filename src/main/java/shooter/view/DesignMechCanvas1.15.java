package shooter.view;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.List;
import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.PlotMechDataListener;
import shooter.model.Box;
import shooter.model.BoxSpec;

/**
 * Swing panel that implements the data, highlight, background-colour, mouse and action listener
 * interfaces named here. draw_EF adds the scene-graph geometry for one box to a caller-supplied
 * TransformGroup.
 */
public class DesignMechCanvas1 extends JPanel implements ClearAllDataListener, CabinetHighlightListener,
                              PlotMechDataListener, MouseWheelListener, MouseMotionListener,
                              MouseListener, BgColorListener, ActionListener {
    
    // ****************************************************************
    //                      ###################
    //                      ### DRAW METHOD ###
    //                      ###################
    // ****************************************************************    
    
    // Draws the top, bottom, front, back, left and right faces of the box, and a second copy of
    // each face shifted 1.676 drawing units along the front-to-rear direction.
    public void draw_EF(TransformGroup tG, BoxSpec boxSpec, Box box, Appearance app,
                         List<Shape3D> cabinetFrontShapeList, boolean useNormalGenerator,
                         boolean drawBorder) {
        
        // Each call appends twelve quads to tG, plus border shapes when drawBorder is set, and
        // exactly one shape to cabinetFrontShapeList. Neither tG nor the list may be null. If tG
        // is already live, it must allow children to be added, or addChild throws.
        Point3d v0 = new Point3d();
        Point3d v1 = new Point3d();
        Point3d v2 = new Point3d();
        Point3d v3 = new Point3d();
                
        // All eight corners are converted to drawing units before any offset is applied, so the
        // 1.676 shift below is measured in drawing units, not model units.
        Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
        Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
        Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
        Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
               
        Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
        Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
        Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
        Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
              
        
        // From here on, start_ names hold the rear corners and end_ names hold the front corners.
        // Every quad below is assembled only from these copies and their _ef offsets.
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
        
        // The _ef values are the corners of the offset copy. These zeros are always overwritten in
        // the block below before any quad reads them.
        double start_top_A_x_ef = 0d;
        double start_top_A_y_ef = 0d;
        double start_top_A_z_ef = 0d;
        
        double start_top_B_x_ef = 0d;
        double start_top_B_y_ef = 0d;
        double start_top_B_z_ef = 0d;
        
        double start_base_A_x_ef = 0d;
        double start_base_A_y_ef = 0d;
        double start_base_A_z_ef = 0d;
        
        double start_base_B_x_ef = 0d;
        double start_base_B_y_ef = 0d;
        double start_base_B_z_ef = 0d;
        
        double end_top_A_x_ef = 0d;
        double end_top_A_y_ef = 0d;
        double end_top_A_z_ef = 0d;
        
        double end_top_B_x_ef = 0d;
        double end_top_B_y_ef = 0d;
        double end_top_B_z_ef = 0d;

        double end_base_A_x_ef = 0d;
        double end_base_A_y_ef = 0d;
        double end_base_A_z_ef = 0d;
        
        double end_base_B_x_ef = 0d;
        double end_base_B_y_ef = 0d;
        double end_base_B_z_ef = 0d;
        
        {
            // unit direction from the front top point A to the rear top point A;
            // every corner is shifted along it to get the offset copy
            Vector3d dir = new Vector3d();
            // The front and rear top A points must differ. A zero-length dir makes normalize
            // divide by zero, which turns every _ef coordinate into NaN. Example: rear top A
            // (0,0,10) and front top A (0,0,4) give dir (0,0,1), so the offset rear corner is at z
            // = 11.676 and the offset front corner at z = 5.676.
            dir.x = rearTopPointA.x - frontTopPointA.x;
            dir.y = rearTopPointA.y - frontTopPointA.y;
            dir.z = rearTopPointA.z - frontTopPointA.z;
            dir.normalize();
            
            // All eight corners move by the same vector dir * 1.676, so the copy is a pure
            // translation. It has the same size and shape as the original, even when the corners
            // do not form a right-angled box.
            start_top_A_x_ef = rearTopPointA.x + dir.x * 1.676;
            start_top_A_y_ef = rearTopPointA.y + dir.y * 1.676;
            start_top_A_z_ef = rearTopPointA.z + dir.z * 1.676;
            
            start_top_B_x_ef = rearTopPointB.x + dir.x * 1.676;
            start_top_B_y_ef = rearTopPointB.y + dir.y * 1.676;
            start_top_B_z_ef = rearTopPointB.z + dir.z * 1.676;
            
            start_base_A_x_ef = rearBasePointA.x + dir.x * 1.676;
            start_base_A_y_ef = rearBasePointA.y + dir.y * 1.676;
            start_base_A_z_ef = rearBasePointA.z + dir.z * 1.676;
            
            start_base_B_x_ef = rearBasePointB.x + dir.x * 1.676;
            start_base_B_y_ef = rearBasePointB.y + dir.y * 1.676;
            start_base_B_z_ef = rearBasePointB.z + dir.z * 1.676;
            
            end_top_A_x_ef = frontTopPointA.x + dir.x * 1.676;
            end_top_A_y_ef = frontTopPointA.y + dir.y * 1.676;
            end_top_A_z_ef = frontTopPointA.z + dir.z * 1.676;
            
            end_top_B_x_ef = frontTopPointB.x + dir.x * 1.676;
            end_top_B_y_ef = frontTopPointB.y + dir.y * 1.676;
            end_top_B_z_ef = frontTopPointB.z + dir.z * 1.676;
            
            end_base_A_x_ef = frontBasePointA.x + dir.x * 1.676;
            end_base_A_y_ef = frontBasePointA.y + dir.y * 1.676;
            end_base_A_z_ef = frontBasePointA.z + dir.z * 1.676;            
            
            end_base_B_x_ef = frontBasePointB.x + dir.x * 1.676;
            end_base_B_y_ef = frontBasePointB.y + dir.y * 1.676;
            end_base_B_z_ef = frontBasePointB.z + dir.z * 1.676;
            
        }
        
        // Both branches add the same twelve quads to tG in the same order: top, bottom, front,
        // back, left, right, each followed by its offset copy. Border shapes come just before the
        // two front quads.
        if (useNormalGenerator) {
            
                // The top quad runs B-rear, A-rear, A-front, B-front. The bottom quad walks its
                // corners the other way round, so the normals generated from winding point in
                // opposite directions for the two faces.
                v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
                v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
                v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
                v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
                
                // Each face gets its own GeometryInfo, so NormalGenerator sees four unshared
                // vertices. The normal comes from this quad's winding alone and is not smoothed
                // with neighbouring faces.
                GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                Point3d[] pntds;
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                NormalGenerator ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray top = gi.getGeometryArray();
                // Capability bits can only be set while the geometry is neither live nor compiled,
                // which is why they are set before the shape is added to tG. Without them, later
                // reads or writes of coordinates and normals throw CapabilityNotSetException.
                top.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                top.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                top.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                top.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                // Every face, in both branches, shares the same Appearance object, so a change to
                // app shows on all of them.
                Shape3D topShape = new Shape3D(top, app);
                // These bits let the shape's geometry be read or replaced after it becomes live.
                topShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                topShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(topShape);
                
                // The offset copy lists its corners in the same order as the face above it, so
                // both faces point the same way.
                v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
                v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
                v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
                v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray top_ef = gi.getGeometryArray();
                top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                top_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                top_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                top_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D topShape_ef = new Shape3D(top_ef, app);
                topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                topShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(topShape_ef);
                
                // This order is reversed relative to the top quad, giving the bottom the opposite
                // facing.
                v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
                v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
                v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
                v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray bottom = gi.getGeometryArray();
                bottom.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                bottom.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                bottom.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                bottom.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D bottomShape = new Shape3D(bottom, app);
                bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                bottomShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(bottomShape);
                
                v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
                v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
                v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
                v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray bottom_ef = gi.getGeometryArray();
                bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                bottom_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                bottom_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D bottomShape_ef = new Shape3D(bottom_ef, app);
                bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                bottomShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(bottomShape_ef);
                
                // The "front" quad uses only A corners: top-rear, base-rear, base-front,
                // top-front. The "back" quad uses the same pattern on the B corners but traversed
                // in reverse, so it faces the other way.
                v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
                v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
                v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
                v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
                
                // The border is built from the same four corners as the quad. It is drawn for the
                // offset copy as well.
                if(drawBorder) {
                    
                    drawFrontBorder(tG, v0, v1, v2, v3);
                }
                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray front = gi.getGeometryArray();
                front.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                front.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                front.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                front.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D frontShape = new Shape3D(front, app);
                frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                frontShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(frontShape);
                // Only the unshifted front quad is recorded in cabinetFrontShapeList. The offset
                // copy goes into tG alone, so the list grows by one shape per call.
                cabinetFrontShapeList.add(frontShape);

                v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
                v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
                v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
                v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);

                if(drawBorder) {
                    
                    drawFrontBorder(tG, v0, v1, v2, v3);
                }
                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray front_ef = gi.getGeometryArray();
                front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                front_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                front_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                front_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D frontShape_ef = new Shape3D(front_ef, app);
                frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                frontShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(frontShape_ef);
                
                v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
                v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
                v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
                v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray back = gi.getGeometryArray();
                back.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                back.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                back.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                back.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D backShape = new Shape3D(back, app);
                backShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                backShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(backShape);
                
                v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
                v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
                v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
                v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray back_ef = gi.getGeometryArray();
                back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                back_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                back_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                back_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D backShape_ef = new Shape3D(back_ef, app);
                backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                backShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(backShape_ef);
                                
                // "left" closes the rear end using start corners only, and "right" closes the
                // front end using end corners only. Their windings are reversed relative to each
                // other.
                v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
                v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
                v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
                v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray left = gi.getGeometryArray();
                left.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                left.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                left.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                left.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D leftShape = new Shape3D(left, app);
                leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                leftShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(leftShape);
                
                v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
                v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
                v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
                v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);                

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray left_ef = gi.getGeometryArray();
                left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                left_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                left_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                left_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D leftShape_ef = new Shape3D(left_ef, app);
                leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                leftShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(leftShape_ef);
                
                v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
                v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
                v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
                v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray right = gi.getGeometryArray();
                right.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                right.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                right.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                right.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D rightShape = new Shape3D(right, app);
                rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                rightShape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(rightShape);
                
                v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
                v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
                v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
                v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);

                gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
                pntds = new Point3d[4];
                pntds[0] = v0; pntds[1] = v1; pntds[2] = v2; pntds[3] = v3;
                gi.setCoordinates(pntds);            

                ng = new NormalGenerator();
                ng.generateNormals(gi);
                GeometryArray right_ef = gi.getGeometryArray();
                right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
                right_ef.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
                right_ef.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
                right_ef.setCapability(GeometryArray.ALLOW_NORMAL_READ);
                Shape3D rightShape_ef = new Shape3D(right_ef, app);
                rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
                rightShape_ef.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);        
                tG.addChild(rightShape_ef);
                                                                                                                   
        
        } else {
            // This branch builds the same twelve quads directly, without normal generation and
            // without capability bits. Their geometry therefore cannot be read or replaced once
            // the scene is live.
            v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
            v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
            v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
            v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
            // A QuadArray's vertex count must be a multiple of four; four vertices make a single
            // quad. This array has COORDINATES only, so it carries no normals.
            QuadArray top = new QuadArray(4, QuadArray.COORDINATES);
            top.setCoordinate(0, v0); 
            top.setCoordinate(1, v1);
            top.setCoordinate(2, v2); 
            top.setCoordinate(3, v3);
            tG.addChild(new Shape3D(top, app));
            
            v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
            v1 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
            v2 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
            v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
            QuadArray top_ef = new QuadArray(4, QuadArray.COORDINATES);
            top_ef.setCoordinate(0, v0); 
            top_ef.setCoordinate(1, v1);
            top_ef.setCoordinate(2, v2); 
            top_ef.setCoordinate(3, v3);
            tG.addChild(new Shape3D(top_ef, app));

            v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
            v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
            v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
            v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
            QuadArray bottom = new QuadArray(4, QuadArray.COORDINATES);
            bottom.setCoordinate(0, v0); 
            bottom.setCoordinate(1, v1);
            bottom.setCoordinate(2, v2); 
            bottom.setCoordinate(3, v3);
            tG.addChild(new Shape3D(bottom, app));
            
            v0 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
            v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
            v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
            v3 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
            QuadArray bottom_ef = new QuadArray(4, QuadArray.COORDINATES);
            bottom_ef.setCoordinate(0, v0); 
            bottom_ef.setCoordinate(1, v1);
            bottom_ef.setCoordinate(2, v2); 
            bottom_ef.setCoordinate(3, v3);
            tG.addChild(new Shape3D(bottom_ef, app));
            
            v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
            v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
            v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
            v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);           
            if(drawBorder) {               
                drawFrontBorder(tG, v0, v1, v2, v3);
            }
            // In this branch only the front and back quads and their copies carry normals. These
            // are fixed vectors assigned by vertex index 0 to 3, in the same order as the
            // coordinates, and are not computed from the corners.
            QuadArray front = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);
            front.setCoordinate(0, v0); 
            front.setCoordinate(1, v1);
            front.setCoordinate(2, v2); 
            front.setCoordinate(3, v3);
            front.setNormal(0, new Vector3f(-1, 0, 0));
            front.setNormal(1, new Vector3f(-1, 0, 0));
            front.setNormal(2, new Vector3f(0, 0, 1));
            front.setNormal(3, new Vector3f(0, 0, 1));
            Shape3D frontShape = new Shape3D(front, app);
            tG.addChild(frontShape);
            // As in the other branch, only this unshifted front quad is recorded in the list.
            cabinetFrontShapeList.add(frontShape);
            
            v0 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
            v1 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
            v2 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
            v3 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
            if(drawBorder) {                
                drawFrontBorder(tG, v0, v1, v2, v3);
            }
            // The offset copy repeats the same fixed normals as the face above.
            QuadArray front_ef = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);
            front_ef.setCoordinate(0, v0); 
            front_ef.setCoordinate(1, v1);
            front_ef.setCoordinate(2, v2); 
            front_ef.setCoordinate(3, v3);
            front_ef.setNormal(0, new Vector3f(-1, 0, 0));
            front_ef.setNormal(1, new Vector3f(-1, 0, 0));
            front_ef.setNormal(2, new Vector3f(0, 0, 1));
            front_ef.setNormal(3, new Vector3f(0, 0, 1));
            Shape3D frontShape_ef = new Shape3D(front_ef, app);
            tG.addChild(frontShape_ef);
            
            v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
            v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
            v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
            v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
            // The back normals are also fixed per index and do not follow the box's orientation.
            QuadArray back = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);
            back.setCoordinate(0, v0); 
            back.setCoordinate(1, v1);
            back.setCoordinate(2, v2); 
            back.setCoordinate(3, v3);
            back.setNormal(0, new Vector3f(-1, 0, 0));
            back.setNormal(1, new Vector3f(0, 1, 0));
            back.setNormal(2, new Vector3f(0, 1, 0));
            back.setNormal(3, new Vector3f(0, 0, 1));
            tG.addChild(new Shape3D(back, app));
            
            v0 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
            v1 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
            v2 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
            v3 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
            QuadArray back_ef = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);
            back_ef.setCoordinate(0, v0); 
            back_ef.setCoordinate(1, v1);
            back_ef.setCoordinate(2, v2); 
            back_ef.setCoordinate(3, v3);
            back_ef.setNormal(0, new Vector3f(-1, 0, 0));
            back_ef.setNormal(1, new Vector3f(0, 1, 0));
            back_ef.setNormal(2, new Vector3f(0, 1, 0));
            back_ef.setNormal(3, new Vector3f(0, 0, 1));
            tG.addChild(new Shape3D(back_ef, app));
            
            v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
            v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
            v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
            v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
            QuadArray left = new QuadArray(4, QuadArray.COORDINATES);
            left.setCoordinate(0, v0); 
            left.setCoordinate(1, v1);
            left.setCoordinate(2, v2); 
            left.setCoordinate(3, v3);
            tG.addChild(new Shape3D(left, app));
            
            v0 = new Point3d(start_top_B_x_ef, start_top_B_y_ef, start_top_B_z_ef);
            v1 = new Point3d(start_base_B_x_ef, start_base_B_y_ef, start_base_B_z_ef);
            v2 = new Point3d(start_base_A_x_ef, start_base_A_y_ef, start_base_A_z_ef);
            v3 = new Point3d(start_top_A_x_ef, start_top_A_y_ef, start_top_A_z_ef);
            QuadArray left_ef = new QuadArray(4, QuadArray.COORDINATES);
            left_ef.setCoordinate(0, v0); 
            left_ef.setCoordinate(1, v1);
            left_ef.setCoordinate(2, v2); 
            left_ef.setCoordinate(3, v3);
            tG.addChild(new Shape3D(left_ef, app));
            
            v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
            v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
            v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
            v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
            QuadArray right = new QuadArray(4, QuadArray.COORDINATES);
            right.setCoordinate(0, v0); 
            right.setCoordinate(1, v1);
            right.setCoordinate(2, v2); 
            right.setCoordinate(3, v3);
            tG.addChild(new Shape3D(right, app));
            
            v0 = new Point3d(end_top_A_x_ef, end_top_A_y_ef, end_top_A_z_ef);
            v1 = new Point3d(end_base_A_x_ef, end_base_A_y_ef, end_base_A_z_ef);
            v2 = new Point3d(end_base_B_x_ef, end_base_B_y_ef, end_base_B_z_ef);
            v3 = new Point3d(end_top_B_x_ef, end_top_B_y_ef, end_top_B_z_ef);
            QuadArray right_ef = new QuadArray(4, QuadArray.COORDINATES);
            right_ef.setCoordinate(0, v0); 
            right_ef.setCoordinate(1, v1);
            right_ef.setCoordinate(2, v2); 
            right_ef.setCoordinate(3, v3);
            tG.addChild(new Shape3D(right_ef, app));
                    
            
        }
    }
}
