package shooter.view;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.geom.Line2D;
import java.util.List;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;
import shooter.controller.BgColorListener;
import shooter.controller.CabinetHighlightListener;
import shooter.controller.ClearAllDataListener;
import shooter.controller.VerticalSPLListener;
import shooter.model.Box;
import shooter.model.BoxSpec;
import shooter.model.BoxSpecs;
import shooter.model.Preset;
import shooter.model.ReferenceLocation;
import shooter.model.Sub;

public class VerticalSPLPanel extends JPanel implements VerticalSPLListener, ActionListener, FocusListener, ItemListener, ClearAllDataListener, BgColorListener, CabinetHighlightListener
{
	
	/**
	 * Draws the cabinets of a sub. Cabinet corners are rotated about the sub's first reference
	 * point and all six faces are drawn only when the sub is a "Stack" installation with a nonzero
	 * sAngle. Otherwise the cabinets go through drawCabinetImpl unrotated, so a nonzero hAngle on
	 * its own changes nothing here.
	 */
	public void drawSubImpl(Graphics2D g2, List<Box> cabinets, Sub sub)
	{
		ReferenceLocation referenceLocation = sub.getReferenceLocation();
		double hAngle = referenceLocation.getHAngle();
		double sAngle = referenceLocation.getSAngle();
		
		Matrix4d transformMatrix = new Matrix4d();
		transformMatrix.setIdentity();
		Point3d viewRef1 = new Point3d();
		// The installation type match is exact and case-sensitive, so "stack" takes the unrotated
		// path.
		if(sAngle != 0.0 && sub.getInstallationType().equals("Stack"))
		{
			//angling the subs
			Transform3D viewTranslation = new  Transform3D();
			viewTranslation.setIdentity();
			
			Point3d worldRef1 = new Point3d();
			worldRef1.x = sub.getReference1().x;
			worldRef1.y = sub.getReference1().y;
			worldRef1.z = sub.getReference1().z;
			
			// The pivot is in drawing units because the box corners below are converted with the
			// same convertToDrawingUnit before the matrix is applied. A pivot in other units would
			// not line up with them.
			viewRef1 = Util.convertToDrawingUnit(worldRef1);
			
			// Transform3D.mul post-multiplies, so the finished matrix is T(ref) * Rx(sAngle) *
			// Rz(hAngle) * T(-ref). A point is shifted so the pivot sits at the origin, turned
			// about Z by hAngle, then about X by sAngle, then shifted back. Reordering the mul
			// calls changes the result whenever both angles are nonzero.
			viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),viewRef1.getY(),viewRef1.getZ()));
			
			// Always true here, given the outer condition.
			if(sAngle != 0.0)
			{
				Transform3D transform = new Transform3D();
				transform.rotX(Math.toRadians(sAngle));
				viewTranslation.mul(transform);
			}
			
			if(hAngle != 0.0)
			{
				Transform3D transform = new Transform3D();
				transform.rotZ(Math.toRadians(hAngle));
				viewTranslation.mul(transform);
			}
			
			Transform3D viewInverseTranslation = new  Transform3D();	
			viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(),-viewRef1.getY(),-viewRef1.getZ()));
			viewTranslation.mul(viewInverseTranslation);
			
			Matrix4d vhMatrix = new Matrix4d();
			viewTranslation.get(vhMatrix);
			// Pre-multiplies: transformMatrix becomes vhMatrix * transformMatrix, so this rotation
			// applies after anything already in transformMatrix, which at this point is still the
			// identity.
			transformMatrix.mul(vhMatrix, transformMatrix);
			
			// undo the horizontal angle of the sub's ray direction
			Vector2d xDir = new Vector2d(1.0, 0.0);
			Vector3d cabinetRayVec = sub.getRayVec();
			Vector2d rayVec = new Vector2d(cabinetRayVec.x, cabinetRayVec.y);
			// Vector2d.angle is unsigned, from 0 to 180 degrees, so the sign is restored from the
			// y component below. A ray of (0, -1, z) gives 90, which becomes -90, and the rotation
			// below then turns by +90 about Z.
			hAngle = Math.toDegrees(xDir.angle(rayVec));
			
			// A ray with no horizontal component has no defined angle. It is treated as zero,
			// which skips the second rotation.
			if(rayVec.x == 0.0 && rayVec.y == 0.0)
				hAngle = 0.0;
			else if(rayVec.y < 0.0)
				hAngle = -hAngle;
			
			// A second turn about the same pivot, by minus the ray's horizontal angle, brings a
			// direction at that angle back onto +X. Because it is pre-multiplied, it applies after
			// the splay rotation built above.
			if(hAngle != 0.0)
			{
			    viewTranslation = new  Transform3D();
				viewTranslation.setIdentity();
						
				viewTranslation.setTranslation(new Vector3d(viewRef1.getX(),viewRef1.getY(),viewRef1.getZ()));
				
				if(hAngle != 0.0)
				{
					Transform3D transform = new Transform3D();
					transform.rotZ(Math.toRadians(-hAngle));
					viewTranslation.mul(transform);
				}
							
				viewInverseTranslation = new  Transform3D();	
				viewInverseTranslation.setTranslation(new Vector3d(-viewRef1.getX(),-viewRef1.getY(),-viewRef1.getZ()));
				viewTranslation.mul(viewInverseTranslation);		
				
				vhMatrix = new Matrix4d();
				viewTranslation.get(vhMatrix);
				transformMatrix.mul(vhMatrix, transformMatrix);
			}
			
			// FBF and FB get their own drawing for the seven listed types. EF covers T21 SUB and
			// the E and S/IS 119 types but not S 118 or IS 118, which fall through to the generic
			// box with that preset. Types are compared case-sensitively, presets ignoring case.
			// Each special drawer receives transformMatrix so it uses the same rotation.
			for(int i = 0; i < cabinets.size(); i++)
			{
				Box box = cabinets.get(i);
				String boxType = box.getType();
				String boxPreset = box.getPreset();
				BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
				
				if((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119")
						|| box.getType().equals("S 119") || box.getType().equals("IS 119")
						|| box.getType().equals("S 118")
						|| box.getType().equals("IS 118")) &&
						box.getPreset().equalsIgnoreCase(Preset.FBF))
				{
					draw_FBF(g2, boxSpec, box, transformMatrix);
				}
				
				else if((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119")
						|| box.getType().equals("S 119") || box.getType().equals("IS 119")
						|| box.getType().equals("S 118")
						|| box.getType().equals("IS 118")) &&
						box.getPreset().equalsIgnoreCase(Preset.FB))
				{
					draw_FB(g2, boxSpec, box, transformMatrix);
				}
				
				else if((box.getType().equals("T21 SUB")
						|| box.getType().equals("E 218")
						|| box.getType().equals("E 219")
						|| box.getType().equals("E 119")
						|| box.getType().equals("S 119")
						|| box.getType().equals("IS 119")) &&
						box.getPreset().equalsIgnoreCase(Preset.EF))
				{
					draw_EF(g2, boxSpec, box, transformMatrix);
				}
				
				else
				{
					// The generic box is given by eight corners, with A and B being its two sides.
					// Rear corners are held as start_* and front corners as end_*. All are
					// converted to drawing units to match the pivot used in the matrix.
					Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
					Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
					Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
					Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
					
					Point3d frontTopPointB = Util.convertToDrawingUnit(Util.computeFrontTopPointB(boxSpec, box));
					Point3d rearTopPointB = Util.convertToDrawingUnit(Util.computeRearTopPointB(boxSpec, box));
					Point3d frontBasePointB = Util.convertToDrawingUnit(Util.computeFrontBasePointB(boxSpec, box));
					Point3d rearBasePointB = Util.convertToDrawingUnit(Util.computeRearBasePointB(boxSpec, box));
					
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
					
					Polygon polygon;
					
//				allocating the temporary points A, B ,C , and D. these points keep
//				changing from one face to another.
					Point3d v0 = new Point3d();
					Point3d v1 = new Point3d();
					Point3d v2 = new Point3d();
					Point3d v3 = new Point3d();	
										
						// Six faces are drawn in a fixed order: top, base, side A, side B, rear,
						// front. There is no depth sorting, so each later fill paints over earlier
						// ones where they overlap, and the front face always ends up on top. Each
						// face is filled yellow first and then outlined in black, so its edges
						// stay visible over the fill.
						v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
						v1 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
						v2 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
						v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
						
						// The corners are rotated before getDrawingPoint projects them. Projecting
						// first would lose the rotation.
						Util.multiply(v0, transformMatrix);
						Util.multiply(v1, transformMatrix);
						Util.multiply(v2, transformMatrix);
						Util.multiply(v3, transformMatrix);
						
						// top view
						Point p0 = getDrawingPoint(v0);
						Point p1 = getDrawingPoint(v1);
						Point p2 = getDrawingPoint(v2);
						Point p3 = getDrawingPoint(v3);
						
						g2.setColor(Color.yellow);
						polygon = new Polygon();
						polygon.addPoint(p0.x, p0.y);
						polygon.addPoint(p1.x, p1.y);
						polygon.addPoint(p2.x, p2.y);
						polygon.addPoint(p3.x, p3.y);
						g2.fillPolygon(polygon);
						
						g2.setColor(Color.BLACK);
						g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
						g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
						g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
						g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
					
									
					v0 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v3 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					
					Util.multiply(v0, transformMatrix);
					Util.multiply(v1, transformMatrix);
					Util.multiply(v2, transformMatrix);
					Util.multiply(v3, transformMatrix);
					
					// floor view 
					p0 = getDrawingPoint(v0);
					p1 = getDrawingPoint(v1);
					p2 = getDrawingPoint(v2);
					p3 = getDrawingPoint(v3);
					
					g2.setColor(Color.yellow);
					polygon = new Polygon();
					polygon.addPoint(p0.x, p0.y);
					polygon.addPoint(p1.x, p1.y);
					polygon.addPoint(p2.x, p2.y);
					polygon.addPoint(p3.x, p3.y);
					g2.fillPolygon(polygon);
					
					g2.setColor(Color.BLACK);
					g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
					g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
					g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
					g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
					
				
					v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
					v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
					
					Util.multiply(v0, transformMatrix);
					Util.multiply(v1, transformMatrix);
					Util.multiply(v2, transformMatrix);
					Util.multiply(v3, transformMatrix);
					
				   
					// side view
					p0 = getDrawingPoint(v0);
					p1 = getDrawingPoint(v1);
					p2 = getDrawingPoint(v2);
					p3 = getDrawingPoint(v3);
					
					g2.setColor(Color.yellow);
					polygon = new Polygon();
					polygon.addPoint(p0.x, p0.y);
					polygon.addPoint(p1.x, p1.y);
					polygon.addPoint(p2.x, p2.y);
					polygon.addPoint(p3.x, p3.y);
					g2.fillPolygon(polygon);
					
					g2.setColor(Color.BLACK);
					g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
					g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
					g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
					g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
					
					
					v0 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
					v1 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v2 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v3 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);

					Util.multiply(v0, transformMatrix);
					Util.multiply(v1, transformMatrix);
					Util.multiply(v2, transformMatrix);
					Util.multiply(v3, transformMatrix);

                    // other side view
					p0 = getDrawingPoint(v0);
					p1 = getDrawingPoint(v1);
					p2 = getDrawingPoint(v2);
					p3 = getDrawingPoint(v3);
					
					g2.setColor(Color.yellow);
					polygon = new Polygon();
					polygon.addPoint(p0.x, p0.y);
					polygon.addPoint(p1.x, p1.y);
					polygon.addPoint(p2.x, p2.y);
					polygon.addPoint(p3.x, p3.y);
					g2.fillPolygon(polygon);
					
					g2.setColor(Color.BLACK);
					g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
					g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
					g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
					g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
					
					
					v0 = new Point3d(start_top_B_x, start_top_B_y, start_top_B_z);
					v1 = new Point3d(start_base_B_x, start_base_B_y, start_base_B_z);
					v2 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
					v3 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
					

					Util.multiply(v0, transformMatrix);
					Util.multiply(v1, transformMatrix);
					Util.multiply(v2, transformMatrix);
					Util.multiply(v3, transformMatrix);

					// rear view
					p0 = getDrawingPoint(v0);
					p1 = getDrawingPoint(v1);
					p2 = getDrawingPoint(v2);
					p3 = getDrawingPoint(v3);
					
					g2.setColor(Color.yellow);
					polygon = new Polygon();
					polygon.addPoint(p0.x, p0.y);
					polygon.addPoint(p1.x, p1.y);
					polygon.addPoint(p2.x, p2.y);
					polygon.addPoint(p3.x, p3.y);
					g2.fillPolygon(polygon);
					
					g2.setColor(Color.BLACK);
					g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
					g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
					g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
					g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
					
										
					v0 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
					v1 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
					v2 = new Point3d(end_base_B_x, end_base_B_y, end_base_B_z);
					v3 = new Point3d(end_top_B_x, end_top_B_y, end_top_B_z);
					
					Util.multiply(v0, transformMatrix);
					Util.multiply(v1, transformMatrix);
					Util.multiply(v2, transformMatrix);
					Util.multiply(v3, transformMatrix);

					// front view
					p0 = getDrawingPoint(v0);
					p1 = getDrawingPoint(v1);
					p2 = getDrawingPoint(v2);
					p3 = getDrawingPoint(v3);
					
					g2.setColor(Color.yellow);
					polygon = new Polygon();
					polygon.addPoint(p0.x, p0.y);
					polygon.addPoint(p1.x, p1.y);
					polygon.addPoint(p2.x, p2.y);
					polygon.addPoint(p3.x, p3.y);
					g2.fillPolygon(polygon);
					
					g2.setColor(Color.BLACK);
					g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
					g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
					g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
					g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
				}
			}
		}
		else
		{
			// Non-stack subs and stacks with a zero sAngle are drawn exactly as plain cabinets.
			drawCabinetImpl(g2, cabinets);
		}
	}

	/**
	 * Draws each cabinet with no rotation. The special presets use the drawers that take no
	 * matrix. Any other box is drawn as just its A-side face from the four A corners, so the B
	 * corners are never computed here.
	 */
	public void drawCabinetImpl(Graphics2D g2, List<Box> cabinets)
	{
		for(int i = 0; i < cabinets.size(); i++)
		{
			Box box = cabinets.get(i);

			Point3d v0 = new Point3d();
			Point3d v1 = new Point3d();
			Point3d v2 = new Point3d();
			Point3d v3 = new Point3d();
			
			String boxType = box.getType();
			String boxPreset = box.getPreset();
			BoxSpec boxSpec = BoxSpecs.getBoxSpecs().getBoxSpec(boxType,boxPreset);
			
			if((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119")
					|| box.getType().equals("S 119") || box.getType().equals("IS 119")
					|| box.getType().equals("S 118")
					|| box.getType().equals("IS 118")) &&
					box.getPreset().equalsIgnoreCase(Preset.FBF))
			{
				draw_FBF(g2, boxSpec, box);
			}
			
			else if((box.getType().equals("E 218") || box.getType().equals("E 219") || box.getType().equals("E 119")
					|| box.getType().equals("S 119") || box.getType().equals("IS 119")
					|| box.getType().equals("S 118")
					|| box.getType().equals("IS 118")) &&
					box.getPreset().equalsIgnoreCase(Preset.FB))
			{
				draw_FB(g2, boxSpec, box);
			}
			
			else if((box.getType().equals("T21 SUB")
					|| box.getType().equals("E 218")
					|| box.getType().equals("E 219")
					|| box.getType().equals("E 119")
					|| box.getType().equals("S 119")
					|| box.getType().equals("IS 119")) &&
					box.getPreset().equalsIgnoreCase(Preset.EF))
			{
				draw_EF(g2, boxSpec, box);
			}
			
			else
			{
				Point3d frontTopPointA = Util.convertToDrawingUnit(Util.computeFrontTopPointA(boxSpec, box));
				Point3d rearTopPointA = Util.convertToDrawingUnit(Util.computeRearTopPointA(boxSpec, box));
				Point3d frontBasePointA = Util.convertToDrawingUnit(Util.computeFrontBasePointA(boxSpec, box));
				Point3d rearBasePointA = Util.convertToDrawingUnit(Util.computeRearBasePointA(boxSpec, box));
			
				
				double start_top_A_x = rearTopPointA.x;
				double start_top_A_y = rearTopPointA.y;
				double start_top_A_z = rearTopPointA.z;
				
				
				double start_base_A_x = rearBasePointA.x;
				double start_base_A_y = rearBasePointA.y;
				double start_base_A_z = rearBasePointA.z;
				
				double end_top_A_x = frontTopPointA.x;
				double end_top_A_y = frontTopPointA.y;
				double end_top_A_z = frontTopPointA.z;
				
				
				double end_base_A_x = frontBasePointA.x;
				double end_base_A_y = frontBasePointA.y;
				double end_base_A_z = frontBasePointA.z;
				
				Polygon polygon;
								
				// The corner order rear-top, rear-base, front-base, front-top runs around the
				// face, so the outline edges do not cross.
				v0 = new Point3d(start_top_A_x, start_top_A_y, start_top_A_z);
				v1 = new Point3d(start_base_A_x, start_base_A_y, start_base_A_z);
				v2 = new Point3d(end_base_A_x, end_base_A_y, end_base_A_z);
				v3 = new Point3d(end_top_A_x, end_top_A_y, end_top_A_z);
				
				
				// side view
				Point p0 = getDrawingPoint(v0);
				Point p1 = getDrawingPoint(v1);
				Point p2 = getDrawingPoint(v2);
				Point p3 = getDrawingPoint(v3);
				
				g2.setColor(Color.yellow);
				polygon = new Polygon();
				polygon.addPoint(p0.x, p0.y);
				polygon.addPoint(p1.x, p1.y);
				polygon.addPoint(p2.x, p2.y);
				polygon.addPoint(p3.x, p3.y);
				g2.fillPolygon(polygon);
				
				g2.setColor(Color.BLACK);
				g2.draw(new Line2D.Double(p0.x, p0.y, p1.x, p1.y));
				g2.draw(new Line2D.Double(p1.x, p1.y, p2.x, p2.y));
				g2.draw(new Line2D.Double(p2.x, p2.y, p3.x, p3.y));
				g2.draw(new Line2D.Double(p3.x, p3.y, p0.x, p0.y));
			}
		}
	}

}
