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

@SuppressWarnings({ "serial", "removal" })
public class DesignMechCanvas1 extends JPanel implements ClearAllDataListener, CabinetHighlightListener, PlotMechDataListener, MouseWheelListener, MouseMotionListener, MouseListener , BgColorListener, ActionListener{
	
	// Draws two boxes into tG, six quads each. The first is built from the eight corner points
	// computed by Util. The second is the same box moved distance1 along the front edge, from top
	// to base. Both branches produce the same corners and face order. They differ in how normals
	// and capabilities are set. Every call appends to tG. It also adds exactly one shape, the
	// first box's front, to cabinetFrontShapeList, which therefore must not be null.
	public void draw_FB(TransformGroup tG, BoxSpec boxSpec, Box box, Appearance app,List <Shape3D> cabinetFrontShapeList, boolean useNormalGenerator, boolean drawBorder) {
		
		// Shift of the second box in drawing units. It is added to points after
		// convertToDrawingUnit. Any type not listed below keeps this default.
		double distance1 = 0.596;
		// The match is exact and case-sensitive, including the space, so "s 119" or "S119" falls
		// back to the default. A null type throws NullPointerException here before anything is
		// drawn.
		if(box.getType().equals("S 119")) {
			distance1 = 0.547;
		}
		else if(box.getType().equals("IS 119")) {
			distance1 = 0.544;
		}
		else if(box.getType().equals("S 118")) {
			distance1 = 0.507;
		}
		else if(box.getType().equals("IS 118")) {
			distance1 = 0.507;
		}
		else if(box.getType().equals("E 119")) {
			distance1 = 0.569;
		}
		
		Point3d v0 = new Point3d();
		Point3d v1 = new Point3d();
		Point3d v2 = new Point3d();
		Point3d v3 = new Point3d();
		
		// All eight corners are converted first. Every later offset, including distance1, is
		// applied in drawing units.
		Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec,box));
		Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec,box));
		Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec,box));
		Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec,box));
		Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec,box));
		Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec,box));
		Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec,box));
		Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec,box));
		
		// Rear points become the start and front points the end. So the Util rear and front
		// corners end up on the left and right faces below. The A corners form the face labelled
		// front, and the B corners the face labelled back.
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
		
		if(useNormalGenerator) {
			//the first box
			//top
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			
			// A QUAD_ARRAY GeometryInfo reads every four coordinates as one quad, so pntds must
			// keep a length that is a multiple of four.
			GeometryInfo gi = new GeometryInfo(GeometryInfo.QUAD_ARRAY);
			
			Point3d [] pntds = new Point3d[4];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;
			pntds[3] = v3;
	    
			gi.setCoordinates(pntds);
		
			NormalGenerator ng = new NormalGenerator();
			// The normal is derived from the vertex winding. Swapping two entries in pntds flips
			// this face's normal inward.
			ng.generateNormals(gi);
	        
			// Taken after generateNormals, so the returned array carries the generated normals.
			GeometryArray top1 = gi.getGeometryArray();
		
			// Capabilities can only be set before the geometry becomes live or compiled. They are
			// therefore set here, before the shape is added to tG. Every face in this branch uses
			// the same four bits.
			top1.setCapability(0);
			top1.setCapability(1);
			top1.setCapability(4);
			top1.setCapability(5);

			Shape3D topShape1 = new Shape3D(top1, app);
			
			// Set on the Shape3D before addChild for the same reason. Every face in this branch
			// gets the same two bits.
			topShape1.setCapability(12);
        	topShape1.setCapability(13);
        	
			tG.addChild(topShape1);
			//bottom
			//counter-clockwise (front view)
			v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
		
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
		
			bottom1.setCapability(0);
			bottom1.setCapability(1);
			bottom1.setCapability(4);
			bottom1.setCapability(5);
    
			Shape3D bottomShape1 = new Shape3D(bottom1, app);
		
			bottomShape1.setCapability(12);
			bottomShape1.setCapability(13);
			
			tG.addChild(bottomShape1);
			//front
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			// The border uses the same four corners as the face and is added to tG before the face
			// itself.
			if(drawBorder) {		
				drawFrontBorder(tG, v0, v1, v2, v3);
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
		
			front1.setCapability(0);
			front1.setCapability(1);
			front1.setCapability(4);
			front1.setCapability(5);
	    
			Shape3D frontShape1 = new Shape3D(front1, app);
		
			frontShape1.setCapability(12);
			frontShape1.setCapability(13);
			
			tG.addChild(frontShape1);
			// Only the first box's front is recorded. The second box's front, added further down,
			// never enters cabinetFrontShapeList.
			cabinetFrontShapeList.add(frontShape1);
			//back
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
	    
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
		
			back1.setCapability(0);
			back1.setCapability(1);
			back1.setCapability(4);
			back1.setCapability(5);
			
			Shape3D backShape1 = new Shape3D(back1, app);
		
			backShape1.setCapability(12);
			backShape1.setCapability(13);
			
			tG.addChild(backShape1);
			//left
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
	    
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
		
			left1.setCapability(0);
			left1.setCapability(1);
			left1.setCapability(4);
			left1.setCapability(5);

			Shape3D leftShape1 = new Shape3D(left1, app);
		
			leftShape1.setCapability(12);
			leftShape1.setCapability(13);
			
			tG.addChild(leftShape1);
			//right
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
	    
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
		
			right1.setCapability(0);
			right1.setCapability(1);
			right1.setCapability(4);
			right1.setCapability(5);
			
			Shape3D rightShape1 = new Shape3D(right1, app);
		
			rightShape1.setCapability(12);
			rightShape1.setCapability(13);
			
			tG.addChild(rightShape1);
			
			// the second box is the first one shifted by distance1 along the front edge (top to base)
			Vector3d dir = new Vector3d();
			// The direction comes from the untouched converted points, not from the start/end
			// locals. The shift is therefore measured from the first box, and it does not matter
			// that the locals are overwritten next.
			dir.x = frontBasePointA.x - frontTopPointA.x;
			dir.y = frontBasePointA.y - frontTopPointA.y;
			dir.z = frontBasePointA.z - frontTopPointA.z;
			
			// If frontTopPointA and frontBasePointA coincide, the length is zero and normalize
			// leaves every component NaN. All corners of the second box then become NaN.
			dir.normalize();
			// Example: front top A at (0, 2, 0) and front base A at (0, 0, 0) give dir (0, -1, 0).
			// With the default 0.596, every corner of the second box lies 0.596 lower than in the
			// first box.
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

			// All eight corners move by the same vector. The second box keeps the first box's size
			// and orientation.
			end_top_A_x = frontTopPointA.x + dir.x * distance1;
			end_top_A_y = frontTopPointA.y + dir.y * distance1;
			end_top_A_z = frontTopPointA.z + dir.z * distance1;
			
			end_top_B_x = frontTopPointB.x + dir.x * distance1;
			end_top_B_y = frontTopPointB.y + dir.y * distance1;
			end_top_B_z = frontTopPointB.z + dir.z * distance1;
			
			end_base_A_x = frontBasePointA.x  + dir.x * distance1;
			end_base_A_y = frontBasePointA.y  + dir.y * distance1;
			end_base_A_z = frontBasePointA.z  + dir.z * distance1;
			
			end_base_B_x = frontBasePointB.x  + dir.x * distance1;
			end_base_B_y = frontBasePointB.y  + dir.y * distance1;
			end_base_B_z = frontBasePointB.z  + dir.z * distance1;
			
			//top
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			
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
		
			top2.setCapability(0);
			top2.setCapability(1);
			top2.setCapability(4);
			top2.setCapability(5);

			Shape3D topShape2 = new Shape3D(top2, app);
		
			topShape2.setCapability(12);
			topShape2.setCapability(13);
			
			tG.addChild(topShape2);
			//bottom
			//counter-clockwise (front view)
			v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			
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
		
			bottom2.setCapability(0);
			bottom2.setCapability(1);
			bottom2.setCapability(4);
			bottom2.setCapability(5);
	    
			Shape3D bottomShape2 = new Shape3D(bottom2, app);
		
			bottomShape2.setCapability(12);
			bottomShape2.setCapability(13);
			
			tG.addChild(bottomShape2);
			//front
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			if(drawBorder) {
				drawFrontBorder(tG, v0, v1, v2, v3);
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
		
			front2.setCapability(0);
			front2.setCapability(1);
			front2.setCapability(4);
			front2.setCapability(5);
	    
			Shape3D frontShape2 = new Shape3D(front2, app);
		
			frontShape2.setCapability(12);
			frontShape2.setCapability(13);
			
			tG.addChild(frontShape2);
			//back
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
	    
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
		
			back2.setCapability(0);
			back2.setCapability(1);
			back2.setCapability(4);
			back2.setCapability(5);
	    
			Shape3D backShape2 = new Shape3D(back2, app);
			
			backShape2.setCapability(12);
			backShape2.setCapability(13);
			
			tG.addChild(backShape2);
			//left
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
	    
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
		
			left2.setCapability(0);
			left2.setCapability(1);
			left2.setCapability(4);
			left2.setCapability(5);
	    
			Shape3D leftShape2 = new Shape3D(left2, app);
		
			leftShape2.setCapability(12);
			leftShape2.setCapability(13);
			
			tG.addChild(leftShape2);
			//right
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
	    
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
		
			right2.setCapability(0);
			right2.setCapability(1);
			right2.setCapability(4);
			right2.setCapability(5);
	    
			Shape3D rightShape2 = new Shape3D(right2, app);
		
			rightShape2.setCapability(12);
			rightShape2.setCapability(13);
			
			tG.addChild(rightShape2);
		}
		else {
			//the first box
			//top
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
	    
			// In this branch only the front quads carry normals. No capabilities are set on any
			// array or shape, so their geometry cannot be read or changed after they go live.
			QuadArray top1 = new QuadArray(4, QuadArray.COORDINATES);
		
			top1.setCoordinate(0, v0);
			top1.setCoordinate(1, v1);
			top1.setCoordinate(2, v2);
			top1.setCoordinate(3, v3);
		
			tG.addChild(new Shape3D(top1, app));
			//bottom
			//counter-clockwise (front view)
			v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
	    
			QuadArray bottom1 = new QuadArray(4, QuadArray.COORDINATES);
		
			bottom1.setCoordinate(0, v0);
			bottom1.setCoordinate(1, v1);
			bottom1.setCoordinate(2, v2);
			bottom1.setCoordinate(3, v3);
		
			tG.addChild(new Shape3D(bottom1, app));
			//front
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			if(drawBorder) {
				drawFrontBorder(tG, v0, v1, v2, v3);
			}
	    
			// NORMALS must be in the vertex format, or the setNormal calls below throw.
			QuadArray front1 = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);
			
			front1.setCoordinate(0, v0);
			front1.setCoordinate(1, v1);
			front1.setCoordinate(2, v2);
			front1.setCoordinate(3, v3);
			
			// Set the normal
	        front1.setNormal(0, new Vector3f(-1.0f, 0.0f, 0.0f));
	        front1.setNormal(1, new Vector3f(-1.0f, 0.0f, 0.0f));
	        front1.setNormal(2, new Vector3f(0.0f, 0.0f, 1.0f));
	        front1.setNormal(3, new Vector3f(0.0f, 0.0f, 1.0f));
	        
	        Shape3D frontShape1 = new Shape3D(front1, app);
	        
	        tG.addChild(frontShape1);
	        // As in the other branch, only the first box's front goes into cabinetFrontShapeList.
	        cabinetFrontShapeList.add(frontShape1);
			//back
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
	    
			QuadArray back1 = new QuadArray(4, QuadArray.COORDINATES);
		
			back1.setCoordinate(0, v0);
			back1.setCoordinate(1, v1);
			back1.setCoordinate(2, v2);
			back1.setCoordinate(3, v3);

			tG.addChild(new Shape3D(back1, app));
			//left
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
	    
			QuadArray left1 = new QuadArray(4, QuadArray.COORDINATES);
		
			left1.setCoordinate(0, v0);
			left1.setCoordinate(1, v1);
			left1.setCoordinate(2, v2);
			left1.setCoordinate(3, v3);
		
			tG.addChild(new Shape3D(left1, app));
			//right
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
	    
			QuadArray right1 = new QuadArray(4, QuadArray.COORDINATES);
		
			right1.setCoordinate(0, v0);
			right1.setCoordinate(1, v1);
			right1.setCoordinate(2, v2);
			right1.setCoordinate(3, v3);
			
			tG.addChild(new Shape3D(right1, app));
			
			// the second box is the first one shifted by distance1 along the front edge (top to base)
			Vector3d dir = new Vector3d();
			dir.x = frontBasePointA.x - frontTopPointA.x;
			dir.y = frontBasePointA.y - frontTopPointA.y;
			dir.z = frontBasePointA.z - frontTopPointA.z;
			
			dir.normalize();
			// Same shift as in the normal-generator branch. Both branches must place the second
			// box identically.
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
			
			end_base_A_x = frontBasePointA.x  + dir.x * distance1;
			end_base_A_y = frontBasePointA.y  + dir.y * distance1;
			end_base_A_z = frontBasePointA.z  + dir.z * distance1;
			
			end_base_B_x = frontBasePointB.x  + dir.x * distance1;
			end_base_B_y = frontBasePointB.y  + dir.y * distance1;
			end_base_B_z = frontBasePointB.z  + dir.z * distance1;
			
			//top
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
	    
			QuadArray top2 = new QuadArray(4, QuadArray.COORDINATES);
		
			top2.setCoordinate(0, v0);
			top2.setCoordinate(1, v1);
			top2.setCoordinate(2, v2);
			top2.setCoordinate(3, v3);
		
			tG.addChild(new Shape3D(top2, app));
			//bottom
			//counter-clockwise (front view)
			v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
	    
			QuadArray bottom2 = new QuadArray(4, QuadArray.COORDINATES);
		
			bottom2.setCoordinate(0, v0);
			bottom2.setCoordinate(1, v1);
			bottom2.setCoordinate(2, v2);
			bottom2.setCoordinate(3, v3);
		
			tG.addChild(new Shape3D(bottom2, app));
			//front
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
			v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			if(drawBorder) {
				drawFrontBorder(tG, v0, v1, v2, v3);
			}
			QuadArray front2 = new QuadArray(4, QuadArray.COORDINATES | QuadArray.NORMALS);
			
			front2.setCoordinate(0, v0);
			front2.setCoordinate(1, v1);
			front2.setCoordinate(2, v2);
			front2.setCoordinate(3, v3);
			
			// Set the normal
			front2.setNormal(0, new Vector3f(-1.0f, 0.0f, 0.0f));
			front2.setNormal(1, new Vector3f(-1.0f, 0.0f, 0.0f));
			front2.setNormal(2, new Vector3f(0.0f, 0.0f, 1.0f));
			front2.setNormal(3, new Vector3f(0.0f, 0.0f, 1.0f));
			
			// The second box's front is added only to tG, not to cabinetFrontShapeList.
			tG.addChild(new Shape3D(front2, app));
			//back
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
			v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
	    
			QuadArray back2 = new QuadArray(4, QuadArray.COORDINATES);
		
			back2.setCoordinate(0, v0);
			back2.setCoordinate(1, v1);
			back2.setCoordinate(2, v2);
			back2.setCoordinate(3, v3);
		
			tG.addChild(new Shape3D(back2, app));
			//left
			//counter-clockwise (front view)
			v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
			v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
			v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
			v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
	    
			QuadArray left2 = new QuadArray(4, QuadArray.COORDINATES);
		
			left2.setCoordinate(0, v0);
			left2.setCoordinate(1, v1);
			left2.setCoordinate(2, v2);
			left2.setCoordinate(3, v3);
		
			tG.addChild(new Shape3D(left2, app));
			//right
			//counter-clockwise (front view)
			v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
			v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
			v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
			v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
	    
			QuadArray right2 = new QuadArray(4, QuadArray.COORDINATES);
		
			right2.setCoordinate(0, v0);
			right2.setCoordinate(1, v1);
			right2.setCoordinate(2, v2);
			right2.setCoordinate(3, v3);
			
			tG.addChild(new Shape3D(right2, app));
		}
	}
}
