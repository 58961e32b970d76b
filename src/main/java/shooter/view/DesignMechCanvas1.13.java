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
 * Mechanical design canvas. Builds the top, base, front, back and side faces
 * of cabinet boxes as 3D shapes.
 */
public class DesignMechCanvas1 extends JPanel implements ClearAllDataListener,
                                                            CabinetHighlightListener,
                                                            PlotMechDataListener,
                                                            MouseWheelListener,
                                                            MouseMotionListener,
                                                            MouseListener,
                                                            BgColorListener,
                                                            ActionListener{

	/**
	 * Builds three cabinets into tG: for each one a top, base, front, back, left and right quad,
	 * so 18 shapes per call, plus a border around each front face when drawBorder is set. In the
	 * "start" and "end" variables, start means a rear point and end means the matching front
	 * point. The first cabinet uses the computed points as they are. The second and third are the
	 * same points moved along the front top-to-base edge by distance1 and distance2. Shape3D nodes
	 * are added straight to tG, and Java3D only accepts non-BranchGroup children on a group that
	 * is neither live nor compiled, so tG must not be live or compiled yet. Exactly one shape, the
	 * first cabinet's front, is appended to cabinetFrontShapeList on each call. The list is never
	 * cleared here, so repeated calls keep adding entries. Every face gets the same app.
	 */
	public void draw_FBF(TransformGroup tG, BoxSpec boxSpec, Box box, Appearance app,
							List<Shape3D> cabinetFrontShapeList, boolean useNormalGenerator, boolean drawBorder){
				
		// Offsets of the second and third cabinets, depending on the box type
		double distance1 = 0.596;
		double distance2 = 1.192;
		// The type is matched with case-sensitive equals, so a type that matches none of these
		// strings keeps the defaults of 0.596 and 1.192. A null type throws NullPointerException
		// here, before anything is drawn. In every case distance2 is exactly twice distance1,
		// because both offsets are measured from the first cabinet, not from the one before it.
		// The offsets are added to points that are already converted, so these values are in
		// drawing units.
		if (box.getType().equals("S 119")){		
			distance1 = 0.547;
			distance2 = 1.094;
	    }else if (box.getType().equals("IS 119")){
			distance1 = 0.544;
			distance2 = 1.088;
	    }else if (box.getType().equals("S 118")){
			distance1 = 0.507;
			distance2 = 1.014;
		}else if (box.getType().equals("IS 118")){
			distance1 = 0.507;
			distance2 = 1.014;
		}else if (box.getType().equals("E 119")){
			distance1 = 0.569;
			distance2 = 1.138;
		}
		
		Point3d v0 = new Point3d();//vertice 1
		Point3d v1 = new Point3d();//vertice 2
		Point3d v2 = new Point3d();//vertice 3
		Point3d v3 = new Point3d();//vertice 4
				
		//Three cabinets are drawn, each made up of a top, base, front, back, left and right face.

		//each of the n-Sided configuration has top face defined by points A and B, and
		//base defined by A and B. 
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec,box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec,box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec,box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec,box));
		
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec,box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec,box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec,box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec,box));
		
		
		// These working copies are overwritten for the second and third cabinets. The
		// rearTop/rearBase/frontTop/frontBase points stay unchanged and are the base for every
		// offset, so each cabinet's position depends only on its own distance.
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
		
        // When true, each quad goes through GeometryInfo and NormalGenerator, so its normal comes
        // from its vertex order, and read/write capability bits are set. When false, plain
        // QuadArrays are built, only the front faces carry normals, and no capability bits are
        // set. Both branches use the same vertex order for every face, so the cabinets have the
        // same shape and position either way.
        if (useNormalGenerator == true) {
/*
 * ********************************************************************************
 * Top face of first cabinet. Expensive way to draw and fill quad
 * ********************************************************************************
 */
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	// Top face order: rear B, rear A, front A, front B. The base below uses the same
        	// corners of its own plane in the reverse turning order, so the two faces wind in
        	// opposite directions.
        	v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	
        	    // QUAD_ARRAY reads the coordinates four at a time, so this four-point array forms
        	    // exactly one quad. A length that is not a multiple of four would not form whole
        	    // quads.
        	    GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        	    Point3d pntds[] = new Point3d[4];
        	    pntds[0] = v0;
        	    pntds[1] = v1;
        	    pntds[2] = v2;
        	    pntds[3] = v3;
                gi.setCoordinates(pntds);
                NormalGenerator ng = new NormalGenerator();
                // The generated normal follows the winding of pntds. Swapping any two vertices
                // above flips the direction the face is shaded toward.
                ng.generateNormals(gi); 
              	GeometryArray top1 = gi.getGeometryArray();
              	// Java3D only accepts capability bits before an object becomes live or compiled.
              	// Once the geometry is live, reading or writing coordinates or normals without
              	// these bits throws CapabilityNotSetException. So they must be set here, before
              	// addChild.
              	top1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
              	top1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
              	top1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
              	top1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);            	
              	Shape3D topShape1 = new Shape3D(top1,app);
              	// These bits let the shape's geometry be read or replaced after the shape is live.
              	// As with the array bits, they have to be set before tG.addChild below.
              	topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
              	topShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
              	// The shape is attached right after its capabilities are set. Any further
              	// setCapability call would have to come before this line.
              	tG.addChild(topShape1);           

/*
 * ********************************************************************************
 * Base face of first cabinet. Expensive way to draw and fill quad
 * ********************************************************************************
 */
            	v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);;
            	// Base order: rear A, rear B, front B, front A. This is the reverse turning
            	// direction of the top face, so NormalGenerator gives the base a normal facing the
            	// opposite way from the top.
            	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
            	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
            	v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
          	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        	    pntds = new Point3d[4];
        	    pntds[0] = v0;
        	    pntds[1] = v1;
        	    pntds[2] = v2;
        	    pntds[3] = v3;
                gi.setCoordinates(pntds);
                ng = new NormalGenerator();
                ng.generateNormals(gi); 
              	GeometryArray bottom1 = gi.getGeometryArray();
              	bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
              	bottom1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
              	bottom1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
              	bottom1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);               
              	Shape3D bottomShape1 = new Shape3D(bottom1,app);
              	bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
              	bottomShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
              	tG.addChild(bottomShape1);           
              	
/*
 * ********************************************************************************
 * Front face of first cabinet. A border is drawn around it when drawBorder is set.
 * Expensive way to draw/fill quad
 * ********************************************************************************
 */
            	v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
            	// The front face spans only the A points: rear top A, rear base A, front base A,
            	// front top A. Likewise the back uses only B points, the left only rear points and
            	// the right only front points.
            	v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
            	v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
            	v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
            	// Draw border around front face.
            	if (drawBorder){
            		// The border is added to tG before the face, and it gets the same four corners
            		// in the same order as the quad.
            		drawFrontBorder(tG,v0,v1,v2,v3);
            	}
          	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        		pntds = new Point3d[4];
        	    pntds[0] = v0;
        	    pntds[1] = v1;
        	    pntds[2] = v2;
        	    pntds[3] = v3;
                gi.setCoordinates(pntds);
                ng = new NormalGenerator();
                ng.generateNormals(gi); 
              	GeometryArray front1 = gi.getGeometryArray();
              	front1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
              	front1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
              	front1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
              	front1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);               	
              	Shape3D frontShape1 = new Shape3D(front1,app);
              	frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
              	frontShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
              	tG.addChild(frontShape1);      
              	// Only the first cabinet's front shape gets added to the list.
              	cabinetFrontShapeList.add(frontShape1);
              	
/*
 * ********************************************************************************
 * Back face of first cabinet. Expensive way to draw and fill quad.
 * ********************************************************************************
 */
            	v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);	
            	// Back face order: front top B, front base B, rear base B, rear top B. This walks
            	// the B side in the opposite sense to the A-side front face, so the two get
            	// opposite normals.
            	v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
            	v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
            	v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
          	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        		pntds = new Point3d[4];
        	    pntds[0] = v0;
        	    pntds[1] = v1;
        	    pntds[2] = v2;
        	    pntds[3] = v3;
                gi.setCoordinates(pntds);
                ng = new NormalGenerator();
                ng.generateNormals(gi); 
              	GeometryArray back1 = gi.getGeometryArray();
              	back1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
              	back1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
              	back1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
              	back1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);            	 	
              	Shape3D backShape1 = new Shape3D(back1,app);
              	backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
              	backShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
              	tG.addChild(backShape1);      
            	       	
/*
 * ********************************************************************************
 * Left face of first cabinet. Expensive way to draw and fill quad.
 * ********************************************************************************
 */
            	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);	
            	// Left face order: rear top B, rear base B, rear base A, rear top A. It uses only
            	// rear points.
            	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
            	v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);	
            	v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
          	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        		pntds = new Point3d[4];
        	    pntds[0] = v0;
        	    pntds[1] = v1;
        	    pntds[2] = v2;
        	    pntds[3] = v3;
                gi.setCoordinates(pntds);
                ng = new NormalGenerator();
                ng.generateNormals(gi); 
              	GeometryArray left1 = gi.getGeometryArray();
              	left1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
              	left1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
              	left1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
              	left1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);              	
              	Shape3D leftShape1 = new Shape3D(left1,app);
              	leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
              	leftShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
              	tG.addChild(leftShape1);      
              	
/*
 * ********************************************************************************
 * Right face of first cabinet. Expensive way to draw and fill a quad
 * ********************************************************************************
 */
            	v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
            	// Right face order: front top A, front base A, front base B, front top B. It uses
            	// only front points, mirroring the left face.
            	v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);	
            	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
            	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
          	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
        		pntds = new Point3d[4];
        	    pntds[0] = v0;
        	    pntds[1] = v1;
        	    pntds[2] = v2;
        	    pntds[3] = v3;
                gi.setCoordinates(pntds);
                ng = new NormalGenerator();
                ng.generateNormals(gi); 
              	GeometryArray right1 = gi.getGeometryArray();
              	right1.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
              	right1.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
              	right1.setCapability(GeometryArray.ALLOW_NORMAL_READ);
              	right1.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);               	
              	Shape3D rightShape1 = new Shape3D(right1,app);
              	rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
              	rightShape1.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
              	tG.addChild(rightShape1);      
/*
 * ********************************************************************************
 * Now repeat the above tasks in order to make three cabinets...
 * ********************************************************************************
 */
			
		//unit vector from front top point A to front base point A, used to offset
			//all points of the next cabinets.            	
			Vector3d dir = new Vector3d(); 
    		// The direction runs down the front A edge, from top to base. Example: frontTopPointA
    		// (0, 2, 0) and frontBasePointA (0, 1.4, 0) give (0, -0.6, 0), which normalizes to (0,
    		// -1, 0).
    		dir.x = frontBasePointA.x - frontTopPointA.x; 
    		dir.y = frontBasePointA.y - frontTopPointA.y;
    		dir.z = frontBasePointA.z - frontTopPointA.z;        			
    		// After normalizing, each distance is a true length along the edge, whatever the
    		// cabinet's size. If frontTopPointA equals frontBasePointA, the vector has zero
    		// length, normalize leaves NaN components, and every point of the second and third
    		// cabinets becomes NaN.
    		dir.normalize(); 				

    		//Top face of second cabinet. Expensive way to draw and fill.
        	start_top_A_x = rearTopPointA.x + dir.x*distance1;
        	// All 24 coordinates are shifted by the same vector, so the second cabinet is an exact
        	// copy of the first, moved along the edge. Example: rearTopPointA (0, 2, 0), dir (0,
        	// -1, 0) and the default distance1 0.596 give (0, 1.404, 0).
        	start_top_A_y = rearTopPointA.y + dir.y*distance1;
        	start_top_A_z = rearTopPointA.z + dir.z*distance1;
        	start_top_B_x = rearTopPointB.x + dir.x*distance1;
        	start_top_B_y = rearTopPointB.y + dir.y*distance1;
        	start_top_B_z = rearTopPointB.z + dir.z*distance1;
        	
        	start_base_A_x = rearBasePointA.x + dir.x*distance1;
        	start_base_A_y = rearBasePointA.y + dir.y*distance1;
        	start_base_A_z = rearBasePointA.z + dir.z*distance1;
        	start_base_B_x = rearBasePointB.x + dir.x*distance1;
        	start_base_B_y = rearBasePointB.y + dir.y*distance1;
        	start_base_B_z = rearBasePointB.z + dir.z*distance1;
        	
        	end_top_A_x = frontTopPointA.x + dir.x*distance1;
        	end_top_A_y = frontTopPointA.y + dir.y*distance1;
        	end_top_A_z = frontTopPointA.z + dir.z*distance1;
        	end_top_B_x = frontTopPointB.x + dir.x*distance1;
        	end_top_B_y = frontTopPointB.y + dir.y*distance1;
        	end_top_B_z = frontTopPointB.z + dir.z*distance1;
        	
        	end_base_A_x = frontBasePointA.x + dir.x*distance1;
        	end_base_A_y = frontBasePointA.y + dir.y*distance1;
        	end_base_A_z = frontBasePointA.z + dir.z*distance1;
        	end_base_B_x = frontBasePointB.x + dir.x*distance1;
        	end_base_B_y = frontBasePointB.y + dir.y*distance1;
        	end_base_B_z = frontBasePointB.z + dir.z*distance1;	
			
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	
    	    // This is the same one-quad GeometryInfo and NormalGenerator path as the first
    	    // cabinet. The vertex orders must stay the same as there, or the second cabinet's
    	    // faces will be shaded differently.
    	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
    	    pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray top2 = gi.getGeometryArray();
          	top2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	top2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	top2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	top2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);            	
          	Shape3D topShape2 = new Shape3D(top2,app);
          	topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	topShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(topShape2);           

    		//base face of second cabinet. Expensive way to draw and fill.	
        	v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);;
        	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
        	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
        	v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
    	    pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray bottom2 = gi.getGeometryArray();
          	bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	bottom2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	bottom2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	bottom2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);               
          	Shape3D bottomShape2 = new Shape3D(bottom2,app);
          	bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	bottomShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(bottomShape2); 
          	
    		//Front face of second cabinet. A border is drawn around it when drawBorder is set.
        	//Expensive way to draw and fill.	
        	v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
        	v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
        	v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
        	
        	//Draw border around front face.
        	if (drawBorder){
        		// The second cabinet's front gets a border under the same drawBorder flag, drawn
        		// before the face as in the first cabinet.
        		drawFrontBorder(tG,v0,v1,v2,v3);
        	}
        	          	
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
    		pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray front2 = gi.getGeometryArray();
          	front2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	front2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	front2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	front2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);             	
          	Shape3D frontShape2 = new Shape3D(front2,app);
          	frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	frontShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(frontShape2);          	

    		//Back face of second cabinet. 	
          	v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);		
        	v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
        	v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
            pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;            
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray back2 = gi.getGeometryArray();
          	back2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	back2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	back2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	back2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);             	
          	Shape3D backShape2 = new Shape3D(back2,app);
          	backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	backShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(backShape2);          	
	
            //Left face of second cabinet. 	
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);	
        	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
        	v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);	
        	v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
            pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;            
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray left2 = gi.getGeometryArray();
          	left2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	left2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	left2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	left2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);             	
          	Shape3D leftShape2 = new Shape3D(left2,app);
          	leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	leftShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(leftShape2);          	
	
	        //Right face of second cabinet. 	
        	v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
        	v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);	
        	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
            pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;            
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray right2 = gi.getGeometryArray();
          	right2.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	right2.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	right2.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	right2.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);             	
          	Shape3D rightShape2 = new Shape3D(right2,app);
          	rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	rightShape2.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(rightShape2);          
          	
          	/*
          	 * *******************************************************************************
          	 * Draw third cabinet, i.e., draw faces.
          	 * *******************************************************************************
          	 */
        	//Top face of third cabinet. Expensive way to draw and fill.
        	start_top_A_x = rearTopPointA.x + dir.x*distance2;
        	// The third cabinet is offset from the original points by distance2, not from the
        	// second cabinet. Example: rearTopPointA (0, 2, 0), dir (0, -1, 0) and 1.192 give (0,
        	// 0.808, 0). That is 0.596 below the second cabinet's 1.404, so the default spacing is
        	// even.
        	start_top_A_y = rearTopPointA.y + dir.y*distance2;
        	start_top_A_z = rearTopPointA.z + dir.z*distance2;
        	start_top_B_x = rearTopPointB.x + dir.x*distance2;
        	start_top_B_y = rearTopPointB.y + dir.y*distance2;
        	start_top_B_z = rearTopPointB.z + dir.z*distance2;
        	
        	start_base_A_x = rearBasePointA.x + dir.x*distance2;
        	start_base_A_y = rearBasePointA.y + dir.y*distance2;
        	start_base_A_z = rearBasePointA.z + dir.z*distance2;
        	start_base_B_x = rearBasePointB.x + dir.x*distance2;
        	start_base_B_y = rearBasePointB.y + dir.y*distance2;
        	start_base_B_z = rearBasePointB.z + dir.z*distance2;
        	
        	end_top_A_x = frontTopPointA.x + dir.x*distance2;
        	end_top_A_y = frontTopPointA.y + dir.y*distance2;
        	end_top_A_z = frontTopPointA.z + dir.z*distance2;
        	end_top_B_x = frontTopPointB.x + dir.x*distance2;
        	end_top_B_y = frontTopPointB.y + dir.y*distance2;
        	end_top_B_z = frontTopPointB.z + dir.z*distance2;
        	
        	end_base_A_x = frontBasePointA.x + dir.x*distance2;
        	end_base_A_y = frontBasePointA.y + dir.y*distance2;
        	end_base_A_z = frontBasePointA.z + dir.z*distance2;
        	end_base_B_x = frontBasePointB.x + dir.x*distance2;
        	end_base_B_y = frontBasePointB.y + dir.y*distance2;
        	end_base_B_z = frontBasePointB.z + dir.z*distance2;
        	
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	
    	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
    	    pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray top3 = gi.getGeometryArray();
          	top3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	top3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	top3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	top3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);            	
          	Shape3D topShape3 = new Shape3D(top3,app);
          	topShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	topShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(topShape3);           

        	//Base face of third cabinet. Expensive way to draw and fill.	
        	v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);;
        	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
        	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
        	v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
    	    pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray bottom3 = gi.getGeometryArray();
          	bottom3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	bottom3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	bottom3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	bottom3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);               
          	Shape3D bottomShape3 = new Shape3D(bottom3,app);
          	bottomShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	bottomShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(bottomShape3); 
          	
        	//Front face of third cabinet. 	
        	v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
        	v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
        	v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
        	
        	if (drawBorder){
        		// The third front border follows the same rule: it is drawn only with drawBorder
        		// and added before its face.
        		drawFrontBorder(tG,v0,v1,v2,v3);
        	}
        	
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
    		pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray front3 = gi.getGeometryArray();
          	front3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	front3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	front3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	front3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);
          	Shape3D frontShape3 = new Shape3D(front3,app);
          	frontShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	frontShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(frontShape3);          	

        	//Back face of third cabinet. 	
          	v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);		
        	v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
        	v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
            pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;            
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray back3 = gi.getGeometryArray();
          	back3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	back3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	back3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	back3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);             	
          	Shape3D backShape3 = new Shape3D(back3,app);
          	backShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	backShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(backShape3);          	
	
            //Left face of third cabinet. 	
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);	
        	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
        	v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);	
        	v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
            pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;            
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray left3 = gi.getGeometryArray();
          	left3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	left3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	left3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	left3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);             	
          	Shape3D leftShape3 = new Shape3D(left3,app);
          	leftShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	leftShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(leftShape3);          	
	
	        //Right face of third cabinet. 	
        	v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
        	v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);	
        	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
      	    gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
            pntds = new Point3d[4];
    	    pntds[0] = v0;
    	    pntds[1] = v1;
    	    pntds[2] = v2;
    	    pntds[3] = v3;            
            gi.setCoordinates(pntds);
            ng = new NormalGenerator();
            ng.generateNormals(gi); 
          	GeometryArray right3 = gi.getGeometryArray();
          	right3.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
          	right3.setCapability(GeometryArray.ALLOW_COORDINATE_WRITE);
          	right3.setCapability(GeometryArray.ALLOW_NORMAL_READ);
          	right3.setCapability(GeometryArray.ALLOW_NORMAL_WRITE);             	
          	Shape3D rightShape3 = new Shape3D(right3,app);
          	rightShape3.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
          	rightShape3.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
          	tG.addChild(rightShape3);          	
        }else{	
/*
 * ********************************************************************************
 * Top face of first cabinet. 
 * ********************************************************************************
 */
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	// A vertex count of 4 with COORDINATES only makes one quad with no normals. No
        	// capability bits are set in this branch, so once tG is live or compiled these
        	// geometries cannot be read or changed.
        	QuadArray top1 = new QuadArray(4,QuadArray.COORDINATES);
        	top1.setCoordinate(0,v0);
        	top1.setCoordinate(1,v1);
        	top1.setCoordinate(2,v2);
        	top1.setCoordinate(3,v3);
			   // No reference to the shape is kept, so after this call the face can only be
			   // reached through tG's children.
			   tG.addChild(new Shape3D(top1,app));

/*
 * ********************************************************************************
 * Base face of first cabinet. 
 * ********************************************************************************
 */
            v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);;
            // Base order is the reverse of the top's, matching the normal-generator branch.
            v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
            v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
            v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
        	QuadArray bottom1 = new QuadArray(4,QuadArray.COORDINATES);
        	bottom1.setCoordinate(0,v0);
        	bottom1.setCoordinate(1,v1);
        	bottom1.setCoordinate(2,v2);
        	bottom1.setCoordinate(3,v3);
            tG.addChild(new Shape3D(bottom1,app));
            
/*
 * ********************************************************************************
 * Front face of first cabinet. A border is drawn around it when drawBorder is set.
 * ********************************************************************************
 */
            v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
            v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
            v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
            v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	
        	//Draw border around front face.
        	if (drawBorder){
        		// The border goes into tG before the front quad, as in the other branch.
        		drawFrontBorder(tG,v0,v1,v2,v3);
        	}
        	
			// The NORMALS flag must be in the vertex format for the setNormal calls below to be
			// accepted. The other faces in this branch leave it out and carry no normals.
			QuadArray front1 = new QuadArray(4,QuadArray.COORDINATES|QuadArray.NORMALS);
            front1.setCoordinate(0,v0);
            front1.setCoordinate(1,v1);
            front1.setCoordinate(2,v2);
            front1.setCoordinate(3,v3);
            // These normals are fixed values and do not depend on the vertex positions. The rear
            // two corners get (-1, 0, 0) and the front two get (0, 0, 1), whatever way the box is
            // turned. The second and third fronts use the same values.
            front1.setNormal(0,new Vector3f(-1,0,0));
            front1.setNormal(1,new Vector3f(-1,0,0));
            front1.setNormal(2,new Vector3f(0,0,1));
            front1.setNormal(3,new Vector3f(0,0,1));
            // This one is kept in a variable because it has to go into cabinetFrontShapeList as
            // well as into tG. It carries no capability bits, unlike its counterpart in the other
            // branch.
            Shape3D frontShape1 = new Shape3D(front1,app);
            tG.addChild(frontShape1);
        	// Only the first cabinet's front shape gets added to the list.
            cabinetFrontShapeList.add(frontShape1);
            
/*
 * ********************************************************************************
 * Back face of first cabinet.
 * ********************************************************************************
 */

        	v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);	
        	v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
        	v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
           	QuadArray back1 = new QuadArray(4,QuadArray.COORDINATES);
        	back1.setCoordinate(0,v0);
        	back1.setCoordinate(1,v1);
        	back1.setCoordinate(2,v2);
        	back1.setCoordinate(3,v3);
            tG.addChild(new Shape3D(back1,app));
            
/*
 * ********************************************************************************
 * Left face of first cabinet.
 * ********************************************************************************
 */
            
          	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);	
        	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
        	v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);	
        	v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	QuadArray left1 = new QuadArray(4,QuadArray.COORDINATES);
        	left1.setCoordinate(0,v0);
        	left1.setCoordinate(1,v1);
        	left1.setCoordinate(2,v2);
        	left1.setCoordinate(3,v3);
        	tG.addChild(new Shape3D(left1,app));            
            
/*
 * ********************************************************************************
 * Right face of first cabinet.
 * ********************************************************************************
 */
        	v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
        	v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);	
        	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	QuadArray right1 = new QuadArray(4,QuadArray.COORDINATES);
        	right1.setCoordinate(0,v0);
        	right1.setCoordinate(1,v1);
        	right1.setCoordinate(2,v2);
        	right1.setCoordinate(3,v3);
            tG.addChild(new Shape3D(right1,app));
   		
			       	 	
/*
 * ********************************************************************************
 * Now repeat the above tasks in order to make three cabinets...
 * ********************************************************************************
 */
			
		//unit vector from front top point A to front base point A, used to offset
			//all points of the next cabinets.            	
			Vector3d dir = new Vector3d(); 
    		// This is the same direction as in the normal-generator branch, so both branches place
    		// the second and third cabinets in the same spots. A zero-length front A edge gives
    		// NaN points here too.
    		dir.x = frontBasePointA.x - frontTopPointA.x; 
    		dir.y = frontBasePointA.y - frontTopPointA.y;
    		dir.z = frontBasePointA.z - frontTopPointA.z;        			
    		dir.normalize(); 				
    		
    		//Points of second cabinet. 
        	start_top_A_x = rearTopPointA.x + dir.x*distance1;
        	// Second cabinet: every point is moved by dir times distance1 from the original
        	// points, the same as in the other branch.
        	start_top_A_y = rearTopPointA.y + dir.y*distance1;
        	start_top_A_z = rearTopPointA.z + dir.z*distance1;
        	start_top_B_x = rearTopPointB.x + dir.x*distance1;
        	start_top_B_y = rearTopPointB.y + dir.y*distance1;
        	start_top_B_z = rearTopPointB.z + dir.z*distance1;
        	
        	start_base_A_x = rearBasePointA.x + dir.x*distance1;
        	start_base_A_y = rearBasePointA.y + dir.y*distance1;
        	start_base_A_z = rearBasePointA.z + dir.z*distance1;
        	start_base_B_x = rearBasePointB.x + dir.x*distance1;
        	start_base_B_y = rearBasePointB.y + dir.y*distance1;
        	start_base_B_z = rearBasePointB.z + dir.z*distance1;
        	
        	end_top_A_x = frontTopPointA.x + dir.x*distance1;
        	end_top_A_y = frontTopPointA.y + dir.y*distance1;
        	end_top_A_z = frontTopPointA.z + dir.z*distance1;
        	end_top_B_x = frontTopPointB.x + dir.x*distance1;
        	end_top_B_y = frontTopPointB.y + dir.y*distance1;
        	end_top_B_z = frontTopPointB.z + dir.z*distance1;
        	
        	end_base_A_x = frontBasePointA.x + dir.x*distance1;
        	end_base_A_y = frontBasePointA.y + dir.y*distance1;
        	end_base_A_z = frontBasePointA.z + dir.z*distance1;
        	end_base_B_x = frontBasePointB.x + dir.x*distance1;
        	end_base_B_y = frontBasePointB.y + dir.y*distance1;
        	end_base_B_z = frontBasePointB.z + dir.z*distance1;		

/*
 * ********************************************************************************
 * Top face of second cabinet. 
 * ********************************************************************************
 */
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	// The second cabinet's faces are built the same way as the first's: plain one-quad
        	// arrays with no normals and no capabilities.
        	QuadArray top2 = new QuadArray(4,QuadArray.COORDINATES);
        	top2.setCoordinate(0,v0);
        	top2.setCoordinate(1,v1);
        	top2.setCoordinate(2,v2);
        	top2.setCoordinate(3,v3);
			   tG.addChild(new Shape3D(top2,app));
			   
/*
 * ********************************************************************************
 * Base face of SECOND cabinet. 
 * ********************************************************************************
 */
            v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);;
            v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
            v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
            v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
        	QuadArray bottom2 = new QuadArray(4,QuadArray.COORDINATES);
        	bottom2.setCoordinate(0,v0);
        	bottom2.setCoordinate(1,v1);
        	bottom2.setCoordinate(2,v2);
        	bottom2.setCoordinate(3,v3);
            tG.addChild(new Shape3D(bottom2,app));
            
/*
 * ********************************************************************************
 * Front face of second cabinet. A border is drawn around it when drawBorder is set.
 * ********************************************************************************
 */
            v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
            v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
            v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
            v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	
        	//Draw border around front face.
        	if (drawBorder){
        		drawFrontBorder(tG,v0,v1,v2,v3);
        	}
        	
			// This front also gets the fixed normals. Unlike the first front, it is not kept in a
			// variable.
			QuadArray front2 = new QuadArray(4,QuadArray.COORDINATES|QuadArray.NORMALS);
            front2.setCoordinate(0,v0);
            front2.setCoordinate(1,v1);
            front2.setCoordinate(2,v2);
            front2.setCoordinate(3,v3);
            front2.setNormal(0,new Vector3f(-1,0,0));
            front2.setNormal(1,new Vector3f(-1,0,0));
            front2.setNormal(2,new Vector3f(0,0,1));
            front2.setNormal(3,new Vector3f(0,0,1));
            tG.addChild(new Shape3D(front2,app));

/*
 * ********************************************************************************
 * Back face of SECOND cabinet.
 * ********************************************************************************
 */
            v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);		
        	v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
        	v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	QuadArray back2 = new QuadArray(4,QuadArray.COORDINATES);
        	back2.setCoordinate(0,v0);
        	back2.setCoordinate(1,v1);
        	back2.setCoordinate(2,v2);
        	back2.setCoordinate(3,v3);
        	tG.addChild(new Shape3D(back2,app));             	
/*
 * ********************************************************************************
 * Left face of SECOND cabinet.
 * ********************************************************************************
 */
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);	
        	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
        	v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);	
        	v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	QuadArray left2 = new QuadArray(4,QuadArray.COORDINATES);
        	left2.setCoordinate(0,v0);
        	left2.setCoordinate(1,v1);
        	left2.setCoordinate(2,v2);
        	left2.setCoordinate(3,v3);
        	tG.addChild(new Shape3D(left2,app));
        	
/*
 * ********************************************************************************
 * Right face of SECOND cabinet.
 * ********************************************************************************
 */
        	v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
        	v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);	
        	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	QuadArray right2 = new QuadArray(4,QuadArray.COORDINATES);
        	right2.setCoordinate(0,v0);
        	right2.setCoordinate(1,v1);
        	right2.setCoordinate(2,v2);
        	right2.setCoordinate(3,v3);
        	tG.addChild(new Shape3D(right2,app));
/*
 * ********************************************************************************
 * The third cabinet is drawn the same way, offset by distance2.
 * ********************************************************************************
 */
        	//Points of third cabinet. 
        	start_top_A_x = rearTopPointA.x + dir.x*distance2;
        	// Third cabinet: distance2 is measured from the original points, so it is not added on
        	// top of the second cabinet's offset.
        	start_top_A_y = rearTopPointA.y + dir.y*distance2;
        	start_top_A_z = rearTopPointA.z + dir.z*distance2;
        	start_top_B_x = rearTopPointB.x + dir.x*distance2;
        	start_top_B_y = rearTopPointB.y + dir.y*distance2;
        	start_top_B_z = rearTopPointB.z + dir.z*distance2;
        	
        	start_base_A_x = rearBasePointA.x + dir.x*distance2;
        	start_base_A_y = rearBasePointA.y + dir.y*distance2;
        	start_base_A_z = rearBasePointA.z + dir.z*distance2;
        	start_base_B_x = rearBasePointB.x + dir.x*distance2;
        	start_base_B_y = rearBasePointB.y + dir.y*distance2;
        	start_base_B_z = rearBasePointB.z + dir.z*distance2;
        	
        	end_top_A_x = frontTopPointA.x + dir.x*distance2;
        	end_top_A_y = frontTopPointA.y + dir.y*distance2;
        	end_top_A_z = frontTopPointA.z + dir.z*distance2;
        	end_top_B_x = frontTopPointB.x + dir.x*distance2;
        	end_top_B_y = frontTopPointB.y + dir.y*distance2;
        	end_top_B_z = frontTopPointB.z + dir.z*distance2;
        	
        	end_base_A_x = frontBasePointA.x + dir.x*distance2;
        	end_base_A_y = frontBasePointA.y + dir.y*distance2;
        	end_base_A_z = frontBasePointA.z + dir.z*distance2;
        	end_base_B_x = frontBasePointB.x + dir.x*distance2;
        	end_base_B_y = frontBasePointB.y + dir.y*distance2;
        	end_base_B_z = frontBasePointB.z + dir.z*distance2;
        	

/*
 * ********************************************************************************
 * Top face of third cabinet. 
 * ********************************************************************************
 */
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	v1 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	v2 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	QuadArray top3 = new QuadArray(4,QuadArray.COORDINATES);
        	top3.setCoordinate(0,v0);
        	top3.setCoordinate(1,v1);
        	top3.setCoordinate(2,v2);
        	top3.setCoordinate(3,v3);
			   tG.addChild(new Shape3D(top3,app));
			   
/*
 * ********************************************************************************
 * Base face of third cabinet. 
 * ********************************************************************************
 */
            v0 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);;
            v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
            v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);
            v3 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
        	QuadArray bottom3 = new QuadArray(4,QuadArray.COORDINATES);
        	bottom3.setCoordinate(0,v0);
        	bottom3.setCoordinate(1,v1);
        	bottom3.setCoordinate(2,v2);
        	bottom3.setCoordinate(3,v3);
            tG.addChild(new Shape3D(bottom3,app));
            
/*
 * ********************************************************************************
 * Front face of third cabinet. A border is drawn around it when drawBorder is set.
 * ********************************************************************************
 */
            v0 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
            v1 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);
            v2 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);
            v3 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);
        	
        	//Draw border around front face.
        	if (drawBorder){
        		drawFrontBorder(tG,v0,v1,v2,v3);
        	}
        	
			// This is the last front face. It uses the same fixed normals and the same border rule
			// as the other two.
			QuadArray front3 = new QuadArray(4,QuadArray.COORDINATES|QuadArray.NORMALS);
            front3.setCoordinate(0,v0);
            front3.setCoordinate(1,v1);
            front3.setCoordinate(2,v2);
            front3.setCoordinate(3,v3);
            front3.setNormal(0,new Vector3f(-1,0,0));
            front3.setNormal(1,new Vector3f(-1,0,0));
            front3.setNormal(2,new Vector3f(0,0,1));
            front3.setNormal(3,new Vector3f(0,0,1));
            tG.addChild(new Shape3D(front3,app));

/*
 * ********************************************************************************
 * Back face of third cabinet.
 * ********************************************************************************
 */
            v0 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);		
        	v1 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v2 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);
        	v3 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);
        	QuadArray back3 = new QuadArray(4,QuadArray.COORDINATES);
        	back3.setCoordinate(0,v0);
        	back3.setCoordinate(1,v1);
        	back3.setCoordinate(2,v2);
        	back3.setCoordinate(3,v3);
        	tG.addChild(new Shape3D(back3,app));             	
/*
 * ********************************************************************************
 * Left face of third cabinet.
 * ********************************************************************************
 */
        	v0 = new Point3d(start_top_B_x,start_top_B_y,start_top_B_z);	
        	v1 = new Point3d(start_base_B_x,start_base_B_y,start_base_B_z);	
        	v2 = new Point3d(start_base_A_x,start_base_A_y,start_base_A_z);	
        	v3 = new Point3d(start_top_A_x,start_top_A_y,start_top_A_z);
        	QuadArray left3 = new QuadArray(4,QuadArray.COORDINATES);
        	left3.setCoordinate(0,v0);
        	left3.setCoordinate(1,v1);
        	left3.setCoordinate(2,v2);
        	left3.setCoordinate(3,v3);
        	tG.addChild(new Shape3D(left3,app));
        	
/*
 * ********************************************************************************
 * Right face of third cabinet.
 * ********************************************************************************
 */
        	v0 = new Point3d(end_top_A_x,end_top_A_y,end_top_A_z);	
        	v1 = new Point3d(end_base_A_x,end_base_A_y,end_base_A_z);	
        	v2 = new Point3d(end_base_B_x,end_base_B_y,end_base_B_z);	
        	v3 = new Point3d(end_top_B_x,end_top_B_y,end_top_B_z);
        	QuadArray right3 = new QuadArray(4,QuadArray.COORDINATES);
        	right3.setCoordinate(0,v0);
        	right3.setCoordinate(1,v1);
        	right3.setCoordinate(2,v2);
        	right3.setCoordinate(3,v3);
        	// At the end, tG has 18 new quads plus up to three borders. The working start/end
        	// variables hold the third cabinet's points, but they are local and are discarded.
        	tG.addChild(new Shape3D(right3,app));         	
        }                
	}
}
