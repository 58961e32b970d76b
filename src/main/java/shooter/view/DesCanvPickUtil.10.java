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
import shooter.model.RevolveSurface;

/**
 * Picking utilities used by the design canvas. Among them, link lines along the left and
 * right edges of a revolved surface, each segment placed in the scene graph under its own
 * branch group.
 */
public class DesCanvPickUtil{


	/**
	 * Branch groups holding the link line segments along the left side of a revolve surface.
	 */
	public static BranchGroup rlinkLineLBG0 = null;	
	public static BranchGroup rlinkLineLBG1 = null;
	public static BranchGroup rlinkLineLBG2 = null;
	public static BranchGroup rlinkLineLBG3 = null;
	public static BranchGroup rlinkLineLBG4 = null;
	
	/**
	 * Branch groups holding the link line segments along the right side of a revolve surface.
	 */
	public static BranchGroup rlinkLineRBG0 = null;	
	public static BranchGroup rlinkLineRBG1 = null;
	public static BranchGroup rlinkLineRBG2 = null;
	public static BranchGroup rlinkLineRBG3 = null;
	public static BranchGroup rlinkLineRBG4 = null;

	/**
	 * Displays the linked revolve surface's left and right lines.
	 *
	 * @param surface the surface
	 * @param floorName the floor name
	 * @param surfaceID the surface id
	 * @param sideName the side ("L" or "R") or segment (e.g. "L0", "R3") drawn solid; all other segments are drawn dashed
	 */
	public static void displayLinkLineRevolveSurface(RevolveSurface surface, String floorName, Integer surfaceID, String sideName){
				
		Map<Integer, TransformGroup> surfaceMap;
		TransformGroup tG;

		// The floor must already be in surfaceTGMap and hold a group under surface.getID().
		// Otherwise surfaceMap or tG is null and a NullPointerException is thrown before anything
		// is drawn.
		surfaceMap = DesignCanvas.surfaceTGMap.get(floorName);
		tG = surfaceMap.get(surface.getID());

        Transform3D transform = new Transform3D();
		tG.getTransform(transform);
		Matrix4d matrix= new Matrix4d();
		// The matrix is read once and reused for every segment on both sides, so all segments
		// share the surface's placement at the time of this call.
		transform.get(matrix);
		
		double zOffset = 0.0;
		// Seated surfaces lift the lines by seatingHeight and all others by standingHeight. The
		// offset is in model units and is converted separately below.
		if (surface.isSeating()){
			zOffset = Audience.seatingHeight;
		}
		else{
			zOffset = Audience.standingHeight;
		}

		// draw left line segments
		for (int i=0; i<surface.getLeftPoints().size()-1; i++){
			
			// A side with n points gives n-1 segments. An empty or single-point list gives none,
			// and then sideName is never read.
			Point3d controlPoint1, controlPoint2;
			
			// The lift is added in local coordinates before the matrix is applied, so the
			// surface's rotation and scale act on it too. With a pure translation of (10, 0, 2), a
			// local point at z 0 lifted by 1.2 drawing units ends at z 3.2.
			controlPoint1 = Util.convertToDrawingUnit((Point3d)surface.getLeftPoints().get(i));
			controlPoint2 = Util.convertToDrawingUnit((Point3d)surface.getLeftPoints().get(i+1));
		    
			// lift the points by the audience height
			controlPoint1.z = controlPoint1.z + Util.convertToDrawingUnit(zOffset);
			controlPoint2.z = controlPoint2.z + Util.convertToDrawingUnit(zOffset);
			
			// transform into the surface's position
			Util.multiply(controlPoint1, matrix);
			Util.multiply(controlPoint2, matrix);
			
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(controlPoint1.x, controlPoint1.y, controlPoint1.z);
			points[1] = new Point3d(controlPoint2.x, controlPoint2.y, controlPoint2.z);
		
			// control line
			LineArray larray = new LineArray(2, LineArray.COORDINATES);	
			// Capabilities must be set before the geometry becomes live under root. This one lets
			// the coordinates be read back when a line is picked.
			larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
			larray.setCoordinates(0, points);	
			
			// Only segment indices 0 to 4 get a branch group, so at most five segments per side
			// are added to the scene. For a higher index the LineArray is built but not attached.
			if (i == 0){
				
				// A new group replaces whatever the field held, so the field refers only to the
				// segment from the latest call.
				rlinkLineLBG0 = new BranchGroup();
				// ALLOW_DETACH lets this group be removed from the live root later. Like the other
				// capabilities, it must be set before the group is added to root.
				rlinkLineLBG0.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineLBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineLBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineLBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				// The geometry name uses the same form as sideName ("L0" to "R4"), so a picked
				// line tells which segment it is.
				larray.setName("L0");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				// Case is ignored. "L" makes every left segment solid and "L0" only this one; any
				// other value, including right-side names, gives a dashed line.
				if (sideName.equalsIgnoreCase("L") || sideName.equalsIgnoreCase("L0"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				// Each segment gets its own Appearance, so the solid or dashed pattern of one line
				// never affects another.
				Appearance lineApp= new Appearance();
				// Colour components 1, 1, 1 make the line white.
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				// Pickable, so pick tests on root can return this line together with its name.
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				// All segments of both sides share this name. It is built from the surfaceID
				// argument, while the transform lookup used surface.getID(), so the two are
				// expected to agree.
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineLBG0.addChild(line);
				// The shape goes into its group first and the group is attached to root last,
				// because capabilities can't be set on a node once it is live.
				DesignCanvas.root.addChild(rlinkLineLBG0);				
				
			}
			else if (i == 1){
				
				rlinkLineLBG1 = new BranchGroup();
				rlinkLineLBG1.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineLBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineLBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineLBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("L1");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("L") || sideName.equalsIgnoreCase("L1"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineLBG1.addChild(line);
				DesignCanvas.root.addChild(rlinkLineLBG1);
			
			}
			else if (i == 2){
				
				rlinkLineLBG2 = new BranchGroup();
				rlinkLineLBG2.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineLBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineLBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineLBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("L2");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("L") || sideName.equalsIgnoreCase("L2"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineLBG2.addChild(line);
				DesignCanvas.root.addChild(rlinkLineLBG2);
			
			}
			else if (i == 3){
				
				rlinkLineLBG3 = new BranchGroup();
				rlinkLineLBG3.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineLBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineLBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineLBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("L3");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("L") || sideName.equalsIgnoreCase("L3"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineLBG3.addChild(line);
				DesignCanvas.root.addChild(rlinkLineLBG3);
			
			}
			else if (i == 4){
				
				rlinkLineLBG4 = new BranchGroup();
				rlinkLineLBG4.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineLBG4.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineLBG4.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineLBG4.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("L4");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("L") || sideName.equalsIgnoreCase("L4"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineLBG4.addChild(line);
				DesignCanvas.root.addChild(rlinkLineLBG4);
			}
			
		}
			
		// draw right line segments
		for (int i=0; i<surface.getRightPoints().size()-1; i++){
			
			// The right side follows the same rules as the left: n points give n-1 segments, and
			// only indices 0 to 4 are attached.
			Point3d controlPoint1, controlPoint2;
			
			controlPoint1 = Util.convertToDrawingUnit((Point3d)surface.getRightPoints().get(i));
			controlPoint2 = Util.convertToDrawingUnit((Point3d)surface.getRightPoints().get(i+1));
		    
			// lift the points by the audience height
			controlPoint1.z = controlPoint1.z + Util.convertToDrawingUnit(zOffset);
			controlPoint2.z = controlPoint2.z + Util.convertToDrawingUnit(zOffset);
			
			// transform into the surface's position
			Util.multiply(controlPoint1, matrix);
			Util.multiply(controlPoint2, matrix);
			
			Point3d[] points = new Point3d[2];
			points[0] = new Point3d(controlPoint1.x, controlPoint1.y, controlPoint1.z);
			points[1] = new Point3d(controlPoint2.x, controlPoint2.y, controlPoint2.z);
		
			// control line
			LineArray larray = new LineArray(2, LineArray.COORDINATES);	
			larray.setCapability(LineArray.ALLOW_COORDINATE_READ);
			larray.setCoordinates(0, points);	
			
			if (i == 0){
				
				rlinkLineRBG0 = new BranchGroup();
				rlinkLineRBG0.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineRBG0.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineRBG0.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineRBG0.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("R0");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				// "R" makes every right segment solid and "R0" only this one. A left-side name
				// leaves all right segments dashed.
				if (sideName.equalsIgnoreCase("R") || sideName.equalsIgnoreCase("R0"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineRBG0.addChild(line);
				DesignCanvas.root.addChild(rlinkLineRBG0);
			}
			else if (i == 1){
				
				rlinkLineRBG1 = new BranchGroup();
				rlinkLineRBG1.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineRBG1.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineRBG1.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineRBG1.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("R1");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("R") || sideName.equalsIgnoreCase("R1"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineRBG1.addChild(line);
				DesignCanvas.root.addChild(rlinkLineRBG1);
			}
			else if (i == 2){
				
				rlinkLineRBG2 = new BranchGroup();
				rlinkLineRBG2.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineRBG2.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineRBG2.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineRBG2.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("R2");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("R") || sideName.equalsIgnoreCase("R2"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineRBG2.addChild(line);
				DesignCanvas.root.addChild(rlinkLineRBG2);
			}
			else if (i == 3){
				
				rlinkLineRBG3 = new BranchGroup();
				rlinkLineRBG3.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineRBG3.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineRBG3.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineRBG3.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("R3");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("R") || sideName.equalsIgnoreCase("R3"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineRBG3.addChild(line);
				DesignCanvas.root.addChild(rlinkLineRBG3);
			}
			else if (i == 4){
				
				rlinkLineRBG4 = new BranchGroup();
				rlinkLineRBG4.setCapability(BranchGroup.ALLOW_DETACH);
				rlinkLineRBG4.setCapability(BranchGroup.ALLOW_PICKABLE_READ);
				rlinkLineRBG4.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
				rlinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
				rlinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				rlinkLineRBG4.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);	
				larray.setName("R4");
				
				LineAttributes lAttr=new LineAttributes();
				lAttr.setLineWidth(1.5f);
				if (sideName.equalsIgnoreCase("R") || sideName.equalsIgnoreCase("R4"))
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
				else
					lAttr.setLinePattern(LineAttributes.PATTERN_DASH);
				lAttr.setLineAntialiasingEnable(true);
				Appearance lineApp= new Appearance();
				ColoringAttributes colorA=new ColoringAttributes(1, 1, 1, ColoringAttributes.SHADE_GOURAUD);
				lineApp.setColoringAttributes(colorA);
				lineApp.setLineAttributes(lAttr);
				
				Shape3D line = new Shape3D(larray, lineApp);
				line.setPickable(true);
				line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
				line.setCapability(Shape3D.ALLOW_APPEARANCE_READ);
				line.setName("link:" + floorName + ":" + surfaceID.toString());
							
				rlinkLineRBG4.addChild(line);
				DesignCanvas.root.addChild(rlinkLineRBG4);
			}
			
		}
	
	}
}
