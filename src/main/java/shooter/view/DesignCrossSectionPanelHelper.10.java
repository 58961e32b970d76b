package shooter.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Line2D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Box;
import shooter.model.BoxSpec;

/**
 * Draws one box twice as six filled, outlined quadrilaterals in screen space. The second copy is
 * the first moved by a type-dependent distance. Nothing is depth-sorted, so wherever faces
 * overlap, the one drawn later covers the earlier one.
 */
public class DesignCrossSectionPanelHelper {
    
    /*
     * Draws the selected box as filled, outlined faces (top, base, both sides, rear and front),
     * then draws the same faces again, shifted from top toward base by a type-dependent distance.
     */
    public void drawSelected_FB ( 
        Graphics2D g2, 
        BoxSpec boxSpec,
        Box box,
        Matrix4d transformMatrix) {

        // Default shift for any type not listed below. The value is in the same units as the
        // converted corner points, because it scales a unit vector built from them.
        double distance1 = 0.596;

        // These are separate ifs with exact, case-sensitive equals, so each type string matches at
        // most one branch. A type with extra spaces or different case keeps 0.596. "S 118" and "IS
        // 118" share the same value. A null type throws here, before anything is drawn.
        if ( box.getType().equals("S 119")) {            
            distance1 = 0.547; 
        }
        if ( box.getType().equals("IS 119")) {            
            distance1 = 0.544; 
        }
        if ( box.getType().equals("S 118") ) { 
            distance1 = 0.507; 
        }
        if ( box.getType().equals("IS 118") ) {
            distance1 = 0.507; 
        }
        if ( box.getType().equals("E 119") ) {
            distance1 = 0.569;            
        }    
        
        Point3d frontTopPointA;
        Point3d rearTopPointA;
        Point3d frontBasePointA;
        Point3d rearBasePointA;
        Point3d frontTopPointB;
        Point3d rearTopPointB;
        Point3d frontBasePointB;
        Point3d rearBasePointB;
            
        // corner points of side A, in drawing units
        frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA ( boxSpec, box ));
        rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA ( boxSpec, box ));
        frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA ( boxSpec, box ));
        rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA ( boxSpec, box ));
        
        // corner points of side B, in drawing units
        frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB ( boxSpec, box ));
        rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB ( boxSpec, box ));
        frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB ( boxSpec, box ));
        rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB ( boxSpec, box ));
        
        // A "start" is a rear corner and an "end" is a front corner. These scalars are read for
        // the first pass, then overwritten with shifted values for the second pass.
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
            
        // Corners are listed in perimeter order: rear B, rear A, front A, front B. Listing them
        // diagonally instead would make a bow-tie polygon.
        Point3d v0 = new Point3d ( start_top_B_x, start_top_B_y, start_top_B_z );
        Point3d v1 = new Point3d ( start_top_A_x, start_top_A_y, start_top_A_z );
        Point3d v2 = new Point3d ( end_top_A_x, end_top_A_y, end_top_A_z );
        Point3d v3 = new Point3d ( end_top_B_x, end_top_B_y, end_top_B_z );

        // Each face gets fresh Point3d copies, so transforming them never touches the stored
        // corners. The stored corners are needed again by later faces and by the shift below.
        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        Point p0 = getDrawingPoint  ( v0 );
        Point p1 = getDrawingPoint ( v1 );
        Point p2 = getDrawingPoint ( v2 );
        Point p3 = getDrawingPoint ( v3 );        
        
        // The fill is painted first and the outline second. This keeps the black edges visible on
        // top of the yellow.
        g2.setColor ( Color.yellow );
        Polygon polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );

        // Base face: rear A, rear B, front B, front A. This runs the opposite way round from the
        // top face. The fill does not depend on winding, so the order only has to follow the
        // perimeter.
        v0 = new Point3d ( start_base_A_x, start_base_A_y, start_base_A_z );
        v1 = new Point3d ( start_base_B_x, start_base_B_y, start_base_B_z );
        v2 = new Point3d ( end_base_B_x, end_base_B_y, end_base_B_z );
        v3 = new Point3d ( end_base_A_x, end_base_A_y, end_base_A_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );
            
        p0 = getDrawingPoint  ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );
        
        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
        
        // Side A face: rear top, rear base, front base, front top.
        v0 = new Point3d ( start_top_A_x, start_top_A_y, start_top_A_z );
        v1 = new Point3d ( start_base_A_x, start_base_A_y, start_base_A_z );
        v2 = new Point3d ( end_base_A_x, end_base_A_y, end_base_A_z );
        v3 = new Point3d ( end_top_A_x, end_top_A_y, end_top_A_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );
            
        p0 = getDrawingPoint  ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );
        
        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
        
            
         // Side B face. It is listed from the front end, but it still traces the perimeter.
         v0 = new Point3d ( end_top_B_x, end_top_B_y, end_top_B_z );
         v1 = new Point3d ( end_base_B_x, end_base_B_y, end_base_B_z );
         v2 = new Point3d ( start_base_B_x, start_base_B_y, start_base_B_z  );
         v3 = new Point3d ( start_top_B_x, start_top_B_y, start_top_B_z  );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        p0 = getDrawingPoint ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );        

        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
        
        
        // Rear face, built from the four start (rear) corners.
        v0 = new Point3d ( start_top_B_x, start_top_B_y, start_top_B_z );
        v1 = new Point3d ( start_base_B_x, start_base_B_y, start_base_B_z );
        v2 = new Point3d ( start_base_A_x, start_base_A_y, start_base_A_z );
        v3 = new Point3d ( start_top_A_x, start_top_A_y, start_top_A_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        p0 = getDrawingPoint ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );

        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
            
        // Front face. It is drawn last in each pass, so it covers the other faces wherever they
        // overlap on screen.
        v0 = new Point3d ( end_top_A_x, end_top_A_y, end_top_A_z );
        v1 = new Point3d ( end_base_A_x, end_base_A_y, end_base_A_z );
        v2 = new Point3d ( end_base_B_x, end_base_B_y, end_base_B_z );
        v3 = new Point3d ( end_top_B_x, end_top_B_y, end_top_B_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        p0 = getDrawingPoint ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );

        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
        
                
        // shift every corner by distance1 along the unit direction from front top to front base
        Vector3d dir = new Vector3d();
        // The axis comes from side A's front edge only, and the same vector is applied to all
        // eight corners. The second copy is therefore a pure translation with identical shape,
        // even if other edges are not parallel to this one.
        dir.x = frontBasePointA.x - frontTopPointA.x;
        dir.y = frontBasePointA.y - frontTopPointA.y;
        dir.z = frontBasePointA.z - frontTopPointA.z;
        // If the front top and front base A points coincide, the length is zero. The components
        // then become NaN, and every shifted corner becomes NaN with them.
        dir.normalize();

        // Each shift starts from the unshifted Point3d corners, not from the scalars drawn above,
        // so distance1 is applied exactly once. Example: top y = 2 and base y = 0 give dir = (0,
        // -1, 0). For "S 119", a rear top at (1, 2, 0) moves to (1, 1.453, 0).
        start_top_A_x = rearTopPointA.x + dir.x * distance1;
        start_top_A_y = rearTopPointA.y + dir.y * distance1;
        start_top_A_z = rearTopPointA.z + dir.z * distance1;

        start_top_B_x = rearTopPointB.x + dir.x * distance1;
        start_top_B_y = rearTopPointB.y + dir.y * distance1;
        start_top_B_z = rearTopPointB.z + dir.z * distance1;

        start_base_A_x = rearBasePointA.x + dir.x * distance1;
        start_base_A_y = rearBasePointA.y + dir.y * distance1;
        start_base_A_z = rearBasePointA.z + dir.z * distance1;

        start_base_B_x = rearBasePointB.x + dir.x * distance1;
        start_base_B_y = rearBasePointB.y + dir.y * distance1;
        start_base_B_z = rearBasePointB.z + dir.z * distance1;
        
        end_top_A_x = frontTopPointA.x + dir.x * distance1;
        end_top_A_y = frontTopPointA.y + dir.y * distance1;
        end_top_A_z = frontTopPointA.z + dir.z * distance1;

        end_top_B_x = frontTopPointB.x + dir.x * distance1;
        end_top_B_y = frontTopPointB.y + dir.y * distance1;
        end_top_B_z = frontTopPointB.z + dir.z * distance1;

        end_base_A_x = frontBasePointA.x + dir.x * distance1;
        end_base_A_y = frontBasePointA.y + dir.y * distance1;
        end_base_A_z = frontBasePointA.z + dir.z * distance1;

        end_base_B_x = frontBasePointB.x + dir.x * distance1;
        end_base_B_y = frontBasePointB.y + dir.y * distance1;
        end_base_B_z = frontBasePointB.z + dir.z * distance1;  
        
        
        // The second pass repeats the first pass's face order and vertex order, so both copies
        // layer the same way.
        v0 = new Point3d ( start_top_B_x, start_top_B_y, start_top_B_z );
        v1 = new Point3d ( start_top_A_x, start_top_A_y, start_top_A_z );
        v2 = new Point3d ( end_top_A_x, end_top_A_y, end_top_A_z );
        v3 = new Point3d ( end_top_B_x, end_top_B_y, end_top_B_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        p0 = getDrawingPoint  ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );        
        
        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );

        v0 = new Point3d ( start_base_A_x, start_base_A_y, start_base_A_z );
        v1 = new Point3d ( start_base_B_x, start_base_B_y, start_base_B_z );
        v2 = new Point3d ( end_base_B_x, end_base_B_y, end_base_B_z );
        v3 = new Point3d ( end_base_A_x, end_base_A_y, end_base_A_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );
            
        p0 = getDrawingPoint  ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );
        
        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
        
        v0 = new Point3d ( start_top_A_x, start_top_A_y, start_top_A_z );
        v1 = new Point3d ( start_base_A_x, start_base_A_y, start_base_A_z );
        v2 = new Point3d ( end_base_A_x, end_base_A_y, end_base_A_z );
        v3 = new Point3d ( end_top_A_x, end_top_A_y, end_top_A_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );
            
        p0 = getDrawingPoint  ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );
        
        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
        
            
         v0 = new Point3d ( end_top_B_x, end_top_B_y, end_top_B_z );
         v1 = new Point3d ( end_base_B_x, end_base_B_y, end_base_B_z );
         v2 = new Point3d ( start_base_B_x, start_base_B_y, start_base_B_z  );
         v3 = new Point3d ( start_top_B_x, start_top_B_y, start_top_B_z  );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        p0 = getDrawingPoint ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );        

        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
        
        
        v0 = new Point3d ( start_top_B_x, start_top_B_y, start_top_B_z );
        v1 = new Point3d ( start_base_B_x, start_base_B_y, start_base_B_z );
        v2 = new Point3d ( start_base_A_x, start_base_A_y, start_base_A_z );
        v3 = new Point3d ( start_top_A_x, start_top_A_y, start_top_A_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        p0 = getDrawingPoint ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );

        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );
            
        v0 = new Point3d ( end_top_A_x, end_top_A_y, end_top_A_z );
        v1 = new Point3d ( end_base_A_x, end_base_A_y, end_base_A_z );
        v2 = new Point3d ( end_base_B_x, end_base_B_y, end_base_B_z );
        v3 = new Point3d ( end_top_B_x, end_top_B_y, end_top_B_z );

        Util.multiply ( v0, transformMatrix );
        Util.multiply ( v1, transformMatrix );
        Util.multiply ( v2, transformMatrix );
        Util.multiply ( v3, transformMatrix );

        p0 = getDrawingPoint ( v0 );
        p1 = getDrawingPoint ( v1 );
        p2 = getDrawingPoint ( v2 );
        p3 = getDrawingPoint ( v3 );

        g2.setColor ( Color.yellow );
        polygon = new Polygon ();
        polygon.addPoint ( p0.x, p0.y );
        polygon.addPoint ( p1.x, p1.y );
        polygon.addPoint ( p2.x, p2.y );
        polygon.addPoint ( p3.x, p3.y );
        g2.fillPolygon ( polygon );
        g2.setColor ( Color.BLACK );
        g2.draw ( new Line2D.Double ( p0.x, p0.y, p1.x, p1.y ) );
        g2.draw ( new Line2D.Double ( p1.x, p1.y, p2.x, p2.y ) );
        g2.draw ( new Line2D.Double ( p2.x, p2.y, p3.x, p3.y ) );
        g2.draw ( new Line2D.Double ( p3.x, p3.y, p0.x, p0.y ) );        
    }

    
}
