package shooter.view;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import shooter.model.Audience;
import shooter.model.ExtrudeSurface;

/**
 * Builds the white indicator lines that trace the left and right edges of an ExtrudeSurface in the
 * design canvas. Each call replaces the static references below with new groups.
 */
public class DesCanvPickUtil{
	/** Link line BranchGroups for the segments between the left points of an ExtrudeSurface */
	public static BranchGroup elinkLineLBG0 = null;
	public static BranchGroup elinkLineLBG1 = null;
	public static BranchGroup elinkLineLBG2 = null;
	public static BranchGroup elinkLineLBG3 = null;
	public static BranchGroup elinkLineLBG4 = null;
	/** Link line BranchGroups for the segments between the right points of an ExtrudeSurface */
	public static BranchGroup elinkLineRBG0 = null;
	public static BranchGroup elinkLineRBG1 = null;
	public static BranchGroup elinkLineRBG2 = null;
	public static BranchGroup elinkLineRBG3 = null;
	public static BranchGroup elinkLineRBG4 = null;
	
	/**
	 * Display Indicator Link Lines for ExtrudeSurface
	 * @param exs
	 * @param floorName
	 * @param surfaceID
	 * @param sideName
	 */
	public static void displayIndLinkLineExtrudeSurface(ExtrudeSurface exs, String floorName, Integer surfaceID, String sideName){
		// Throws a NullPointerException if floorName has no entry in surfaceTGMap, or (next line)
		// if the map holds no TransformGroup for exs.getID().
		Map<Integer, TransformGroup> eStnMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup tG = eStnMap.get(exs.getID());
		Transform3D tra = new Transform3D();
		// The lines are added to DesignCanvas.root rather than under tG, so the surface's own
		// transform is copied out here and applied to each point by hand.
		tG.getTransform(tra);
		Matrix4d matr = new Matrix4d();
		tra.get(matr);
		double zT = 0;
		// The lines are raised by the seating or standing height, converted to drawing units along
		// with the points, before the transform is applied.
		if(exs.isSeating()==true) zT = Audience.seatingHeight; 
		else zT = Audience.standingHeight;
		// A side with N points gives N-1 segments. An empty or single-point list draws nothing for
		// that side.
		for(int k = 0; k < exs.getLeftPoints().size() - 1; k++){
				Point3d p1 = Util.convertToDrawingUnit((Point3d)exs.getLeftPoints().get(k));
				Point3d p2 = Util.convertToDrawingUnit((Point3d)exs.getLeftPoints().get(k + 1));			        
				p1.z += Util.convertToDrawingUnit(zT);                
				p2.z += Util.convertToDrawingUnit(zT);
			
				// The offset is added before the transform, so a rotation or scale in matr also
				// acts on the height offset.
				Util.multiply(p1,matr);
				Util.multiply(p2,matr);
	            Point3d[] pl = new Point3d[2];
	            pl[0] = new Point3d(p1.x, p1.y, p1.z);
	            pl[1] = new Point3d(p2.x, p2.y, p2.z);
	            LineArray larray = new LineArray(2, LineArray.COORDINATES);
	            // Lets the endpoints be rewritten after the line is live, without rebuilding the
	            // group.
	            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
	            larray.setCoordinates(0, pl);
	            LineAttributes lAttr = new LineAttributes();
	            lAttr.setLineWidth(1.5f);
				// The side named by sideName is drawn solid and the other dashed. For "L", left is
				// solid and right dashed. A null sideName throws here.
				if(sideName.equalsIgnoreCase("L"))					
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
	            Appearance lineApp = new Appearance();	            
	            ColoringAttributes colorA = new ColoringAttributes(1.0f,1.0f,1.0f,ColoringAttributes.SHADE_GOURAUD);
	            lineApp.setColoringAttributes(colorA);
	            lineApp.setLineAttributes(lAttr);
	            
	            // Only k from 0 to 4 attach a line and keep a static reference, so at most five
	            // segments per side reach the scene. For six points, k runs 0..4 and every segment
	            // is shown.
	            if(k == 0){
	            	elinkLineLBG0 = new BranchGroup();
	            	// Capabilities must be set before the group becomes live at root.addChild.
	            	// ALLOW_DETACH is what allows the group to be removed from the live scene
	            	// later through its static reference.
	            	elinkLineLBG0.setCapability(BranchGroup.ALLOW_DETACH);
	            	elinkLineLBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	            	elinkLineLBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	            	elinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	            	elinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	            	elinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					// The geometry name records the side ("L" or "R"), while the shape name
					// carries the floor and surfaceID. Together they identify a picked line.
					larray.setName("L");
	            	Shape3D line = new Shape3D(larray,lineApp);
	            	line.setPickable(true);
	            	// Read access to geometry and appearance is kept on the live shape so both can
	            	// be queried after it is picked.
	            	line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
		            // surfaceID is used only in this name; the transform lookup uses exs.getID()
		            // instead.
		            line.setName("link:"+floorName+":"+surfaceID.toString());
	            	elinkLineLBG0.addChild(line);
	            	// Adding the group to root makes it live. Any capability still unset on it or
	            	// its children can no longer be set after this point.
	            	DesignCanvas.root.addChild(elinkLineLBG0);
	            }
	            else if(k == 1){
	            	elinkLineLBG1 = new BranchGroup();
	            	elinkLineLBG1.setCapability(BranchGroup.ALLOW_DETACH);
	            	elinkLineLBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	            	elinkLineLBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	            	elinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	            	elinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	            	elinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					larray.setName("L");
	            	Shape3D line = new Shape3D(larray,lineApp);
	            	line.setPickable(true);
	        		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
		            line.setName("link:"+floorName+":"+surfaceID.toString());
	            	elinkLineLBG1.addChild(line);
	            	DesignCanvas.root.addChild(elinkLineLBG1);
	            }
	            else if(k==2){
	            	elinkLineLBG2 = new BranchGroup();
	            	elinkLineLBG2.setCapability(BranchGroup.ALLOW_DETACH);
	            	elinkLineLBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	            	elinkLineLBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	            	elinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	            	elinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	            	elinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					larray.setName("L");
	            	Shape3D line = new Shape3D(larray,lineApp);
	            	line.setPickable(true);
	        		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
		            line.setName("link:"+floorName+":"+surfaceID.toString());
	            	elinkLineLBG2.addChild(line);
	            	DesignCanvas.root.addChild(elinkLineLBG2);	            	
	            }
	            else if(k==3){
	            	elinkLineLBG3 = new BranchGroup();
	            	elinkLineLBG3.setCapability(BranchGroup.ALLOW_DETACH);
	            	elinkLineLBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	            	elinkLineLBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	            	elinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	            	elinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	            	elinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					larray.setName("L");
	            	Shape3D line = new Shape3D(larray,lineApp);
	            	line.setPickable(true);
	        		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
		            line.setName("link:"+floorName+":"+surfaceID.toString());
	            	elinkLineLBG3.addChild(line);
	            	DesignCanvas.root.addChild(elinkLineLBG3);	            	
	            }
	            else if(k==4){
	            	elinkLineLBG4 = new BranchGroup();
	            	elinkLineLBG4.setCapability(BranchGroup.ALLOW_DETACH);
	            	elinkLineLBG4.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	            	elinkLineLBG4.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	            	elinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	            	elinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	            	elinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
					larray.setName("L");
	            	Shape3D line = new Shape3D(larray,lineApp);
	            	line.setPickable(true);
	        		line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
	    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
		            line.setName("link:"+floorName+":"+surfaceID.toString());
	            	elinkLineLBG4.addChild(line);
	            	DesignCanvas.root.addChild(elinkLineLBG4);	            	
	            }	                
	    }//for k
		// The right side repeats the left-side steps using getRightPoints. The same height offset
		// and transform are applied.
		for(int k = 0; k < exs.getRightPoints().size() - 1; k++){
			Point3d p1 = Util.convertToDrawingUnit((Point3d)exs.getRightPoints().get(k));
			Point3d p2 = Util.convertToDrawingUnit((Point3d)exs.getRightPoints().get(k + 1));			        
			p1.z += Util.convertToDrawingUnit(zT);                
			p2.z += Util.convertToDrawingUnit(zT);
		
			Util.multiply(p1,matr);
			Util.multiply(p2,matr);
            Point3d[] pl = new Point3d[2];
            pl[0] = new Point3d(p1.x, p1.y, p1.z);
            pl[1] = new Point3d(p2.x, p2.y, p2.z);

            LineArray larray = new LineArray(2, LineArray.COORDINATES);
            larray.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
            larray.setCoordinates(0, pl);
            LineAttributes lAttr = new LineAttributes();
            lAttr.setLineWidth(1.5f);
			// Here "R" gives the solid pattern, so for any sideName only one side is drawn solid.
			if(sideName.equalsIgnoreCase("R"))					
				lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
			else
		        lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
			lAttr.setLineAntialiasingEnable(true);
			
	        Appearance lineApp = new Appearance();	            
	        ColoringAttributes colorA = new ColoringAttributes(1.0f,1.0f,1.0f,ColoringAttributes.SHADE_GOURAUD);
	        lineApp.setColoringAttributes(colorA);
	        lineApp.setLineAttributes(lAttr);
	            
	        if(k == 0){
	        	// Overwrites the reference from any earlier call. A group that was already added
	        	// to root remains in the scene unless it is detached through the old reference.
	        	elinkLineRBG0 = new BranchGroup();
	        	elinkLineRBG0.setCapability(BranchGroup.ALLOW_DETACH);
	        	elinkLineRBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	        	elinkLineRBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	        	elinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	        	elinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	        	elinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				larray.setName("R");
	        	Shape3D line = new Shape3D(larray,lineApp);
	        	line.setPickable(true);
    			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
	            line.setName("link:"+floorName+":"+surfaceID.toString());
	        	elinkLineRBG0.addChild(line);
	        	DesignCanvas.root.addChild(elinkLineRBG0);
	        }
	        else if(k == 1){
	        	elinkLineRBG1 = new BranchGroup();
	        	elinkLineRBG1.setCapability(BranchGroup.ALLOW_DETACH);
	        	elinkLineRBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	        	elinkLineRBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	        	elinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	        	elinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	        	elinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				larray.setName("R");
	        	Shape3D line = new Shape3D(larray,lineApp);
	        	line.setPickable(true);
    			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
	            line.setName("link:"+floorName+":"+surfaceID.toString());
	        	elinkLineRBG1.addChild(line);
	        	DesignCanvas.root.addChild(elinkLineRBG1);
	        }
	        else if(k == 2){
	        	elinkLineRBG2 = new BranchGroup();
	        	elinkLineRBG2.setCapability(BranchGroup.ALLOW_DETACH);
	        	elinkLineRBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	        	elinkLineRBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	        	elinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	        	elinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	        	elinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				larray.setName("R");
	        	Shape3D line = new Shape3D(larray,lineApp);
	        	line.setPickable(true);
    			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
	            line.setName("link:"+floorName+":"+surfaceID.toString());
	        	elinkLineRBG2.addChild(line);
	        	DesignCanvas.root.addChild(elinkLineRBG2);
	        }
	        else if(k==3){
	        	elinkLineRBG3 = new BranchGroup();
	        	elinkLineRBG3.setCapability(BranchGroup.ALLOW_DETACH);
	        	elinkLineRBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	        	elinkLineRBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	        	elinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	        	elinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	        	elinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				larray.setName("R");
	        	Shape3D line = new Shape3D(larray,lineApp);
	        	line.setPickable(true);
    			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
	            line.setName("link:"+floorName+":"+surfaceID.toString());
	        	elinkLineRBG3.addChild(line);
	        	DesignCanvas.root.addChild(elinkLineRBG3);
	        }
	        else if(k==4){
	        	elinkLineRBG4 = new BranchGroup();
	        	elinkLineRBG4.setCapability(BranchGroup.ALLOW_DETACH);
	        	elinkLineRBG4.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
	        	elinkLineRBG4.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
	        	elinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
	        	elinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	        	elinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				larray.setName("R");
	        	Shape3D line = new Shape3D(larray,lineApp);
	        	line.setPickable(true);
    			line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
    	        line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);	            	
	            line.setName("link:"+floorName+":"+surfaceID.toString());
	        	elinkLineRBG4.addChild(line);
	        	DesignCanvas.root.addChild(elinkLineRBG4);
	        }	                
		}//for k 
	}

}
