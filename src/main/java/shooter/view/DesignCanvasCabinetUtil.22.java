package shooter.view;

import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import java.util.List;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import shooter.Main;
import shooter.model.Box;
import shooter.model.Cabinet;
import shooter.model.Point;
import shooter.model.Preset;
import shooter.model.Sub;
import shooter.model.SubArray;
import shooter.model.YArray;

/**
 * Builds translucent laser fans that show a box's coverage angle in front of its cabinet. Each fan
 * is a new BranchGroup added both to rootTG and to laserBGList.
 */
public class DesignCanvasCabinetUtil 
{

	/**
	 * Vertical fan: both edges are swung about the world Y axis. Only "P 15", "P 12" and "P 8"
	 * boxes with a listed preset get a non-zero angle. Any other box gets 0, so both edge points
	 * equal refPoint and the fan has no area.
	 */
	public static void drawVLasers(Point cabinet, Box box, Point3d fSurface, Point3d bSurface, TransformGroup rootTG, List<BranchGroup> laserBGList)
	{
		// Outside the Rigging window a fan is always drawn. Inside it, a fan is drawn only for
		// cabinets marked to show in rigging.
		if (!DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging") || cabinet.isShowInRigging())
		{
			double angleA = 0, angleB = 0;
			if (box.getType().equalsIgnoreCase("P 15") || box.getType().equalsIgnoreCase("P 12") || box.getType().equalsIgnoreCase("P 8"))
			{
				if (box.getPreset().equalsIgnoreCase(Preset.P90x60) || box.getPreset().equalsIgnoreCase(Preset.P40x60) || box.getPreset().equalsIgnoreCase(Preset.A40x60))
				{
					angleA = 30;
					angleB = -30;
				}
				else if (box.getPreset().equalsIgnoreCase(Preset.P60x90))
				{
					angleA = 45;
					angleB = -45;
				}
				else if (box.getPreset().equalsIgnoreCase(Preset.P60x40) || box.getPreset().equalsIgnoreCase(Preset.A60x40))
				{
					angleA = 20;
					angleB = -20;
				}				
			}
			
			Vector3d dir = new Vector3d();
			dir.x = fSurface.x - bSurface.x;
			dir.y = fSurface.y - bSurface.y;
			dir.z = fSurface.z - bSurface.z;
			// If fSurface equals bSurface, normalizing the zero vector gives NaN components and
			// every derived point is NaN.
			dir.normalize();
			
			// dir is unit length after normalize, so this equals Main.rayDist.
			double origDistCoef = Main.rayDist / dir.length();
			// Lengthened by 1/cos(angle) before the edge is rotated, e.g. rayDist 10 at 30 degrees
			// gives about 11.55.
			double distCoef = origDistCoef / Math.cos(Math.toRadians(angleA));
			Point3d refPoint = new Point3d();
			refPoint.x = fSurface.x + (distCoef * dir.x);
			refPoint.y = fSurface.y + (distCoef * dir.y);
			refPoint.z = fSurface.z + (distCoef * dir.z);
			
			// Each edge point starts from its own copy of refPoint, so the A and B rotations do
			// not compound.
			Point3d refPointA = new Point3d();
			refPointA.x = refPoint.x;
			refPointA.y = refPoint.y;
			refPointA.z = refPoint.z;
			Point3d refPointB = new Point3d();
			refPointB.x = refPoint.x;
			refPointB.y = refPoint.y;
			refPointB.z = refPoint.z;			
	
			Point3d reference1 = new Point3d();
			reference1.x = ((Point)cabinet).getReference1().x;
			reference1.y = ((Point)cabinet).getReference1().y;
			reference1.z = ((Point)cabinet).getReference1().z;
			reference1 = Util.convertToDrawingUnit(reference1);				
			
			// rotate the reference point around reference1
			Transform3D translation = new Transform3D();
			translation.setTranslation(new Vector3d(reference1.getX(), reference1.getY(), reference1.getZ()));
			Transform3D transform = new Transform3D();		
			transform.rotY(Math.toRadians(angleA));
			translation.mul(transform);				
			Transform3D inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-reference1.getX(), -reference1.getY(), -reference1.getZ()));
			translation.mul(inverseTranslation);
			
			Matrix4d matrixA = new Matrix4d();
			translation.get(matrixA);
			Util.multiply(refPointA, matrixA);
	
			translation = new Transform3D();
			translation.setTranslation(new Vector3d(reference1.getX(), reference1.getY(), reference1.getZ()));
			transform = new Transform3D();		
			transform.rotY(Math.toRadians(angleB));
			translation.mul(transform);				
			inverseTranslation = new Transform3D();
			inverseTranslation.setTranslation(new Vector3d(-reference1.getX(), -reference1.getY(), -reference1.getZ()));
			translation.mul(inverseTranslation);
			
			Matrix4d matrixB = new Matrix4d();
			translation.get(matrixB);
			Util.multiply(refPointB, matrixB);			
			
			BranchGroup laserBG = new BranchGroup();
			laserBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
			laserBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
			laserBG.setCapability(BranchGroup.ALLOW_DETACH);
			
			// One appearance is shared by both triangles. It is 65% transparent with blending, so
			// the cabinet stays visible through the fan.
			Appearance app = new Appearance();
			app.setMaterial(Colors.darkGreenMat);
			
			TransparencyAttributes ta = new TransparencyAttributes();
			ta.setTransparencyMode(TransparencyAttributes.BLENDED);
			ta.setTransparency(0.65f);
			app.setTransparencyAttributes(ta);
			
			Point3d v0 = new Point3d(); 
			v0.x = fSurface.x;
			v0.y = fSurface.y;
			v0.z = fSurface.z;
			Point3d v1 = new Point3d(); 
			v1.x = refPointA.x;
			v1.y = refPointA.y;
			v1.z = refPointA.z;
			Point3d v2 = new Point3d(); 
			v2.x = refPointB.x;
			v2.y = refPointB.y;
			v2.z = refPointB.z;
			GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
			Point3d[] pntds = new Point3d[3];
			pntds[0] = v0;
			pntds[1] = v1;
			pntds[2] = v2;				
			gi.setCoordinates(pntds);
			NormalGenerator ng = new NormalGenerator();
			ng.generateNormals(gi);		
			GeometryArray left = (GeometryArray)gi.getGeometryArray();
			Shape3D shape1 = new Shape3D(left, app);
			laserBG.addChild(shape1);
			
			// Same triangle with the opposite winding, so the fan still shows from its back side
			// when back faces are culled.
			Point3d v3 = new Point3d(); 
			v3.x = fSurface.x;
			v3.y = fSurface.y;
			v3.z = fSurface.z;
			Point3d v4 = new Point3d(); 
			v4.x = refPointB.x;
			v4.y = refPointB.y;
			v4.z = refPointB.z;
			Point3d v5 = new Point3d(); 
			v5.x = refPointA.x;
			v5.y = refPointA.y;
			v5.z = refPointA.z;
			gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
			pntds = new Point3d[3];
			pntds[0] = v3;
			pntds[1] = v4;
			pntds[2] = v5;				
			gi.setCoordinates(pntds);
			ng = new NormalGenerator();
			ng.generateNormals(gi);		
			GeometryArray right = (GeometryArray)gi.getGeometryArray();
			Shape3D shape2 = new Shape3D(right, app);
			laserBG.addChild(shape2);
			
			rootTG.addChild(laserBG);
			laserBGList.add(laserBG);			
		}
	}
	
	/**
	 * Horizontal fan: edges are swung about the given up vector. Sub and SubArray cabinets never
	 * get one. For P boxes, the preset angles are the vertical ones swapped, e.g. P90x60 is 30
	 * vertically and 45 here. Other box types are chosen by type name, and unlisted ones get 0.
	 */
	public static void drawHLasers(Cabinet cabinet, Box box, Point3d fSurface, Point3d bSurface, TransformGroup rootTG, List<BranchGroup> laserBGList, Point3d iPoint, Vector3d up)
	{
		if (!(cabinet instanceof Sub) && !(cabinet instanceof SubArray))
		{
			if (!DesignPanelDisplay.currentWindow.equalsIgnoreCase("Rigging") || cabinet.isShowInRigging())
			{
				double angleA = 0, angleB = 0;
				if (!(box.getType().equalsIgnoreCase("P 15") || box.getType().equalsIgnoreCase("P 12") || box.getType().equalsIgnoreCase("P 8")))
				{
					if (box.getType().equalsIgnoreCase("E 15"))
					{
						angleA = 42.5;
						angleB = -42.5;
					}	
					else if (box.getType().equalsIgnoreCase("E 12"))
					{
						angleA = 55;
						angleB = -55;
					}			
					else if (box.getType().equalsIgnoreCase("S 10") || box.getType().equalsIgnoreCase("IS 10"))
					{
						angleA = 55;
						angleB = -55;
					}
					else if (box.getType().equalsIgnoreCase("S 7") || box.getType().equalsIgnoreCase("IS 7"))
					{
						angleA = 50;
						angleB = -50;
					}
					else if (box.getType().equalsIgnoreCase("Y 10") || box.getType().equalsIgnoreCase("Y 10K") || box.getType().equalsIgnoreCase("Y 18"))
					{
						angleA = 45;
						angleB = -45;
					}
					else if (box.getType().equalsIgnoreCase("S 8N") || box.getType().equalsIgnoreCase("S 8W") || box.getType().equalsIgnoreCase("M 8N") || box.getType().equalsIgnoreCase("M 8W"))
					{
						angleA = 60;
						angleB = -60;
					}
				}
				else if (box.getPreset().equalsIgnoreCase(Preset.P60x90) || box.getPreset().equalsIgnoreCase(Preset.P60x40) || box.getPreset().equalsIgnoreCase(Preset.A60x40))
				{
					angleA = 30;
					angleB = -30;
				}
				else if (box.getPreset().equalsIgnoreCase(Preset.P90x60))
				{
					angleA = 45;
					angleB = -45;
				}
				else if (box.getPreset().equalsIgnoreCase(Preset.P40x60) || box.getPreset().equalsIgnoreCase(Preset.A40x60))
				{
					angleA = 20;
					angleB = -20;
				}
				
				Vector3d dir = new Vector3d();
				dir.x = fSurface.x - bSurface.x;
				dir.y = fSurface.y - bSurface.y;
				dir.z = fSurface.z - bSurface.z;
				dir.normalize();
				
				double origDistCoef = Main.rayDist / dir.length();
				double distCoef = origDistCoef / Math.cos(Math.toRadians(angleA));
				
				Point3d refPoint = new Point3d();
				// With an intersection point, the fan reaches iPoint instead of the fixed
				// Main.rayDist.
				if (iPoint != null)
				{
					origDistCoef = iPoint.distance(fSurface) / dir.length();
					distCoef = origDistCoef / Math.cos(Math.toRadians(angleA));				
				}
				
				refPoint.x = fSurface.x + (distCoef * dir.x);
				refPoint.y = fSurface.y + (distCoef * dir.y);
				refPoint.z = fSurface.z + (distCoef * dir.z);
				
				Point3d refPointA = new Point3d();
				refPointA.x = refPoint.x;
				refPointA.y = refPoint.y;
				refPointA.z = refPoint.z;
				Point3d refPointB = new Point3d();
				refPointB.x = refPoint.x;
				refPointB.y = refPoint.y;
				refPointB.z = refPoint.z;			
		
				Point3d reference1 = new Point3d();
				// A cabinet that is neither a YArray nor a Point keeps reference1 at the origin,
				// so its fan is swung about the origin.
				if (cabinet instanceof YArray)
				{
					reference1.x = ((YArray)cabinet).getReference1().x;
					reference1.y = ((YArray)cabinet).getReference1().y;
					reference1.z = ((YArray)cabinet).getReference1().z;
				}
				else if (cabinet instanceof Point)
				{
					reference1.x = ((Point)cabinet).getReference1().x;
					reference1.y = ((Point)cabinet).getReference1().y;
					reference1.z = ((Point)cabinet).getReference1().z;				
				}
				reference1 = Util.convertToDrawingUnit(reference1);			
				
				// rotate the reference point around reference1 about the up axis
				Transform3D translation = new Transform3D();
				translation.setTranslation(new Vector3d(reference1.getX(), reference1.getY(), reference1.getZ()));
				Transform3D transform = new Transform3D();		
				AxisAngle4d rotateAxisAngleA = new AxisAngle4d(up.x, up.y, up.z, Math.toRadians(angleA));
				transform.set(rotateAxisAngleA);
				translation.mul(transform);				
				Transform3D inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-reference1.getX(), -reference1.getY(), -reference1.getZ()));
				translation.mul(inverseTranslation);
				
				Matrix4d matrixA = new Matrix4d();
				translation.get(matrixA);
				Util.multiply(refPointA, matrixA);
				// After rotation, z is reset to the unextended ray depth. Both edge points then
				// sit at the same z as the plain ray end, whatever the 1/cos lengthening and the
				// rotation did to z.
				refPointA.z = fSurface.z + (origDistCoef * dir.z);			
		
				translation = new Transform3D();
				translation.setTranslation(new Vector3d(reference1.getX(), reference1.getY(), reference1.getZ()));
				transform = new Transform3D();		
				AxisAngle4d rotateAxisAngleB = new AxisAngle4d(up.x, up.y, up.z, Math.toRadians(angleB));
				transform.set(rotateAxisAngleB);
				translation.mul(transform);				
				inverseTranslation = new Transform3D();
				inverseTranslation.setTranslation(new Vector3d(-reference1.getX(), -reference1.getY(), -reference1.getZ()));
				translation.mul(inverseTranslation);
				
				Matrix4d matrixB = new Matrix4d();
				translation.get(matrixB);
				Util.multiply(refPointB, matrixB);
				refPointB.z = fSurface.z + (origDistCoef * dir.z);							
				
				// ALLOW_DETACH lets the group be removed from the live scene later. Child
				// read/write allows its contents to change while attached.
				BranchGroup laserBG = new BranchGroup();
				laserBG.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
				laserBG.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
				laserBG.setCapability(BranchGroup.ALLOW_DETACH);
				
				// Only when an intersection exists: a white line joining the two edge points,
				// marking where the fan meets the target.
				if (iPoint != null)
				{
					Point3d[] points = new Point3d[2];
					Point3d pointA = new Point3d();
					Point3d pointB = new Point3d();
					pointA.x = refPointA.x;
					pointA.y = refPointA.y;
					pointA.z = refPointA.z;
					pointB.x = refPointB.x;
					pointB.y = refPointB.y;
					pointB.z = refPointB.z;
					points[0] = pointA;
					points[1] = pointB;
					
					LineAttributes lAttr = new LineAttributes();
					lAttr.setLineWidth(1.0f);
					lAttr.setLinePattern(LineAttributes.PATTERN_SOLID);
					lAttr.setLineAntialiasingEnable(true);
					
					Appearance lineApp = new Appearance();
					lineApp.setColoringAttributes(new ColoringAttributes(1.0f, 1.0f, 1.0f, ColoringAttributes.SHADE_GOURAUD));
					lineApp.setLineAttributes(lAttr);
					LineArray larray = new LineArray(2, LineArray.COORDINATES);
					// Coordinate and geometry read capabilities, plus the "Ray" name, let this
					// line be found and read back after it goes live.
					larray.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
					larray.setCoordinates(0, points);
					Shape3D line = new Shape3D(larray, lineApp);
					line.setCapability(Shape3D.ALLOW_GEOMETRY_READ);
					line.setName("Ray");
					laserBG.addChild(line);				
				}
				
				Appearance app = new Appearance();
				app.setMaterial(Colors.darkGreenMat);
				
				TransparencyAttributes ta = new TransparencyAttributes();
				ta.setTransparencyMode(TransparencyAttributes.BLENDED);
				ta.setTransparency(0.65f);
				app.setTransparencyAttributes(ta);
				
				Point3d v0 = new Point3d(); 
				v0.x = fSurface.x;
				v0.y = fSurface.y;
				v0.z = fSurface.z;
				Point3d v1 = new Point3d(); 
				v1.x = refPointA.x;
				v1.y = refPointA.y;
				v1.z = refPointA.z;
				Point3d v2 = new Point3d(); 
				v2.x = refPointB.x;
				v2.y = refPointB.y;
				v2.z = refPointB.z;
				GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
				Point3d[] pntds = new Point3d[3];
				pntds[0] = v0;
				pntds[1] = v1;
				pntds[2] = v2;				
				gi.setCoordinates(pntds);
				NormalGenerator ng = new NormalGenerator();
				ng.generateNormals(gi);		
				GeometryArray left = (GeometryArray)gi.getGeometryArray();
				Shape3D shape1 = new Shape3D(left, app);
				laserBG.addChild(shape1);
				
				Point3d v3 = new Point3d(); 
				v3.x = fSurface.x;
				v3.y = fSurface.y;
				v3.z = fSurface.z;
				Point3d v4 = new Point3d(); 
				v4.x = refPointB.x;
				v4.y = refPointB.y;
				v4.z = refPointB.z;
				Point3d v5 = new Point3d(); 
				v5.x = refPointA.x;
				v5.y = refPointA.y;
				v5.z = refPointA.z;
				gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
				pntds = new Point3d[3];
				pntds[0] = v3;
				pntds[1] = v4;
				pntds[2] = v5;				
				gi.setCoordinates(pntds);
				ng = new NormalGenerator();
				ng.generateNormals(gi);		
				GeometryArray right = (GeometryArray)gi.getGeometryArray();
				Shape3D shape2 = new Shape3D(right, app);
				laserBG.addChild(shape2);
				
				rootTG.addChild(laserBG);
				laserBGList.add(laserBG);			
			}
		}
	}
}
