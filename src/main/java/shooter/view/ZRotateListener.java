/*
 * Rolls the 3D view about the Z axis as the mouse is dragged vertically, rewriting the orbit
 * behavior's viewing transform on each drag event. The angle grows by 0.05 degrees per downward
 * event, shrinks per upward one, and restarts at zero when direction flips.
 */
package shooter.view;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;

public class ZRotateListener implements MouseMotionListener {
	int startY = 0;
	double rotationAngle = 0;
	String prevDir = "";
	@Override
	public void mouseDragged(MouseEvent e) {
		int currentY = e.getY(); //Get y position on window 
		Point3d center = new Point3d();
    	DesignCanvas.orbitBehavior.getRotationCenter(center);
    	
    	if (currentY > startY) {
		//reset if prevDir is different
    		if(prevDir.equalsIgnoreCase("Left"))
    			rotationAngle = 0;
    		rotationAngle = (rotationAngle+0.05) % 360.0;
    		prevDir = "Right";
		} else if (currentY < startY){
			if(prevDir.equalsIgnoreCase("Right"))
    			rotationAngle = 0;
			rotationAngle = (rotationAngle-0.05) % 360.0;
			prevDir = "Left";
		}
    	
    	//remember prior transform
    	TransformGroup tGroup = DesignCanvas.orbitBehavior.getViewingTransformGroup();
    	Transform3D transform = new Transform3D();
    	tGroup.getTransform(transform);

        Transform3D rotation = new Transform3D();
        rotation.rotZ(Math.toRadians(rotationAngle));
        // The rotation goes on top of the current view, and since the angle accumulates, each
        // event in one direction turns further than the last.
        rotation.mul(transform);
        DesignCanvas.orbitBehavior.setViewingTransform(rotation);
		        
        startY = currentY;
	}

	@Override
	public void mouseMoved(MouseEvent e) {		
	}
}
