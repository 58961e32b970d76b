package shooter.view;
import com.sun.j3d.utils.geometry.Sphere;
import java.util.Map;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import shooter.model.Audience;
import shooter.model.RevolveSurface;

/**
 * Builds pickable sphere markers for the link vertices of one revolve surface. All state is
 * static, so each call replaces the groups that the previous call left in these fields.
 */
public class DesCanvPickUtil 
{
	/**
	 * Rebuilt on every call and added to the root. The group referenced before the call is not
	 * detached here.
	 */
	public static BranchGroup linkVertexC_BG = null;
	
	/**
	 * Left-side marker groups. Slots 3 to 6 are only reassigned when that point exists, so after a
	 * call with fewer points they still hold groups from an earlier call.
	 */
	public static TransformGroup fCTgL1 = null;
	public static TransformGroup fCTgL2 = null;
	public static TransformGroup fCTgL3 = null;
	public static TransformGroup fCTgL4 = null;
	public static TransformGroup fCTgL5 = null;
	public static TransformGroup fCTgL6 = null;
	
	public static TransformGroup fCTgR1 = null;
	public static TransformGroup fCTgR2 = null;
	public static TransformGroup fCTgR3 = null;
	public static TransformGroup fCTgR4 = null;
	public static TransformGroup fCTgR5 = null;
	public static TransformGroup fCTgR6 = null;
	
	/**
	 * Applied once, when the marker is created. Changing these afterwards does not affect markers
	 * already built.
	 */
	public static double fCTL1Scale = 1.0;
	public static double fCTL2Scale = 1.0;
	public static double fCTL3Scale = 1.0;
	public static double fCTL4Scale = 1.0;
	public static double fCTL5Scale = 1.0;
	public static double fCTL6Scale = 1.0;
	
	public static double fCTR1Scale = 1.0;
	public static double fCTR2Scale = 1.0;
	public static double fCTR3Scale = 1.0;
	public static double fCTR4Scale = 1.0;
	public static double fCTR5Scale = 1.0;
	public static double fCTR6Scale = 1.0;
	
	/*
	 * Draws sphere markers at the left and right link vertices of a revolve
	 * surface (up to six per side), placed in world coordinates and lifted by
	 * the seating or standing height.
	 */
	public static void displayLinkVerticesRevolveSurface(RevolveSurface surface, String floorName, Integer surfaceID)
	{
		// Added to the local z before the surface matrix is applied, so the lift follows the
		// surface's own z axis after rotation.
		double zOffset = 0.0;
		
		if(surface.isSeating())
		{
			zOffset = Audience.seatingHeight;
		}
		else
		{
			zOffset = Audience.standingHeight;
		}
		
		// Indices 0 and 1 are read outside the try block. A side with fewer than two points throws
		// out of the method.
		Point3d l1 = (Point3d) surface.getLeftPoints().get(0);
		Point3d l2 = (Point3d) surface.getLeftPoints().get(1);
		Point3d l3 = null;
		Point3d l4 = null;
		Point3d l5 = null;
		Point3d l6 = null;
		
		l1 = Util.convertToDrawingUnit(l1);
		l2 = Util.convertToDrawingUnit(l2);
		
		// Both the point and the offset go through convertToDrawingUnit, so the addition is done
		// in one unit.
		l1.z = l1.z + Util.convertToDrawingUnit(zOffset);
		l2.z = l2.z + Util.convertToDrawingUnit(zOffset);
		
		// Points beyond the second are optional; missing ones stay null
		try 
		{
			// A list with only three points sets l3, then get(3) throws. That leaves l4 to l6
			// null, so the points present are always a leading run.
			l3= (Point3d) surface.getLeftPoints().get(2);
			l3 = Util.convertToDrawingUnit(l3);
			l3.z = l3.z + Util.convertToDrawingUnit(zOffset);
			
			l4= (Point3d) surface.getLeftPoints().get(3);
			l4 = Util.convertToDrawingUnit(l4);
			l4.z = l4.z + Util.convertToDrawingUnit(zOffset);
			
			l5= (Point3d) surface.getLeftPoints().get(4);
			l5 = Util.convertToDrawingUnit(l5);
			l5.z = l5.z + Util.convertToDrawingUnit(zOffset);
			
			l6= (Point3d) surface.getLeftPoints().get(5);
			l6 = Util.convertToDrawingUnit(l6);
			l6.z = l6.z + Util.convertToDrawingUnit(zOffset);
		}
		catch(Exception exc)
		{
			
		}
		
		
		Point3d r1 = (Point3d) surface.getRightPoints().get(0);
		Point3d r2 = (Point3d) surface.getRightPoints().get(1);
		Point3d r3 = null;
		Point3d r4 = null;
		Point3d r5 = null;
		Point3d r6 = null;
		
		r1 = Util.convertToDrawingUnit(r1);
		r2 = Util.convertToDrawingUnit(r2);
		
		r1.z = r1.z + Util.convertToDrawingUnit(zOffset);
		r2.z = r2.z + Util.convertToDrawingUnit(zOffset);
		
		try 
		{
			r3= (Point3d) surface.getRightPoints().get(2);
			r3 = Util.convertToDrawingUnit(r3);
			r3.z = r3.z + Util.convertToDrawingUnit(zOffset);
			
			r4= (Point3d) surface.getRightPoints().get(3);
			r4 = Util.convertToDrawingUnit(r4);
			r4.z = r4.z + Util.convertToDrawingUnit(zOffset);
			
			r5= (Point3d) surface.getRightPoints().get(4);
			r5 = Util.convertToDrawingUnit(r5);
			r5.z = r5.z + Util.convertToDrawingUnit(zOffset);
			
			r6= (Point3d) surface.getRightPoints().get(5);
			r6 = Util.convertToDrawingUnit(r6);
			r6.z = r6.z + Util.convertToDrawingUnit(zOffset);	
		}
		catch(Exception exc)
		{
			
		}
	
		// Throws NullPointerException if the floor has no map or the surface ID has no group. The
		// sphere names below use floorName and surfaceID as given.
		Map<Integer, TransformGroup> surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		TransformGroup sTG = surfaceMap.get(surfaceID);
		
		Transform3D transform = new Transform3D();
		// Copies the surface's current placement. Markers are added under the root rather than
		// under sTG, so they take the placement from this matrix and do not follow later moves of
		// the surface.
		sTG.getTransform(transform);
		
		Matrix4d matrix = new Matrix4d();
		transform.get(matrix);
		
		// Move the points into the surface's world placement
		try
		{
			
			Util.multiply(l1, matrix);
			Util.multiply(l2, matrix);
			Util.multiply(l3, matrix);
			Util.multiply(l4, matrix);
			Util.multiply(l5, matrix);
			Util.multiply(l6, matrix);
			
			Util.twoPrecision(l1);
			Util.twoPrecision(l2);
			Util.twoPrecision(l3);
			Util.twoPrecision(l4);
			Util.twoPrecision(l5);
			Util.twoPrecision(l6);
			
			Util.multiply(r1, matrix);
			Util.multiply(r2, matrix);
			Util.multiply(r3, matrix);
			Util.multiply(r4, matrix);
			Util.multiply(r5, matrix);
			Util.multiply(r6, matrix);
			
			Util.twoPrecision(r1);
			Util.twoPrecision(r2);
			Util.twoPrecision(r3);
			Util.twoPrecision(r4);
			Util.twoPrecision(r5);
			Util.twoPrecision(r6);
		}
		catch(Exception exc)
		{
		
		}
		
	    // Built fresh so the whole marker set for this surface can be attached as one unit.
	    linkVertexC_BG = new BranchGroup();
	    linkVertexC_BG.setCapability(17);
	    linkVertexC_BG.setCapability(5);
	    linkVertexC_BG.setCapability(6);
	    linkVertexC_BG.setCapability(14);
	    linkVertexC_BG.setCapability(12);
	    linkVertexC_BG.setCapability(13);

		fCTgL1 = new TransformGroup(); 
    	fCTgL1.setCapability(17);
    	fCTgL1.setCapability(18);
    	Transform3D location = new Transform3D();
    	location.setTranslation(new Vector3d(l1.x, l1.y, l1.z));
    	location.setScale(fCTL1Scale);
    	fCTgL1.setTransform(location);
    	
    	// One appearance is shared by every marker of both sides.
    	Color3f color = Colors.white;
    	Appearance app = SimulationUtil.createAppearance(color);
    	
    	Sphere cl1Sphere = new Sphere(0.25f, 1, app);
	    // The name encodes floor, surface ID and marker slot, separated by colons. A picked sphere
	    // can be traced back to its surface and vertex this way.
	    cl1Sphere.setName(floorName + ":" + surfaceID + ":CL1");
	    fCTgL1.addChild(cl1Sphere);
	    
    	linkVertexC_BG.addChild(fCTgL1);
    	
    	fCTgL2 = new TransformGroup();
    	fCTgL2.setCapability(17);
    	fCTgL2.setCapability(18);
    	location = new Transform3D();
    	location.setTranslation(new Vector3d(l2.x, l2.y, l2.z));
    	location.setScale(fCTL2Scale);
    	fCTgL2.setTransform(location);
    	
    	Sphere cl2Sphere = new Sphere(0.25f, 1, app);
	    cl2Sphere.setName(floorName + ":" + surfaceID + ":CL2");
	    fCTgL2.addChild(cl2Sphere);
	    
    	linkVertexC_BG.addChild(fCTgL2);
    	
    	// Optional markers are nested because the points are filled contiguously. Marker N+1 only
    	// exists if marker N does.
    	if(l3 != null)
    	{
    		fCTgL3 = new TransformGroup();
        	fCTgL3.setCapability(17);
        	fCTgL3.setCapability(18);
        	location = new Transform3D();
        	location.setTranslation(new Vector3d(l3.x, l3.y, l3.z));
        	location.setScale(fCTL3Scale);
        	fCTgL3.setTransform(location);
        	
        	Sphere cl3Sphere = new Sphere(0.25f, 1, app);
    	    cl3Sphere.setName(floorName + ":" + surfaceID + ":CL3");
    	    fCTgL3.addChild(cl3Sphere);
    	    
        	linkVertexC_BG.addChild(fCTgL3);
        	
        	if(l4 != null)
        	{
        		fCTgL4 = new TransformGroup();
            	fCTgL4.setCapability(17);
            	fCTgL4.setCapability(18);
            	location = new Transform3D();
            	location.setTranslation(new Vector3d(l4.x, l4.y, l4.z));
            	location.setScale(fCTL4Scale);
            	fCTgL4.setTransform(location);
            	
            	Sphere cl4Sphere = new Sphere(0.25f, 1, app);
        	    cl4Sphere.setName(floorName + ":" + surfaceID + ":CL4");
        	    fCTgL4.addChild(cl4Sphere);
        	    
            	linkVertexC_BG.addChild(fCTgL4);
            	
            	if(l5 != null)
            	{
            		fCTgL5 = new TransformGroup();
                	fCTgL5.setCapability(17);
                	fCTgL5.setCapability(18);
                	location = new Transform3D();
                	location.setTranslation(new Vector3d(l5.x, l5.y, l5.z));
                	location.setScale(fCTL5Scale);
                	fCTgL5.setTransform(location);
                	
                	Sphere cl5Sphere = new Sphere(0.25f, 1, app);
            	    cl5Sphere.setName(floorName + ":" + surfaceID + ":CL5");
            	    fCTgL5.addChild(cl5Sphere);
            	    
                	linkVertexC_BG.addChild(fCTgL5);
                	
                	if(l6 != null)
                	{
                		fCTgL6 = new TransformGroup();
                    	fCTgL6.setCapability(17);
                    	fCTgL6.setCapability(18);
                    	location = new Transform3D();
                    	location.setTranslation(new Vector3d(l6.x, l6.y, l6.z));
                    	location.setScale(fCTL6Scale);
                    	fCTgL6.setTransform(location);
                    	
                    	Sphere cl6Sphere = new Sphere(0.25f, 1, app);
                	    cl6Sphere.setName(floorName + ":" + surfaceID + ":CL6");
                	    fCTgL6.addChild(cl6Sphere);
                	    
                    	linkVertexC_BG.addChild(fCTgL6);
                    	
                	}
            	}
        	}
    	}
    	
    	
    	// Right-side markers mirror the left side, using slots CR1 to CR6 and the fCTgR fields and
    	// scales.
    	fCTgR1 = new TransformGroup(); 
    	fCTgR1.setCapability(17);
    	fCTgR1.setCapability(18);
    	location = new Transform3D();
    	location.setTranslation(new Vector3d(r1.x, r1.y, r1.z));
    	location.setScale(fCTR1Scale);
    	fCTgR1.setTransform(location);
    	
    	Sphere cR1Sphere = new Sphere(0.25f, 1, app);
	    cR1Sphere.setName(floorName + ":" + surfaceID + ":CR1");
	    fCTgR1.addChild(cR1Sphere);
	    
    	linkVertexC_BG.addChild(fCTgR1);
    	
    	fCTgR2 = new TransformGroup();
    	fCTgR2.setCapability(17);
    	fCTgR2.setCapability(18);
    	location = new Transform3D();
    	location.setTranslation(new Vector3d(r2.x, r2.y, r2.z));
    	location.setScale(fCTR2Scale);
    	fCTgR2.setTransform(location);
    	
    	Sphere cr2Sphere = new Sphere(0.25f, 1, app);
	    cr2Sphere.setName(floorName + ":" + surfaceID + ":CR2");
	    fCTgR2.addChild(cr2Sphere);
	    
    	linkVertexC_BG.addChild(fCTgR2);
    	
    	if(r3 != null)
    	{
    		fCTgR3 = new TransformGroup();
        	fCTgR3.setCapability(17);
        	fCTgR3.setCapability(18);
        	location = new Transform3D();
        	location.setTranslation(new Vector3d(r3.x, r3.y, r3.z));
        	location.setScale(fCTR3Scale);
        	fCTgR3.setTransform(location);
        	
        	Sphere cr3Sphere = new Sphere(0.25f, 1, app);
    	    cr3Sphere.setName(floorName + ":" + surfaceID + ":CR3");
    	    fCTgR3.addChild(cr3Sphere);
    	    
        	linkVertexC_BG.addChild(fCTgR3);
        	
        	if(r4 != null)
        	{
        		fCTgR4 = new TransformGroup();
            	fCTgR4.setCapability(17);
            	fCTgR4.setCapability(18);
            	location = new Transform3D();
            	location.setTranslation(new Vector3d(r4.x, r4.y, r4.z));
            	location.setScale(fCTR4Scale);
            	fCTgR4.setTransform(location);
            	
            	Sphere cr4Sphere = new Sphere(0.25f, 1, app);
        	    cr4Sphere.setName(floorName + ":" + surfaceID + ":CR4");
        	    fCTgR4.addChild(cr4Sphere);
        	    
            	linkVertexC_BG.addChild(fCTgR4);
            	
            	if(r5 != null)
            	{
            		fCTgR5 = new TransformGroup();
                	fCTgR5.setCapability(17);
                	fCTgR5.setCapability(18);
                	location = new Transform3D();
                	location.setTranslation(new Vector3d(r5.x, r5.y, r5.z));
                	location.setScale(fCTR5Scale);
                	fCTgR5.setTransform(location);
                	
                	Sphere cr5Sphere = new Sphere(0.25f, 1, app);
            	    cr5Sphere.setName(floorName + ":" + surfaceID + ":CR5");
            	    fCTgR5.addChild(cr5Sphere);
            	    
                	linkVertexC_BG.addChild(fCTgR5);
                	
                	if(r6 != null)
                	{
                		fCTgR6 = new TransformGroup();
                    	fCTgR6.setCapability(17);
                    	fCTgR6.setCapability(18);
                    	location = new Transform3D();
                    	location.setTranslation(new Vector3d(r6.x, r6.y, r6.z));
                    	location.setScale(fCTR6Scale);
                    	fCTgR6.setTransform(location);
                    	
                    	Sphere cr6Sphere = new Sphere(0.25f, 1, app);
                	    cr6Sphere.setName(floorName + ":" + surfaceID + ":CR6");
                	    fCTgR6.addChild(cr6Sphere);
                	    
                    	linkVertexC_BG.addChild(fCTgR6);
                    	
                	}	
            	}
        	}
    	}
    	// Attaches the finished group last, after every marker has been added to it.
    	DesignCanvas.root.addChild(linkVertexC_BG);
	}
}
